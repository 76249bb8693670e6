/*
 * Singleton registry that maps push type strings to the action objects that handle them.
 * registerActions must run before getAction can return anything. Type "10004" maps to the
 * deep-link action and "-1000" to the default action, which getDefaultAction looks up as the
 * fallback.
 */
package com.valdevan.faceim.push.push.parse.manager;

import com.valdevan.faceim.push.push.parse.base.IControlNotifyMsgAction;
import com.valdevan.faceim.push.push.parse.biz.DeepLinkActionControl;
import com.valdevan.faceim.push.push.parse.biz.DefaultControlNotifyAction;

public class ParseNotifyManager {

    private static volatile ParseNotifyManager instance;
    private final PushMessageCollection messageCollection;

    private ParseNotifyManager() {
        messageCollection = new PushMessageCollection();
    }

    public static ParseNotifyManager getInstance() {
        if (instance == null) {
            synchronized (ParseNotifyManager.class) {
                if (instance == null) {
                    instance = new ParseNotifyManager();
                }
            }
        }
        return instance;
    }

    public void registerActions() {
        // putAction keeps the first registration for a key, so calling registerActions again does
        // not replace existing actions.
        messageCollection.putAction(String.valueOf(10004), new DeepLinkActionControl());
        messageCollection.putAction(String.valueOf(-1000), new DefaultControlNotifyAction());


    }

    public IControlNotifyMsgAction getAction(String type) {
        return messageCollection.getAction(type);
    }

    public IControlNotifyMsgAction getDefaultAction() {
        return messageCollection.getAction(String.valueOf(-1000));
    }
}
