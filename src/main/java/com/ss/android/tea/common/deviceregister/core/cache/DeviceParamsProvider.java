/*
 * Supplies device registration parameters from HardwareUtils, caching the first non-empty result
 * in a static array that every instance shares.
 */
package com.ss.android.tea.common.deviceregister.core.cache;

import android.content.Context;

import com.ss.android.tea.common.deviceregister.utils.HardwareUtils;

public class DeviceParamsProvider implements IDeviceRegisterParameter {

    private static final String TAG = "DeviceParamsProvider";

    private static String[] cachedParams;

    private final Context mContext;

    DeviceParamsProvider(Context context) {
        mContext = context.getApplicationContext();

    }

    @Override
    public String[] getRegisterParams() {
        // An empty array is stored but fails this check, so each later call reads the hardware
        // again.
        if(cachedParams != null && cachedParams.length > 0){
            return cachedParams;
        }

        try {
            String[] params = HardwareUtils.getHardwareParams(mContext);
            if (params == null) {
                params = new String[0];
            }
            cachedParams = params;
            return cachedParams;
        }catch (Exception e){
            e.printStackTrace();

            // A thrown read returns null instead of an empty array and leaves the cache unchanged.
            return null;
        }
    }


}
