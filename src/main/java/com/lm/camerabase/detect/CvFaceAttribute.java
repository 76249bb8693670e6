/*
 * Holds the attribute results for one face: a count and an array of category, label and confidence
 * entries. Both toString methods build readable debug text, and the outer one prints the whole
 * array through Arrays.toString.
 */
package com.lm.camerabase.detect;

import java.util.Arrays;

/**
 * 人脸属性数据类型
 */
public class CvFaceAttribute {
    public static class Attribute {
        /** 属性类型 */
        public String category;
        /** 属性对应的结果标签 */
        public String label;
        /** 属性置信度 */
        public float score;

        @Override
        public String toString() {
            return "Attribute{" +
                    "category='" + category + '\'' +
                    ", label='" + label + '\'' +
                    ", score=" + score +
                    '}';
        }
    }

    /** 识别属性数 */
    public int attributeCount;

    /** 识别属性列表{@link Attribute} */
    public Attribute[] attributes;

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a null array and calls each Attribute's toString for
        // its elements.
        return "CvFaceAttribute{" +
                "attribute_count=" + attributeCount +
                ", arrayAttribute=" + Arrays.toString(attributes) +
                '}';
    }
}
