/*
 * Mutable width and height pair whose toString prints as width x height, for example 1280x720.
 */
package com.lm.camerabase.common;

public class Wrapper {

    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }
    }
}
