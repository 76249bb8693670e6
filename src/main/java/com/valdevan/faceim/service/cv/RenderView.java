/*
 * Defines the request, callback and controller for a renderer whose view loads a scene file for a
 * PersonMediaInfo. Load outcomes come back through ILoadCallback, and onRenderDone signals that
 * rendering has finished.
 */
package com.valdevan.faceim.service.cv;

import android.view.View;

public class RenderView {
    public interface ICallback extends ICvService.ICallback {
        void onRenderDone();
    }

    public interface IController extends ICvService.IController {
        IRenderView getRenderView();
    }

    public static class Request extends BaseRequest<ICallback, IController> {
        private Request(ICallback callback) {
            super(callback);
        }

        public static Request create(ICallback callback) {
            return new Request(callback);
        }
    }

    public interface IRenderView {
        View getView();

        /**
         * Completion is reported through the given ILoadCallback as onSuccess or onLoadFailed, not
         * as a return value.
         */
        void load(String scenePath, PersonMediaInfo info, int backgroundResId, ILoadCallback callback);
    }

    public interface ILoadCallback {
        void onSuccess();
        void onLoadFailed();
    }
}
