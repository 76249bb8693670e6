/*
 * Drives the client side of the socket session: each incoming server message passes through
 * dispatchMessage, which records when it arrived, reports login results as numbered client states,
 * answers pings and, on login or a new-message notice, pulls stored messages over gRPC. Pulled
 * messages are routed to EventDispatcher by module and body kind. The last sequence number is then
 * acknowledged to the server and saved through the data handler, and pulling repeats until a batch
 * comes back empty or a pull or acknowledgment fails. The login timestamp and a monotonic base
 * taken at login feed getServerTime, and the receive time feeds isConnected.
 */
package com.valdevan.faceim.socket.engine;

import broker.Broker;

import com.google.gson.Gson;
import com.google.protobuf.MessageLite;
import com.valdevan.faceim.proto.mapper.MessageMapper;
import com.valdevan.faceim.service.im.chat.NoticeVerificationContent;
import com.valdevan.faceim.service.socket.DefaultSendResultCallBack;
import com.valdevan.faceim.service.socket.ISocketDataHandler;
import com.valdevan.faceim.service.socket.entity.MessageItem;
import com.valdevan.faceim.socket.EventDispatcher;
import com.valdevan.faceim.socket.socket.GrpcSocketClient;
import com.valdevan.faceim.socket.socket.ISocketNetService;
import com.valdevan.faceim.socket.socket.MessageSenderManager;
import com.valdevan.faceim.socket.socket.SimpleLogger;

