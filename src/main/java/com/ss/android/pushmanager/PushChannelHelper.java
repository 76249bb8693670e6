/*
 * Tracks two separate views of push channels by numeric id. The first is a set of per-instance
 * flags for the channels this client can use; the second is a static allow set read from a JSON
 * array of ids. loadPushAdapters turns a flag off when a vendor adapter cannot be loaded as an
 * IPushAdapter or, for some vendors, when no credentials are given; the setters and
 * disableMostChannels can change the flags afterwards. matchesAllowedChannels compares the ids
 * from getEnabledChannelIds with an allowed list, while the static allow checks fill the set
 * lazily from PushSetting.
 */
package com.ss.android.pushmanager;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.pushmanager.setting.PushSetting;
import com.ss.android.pushmanager.thirdparty.IPushAdapter;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;

public class PushChannelHelper {
    public static final int MI_PUSH = 1;
    public static final int SS_PUSH = 2;
    public static final int LOCAL_PUSH = 3;
    public static final int SECONDARY_PUSH = 4;
    public static final int TERTIARY_PUSH = 5;
    public static final int UMENG_PUSH = 6;
    public static final int HW_PUSH = 7;
    public static final int MZ_PUSH = 8;
    public static final int ALIYUN_PUSH = 9;
    public static final int OPPO_PUSH = 10;
    public static final int VIVO_PUSH = 11;
    private static final String TAG = "PushChannelHelper";
    /**
     * If the first element of a list equals this value, matchesAllowedChannels matches every
     * client. handleAppLogConfig drops the value because it is not positive.
     */
    private static final int ALLOW_ALL_PUSH_FLAG = -9307;
    private static PushChannelHelper instance;
    /**
     * Static, so every caller shares it, not just the singleton. An empty set means nothing is
     * loaded yet, and initAllowPushSet reloads it in that case.
     */
    private static final HashSet<Integer> allowPushSet = new HashSet();
    /**
     * Every flag starts true, so before loadPushAdapters runs, getEnabledChannelIds reports all
     * eight channel ids.
     */
    private boolean miPushEnabled = true;
    private boolean ssPushEnabled = true;
    private boolean umengPushEnabled = true;
    private boolean hwPushEnabled = true;
    private boolean mzPushEnabled = true;
    private boolean aliyunPushEnabled = true;
    private boolean oppoPushEnabled = true;
    private boolean vivoPushEnabled = true;

    private PushChannelHelper() {
    }

