/*
 * Loads the saved steal-type game notifications on a pool thread and keeps only those whose
 * notifyMsgSeq is above the highest sequence stored by an earlier load. It parses a money amount
 * from each kept message and sums it over all of them, then trims the list to the first three
 * after sorting. Those three get their senders as User objects, taken from the user cache or
 * fetched in one request for any uids the cache lacks. The highest sequence is stored and the
 * listener gets the three messages with the total. The singleton's notifyMsgs field is replaced on
 * every load and is read again inside the fetch callback.
 */
package com.valdevan.faceim.slavegame.notify.record;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.im.user.UsersResult;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;
import com.valdevan.faceim.service.socket.entity.GameNotifyParam;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.valdevan.faceim.slavegame.notify.data.GameNotifyDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SlaveRecordManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final SlaveRecordManager instance = new SlaveRecordManager();
    /**
     * Overwritten by each load and later narrowed to the displayed sublist, so it holds the latest
     * load's state, not an accumulated history.
     */
    private List<GameNotifyMsg> notifyMsgs = new ArrayList<>();

    private SlaveRecordManager() {
    }

    public static SlaveRecordManager getInstance() {
        return instance;
    }

    public void loadRecords(final OnNotifyMsgRecordListener listener) {
        ThreadPoolService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                /**
                 * 1. 数据库加载数据
                 * 2. 提取数据指定字段: 金钱数量
                 * 3. 去除已保存timestamp之前的数据
                 * 4. 保存当前数据的timestamp
                 * 5. 展示前3条数据，并且计算总金额
                 * 6. 展示数据，并获取前三条消息对应的用户信息
                 * 7. 获取用户信息成功，刷新UI
                 */

                notifyMsgs = GameNotifyDatabase.loadStealTypeNotifies();
                // With nothing stored, the listener gets the same null or empty list with a total
                // of 0, and the saved sequence is left unchanged.
                if (notifyMsgs == null || notifyMsgs.size() == 0) {
                    listener.onRecordsLoaded(notifyMsgs, 0);
                    return;
                }

                // The stored value is the highest sequence already delivered; its default of 0
                // means a first run keeps every message with a positive sequence.
                long timestamp = SharedPreferencesService.getInstance()
                        .getLongWithDefault("slave_record_max_timestamp", 0);
                List<GameNotifyMsg> removeMsgs = new ArrayList<>();
                for (GameNotifyMsg msg : notifyMsgs) {
                    // Example: with 120 saved and sequences 118, 120 and 125, the first two are
                    // dropped and only 125 is parsed and kept.
                    if (msg.notifyMsgSeq <= timestamp) {
                        removeMsgs.add(msg);
                    } else {
                        // 提取数据指定字段: 金钱数量
                        List<GameNotifyParam> list = msg.params;
                        // The amount is read from the second parameter's text; messages with fewer
                        // parameters or empty text keep their existing moneyCount.
                        if (list.size() >= 2) {
                            GameNotifyParam param = list.get(1);
                            String moneyString = param.text;
                            if (!TextUtils.isEmpty(moneyString)) {
                                msg.moneyCount = Integer.valueOf(moneyString);
                            }
                        }
                    }
                }
                // 去除已保存timestamp之前的数据
                notifyMsgs.removeAll(removeMsgs);

                // Uses GameNotifyMsg's own natural ordering, so which three messages are shown
                // depends on its compareTo.
                Collections.sort(notifyMsgs);

                // 保存当前数据的timestamp
                final List<GameNotifyMsg> memoryList = new ArrayList<>(notifyMsgs);
                // saveMaxTimestamp re-sorts its argument by descending sequence, so it gets a copy
                // to keep notifyMsgs in display order. It is saved once the records are delivered.

                // 计算总金额，并且展示前3条数据
                int totalCount = 0;
                // The total covers every new message, while only the first three are displayed.
                // For amounts 10, 20, 30, 40 and 50 the total is 150, and the messages worth 10,
                // 20 and 30 are shown if sorted in that order.
                if (notifyMsgs.size() > 0) {
                    for (GameNotifyMsg msg : notifyMsgs) {
                        totalCount += msg.moneyCount;
                    }
                    if (notifyMsgs.size() > 3) {
                        // subList is a view over the sorted list rather than a separate copy.
                        notifyMsgs = notifyMsgs.subList(0, 3);
                    }
                } else {
                    // 没有新数据时不回调
                    return;
                }

                List<Long> uids = new ArrayList<>();
                for (GameNotifyMsg msg : notifyMsgs) {
                    // Messages without a positive sender uid get no user attached and are never
                    // fetched.
                    if (msg.sendUid > 0) {
                        User user = ImService.getInstance().getUserService().getUser(msg.sendUid);
                        if (user != null) {
                            msg.user = user;
                        } else {
                            uids.add(msg.sendUid);
                        }
                    }
                }

                // 数据全部本地化
                if (uids.size() == 0) {
                    // With every displayed sender cached, no request is made. The sequence is
                    // stored and the listener runs on this pool thread.
                    saveMaxTimestamp(memoryList);
                    listener.onRecordsLoaded(notifyMsgs, totalCount);
                    return;
                }

                // A final copy lets the anonymous subscriber read the total.
                final int finalTotalCount = totalCount;

                // Only the uncached uids are requested; the result arrives in onNext on whatever
                // thread the observable delivers it.
                ImService.getInstance().getUserService().fetchUsers(uids)
                        .subscribe(new BaseSubscriber() {
                            @Override
                            public void onNext(Object result) {
                                handleUsers((UsersResult) result);
                            }

                            public void handleUsers(UsersResult usersResult) {
                                super.onNext(usersResult);
                                List<User> userList = usersResult.getUsers();
                                // Every message with a matching uid gets the user, so several
                                // messages from the same sender share one fetched user.
                                for (User user : userList) {
                                    for (GameNotifyMsg msg : notifyMsgs) {
                                        if (msg.sendUid == user.getUid()) {
                                            msg.user = user;
                                        }
                                    }
                                }
                                saveMaxTimestamp(memoryList);
                                listener.onRecordsLoaded(notifyMsgs, finalTotalCount);
                            }

                            @Override
                            public void onServerError(int serverCode, int userCode) {
                                // On a server error only the base handling runs: the listener gets
                                // no call and the stored sequence is not advanced.
                                super.onServerError(serverCode, userCode);
                            }
                        });
            }
        });
    }

    /**
     * Sorts the given list by descending notifyMsgSeq and stores the first entry's value. For
     * sequences 125, 131 and 127 it stores 131; an empty list writes nothing.
     */
    private void saveMaxTimestamp(List<GameNotifyMsg> notifyMsgList) {
        if (notifyMsgList.size() > 0) {
            Collections.sort(notifyMsgList, new Comparator<GameNotifyMsg>() {
                @Override
                public int compare(GameNotifyMsg o1, GameNotifyMsg o2) {
                    return Long.compare(o2.notifyMsgSeq, o1.notifyMsgSeq);
                }
            });
            GameNotifyMsg maxMsg = notifyMsgList.get(0);
            SharedPreferencesService.getInstance().putLong
                    ("slave_record_max_timestamp", maxMsg.notifyMsgSeq);
        }
    }

    public interface OnNotifyMsgRecordListener {
        /**
         * Called from a background thread, either the pool thread or the fetch callback's, so UI
         * work needs to be posted to the main thread.
         */
        void onRecordsLoaded(@WorkerThread List<GameNotifyMsg> notifyMsgs, int totalCount);
    }
}
