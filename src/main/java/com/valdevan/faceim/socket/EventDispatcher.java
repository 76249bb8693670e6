/*
 * Static registry that passes socket events to registered listeners, with one synchronized list
 * per event kind. Components register and unregister listeners, the socket layer calls the
 * matching dispatch method, and each dispatch calls every listener on the caller's thread. Chat
 * messages and friend applications also raise a system notification after the listeners run.
 * clearListeners empties every list at once.
 */
package com.valdevan.faceim.socket;

import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.push.PushService;
import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;
import com.valdevan.faceim.service.socket.entity.NoticeMessage;
import com.valdevan.faceim.service.socket.listener.IClientStateListener;
import com.valdevan.faceim.service.socket.listener.IOnGameNoticeListener;
import com.valdevan.faceim.service.socket.listener.IOnMessageListener;
import com.valdevan.faceim.service.socket.listener.IOnNoticeListener;
import com.valdevan.faceim.service.socket.listener.IOnReceiveFriendApplicationListener;
import com.valdevan.faceim.service.socket.listener.IUnsupportMessageListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EventDispatcher
{
    /**
     * Each add, remove and toArray takes the list's own lock, and dispatch loops only over a
     * toArray copy, so a listener may add or remove listeners while it is being called.
     */
    private static final List<IClientStateListener> clientStateListeners = Collections.synchronizedList(new LinkedList<>());
    private static final List<IOnMessageListener> messageListeners = Collections.synchronizedList(new LinkedList<>());
    private static final List<IOnNoticeListener> noticeListeners = Collections.synchronizedList(new LinkedList<>());
    private static final List<IUnsupportMessageListener> unsupportMessageListeners = Collections.synchronizedList(new LinkedList<>());
    private static final List<IOnGameNoticeListener> gameNoticeListeners = Collections.synchronizedList(new LinkedList<>());
    private static final List<IOnReceiveFriendApplicationListener> friendApplicationListeners = Collections.synchronizedList(new LinkedList<>());

    public static void addClientStateListener(IClientStateListener listener)
    {
        // There is no duplicate check here, unlike the message listeners, so adding the same
        // listener twice makes it run twice per state change.
        clientStateListeners.add(listener);
    }

    public static void removeClientStateListener(IClientStateListener listener)
    {
        clientStateListeners.remove(listener);
    }

    public static void notifyClientState(int state)
    {
        for (IClientStateListener listener : clientStateListeners.toArray(new IClientStateListener[0])) {
            listener.onClientStateChanged(state);
        }
    }

    /**
     * 添加 IM消息监听器
     * @param listener 监听器
     */
    public static void addMessageListener(IOnMessageListener listener)
    {
        // contains() compares with equals(), so a listener equal to one already registered is
        // ignored.
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public static void removeMessageListener(IOnMessageListener listener)
    {
        messageListeners.remove(listener);
    }

    /**
     * Listeners see the message first; the push service is then asked to show a chat notification
     * with a 500 ms delay.
     */
    public static void dispatchChatMessage(ChatContent content)
    {
        for (IOnMessageListener listener : messageListeners.toArray(new IOnMessageListener[0])) {
            listener.onMessage(content);
        }
        PushService.getInstance().showDelayedChatNotify(content, 500L);
    }

    public static void addGameNoticeListener(IOnGameNoticeListener listener)
    {
        if (!gameNoticeListeners.contains(listener)) {
            gameNoticeListeners.add(listener);
        }
    }

    public static void removeGameNoticeListener(IOnGameNoticeListener listener)
    {
        gameNoticeListeners.remove(listener);
    }

    public static void dispatchGameNotice(GameNotifyMsg notice)
    {
        for (IOnGameNoticeListener listener : gameNoticeListeners.toArray(new IOnGameNoticeListener[0])) {
            listener.onGameNotice(notice);
        }
    }

    /**
     * Listeners run first, then a friend-request notification is shown with the fixed title and
     * the applicant as its text.
     */
    public static void dispatchFriendApplication(String applicant)
    {
        for (IOnReceiveFriendApplicationListener listener : friendApplicationListeners.toArray(new IOnReceiveFriendApplicationListener[0])) {
            listener.onFriendApplication(applicant);
        }
        // 弹出通知
        PushService.getInstance().showFriendRequestNotify("好友申请", applicant);
    }

    public static void addFriendApplicationListener(IOnReceiveFriendApplicationListener listener)
    {
        if (!friendApplicationListeners.contains(listener)) {
            friendApplicationListeners.add(listener);
        }
    }

    public static void removeFriendApplicationListener(IOnReceiveFriendApplicationListener listener)
    {
        friendApplicationListeners.remove(listener);
    }

    /**
     * @param listener 添加不支持的事件的监听器
     */
    public static void addUnsupportMessageListener(IUnsupportMessageListener listener)
    {
        if (!unsupportMessageListeners.contains(listener)) {
            unsupportMessageListeners.add(listener);
        }
    }

    public static void removeUnsupportMessageListener(IUnsupportMessageListener listener)
    {
        unsupportMessageListeners.remove(listener);
    }

    /**
     * Passes the integer and the text through unchanged to every listener.
     */
    public static void dispatchUnsupportMessage(int resource, String message)
    {
        for (IUnsupportMessageListener listener : unsupportMessageListeners.toArray(new IUnsupportMessageListener[0])) {
            listener.onUnsupportedMessage(resource, message);
        }
    }

    public static void addNoticeListener(IOnNoticeListener listener)
    {
        // Like addClientStateListener, this lets the same listener be registered more than once.
        noticeListeners.add(listener);
    }

    public static void removeNoticeListener(IOnNoticeListener listener)
    {
        noticeListeners.remove(listener);
    }

    public static void dispatchNotice(NoticeMessage notice)
    {
        for (IOnNoticeListener listener : noticeListeners.toArray(new IOnNoticeListener[0])) {
            listener.onNotice(notice);
        }
    }

    /**
     * Removes every listener of every kind; listeners must register again afterwards to receive
     * events.
     */
    public static void clearListeners()
    {
        clientStateListeners.clear();
        messageListeners.clear();
        noticeListeners.clear();
        unsupportMessageListeners.clear();
        gameNoticeListeners.clear();
        friendApplicationListeners.clear();
    }
}
