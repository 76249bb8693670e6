/*
 * Registers a session monitor with the IM chat model service. When a session is added or removed,
 * the monitor turns on the message tab's tip and writes that session's unread count into it.
 * Updates, moves and total-unread changes leave the tip as it is.
 */
package com.valdevan.faceim.mainscene;

import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.ChatSession;
import com.valdevan.faceim.service.im.chat.IChatModelService;

public class MessageTabTipsHelper {
	public void bindSessionTips(final TabItemLayout tabItemLayout) {
		ImService.getInstance().getChatModelService().addSessionMonitor(new IChatModelService.ISessionMonitor() {
			@Override
			public void onSessionUpdated(ChatSession session) {

			}

			@Override
			public void onSessionRemoved(ChatSession session) {
				// The tip shows only this one session's count, even when the session is being
				// removed.
				tabItemLayout.setShowTips(true);
				tabItemLayout.setTips(String.valueOf(session.unreadCount));
			}

			@Override
			public void onSessionAdded(ChatSession session) {
				tabItemLayout.setShowTips(true);
				tabItemLayout.setTips(String.valueOf(session.unreadCount));
			}

			@Override
			public void onSessionMoved(int fromIndex, int toIndex) {

			}

			@Override
			public void onTotalUnreadChanged(int count) {

			}
		});
	}
}
