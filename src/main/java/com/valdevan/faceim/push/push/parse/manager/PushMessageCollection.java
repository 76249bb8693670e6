/*
 * Keyed store of notify actions by type string, backed by an unsynchronized HashMap and reached
 * through ParseNotifyManager.
 */
package com.valdevan.faceim.push.push.parse.manager;

import com.valdevan.faceim.push.push.parse.base.IControlNotifyMsgAction;

import java.util.HashMap;
import java.util.Map;

public class PushMessageCollection {
    private static final String TAG = "PushMessageCollection";
    private HashMap<String, IControlNotifyMsgAction> actions = new HashMap();

    /**
     * An existing entry for the type is never overwritten, so a second put for the same key is
     * ignored.
     */
    protected void putAction(String type, IControlNotifyMsgAction action) {
        if (actions.get(type) == null) {
            actions.put(type, action);
        }
    }

    protected void removeAction(String type) {
        if (actions.get(type) != null) {
            actions.remove(type);
        }
    }

    protected void clearActions() {
        if (actions != null)
            actions.clear();
    }

    /**
     * Returns null for a type that was never registered.
     */
    protected IControlNotifyMsgAction getAction(String type) {
        return actions.get(type);
    }

    /**
     * Entries are compared by reference with ==, not equals, so only the very same instance
     * matches.
     */
    protected IControlNotifyMsgAction findAction(IControlNotifyMsgAction action) {
        IControlNotifyMsgAction temp = null;
        for (Map.Entry<String, IControlNotifyMsgAction> entry : actions.entrySet()) {
            temp = entry.getValue();
            if (temp == action) {
                break;
            }
        }
        return temp;
    }
}
