/*
 * Integer constants for the native vision library's modes, detected actions, tracking keys,
 * options, screen orientations, pixel formats and result codes, all kept as static finals with no
 * behaviour. Values are grouped by prefix: the action groups are single-bit masks that can be OR'd
 * together, while the tracking option group counts up one by one. Some groups reuse the same
 * numbers, so a value only has meaning together with the group, and therefore the call, it is
 * passed with.
 */
package com.lm.cvlib;

public class CvlibDefinition {
    // the tracking mode of model
    public final static int LM_ST_HUMAN_FACE = 0x0001;
    /**
     * Mode flags are distinct bits, so face and face attributes together give 0x0001 | 0x0002 =
     * 0x0003.
     */
    public final static int LM_ST_HUMAN_FACEATTRIBUTE = 0x0002;
    public final static int LM_ST_HUMAN_HAND = 0x0004;
    /**
     * The model indices 0 and 1 form a separate numbering from the mode bits above, even though
     * LM_ST_HUMAN_FACE is also 1.
     */
    public final static int LM_ST_FACE_MODEL = 0;
    public final static int LM_ST_FACEATTRI_MODEL = 1;

    /**
     * The two face sources are 0 and 1, apart from the bit-valued entries below.
     */
    public static final int LM_REGULAR_FACE_SOURCE=0;
    public static final int LM_VERIFY_FACE_SOURCE=1;
    public static final int LM_APPLE_ARKIT=0x0800;
    public static final int LM_FACE_DATA_SOURCE=1002;
    // Detected human face and hand actions (bit flags)
    public final static int LM_ACTION_HUMAN_EYE_BLINK = 0x0001;
    /**
     * Each action occupies its own bit, so a result mask is tested with AND; for example, mask
     * 0x0005 holds both eye blink and head yaw.
     */
    public final static int LM_ACTION_HUMAN_MOUTH_AH = 0x0002;
    public final static int LM_ACTION_HUMAN_HEAD_YAW = 0x0004;
    public final static int LM_ACTION_HUMAN_HEAD_PITCH = 0x0008;
    public final static int LM_ACTION_HUMAN_BROW_JUMP = 0x0010;
    public final static int LM_ACTION_HUMAN_MOUTH_POUT = 0x0020;

    /**
     * The hand actions continue the same bit sequence from 0x0040, so face and hand actions can
     * share one int mask without colliding.
     */
    public final static int LM_ACTION_HUMAN_HAND_HEART_A = 0x0040;
    public final static int LM_ACTION_HUMAN_HAND_HEART_B = 0x0080;
    public final static int LM_ACTION_HUMAN_HAND_HEART_C = 0x0100;
    public final static int LM_ACTION_HUMAN_HAND_HEART_D = 0x0200;
    public final static int LM_ACTION_HUMAN_HAND_OK = 0x0400;
    public final static int LM_ACTION_HUMAN_HAND_PALM = 0x0800;
    public final static int LM_ACTION_HUMAN_HAND_GOOD = 0x1000;
    public final static int LM_ACTION_HUMAN_HAND_BAD = 0x2000;
    public final static int LM_ACTION_HUMAN_HAND_ROCK = 0x4000;
    public final static int LM_ACTION_HUMAN_HAND_NAMASTE = 0x8000;
    /**
     * The bits go up to 0x2000000 (bit 25), which still fits in a signed int.
     */
    public final static int LM_ACTION_HUMAN_HAND_PALM_UP = 0x10000;
    public final static int LM_ACTION_HUMAN_HAND_FIST = 0x20000;
    public final static int LM_ACTION_HUMAN_HAND_SINGLE_FINGER_UP = 0x40000;
    public final static int LM_ACTION_HUMAN_HAND_DOUBLE_FINGER_UP = 0x80000;
    public final static int LM_ACTION_HUMAN_HAND_VICTORY = 0x100000;
    public final static int LM_ACTION_HUMAN_HAND_BIG_V = 0x200000;
    public final static int LM_ACTION_HUMAN_HAND_PHONE_CALL = 0x400000;
    public final static int LM_ACTION_HUMAN_HAND_BEG = 0x800000;
    public final static int LM_ACTION_HUMAN_HAND_THANK = 0x1000000;
    public final static int LM_ACTION_HUMAN_HAND_TWO_INDEX_FINGER = 0x2000000;

    /**
     * The cat actions reuse bits 0x0001 to 0x0004, the same bits as blink, mouth ah and head yaw,
     * so a mask must be read against the right table.
     */
    public static final int LM_ACTION_CAT_OPEN_LEFT_EYE = 0x0001;
    public static final int LM_ACTION_CAT_OPEN_RIGHT_EYE = 0x0002;
    public static final int LM_ACTION_CAT_OPEN_MOUTH =0x0004;
    // The key of tracking input parameters

    //Human face tracking model parameters
    public final static int LM_TT_FACE_DETECT_INTERVAL = 1000;
    /**
     * The numbers 1000 and 1001 lie outside the small ranges used below, so these keys don't share
     * values with them.
     */
    public final static int LM_TT_FACE_EXTRA_SMOOTH_LEVEL = 1001;

