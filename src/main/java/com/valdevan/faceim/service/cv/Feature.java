/*
 * Face-feature extraction contract: a request built from nothing, a Bitmap or a file path, with
 * type telling which input is set, and a callback that gets one HeadInfo per detected head or an
 * error code. Two static helpers turn float feature vectors into comma-separated strings in
 * scientific notation.
 */
package com.valdevan.faceim.service.cv;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Feature {

    public interface IController extends ICvService.IController {

    }

    public interface ICallback extends ICvService.ICallback {
        void onHeadsDetected(List<HeadInfo> headInfoList);

        void onFailure(int errorCode);
    }

    public static class Request extends BaseRequest<ICallback, IController> {

        public static final int TYPE_NONE = 0;
        public static final int TYPE_BITMAP = 1;
        public static final int TYPE_FILE = 2;

        /**
         * TYPE_NONE leaves both bitmap and path null.
         */
        public static Request create(ICallback callback) {
            return new Request(TYPE_NONE, null, null, callback);
        }

        public static Request create(Bitmap bitmap, ICallback callback) {
            return new Request(TYPE_BITMAP, bitmap, null, callback);
        }

        public static Request create(String path, ICallback callback) {
            return new Request(TYPE_FILE, null, path, callback);
        }

        public final int type;
        public final Bitmap bitmap;
        public final String path;
        /**
         * Defaults to true; change it with setAsync before calling getController.
         */
        public boolean async = true;

        private Request(int type, Bitmap bitmap, String path, ICallback callback) {
            super(callback);
            this.type = type;
            this.bitmap = bitmap;
            this.path = path;
        }

        public void setAsync(boolean async) {
            this.async = async;
        }

    }

    /**
     * Returns one string per vector, in input order; for example {0.5f, -2f} becomes
     * "5.000000E-01,-2.000000E+00". An empty outer array gives an empty list, and an empty vector
     * gives an empty string.
     */
    public static List<String> featureToString(float[][] features) {
        List<String> result = new ArrayList<>();
        StringBuilder sb;
        for (float[] feature : features) {
            sb = new StringBuilder();
            for (float v : feature) {
                // The decimal mark is always a dot, so 1.5 prints as 1.500000E+00 in any locale.
                sb.append(String.format(Locale.US, "%E", v));
                sb.append(",");
            }
            // The ",$" pattern strips only the single trailing comma.
            result.add(sb.toString().replaceAll(",$", ""));
        }
        return result;
    }

    /**
     * Single-vector form of the same format as featureToString.
     */
    public static String toFeatureString(float[] feature) {
        StringBuilder sb = new StringBuilder();
        for (float v : feature) {
            sb.append(String.format(Locale.US, "%E", v));
            sb.append(",");
        }
        return sb.toString().replaceAll(",$", "");
    }

}
