/*
 * Converts a container rectangle and an inner rectangle into two normalized rectangles in 0..1
 * units: clipRect, the inner area's place within the container, and displayRect, where the content
 * goes in the output. Instances come only from Builder.build, which holds the listener weakly, so
 * getListener returns null once it is collected. When keepAspect is set and the clip does not
 * cover the whole frame, displayRect is shrunk on one axis to the inner rectangle's shape and
 * centered; otherwise it equals clipRect.
 */
package com.lm.fucamera.clip;

import android.graphics.RectF;

import java.lang.ref.WeakReference;

public class ClipPlans {
    /**
     * Tolerance for snapping edges to 0 or 1 and for treating two aspect ratios as equal.
     */
    static final float EPSILON = 0.0001f;

    protected float[] clipValues;
    protected RectF clipRect;// 截取区域
    protected RectF displayRect;
    protected boolean keepAspect;
    protected WeakReference<ClipListener> listenerRef;

    private ClipPlans() {

    }

    public float[] getClipValues() {
        return clipValues;
    }

    public RectF getClipRect() {
        return clipRect;
    }

    public RectF getDisplayRect() {
        return displayRect;
    }

    // 是否铺满内容图像
    public boolean isIntact() {
        RectF checkRect = new RectF(0, 0, 1, 1);
        return clipRect.equals(checkRect) && displayRect.equals(checkRect);
    }

    public boolean isKeepAspect() {
        return keepAspect;
    }

    public ClipListener getListener() {
        return listenerRef.get();
    }

    public static class Builder {
        protected float[] clipValues = {0, 0, 0, 0};
        protected RectF containerRect = new RectF(0, 0, 1, 1);// 容器矩形
        protected RectF innerRect = new RectF(0, 0, 1, 1);// 内容矩形
        protected boolean keepAspect = false;
        protected ClipListener listener = null;

        public Builder setClipValues(float left, float top, float right, float bottom) {
            clipValues[0] = left;
            clipValues[1] = top;
            clipValues[2] = right;
            clipValues[3] = bottom;
            return this;
        }

        /**
         * Keeps the previous rectangles when either argument is null, has a negative left or top,
         * or when the container does not contain the inner one; accepted rectangles are stored by
         * reference.
         */
        public Builder setRects(RectF container, RectF inner) {
            if (container == null || inner == null) {
                return this;
            }

            if (container.left < 0 || container.top < 0 || inner.left < 0 || inner.top < 0) {
                return this;
            }

            if (container.contains(inner)) {
                containerRect = container;
                innerRect = inner;
            }
            return this;
        }

        public Builder setKeepAspect(boolean keepAspect) {
            this.keepAspect = keepAspect;
            return this;
        }


        public Builder setListener(ClipListener listener) {
            this.listener = listener;
            return this;
        }

        // 按照最接近边缘的方式修正内容区域
        private boolean snapToEdges(RectF rect) {
            // Left and top snap to 0 below EPSILON, which includes any negative value, while right
            // and bottom snap to 1 only within EPSILON on either side; the rect is changed in
            // place.
            if (rect.left < EPSILON) {
                rect.left = 0;
            }

            if (rect.top < EPSILON) {
                rect.top = 0;
            }

            if (Math.abs(1 - rect.right) < EPSILON) {
                rect.right = 1;
            }

            if (Math.abs(1 - rect.bottom) < EPSILON) {
                rect.bottom = 1;
            }

            return rect.left == 0 && rect.top == 0 && rect.right == 1 && rect.bottom == 1;
        }

        public ClipPlans build() {
            ClipPlans plans = new ClipPlans();

            // The builder's array itself is stored, so later setClipValues calls on the same
            // builder change this plan too.
            plans.clipValues = clipValues;
            plans.keepAspect = keepAspect;

            if (containerRect.equals(innerRect)) {
                plans.clipRect = new RectF(0, 0, 1, 1);
                plans.displayRect = new RectF(0, 0, 1, 1);
            } else {
                float width = containerRect.width();
                float height = containerRect.height();
                // Subtracts the container's left/top, then divides by its size. Example:
                // container (0,0,100,200) with inner (10,20,60,120) gives (0.1,0.1,0.6,0.6).
                RectF clipRect = new RectF((innerRect.left - containerRect.left) / width,
                        (innerRect.top - containerRect.top) / height,
                        (innerRect.right - containerRect.left) / width,
                        (innerRect.bottom - containerRect.top) / height);
                plans.clipRect = clipRect;

                // snapToEdges has already rewritten clipRect, so a full-frame clip leaves both
                // rectangles at exactly 0..1, which the exact comparison in isIntact needs.
                if (snapToEdges(clipRect)) {
                    plans.displayRect = new RectF(clipRect);
                } else if (plans.keepAspect) {

                    float clipAspectRatio = innerRect.width() / innerRect.height();
                    float aspectRatio = width / height;

                    if (Math.abs(clipAspectRatio - aspectRatio) < EPSILON) {
                        plans.displayRect = new RectF(0, 0, 1, 1);
                    } else if (clipAspectRatio > aspectRatio) {
                        // 裁剪图像的宽/高较大，则按照宽来铺满
                        plans.displayRect = new RectF(0, 0, 1, 1);
                        // Example: container 100x200 (ratio 0.5), inner 100x100 (ratio 1):
                        // heightScaled = 100, scale = (200 - 100) / 2 / 200 = 0.25, so displayRect
                        // is (0, 0.25, 1, 0.75).
                        float heightScaled = width / clipAspectRatio;
                        float scale = (height - heightScaled) / 2.0f / height;
                        plans.displayRect.top += scale;
                        plans.displayRect.bottom -= scale;
                    } else {
                        // 裁剪图像的宽/高较小，则按照高来铺满
                        plans.displayRect = new RectF(0, 0, 1, 1);
                        // Example: container 200x100 (ratio 2), inner 50x50 (ratio 1): widthScaled
                        // = 100, scale = (200 - 100) / 2 / 200 = 0.25, so displayRect is (0.25, 0,
                        // 0.75, 1).
                        float widthScaled = height * clipAspectRatio;
                        float scale = (width - widthScaled) / 2.0f / width;
                        plans.displayRect.left += scale;
                        plans.displayRect.right -= scale;
                    }
                } else {
                    plans.displayRect = new RectF(clipRect);
                }
            }
            plans.listenerRef = new WeakReference<>(listener);

            return plans;
        }
    }
}
