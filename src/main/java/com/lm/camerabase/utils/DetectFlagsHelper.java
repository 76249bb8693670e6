/*
 * Turns a '|'-separated flag string into a DetectConfig. Non-empty tokens go into a list, and each
 * known name is consumed from it in a fixed order, setting one config field; the gesture names in
 * flagNames also OR their key into detectMode. Matching is by substring, so a token holding
 * several names is cut apart as they are consumed. When the list runs out, consumeFlag throws and
 * the remaining fields are left unassigned.
 */
package com.lm.camerabase.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lm.camerabase.detect.DetectConfig;

import java.util.LinkedList;
import java.util.List;

public class DetectFlagsHelper {
    /**
     * SparseArray keeps keys sorted, so the loop below tries hand_good (2048) before hand_palm
     * (4096) and so on upward.
     */
    private static SparseArray<String> flagNames = new SparseArray<>();

    static {
        flagNames.put(4096, "hand_palm");
        flagNames.put(2048, "hand_good");
        flagNames.put(16384, "hand_love");
        flagNames.put(32768, "hand_holdup");
        flagNames.put(131072, "hand_congratulate");
        flagNames.put(262144, "hand_fingerheart");
    }

    public static DetectConfig parseFlags(String flags) {
        FuCameraLog.info("DetectFlagsHelper", "change flags = " + flags);
        DetectConfig config = new DetectConfig();
        //处理参数为空情况
        if (TextUtils.isEmpty(flags)) {
            return config;
        }
        String[] tempFlags = flags.split("\\|");
        // Happens for input such as "|", where split drops all trailing empty strings.
        if (tempFlags.length == 0) {
            return config;
        }

        List<String> flagsList = new LinkedList<>();
        for (String flag : tempFlags) {
            if (!TextUtils.isEmpty(flag)) {
                flagsList.add(flag);
            }
        }
        // The exception from an exhausted list is swallowed, so parsing stops there but the
        // smoothDetect check below still runs.
        try {
            config.eyeDetect = consumeFlag(flagsList, "face_240_detect");
            config.mouthDetect = consumeFlag(flagsList, "face_iris_detect");
            config.lightDetect = consumeFlag(flagsList, "ability_skeleton");

            config.expressionDetect = consumeFlag(flagsList, "ability_catface");
            config.smoothDetect = consumeFlag(flagsList, "ability_handpoint");
            config.headPoseDetect = consumeFlag(flagsList, "seg_background");
            config.handDetect = consumeFlag(flagsList, "seg_hair");
            // Short-circuits: if seg_hair matched, seg_sample is not consumed and stays in the
            // list.
            config.verifyDetect = config.handDetect || consumeFlag(flagsList, "seg_sample");

            config.clusterDetect = consumeFlag(flagsList, "corners");
            config.blinkDetect = consumeFlag(flagsList, "face_attribute");
            config.gestureDetect = consumeFlag(flagsList, "ability_sky");
            config.boundMaskDetect = consumeFlag(flagsList, "ability_mug");
            config.trackDetect = consumeFlag(flagsList, "ability_slam");
            config.ageDetect = consumeFlag(flagsList, "ability_gender");
            int size = flagNames.size();
            for (int i = 0; i < size; i++) {
                if (consumeFlag(flagsList, flagNames.valueAt(i))) {
                    // E.g. "hand_good|hand_love" sets 2048|16384 = 18432.
                    config.detectMode |= flagNames.keyAt(i);
                    config.attributeDetect = true;
                }
            }
        } catch (Exception e) {
        }
        if (config.smoothDetect) {
            config.attributeDetect = true;
        }
        return config;
    }

    /**
     * 消耗列表中的FLAG
     *
     * @param flags 依次flag换成flag1|flag2|flag3|... 在flags列表中查找FLAG的值（可能在字符串中间，这种情况下，
     *              要把还能用的部分留下来），找到flagDetctor或者元素中有包含则会从元素中删除同时返回true
     *              没有找到FLAG则返回false
     * @param flag  待查找的检测器
     * @throws Exception 列表已为空时抛出
     */
    private static boolean consumeFlag(List<String> flags, String flag) throws Exception {
        if (flags.size() == 0) {
            throw new Exception("has handle flags");
        }
        // Only the first token containing the name is changed, at the name's first occurrence in
        // it.
        for (int i = 0; i < flags.size(); i++) {
            String currentFlag = flags.get(i);
            int n = currentFlag.indexOf(flag);
            if (n == 0) {
                if (currentFlag.length() == flag.length()) {
                    flags.remove(i);
                } else {
                    // A prefix match keeps the rest in place: "seg_hairseg_sample" minus
                    // "seg_hair" leaves "seg_sample".
                    flags.set(i, currentFlag.substring(flag.length()));
                }
                return true;
            } else if (n > 0) {
                // An inner match keeps the text before the name in place and appends the text
                // after it to the end of the list: "xcornersy" leaves "x" and adds "y".
                flags.set(i, currentFlag.substring(0, n));
                if (n + flag.length() < currentFlag.length()) {
                    flags.add(currentFlag.substring(n + flag.length()));
                }
                return true;
            }
        }
        return false;
    }

}
