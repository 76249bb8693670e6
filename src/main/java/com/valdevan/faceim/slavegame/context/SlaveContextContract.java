/*
 * Groups the callback types for delivering the global config, where cached marks a stored copy,
 * and for generic data results.
 */
package com.valdevan.faceim.slavegame.context;

import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;

public class SlaveContextContract {

    public interface OnSlaveGlobalConfigListener {
        void onSlaveGlobalConfig(SlaveNetCallBackBase.SlaveGlobal global, boolean cached);
    }

    public interface OnSlaveDataManagerCallBack {
        void onResult(Object data);
    }

}