    /**
     * Creates the single instance lazily. The constructor is private, so this is the only way to
     * get one.
     */
    public static PushChannelHelper getInstance() {
        if (instance == null) {
            synchronized(PushChannelHelper.class) {
                if (instance == null) {
                    instance = new PushChannelHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Probes each vendor adapter by reflection. A flag is true only when its class loads, can be
     * created with no arguments and is an IPushAdapter. Any Throwable is logged and sets that flag
     * false, including ClassNotFoundException and the exception getMessageDepend throws when no
     * dependency is set. The ss flag is not touched here.
     */
    public void loadPushAdapters() {
        boolean available = true;

        try {
            Object adapter = Class.forName("com.xiaomi.MiPushAdapter").newInstance();
            // Because && short-circuits, the credential pair is asked for only after the adapter
            // check passes. A null pair disables the channel.
            this.miPushEnabled = adapter instanceof IPushAdapter && MessageConstants.getMessageDepend().getXiaomiPushCredentials() != null;
        } catch (Throwable e) {
            this.miPushEnabled = false;
            Logger.w("PushManager", "load PushManagerImpl exception: " + e);
        }

        try {
            this.umengPushEnabled = Class.forName("com.umeng.UmengPushAdapter").newInstance() instanceof IPushAdapter;
        } catch (Throwable e) {
            this.umengPushEnabled = false;
            Logger.w("PushManager", "load PushManagerImpl exception: " + e);
        }

        try {
            this.hwPushEnabled = Class.forName("com.huawei.HWPushAdapter").newInstance() instanceof IPushAdapter;
        } catch (Throwable e) {
            this.hwPushEnabled = false;
            Logger.w("PushManager", "load PushManagerImpl exception: " + e);
        }

        try {
            this.mzPushEnabled = Class.forName("com.meizu.MzPushAdapter").newInstance() instanceof IPushAdapter && MessageConstants.getMessageDepend().getMzPushCredentials() != null;
        } catch (Throwable e) {
            this.mzPushEnabled = false;
            Logger.w("PushManager", "load PushManagerImpl exception: " + e);
        }

        try {
            this.aliyunPushEnabled = Class.forName("com.aliyun.AliyunPushAdapter").newInstance() instanceof IPushAdapter && MessageConstants.getMessageDepend().getAliyunPushCredentials() != null;
        } catch (Throwable e) {
            this.aliyunPushEnabled = false;
            Logger.w("PushManager", "load PushManagerImpl exception: " + e);
        }

        try {
            this.oppoPushEnabled = Class.forName("com.coloros.OppoPushAdapter").newInstance() instanceof IPushAdapter && MessageConstants.getMessageDepend().getAliyunPushCredentials() != null ? available : false;
        } catch (Throwable e) {
            this.oppoPushEnabled = false;
            Logger.w("PushManager", "load PushManagerImpl exception: " + e);
        }

        try {
            this.vivoPushEnabled = Class.forName("com.vivo.VivoPushAdapter").newInstance() instanceof IPushAdapter;
        } catch (Throwable e) {
            this.vivoPushEnabled = false;
            Logger.w("PushManager", "load PushManagerImpl exception: " + e);
        }

    }

    /**
     * Turns off the Xiaomi, Umeng, Huawei, Meizu, Aliyun and OPPO flags and forces the ss flag on.
     * It returns this so setter calls can be chained.
     */
    public PushChannelHelper disableMostChannels() {
        this.miPushEnabled = false;
        this.ssPushEnabled = true;
        this.umengPushEnabled = false;
        this.hwPushEnabled = false;
        this.mzPushEnabled = false;
        this.aliyunPushEnabled = false;
        this.oppoPushEnabled = false;
        return this;
    }

    public PushChannelHelper setMiPushEnabled(boolean enabled) {
        this.miPushEnabled = enabled;
        return this;
    }

    public PushChannelHelper setSsPushEnabled(boolean enabled) {
        this.ssPushEnabled = enabled;
        return this;
    }

    public PushChannelHelper setUmengPushEnabled(boolean enabled) {
        this.umengPushEnabled = enabled;
        return this;
    }

    public PushChannelHelper setHwPushEnabled(boolean enabled) {
        this.hwPushEnabled = enabled;
        return this;
    }

    public PushChannelHelper setMzPushEnabled(boolean enabled) {
        this.mzPushEnabled = enabled;
        return this;
    }

    public PushChannelHelper setAliyunPushEnabled(boolean enabled) {
        this.aliyunPushEnabled = enabled;
        return this;
    }

    public PushChannelHelper setOppoPushEnabled(boolean enabled) {
        this.oppoPushEnabled = enabled;
        return this;
    }

    public PushChannelHelper setVivoPushEnabled(boolean enabled) {
        this.vivoPushEnabled = enabled;
        return this;
    }

    public boolean isMiPushEnabled() {
        return this.miPushEnabled;
    }

    public boolean isSsPushEnabled() {
        return this.ssPushEnabled;
    }

    public boolean isUmengPushEnabled() {
        return this.umengPushEnabled;
    }

    public boolean isHwPushEnabled() {
        return this.hwPushEnabled;
    }

    public boolean isMzPushEnabled() {
        return this.mzPushEnabled;
    }

    public boolean isAliyunPushEnabled() {
        return this.aliyunPushEnabled;
    }

    public boolean isOppoPushEnabled() {
        return this.oppoPushEnabled;
    }

    public boolean isVivoPushEnabled() {
        return this.vivoPushEnabled;
    }

    /**
     * Appends the id of each enabled flag in a fixed ascending order. Ids 3, 4 and 5 have no flag
     * and never appear. Example: with only ss and vivo enabled the result is [2,11].
     */
    public JSONArray getEnabledChannelIds() {
        JSONArray channelIds = new JSONArray();
        if (this.miPushEnabled) {
            channelIds.put(1);
        }

        if (this.ssPushEnabled) {
            channelIds.put(2);
        }

        if (this.umengPushEnabled) {
            channelIds.put(6);
        }

        if (this.hwPushEnabled) {
            channelIds.put(7);
        }

        if (this.mzPushEnabled) {
            channelIds.put(8);
        }

        if (this.aliyunPushEnabled) {
            channelIds.put(9);
        }

        if (this.oppoPushEnabled) {
            channelIds.put(10);
        }

        if (this.vivoPushEnabled) {
            channelIds.put(11);
        }

        return channelIds;
    }

    /**
     * Returns false for null, empty, "[]" or unparsable text. Otherwise it returns true if the
     * first entry is -9307 or if any entry equals an enabled id. Example: "[6,9]" with enabled
     * [2,11] gives false, while "[11]" gives true. Non-numeric entries read as 0 through optInt
     * and match nothing.
     */
    public boolean matchesAllowedChannels(String allowedChannels) {
        try {
            if (!TextUtils.isEmpty(allowedChannels) && !"[]".equals(allowedChannels)) {
                JSONArray allowedIds = new JSONArray(allowedChannels);
                if (allowedIds != null && allowedIds.length() > 0) {
                    if (allowedIds.optInt(0) == -9307) {
                        return true;
                    }

                    // Reads from the singleton rather than from this. With the private
                    // constructor, both refer to the same object.
                    JSONArray enabledIds = getInstance().getEnabledChannelIds();

                    for(int i = 0; i < allowedIds.length(); ++i) {
                        for(int j = 0; j < enabledIds.length(); ++j) {
                            if (enabledIds.optInt(j) == allowedIds.optInt(i)) {
                                return true;
                            }
                        }
                    }

                    return false;
                }

                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Stores the raw config through PushSetting first, even when it is empty or not valid JSON.
     * The allow set is replaced only when the text parses: the set is cleared, every positive id
     * is added, and whether id 2 was present is passed on through eU. Example: "[1,2,-9307,0]"
     * leaves {1,2} and passes true, while text that fails to parse leaves the old set in place.
     */
    public static void handleAppLogConfig(String config) {
        PushSetting.aFt().gS(config);
        if (!TextUtils.isEmpty(config)) {
            JSONArray jsonArray = null;

            try {
                jsonArray = new JSONArray(config);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonArray != null) {
                if (Logger.abs()) {
                    Logger.d("PushChannelHelper", "handlerApplogConfig: jsonArray = " + jsonArray);
                }

                // Clearing before the loop makes the new array replace the earlier ids rather than
                // add to them.
                allowPushSet.clear();
                boolean ssPushAllowed = false;
                int length = jsonArray.length();

                for(int i = 0; i < length; ++i) {
                    int pushType = jsonArray.optInt(i);
                    if (pushType > 0) {
                        allowPushSet.add(pushType);
                        if (pushType == 2) {
                            ssPushAllowed = true;
                        }
                    }
                }

                if (Logger.abs()) {
                    Logger.d("PushChannelHelper", "handlerApplogConfig: mAllowPushSet = " + allowPushSet);
                }

                PushSetting.aFt().eU(ssPushAllowed);
            }
        }
    }

    /**
     * Loads from the value PushSetting returns through aFL, but only while the set is empty. If
     * that stored config yields no positive ids, the set stays empty and the load repeats on every
     * later check.
     */
    private static void initAllowPushSet() {
        if (Logger.abs()) {
            Logger.d("PushChannelHelper", "initAllowPushSet: mAllowPushSet = " + allowPushSet);
        }

        if (allowPushSet.isEmpty()) {
            handleAppLogConfig(PushSetting.aFt().aFL());
        }

    }

    /**
     * Id 9 goes through the Aliyun rule instead of a plain lookup, so it can be false even when 9
     * is in the set.
     */
    public static boolean isPushTypeAllowed(int pushType) {
        initAllowPushSet();
        if (pushType == 9) {
            return isAliyunPushAllowed();
        } else {
            return allowPushSet.contains(pushType);
        }
    }

    public static boolean isMiPushAllowed() {
        initAllowPushSet();
        return allowPushSet.contains(1);
    }

    public static boolean isSsPushAllowed() {
        initAllowPushSet();
        return allowPushSet.contains(2);
    }

    public static boolean isUmengPushAllowed() {
        initAllowPushSet();
        return allowPushSet.contains(6);
    }

    public static boolean isHwPushAllowed() {
        return allowPushSet.contains(7);
    }

    public static boolean isMzPushAllowed() {
        initAllowPushSet();
        return allowPushSet.contains(8);
    }

    /**
     * Aliyun is allowed only when 9 is in the set and 6 is not: {9} gives true, {6,9} gives false
     * and {6} gives false.
     */
    public static boolean isAliyunPushAllowed() {
        initAllowPushSet();
        return allowPushSet.contains(9) && allowPushSet.contains(6) ? false : allowPushSet.contains(9);
    }

    public static boolean isOppoPushAllowed() {
        initAllowPushSet();
        return allowPushSet.contains(10);
    }

    public static boolean isVivoPushAllowed() {
        initAllowPushSet();
        return allowPushSet.contains(11);
    }
}
