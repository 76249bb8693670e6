/*
 * Base for the cv request types: it holds the callback, and getController hands this request to
 * the CvService singleton, whose delegate returns the matching controller.
 */
package com.valdevan.faceim.service.cv;

public class BaseRequest<Callback extends ICvService.ICallback, Controller extends ICvService.IController>
        implements ICvService.IRequest<Callback, Controller> {

    private final Callback callback;

    BaseRequest(Callback callback) {
        this.callback = callback;
    }

    @Override
    public Controller getController() {
        // Each call executes the request again; the controller is not cached here.
        return CvService.getInstance().execute(this);
    }

    @Override
    public Callback getCallback() {
        return callback;
    }

}
