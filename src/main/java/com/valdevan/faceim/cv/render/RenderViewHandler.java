/*
 * Routes render requests to the shared RenderManager: handle passes each request to
 * createRenderController, which returns whatever createController gives, including null while the
 * storage permission is still being requested.
 */
package com.valdevan.faceim.cv.render;

import android.content.Context;

import com.valdevan.faceim.cv.RequestHandler;
import com.valdevan.faceim.service.cv.ICvService;
import com.valdevan.faceim.service.cv.RenderView;

public class RenderViewHandler extends RequestHandler{
    private final RenderManager renderManager;

    public RenderViewHandler(Context context, RenderManager manager) {
        super(context);
        renderManager = manager;
    }

    @Override
    public ICvService.IController handle(ICvService.IRequest request) {
        return createRenderController(request);
    }

    public RenderView.IController createRenderController(ICvService.IRequest request) {
        return renderManager.createController(request);
    }
}
