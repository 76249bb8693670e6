/*
 * Sets out the contract for a live camera preview. A Request carries a type, a result mode and
 * display flags, callbacks and monitors receive face, detection and state events, and a controller
 * binds a person, attaches views, manages monitors and delivers captures. DefaultMonitor and
 * DefaultCallback give empty bodies, so callers override only the events they need.
 */
package com.valdevan.faceim.service.cv;

import android.graphics.Bitmap;
import android.view.View;

public class Preview {
    public static class Request extends BaseRequest<ICallback, IController> {
        public static final int TYPE_SINGLE = 0;
        public static final int TYPE_BATCH = 1;
        /**
         * resultType selects default, first-face-only or all-faces results.
         */
        public static final int RESULT_TYPE_DEFAULT = 0;
        public static final int RESULT_TYPE_FIRST_FACE = 1;
        public static final int RESULT_TYPE_ALL_FACES = 2;

        public final int type;
        public int resultType = RESULT_TYPE_DEFAULT;
        /**
         * These flags are public and mutable, and a caller sets them on the request returned by a
         * factory.
         */
        public boolean showScanLine = true;
        public boolean animateFaceRect = true;
        public boolean showHeadTips = true;
        public boolean replaceLivePreview = true;
        public boolean keepLastFrame = false;
        public boolean frontCamera = false;
        public boolean backButtonVisible = false;
        public boolean switchCameraVisible = true;
        public boolean requireStoragePermission = false;

        /**
         * The private constructor leaves create and createBatch as the only ways in, so type is
         * always TYPE_SINGLE or TYPE_BATCH.
         */
        private Request(int type, ICallback callback) {
            super(callback);
            this.type = type;
        }

        public static Request create(ICallback callback) {
            return new Request(TYPE_SINGLE, callback);
        }

        /**
         * Only batch requests set both TYPE_BATCH and backButtonVisible; create leaves backButtonVisible false.
         */
        public static Request createBatch(ICallback callback) {
            Request request = new Request(TYPE_BATCH, callback);
            request.backButtonVisible = true;
            return request;
        }
    }

    /**
     * Inherits the empty monitor bodies and adds empty bodies for controller readiness and state
     * changes.
     */
    public static class DefaultCallback extends DefaultMonitor implements ICallback {
        @Override
        public void onControllerReady(boolean frontCamera, IController controller) {

        }

        @Override
        public void onPreviewTouched() {

        }

        @Override
        public void onStateChanged(int state) {

        }
    }

    /**
     * Redeclares the IMonitor face, detection and release events, so one object can serve as both
     * the callback and a monitor.
     */
    public interface ICallback extends ICvService.ICallback, IMonitor {
        int EVENT_START = 1;
        int EVENT_STOP = 2;

        void onControllerReady(boolean frontCamera, IController controller);

        void onStateChanged(int state);

        void onFaces(Face[] faces);

        public void onFacesCounted(Face[] faces, int counts);

        void onDetecting(boolean detecting);

        void onRelease();
    }

    public interface IController extends ICvService.IController {
        ICvFragment getCvFragment();

        void bindPerson(String name, PersonMediaInfo info);

        void attachView(View view);

        void destroy();

        void addMonitor(IMonitor monitor);

        void removeMonitor(IMonitor monitor);

        void setCaptureCallback(ICaptureCallback callback);
    }

    public interface IMonitor {
        void onFaces(Face[] faces);

        public void onFacesCounted(Face[] faces, int counts);

        void onPreviewTouched();

        void onDetecting(boolean detecting);

        void onRelease();
    }

    public static class DefaultMonitor implements IMonitor {
        @Override
        public void onFaces(Face[] faces) {

        }

        public void onFacesCounted(Face[] faces, int counts) {

        }

        @Override
        public void onPreviewTouched() {

        }

        @Override
        public void onDetecting(boolean detecting) {

        }

        public void onRelease() {

        }
    }

    /**
     * Delivers either a captured bitmap or a failure, and is installed through setCaptureCallback.
     */
    public interface ICaptureCallback {
        void onCapture(Bitmap bitmap);

        void onCaptureFailed();
    }


}