import dataaccess.Message;
import dataaccess.ReturnCode;
import dataaccess.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SocketNetServiceImpl implements ISocketNetService {

    /**
     * Largest number of messages asked for in one pull; larger backlogs are drained by the repeat
     * pull that follows each successful acknowledgment.
     */
    private static final int PULL_LIMIT = 30;
    /**
     * Attempts made to acknowledge one batch, sent back to back with no pause between them.
     */
    private static final int MAX_RETRY = 3;
    /**
     * Public and static, so every instance and any other class holding it share one lock; pulls on
     * different threads read the stored sequence and dispatch one at a time.
     */
    public static final byte[] SYNC_LOCK = new byte[0];

    private MessageSenderManager senderManager;
    private ISocketDataHandler dataHandler;

    /**
     * Estimated server time as of the last dispatched message; volatile, so a read from another
     * thread sees the latest write.
     */
    private volatile long cachedServerTime;
    /**
     * In milliseconds; zero until a successful login, which getServerTime treats as not logged in.
     */
    private long loginTimestamp; //服务器登陆时间
    private long localBaseMillis;  // 本地登陆时间
    /**
     * Monotonic nanoseconds of the last dispatched message; isConnected measures silence from this
     * value.
     */
    private long lastReceiveNanos = -1;

    private GrpcSocketClient grpcClient;
    private Service.RequestHeader requestHeader;

    @Override
    public void send(Object msg) {
        // Any object that is not a MessageLite fails the cast with a ClassCastException.
        dispatchMessage((MessageLite) msg);
    }

    /**
     * Token and uid are read from the connect info only here; the built header is reused by every
     * pull and acknowledgment this instance sends.
     */
    SocketNetServiceImpl(MessageSenderManager senderManager, ISocketDataHandler dataHandler, GrpcSocketClient grpcClient) {
        this.senderManager = senderManager;
        this.dataHandler = dataHandler;
        this.grpcClient = grpcClient;

        Service.RequestHeader.Builder builder = Service.RequestHeader.newBuilder();
        builder.setToken(this.dataHandler.getConnectInfo().getToken());
        builder.setUid(this.dataHandler.getConnectInfo().getUid());
        requestHeader = builder.build();
    }

    /**
     * 接受消息处理
     */
    public void dispatchMessage(MessageLite msg) {

        // Both stamps are taken for every message, even ones that are not a ServerMsg and are
        // otherwise ignored, so any traffic keeps isConnected true.
        cachedServerTime = getServerTime();
        lastReceiveNanos = System.nanoTime();

        if (msg instanceof Broker.ServerMsg) {
            Broker.ServerMsg response = (Broker.ServerMsg) msg;
            // Runs before the switch for every ServerMsg, not only for login responses.
            handleLoginError(response);

            switch (response.getMessageCase()) {
                case LOGINRSP:
                    if (response.getLoginRsp().getHdr().getCode() == 0) {
                        /**
                         * 登录成功后，客户端：
                         * step1.设置loginTimestamp和localBaseMillis
                         * step2.dataHandler.onLoggedIn()
                         * step3.拉取新信息
                         */
                        EventDispatcher.notifyClientState(3);
                        // The header timestamp is scaled by 1000 to milliseconds, so 1,000 becomes
                        // 1,000,000.
                        loginTimestamp = response.getLoginRsp().getHdr().getTimestamp() * 1000;
                        // Monotonic milliseconds, so changes to the device's wall clock do not
                        // shift getServerTime.
                        localBaseMillis = System.nanoTime() / 1000000;
                        // Recomputed because the value taken on entry used the old base; right
                        // after login this equals loginTimestamp.
                        cachedServerTime = getServerTime();

                        EventDispatcher.notifyClientState(4);
                        dataHandler.onLoggedIn();

                        EventDispatcher.notifyClientState(5);
                        // A failed pull is only printed, so state 6 is still announced after state
                        // 5.
                        try {
                            pullNewMessages();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        EventDispatcher.notifyClientState(6);
                    }
                    break;
                case NEWMSGRSP:
                    // Unlike the login path, an exception from this pull is not caught here and
                    // leaves dispatchMessage.
                    pullNewMessages();  //收到服务器新消息,拉取消息
                    break;
                case PONG:
                    break;
                case PING:
                    sendPong(); //回复服务器 pong
                    break;
                case KICKOFFMSG:
                    EventDispatcher.notifyClientState(7);
                    break;
                default:
                    SimpleLogger.i("recv unknow message:" + msg.toString());
                    break;
            }
        }
    }

    /**
     * Protobuf getters return a default instance when another case is set, so for other messages
     * the code reads as 0 and only a login response with code 1004 announces state 8; such a
     * response also skips the success branch.
     */
    private void handleLoginError(Broker.ServerMsg msg) {
        int errCode = msg.getLoginRsp().getHdr().getCode();
        if (errCode == 1004) {
            EventDispatcher.notifyClientState(8);
        }
    }

    @Override
    public long getLastReceiveTime() {
        // Returns the server-time estimate taken when the last message arrived, not a device clock
        // reading.
        return cachedServerTime;
    }

    @Override
    public boolean isConnected() {
        // True while at most 300,000 ms have passed since the last dispatched message; for example
        // 299 s of silence gives true and 301 s gives false.
        long nowNanos = System.nanoTime();
        long diff = (nowNanos - lastReceiveNanos) / 1000000;
        return diff <= 300 * 1000;
    }

    /**
     * Blocking gRPC calls run on the caller's thread, and the method calls itself again after each
     * acknowledged batch.
     */
    private void pullNewMessages() {
        long msgSeq;
        List<Message.Msg> sortedMessages = new ArrayList<>();
        synchronized (SYNC_LOCK) {
            // The stored sequence is both the start of the request and the duplicate cutoff, so
            // both use the same value for this batch.
            msgSeq = dataHandler.getServerMsgSeq();
            SimpleLogger.i(String.format(Locale.getDefault(), "拉取新消息...  megSeq = %d ", msgSeq));
            Service.PullMsgRequest.Builder request = Service.PullMsgRequest.newBuilder();
            request.setHeader(requestHeader);
            request.setLimit(PULL_LIMIT);
            request.setMsgSeq(msgSeq);

            Service.PullMsgResponse result = grpcClient.getBlockingStub().pullMsg(request.build());
            // On a non-success code the method returns without dispatching or acknowledging,
            // ending the pull chain until the next trigger.
            if (result.getRet().getCode() != dataaccess.ReturnCode.RetCode.SUCCESS) {
                return;
            }
            sortedMessages.clear();
            sortedMessages.addAll(result.getMsgsList());
            SimpleLogger.d("新消息拉取成功:" + sortedMessages.toString());

            if (!sortedMessages.isEmpty()) {

                for (Message.Msg message : sortedMessages) {
                    // A duplicate is skipped for dispatch but stays in the list, so it still
                    // counts toward the acknowledged sequence.
                    if (isDuplicate(message, msgSeq)) {
                        SimpleLogger.d("消息重复:" + message.toString());
                        continue;
                    }
                    Message.MsgModule msgModule = message.getHeader().getMsgModule();
                    // Only these four modules reach the body switch; any other module is handed
                    // over as unsupported with its JSON form.
                    if (msgModule == Message.MsgModule.CHAT || msgModule == Message.MsgModule.NOTIFY || msgModule == Message.MsgModule.GAME_NOTIFY || msgModule == Message.MsgModule.FRND_NOTIFY) {
                        switch (message.getBodyCase()) {
                            case CHAT_SINGLE_TEXT:
                                EventDispatcher.dispatchChatMessage(MessageMapper.toTextContent(message));
                                break;
                            case CHAT_SINGLE_IMG:
                                EventDispatcher.dispatchChatMessage(MessageMapper.toImageContent(message));
                                break;
                            case CHAT_SINGLE_VIDEO:
                                EventDispatcher.dispatchChatMessage(MessageMapper.toVideoContent(message));
                                break;
                            case SYS_NOTIFY:
                                // The notify type is an int, so it is compared with the enum's
                                // number; a friend request yields verification content, which is
                                // dropped when the mapper returns null.
                                if (message.getSysNotify().getType() == Message.FrndNotifyType.FN_ADD_FRND_REQUEST.getNumber()) {
                                    NoticeVerificationContent chatContent = MessageMapper.toVerificationContent(message);
                                    if (chatContent != null) {
                                        EventDispatcher.dispatchChatMessage(chatContent);
                                    }
                                } else {
                                    EventDispatcher.dispatchNotice(MessageMapper.toNoticeMessage(message));
                                }
                                break;
                            case GAME_NOTIFY:
                                EventDispatcher.dispatchGameNotice(MessageMapper.toGameNotifyMsg(message));
                                break;
                            case FRND_NOTIFY:
                                // Accepted requests become chat messages, new requests go to
                                // friend-application listeners with their raw content, and other
                                // types are only logged.
                                if(message.getFrndNotify().getType() == Message.FrndNotifyType.FN_ADD_FRND_ACCEPTED) {
                                    EventDispatcher.dispatchChatMessage(MessageMapper.toFriendNoticeContent(message));
                                } else if (message.getFrndNotify().getType() == Message.FrndNotifyType.FN_ADD_FRND_REQUEST) {
                                    EventDispatcher.dispatchFriendApplication(message.getFrndNotify().getContent());
                                } else {
                                    SimpleLogger.i("recv unsupport message:" + message.toString());
                                }
                                break;
                            default:
                                // Known module with an unhandled body: listeners get the module
                                // number and the message serialized by Gson.
                                EventDispatcher.dispatchUnsupportMessage(msgModule.getNumber(), new Gson().toJson(message));
                                SimpleLogger.i("recv unsupport message:" + message.toString());
                                break;

                        }
                    } else {
                        EventDispatcher.dispatchUnsupportMessage(msgModule.getNumber(), new Gson().toJson(message));
                        SimpleLogger.i("recv unsupport message:" + message.toString());
                    }
                }
            }

        }
        // Acknowledgment happens after the lock is released; on success the recursive call pulls
        // from the newly stored sequence. Example: stored 100, a batch ending at 129 is
        // acknowledged, and the next pull starts from 129.
        if (!sortedMessages.isEmpty()) {
            boolean success = acknowledgeMessages(sortedMessages);
            if (success) {
                pullNewMessages();
            }
        }
    }

    /**
     * Only strictly lower sequences count as duplicates; a message equal to the requested sequence
     * is dispatched.
     */
    private boolean isDuplicate(Message.Msg message, long msgSeq) {
        return message.getHeader().getMsgSeq() < msgSeq;
    }

    /**
     * Acknowledges the last list element's sequence, so the batch order from the server decides
     * what is stored. Example: last seq 129, first call fails, second succeeds, so 129 is saved
     * and true returned; three failures return false and leave the stored sequence unchanged.
     */
    private boolean acknowledgeMessages(List<Message.Msg> sortedMessages) {
        if (sortedMessages.isEmpty() || sortedMessages.get(sortedMessages.size() - 1) == null) {
            return false;
        }
        for (int i = 0; i < MAX_RETRY; i++) {
            long seq = sortedMessages.get(sortedMessages.size() - 1).getHeader().getMsgSeq();
            Service.SetReceivedMsgSeqRequest.Builder request = Service.SetReceivedMsgSeqRequest.newBuilder();
            request.setHeader(requestHeader);
            request.setMsgSeq(seq);

            if (grpcClient.getBlockingStub().setReceivedMsgSeq(request.build()).getRet().getCode() == dataaccess.ReturnCode.RetCode.SUCCESS) {
                // Stored locally only after the server confirms, keeping the next pull's start in
                // step with the server's record.
                dataHandler.setServerMsgSeq(seq);
                return true;
            }
        }
        return false;
    }

    @Override
    public long getServerTime() {
        // Login time plus monotonic milliseconds elapsed since login. For example, loginTimestamp
        // 1,000,000, localBaseMillis 5,000 and now 8,000 give 1,003,000. Before any login the
        // device clock stands in.
        if (loginTimestamp == 0) {
            return System.currentTimeMillis();
        }
        return loginTimestamp + (System.nanoTime() / 1000000 - localBaseMillis);
    }

    @Override
    public void sendPing() {

        // Queues a PING with code 10.
        Broker.PingMsg.Builder pingBuilder = Broker.PingMsg.newBuilder().setPingCode(10);
        // The ping goes out wrapped in a ClientMsg, through the sender manager with a default
        // result callback.
        Broker.ClientMsg.Builder stageBuilder = Broker.ClientMsg.newBuilder().setPing(pingBuilder);
        MessageItem<Object> item = new MessageItem<>();
        item.setCallBack(new DefaultSendResultCallBack());
        item.setMessage(stageBuilder.build());
        senderManager.sendMessage(item, false);
    }

    /**
     * 收到服务器发来的 PING 后，回复 PONG 消息
     */
    @Override
    public void sendPong() {
        SimpleLogger.i("收到服务器ping");
        // Reply code 2; wrapped and queued the same way as a ping.
        Broker.PongMsg.Builder builder = Broker.PongMsg.newBuilder().setPongCode(2);
        Broker.ClientMsg.Builder stageBuilder = Broker.ClientMsg.newBuilder().setPong(builder);
        MessageItem<Object> item = new MessageItem<>();
        item.setCallBack(new DefaultSendResultCallBack());
        item.setMessage(stageBuilder.build());
        SimpleLogger.i("发送:" + stageBuilder.build().toString());
        senderManager.sendMessage(item, false);
    }

}
