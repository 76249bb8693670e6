/*
 * Content-creation request types: the callback reports a created image or video path, or an error
 * code, and the request carries an output type and a keepOriginal flag.
 */
package com.valdevan.faceim.service.cv;

public class Creation {

    public interface IController extends ICvService.IController {

    }

    public interface ICallback extends ICvService.ICallback {
        void onImageCreated(String path);

        void onVideoCreated(String path);

        void onFailure(int error);
    }

    public static class Request extends BaseRequest<ICallback, IController> {

        public static final int TYPE_IMAGE = 0;
        public static final int TYPE_VIDEO = 1;
        public static final int TYPE_FILE = 2;

        /**
         * Both fields are public and mutable, starting at TYPE_FILE and false, so callers set them
         * after create and before getController.
         */
        public int type = TYPE_FILE;
        public boolean keepOriginal = false;

        public static Request create(ICallback callback) {
            return new Request(callback);
        }

        private Request(ICallback callback) {
            super(callback);
        }

    }

}
