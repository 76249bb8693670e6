/*
 * Generic request and controller contract: an IRequest carries a callback and, through execute,
 * yields the controller type bound to it, while start and release bracket the service's life.
 */
package com.valdevan.faceim.service.cv;

public interface ICvService {

    interface ICallback {
        /**
         * Shared result codes for every callback type: 0 for success and 1 for failure.
         */
        int CODE_SUCCESS = 0, CODE_FAILURE = 1;
    }

    interface IController {

    }

    interface IRequest<Callback extends ICallback, Controller extends IController> {
        Controller getController();

        Callback getCallback();
    }

    <Controller extends IController> Controller execute(IRequest<?, Controller> request);

    void start();

    void release();

}
