/*
 * Base for the handlers CvServiceImp dispatches to; each holds its construction Context and turns
 * a request into a controller.
 */
package com.valdevan.faceim.cv;

import android.content.Context;

import com.valdevan.faceim.service.cv.ICvService;

abstract public class RequestHandler {
    protected final Context context;
    protected RequestHandler(Context context){
        this.context = context;
    }
    abstract public ICvService.IController handle(ICvService.IRequest request);
}