    /**
     * Feature keys are powers of two, for example 8, 32 or 8192, while the _PARAM keys are small
     * indices from 2 to 18.
     */
    public static final int LM_TT_BLING = 0x8000;
    /**
     * The value 16 also belongs to LM_TT_HUMAN_FACEATTRIBUTE, so the key group follows from
     * context.
     */
    public static final int LM_TT_CATFACE_PARAM = 16;
    public static final int LM_TT_CAT_FACE = 64;
    public static final int LM_TT_FACEATTRI_PARAM = 10;
    public static final int LM_TT_FACE_EXTRA_PARAM = 11;
    public static final int LM_TT_FACE_PARAM = 9;
    public static final int LM_TT_FACE_VERIFY_PARAM = 18;
    public static final int LM_TT_HAIR = 512;
    public static final int LM_TT_HAIR_PARAM = 2;
    public static final int LM_TT_HAND_DETETION_PARAM = 13;
    public static final int LM_TT_HAND_GESTURE_PARAM = 14;
    public static final int LM_TT_HAND_KEYPOINT_PARAM = 15;
    public static final int LM_TT_HAND_REG_PARAM = 12;
    public static final int LM_TT_HUMAN_FACE = 8;
    public static final int LM_TT_HUMAN_FACEATTRIBUTE = 16;
    public static final int LM_TT_HUMAN_FACE_VERIFY = 16384;
    public static final int LM_TT_HUMAN_HAND = 32;
    public static final int LM_TT_MUG = 128;
    public static final int LM_TT_MUG_PARAM = 8;
    public static final int LM_TT_PORTRAIT = 256;
    public static final int LM_TT_PORTRAIT_METAL_PARAM = 4;
    public static final int LM_TT_PORTRAIT_METAL_SHADER = 5;
    public static final int LM_TT_PORTRAIT_PARAM = 3;
    public static final int LM_TT_SKELETON = 8192;
    public static final int LM_TT_SKELETON_PARAM = 17;
    public static final int LM_TT_SKY = 1024;
    public static final int LM_TT_SKY_PARAM = 6;
    public static final int LM_TT_SLAM = 4096;
    public static final int LM_TT_SLAM_PARAM = 7;


    // Tracking options
    /* video detect mode, image mode */
    public final static int LM_TRACKING_ENABLE_VIDEO = 26;
    /**
     * Options run in sequence from 26 to 39 and are not bit flags, so two options can't be merged
     * with OR.
     */
    public final static int LM_TRACKING_ENABLE_IMAGE = 27;
    /* face key points and extra face points */
    public final static int LM_TRACKING_ENABLE_FACE = 28;
    public final static int LM_TRACKING_ENABLE_FACE_EXTRA = 29;
    /* hand, eyeball, iris and eye key point detection */
    public final static int LM_TRACKING_ENABLE_HAND = 30;
    public final static int LM_TRACKING_ENABLE_EYEBALL = 31;
    public final static int LM_TRACKING_ENABLE_IRISH = 32;
    public final static int LM_TRACKING_ENABLE_EYE = 33;
    /* brow key point detection */
    public final static int LM_TRACKING_ENABLE_BROW = 34;
    /* mouth key point detection */
    public final static int LM_TRACKING_ENABLE_MOUTH = 35;
    /* 240 points detection */
    public final static int LM_TRACKING_ENABLE_FACE_240_EXTRA = 36;
    /* hand key point detection */
    public final static int LM_TRACKING_ENABLE_HAND_KEYPOIN = 37;
    public final static int LM_TRACKING_ENABLE_IMAGE_SLOW = 38;
    /* gender attribute */
    public final static int LM_TRACKING_FACEATTRIBUTE_GENDER = 39;

    /**
     * Each value counts clockwise quarter turns, so 270 degrees is 3.
     */
    public static class LMScreenOrient {
        public static final int eClockwiseRotate_0 = 0;
        public static final int eClockwiseRotate_90 = 1;
        public static final int eClockwiseRotate_180 = 2;
        public static final int eClockwiseRotate_270 = 3;
        /**
         * 99 lies outside the 0 to 3 range and marks an orientation that isn't known.
         */
        public static final int eClockwiseRotate_Unknown = 99;
    }

    /**
     * The names give the channel order and bytes per pixel, from four-byte RGBA and BGRA down to
     * one-byte GRAY.
     */
    public static class LMPixelFormatType {
        public static final int ePixelFormat_RGBA8888 = 0;
        public static final int ePixelFormat_BGRA8888 = 1;
        public static final int ePixelFormat_BGR888 = 2;
        public static final int ePixelFormat_RGB888 = 3;
        public static final int ePixelFormat_GRAY = 4;
    }

    /**
     * Only success is defined, so any other code means the call did not succeed.
     */
    public static class ResultCode {
        public static final int OK = 0;
    }
}
