/*
 * Defines a scan request whose controller can cancel it. The callback receives a start signal, a
 * list of SearchUserInfo matches, or an integer error code.
 */
package com.valdevan.faceim.service.cv;

import java.util.List;

public class Scan {
    public interface IController extends ICvService.IController {
        void cancel();
    }

    public interface ICallback extends ICvService.ICallback {
        void onResults(List<SearchUserInfo> results);

        void onScanStarted();

        void onFailure(int errorCode);
    }

    public static class Request extends BaseRequest<ICallback, IController> {
        /**
         * The private constructor makes create the only factory.
         */
        private Request(ICallback callback) {
            super(callback);
        }

        public static Request create(ICallback callback) {
            return new Request(callback);
        }
    }
}
