package com.lm.camerabase.common;

/**
 * STRENGTH_LEVEL_MAX is 50, so the percentages in the comments are level / 50, e.g. 40 / 50 = 80%
 * and 30 / 50 = 60%. The FILTER_SLOT values are not final and can be reassigned at runtime.
 */
public class FilterStrengthConstant {
  // 动漫滤镜
  public static int FILTER_SLOT_1 = 40000;
  // 腹黑滤镜
  public static int FILTER_SLOT_2 = 42000;
  // 嘻哈
  public static int FILTER_SLOT_3 = 44000;
  // 回忆
  public static int FILTER_SLOT_4 = 46000;
  // 清新
  public static int FILTER_SLOT_5 = 47000;
  // 时尚
  public static int FILTER_SLOT_6 = 48000;
  // 厚重
  public static int FILTER_SLOT_7 = 49000;


  // 动漫滤镜 默认80%
  public static final int STRENGTH_LEVEL_1 = 40;
  // 腹黑滤镜 默认60%
  public static final int STRENGTH_LEVEL_2 = 30;
  // 嘻哈 默认100%
  public static final int STRENGTH_LEVEL_3 = 50;
  // 回忆 默认100%
  public static final int STRENGTH_LEVEL_4 = 50;
  // 清新 默认100%
  public static final int STRENGTH_LEVEL_5 = 50;
  // 时尚 默认100%
  public static final int STRENGTH_LEVEL_6 = 50;
  // 最大滤镜强度
  public static final int STRENGTH_LEVEL_MAX = 50;

  /**
   * Used only as a holder of int constants; the types run from 3 to 12 in order.
   */
  public @interface FilterType {
    /**
     * 动漫滤镜
     */
    int FILTER_TYPE_1 = 3;
    /**
     * 腹黑滤镜
     */
    int FILTER_TYPE_2 = 4;

    /**
     * 嘻哈
     */
    int FILTER_TYPE_3 = 5;

    /**
     * 怀旧
     */
    int FILTER_TYPE_4 = 6;

    /**
     * 清新
     */
    int FILTER_TYPE_5 = 7;

    /**
     * 时尚
     */
    int FILTER_TYPE_6 = 8;

    /**
     * 厚重
     */
    int FILTER_TYPE_7 = 9;

    /**
     * 复古胶片
     */
    int FILTER_TYPE_8 = 10;

    /**
     * 唯美1（锐化）
     */
    int FILTER_TYPE_9 = 11;

    /**
     * 唯美2（高斯模糊）
     */
    int FILTER_TYPE_10 = 12;
  }
}
