/*
 * Shared constants: integer parameter ids grouped by the Chinese comments into skin, reshape and
 * makeup settings, single-letter type codes, string keys for effect kinds, two event codes and the
 * corners of normalized device space. FILTER_FLAG_30, FILTER_FLAG_34 and FILTER_FLAG_35 are not
 * final, so they are mutable process-wide switches that start false.
 */
package com.lm.camerabase.utils;

/**
 * Names are numbered in declaration order and do not follow the values, and values repeat: 5 is
 * used by FILTER_PARAM_27, 28, 29, 39 and 54, 0 by 24, 31 and 37, 2 by 26, 33 and 38, 1 by 32 and
 * 63, 11 by 41 and 57, 16 by 36 and 62. A value alone therefore does not tell which of these
 * constants it came from.
 */
public class FilterConstants {

    //美颜

    //斑点
    public static final int FILTER_PARAM_01 = 33;

    //磨皮
    public static final int FILTER_PARAM_02 = 65;

    //美白
    public static final int FILTER_PARAM_03 = 37;

    //红粉
    public static final int FILTER_PARAM_04 = 35;

    //嘴唇
    public static final int FILTER_PARAM_05 = 84;

    //眼睛提亮
    public static final int FILTER_PARAM_06 = 93;

    //眼距
    public static final int FILTER_PARAM_07 = 98;

    //眼睛角度
    public static final int FILTER_PARAM_08 = 90;

    //阙上
    public static final int FILTER_PARAM_09 = 102;

    //瘦颧骨
    public static final int FILTER_PARAM_10 = 87;

    //大眼
    public static final int FILTER_PARAM_11 = 49;

    //瘦脐
    public static final int FILTER_PARAM_12 = 82;

    //小脸
    public static final int FILTER_PARAM_13 = 83;

    //眼睛距离
    public static final int FILTER_PARAM_14 = 46;

    //鼻梁
    public static final int FILTER_PARAM_15 = 76;

    //瘦鼻翼
    public static final int FILTER_PARAM_16 = 58;

    //鼻尖
    public static final int FILTER_PARAM_17 = 77;

    //额头
    public static final int FILTER_PARAM_18 = 61;

    //下巴
    public static final int FILTER_PARAM_19 = 75;

    //嘴形
    public static final int FILTER_PARAM_20 = 38;

    //瘦脸型
    public static final int FILTER_PARAM_21 = 70;

    //V脸
    public static final int FILTER_PARAM_22 = 42;

    //下颚
    public static final int FILTER_PARAM_23 = 40;

    //精准三角区域
    public static final int FILTER_PARAM_24 = 0;

    //精准三角等级
    public static final int FILTER_PARAM_25 = 17;

    //精准美肤类型
    public static final int FILTER_PARAM_26 = 2;

    //精准三角区域
    public static final int FILTER_PARAM_27 = 5;

    //精准三角等级
    public static final int FILTER_PARAM_28 = 5;

    //精准美肤类型
    public static final int FILTER_PARAM_29 = 5;

    //开启精准美肤
    public static boolean FILTER_FLAG_30 = false;

    //自动美肤开启
    public static final int FILTER_PARAM_31 = 0;

    //基础美肤类型
    public static final int FILTER_PARAM_32 = 1;

    //精准美肤类型
    public static final int FILTER_PARAM_33 = 2;

    //美肤总控
    public static boolean FILTER_FLAG_34 = false;

    //美肤
    public static boolean FILTER_FLAG_35 = false;

    //口红提亮
    public static final int FILTER_PARAM_36 = 16;

    //口红颜色
    public static final int FILTER_PARAM_37 = 0;

    //口红强度
    public static final int FILTER_PARAM_38 = 2;

    //口红缩放
    public static final int FILTER_PARAM_39 = 5;

    //唇色强度
    public static final int FILTER_PARAM_40 = 8;

    //唇色提亮
    public static final int FILTER_PARAM_41 = 11;

    //眼影强度
    public static final int FILTER_PARAM_42 = 32;

    //珠光强度
    public static final int FILTER_PARAM_43 = 30;

    //眼影颜色
    public static final int FILTER_PARAM_44 = 26;

    //眼影提亮
    public static final int FILTER_PARAM_45 = 23;

    //眼影范围
    public static final int FILTER_PARAM_46 = 21;

    //眼线强度
    public static final int FILTER_PARAM_47 = 73;

    //眼线颜色
    public static final int FILTER_PARAM_48 = 52;

    //眼震缩放
    public static final int FILTER_PARAM_49 = 74;

    //眼影类型
    public static final int FILTER_PARAM_50 = 55;

    //内眼线强度
    public static final int FILTER_PARAM_51 = 72;

    //阴影强度
    public static final int FILTER_PARAM_52 = 3;

    //阴影提高
    public static final int FILTER_PARAM_53 = 4;

    //阴影偏移
    public static final int FILTER_PARAM_54 = 5;

    //阴影缩放
    public static final int FILTER_PARAM_55 = 6;

    //腮红强度
    public static final int FILTER_PARAM_56 = 10;

    //腮红提亮
    public static final int FILTER_PARAM_57 = 11;

    //腮红位置
    public static final int FILTER_PARAM_58 = 12;

    //腮红颜色
    public static final int FILTER_PARAM_59 = 13;

    //腮红范围
    public static final int FILTER_PARAM_60 = 14;

    //腮红归位
    public static final int FILTER_PARAM_61 = 15;

    //内眼线范围
    public static final int FILTER_PARAM_62 = 16;

    //自定义偏移强度
    public static final int FILTER_PARAM_63 = 1;

    //美肤
    public static final String TYPE_CODE_D = "D";

    //微整形
    public static final String TYPE_CODE_V = "V";

    //美妆
    public static final String TYPE_CODE_C = "C";

    //滤镜
    public static final String TYPE_CODE_A = "A";

    //GL动态特效
    public static final String TYPE_CODE_B = "B";

    //手势识别
    public static final String TYPE_CODE_H = "H";

    //美型
    public static final String KEY_SHAPECHANGE = "shapechange";

    //美妆
    public static final String KEY_MAKEUP = "makeup";

    //美妆
    public static final String KEY_ADVANCED_MAKEUP = "advancedmakeup";

    //贴纸
    public static final String KEY_DSTICKER = "dsticker";

    //手势识别
    public static final String KEY_PI = "pi";

    //形变
    public static final String KEY_DISTORTION = "distortion";

    //播放资源
    public static final int EVENT_CODE_1001 = 1001;

    //播放完毕
    public static final int EVENT_CODE_1002 = 1002;

    /**
     * OpenGL normalized device corners as (x, y) pairs in the order bottom-left, bottom-right,
     * top-left, top-right, which as a four-vertex triangle strip covers the whole viewport. The
     * array reference is final, but its elements can still be written.
     */
    public static final float[] NDC_CORNERS = new float[]{
            -1.f, -1.f,
            1.f, -1.f,
            -1.f, 1.f,
            1.f, 1.f,
    };

}
