/*
 * Sends chat messages over an ISocketClient, either directly on the caller's thread or through a
 * bounded queue drained by a single background sender thread. The constructor builds one request
 * header from the connection's token and uid and hands it to text, image and video mappers, which
 * the worker uses to turn queued content into protobuf requests. start submits a SenderRunnable
 * that takes items one at a time, encodes them, sends them and reports the outcome through each
 * item's callback. shutdown stops that runnable, shuts the executor down and destroys the socket
 * client. The started flag is set and cleared by the worker itself, so it reflects the running
 * loop rather than the start call.
 */
package com.valdevan.faceim.socket.socket;

import android.support.annotation.Nullable;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.valdevan.faceim.proto.mapper.ImageChatMapper;
import com.valdevan.faceim.proto.mapper.TextChatMapper;
import com.valdevan.faceim.proto.mapper.VideoChatMapper;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.ImageContent;
import com.valdevan.faceim.service.im.chat.TextContent;
import com.valdevan.faceim.service.im.chat.VideoContent;
import com.valdevan.faceim.service.socket.ISocketDataHandler;
import com.valdevan.faceim.service.socket.entity.MessageItem;
import com.valdevan.faceim.socket.EventDispatcher;
import com.valdevan.faceim.socket.ExceptionThreadPoolExecutor;
import com.valdevan.faceim.socket.entity.MessageResponse;

import dataaccess.Service;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MessageSenderManager {

    /**
     * Only reached through the public constructor, which then fills in the mappers.
     */
    private MessageSenderManager(ISocketClient<MessageLite> socketClient) {
        this.socketClient = socketClient;
    }

    /**
     * The header is a built protobuf message, so every request from this instance carries the
     * token and uid read here, and a later change in the connect info is not picked up.
     */
    public MessageSenderManager(ISocketClient<MessageLite> socketClient, ISocketDataHandler dataHandler) {
        this(socketClient);
        Service.RequestHeader.Builder header = Service.RequestHeader.newBuilder();
        header.setToken(dataHandler.getConnectInfo().getToken());
        header.setUid(dataHandler.getConnectInfo().getUid());
        Service.RequestHeader requestHeader = header.build();
        textChatMapper = new TextChatMapper(requestHeader);
        imageChatMapper = new ImageChatMapper(requestHeader);
        videoChatMapper = new VideoChatMapper(requestHeader);
    }

    /**
     * Holds at most 100 pending items; offer in sendMessage fails instead of blocking once that
     * limit is reached.
     */
    private BlockingQueue<MessageItem> messageQueue = new LinkedBlockingQueue<>(100);
    private ExecutorService executorService = newSenderExecutor();

    /**
     * One core and one maximum thread over an unbounded task deque, so submitted SenderRunnables
     * run one at a time on a thread named im-sender-thread.
     */
    private static ExecutorService newSenderExecutor() {
        return new ExceptionThreadPoolExecutor(1, 1,
                Long.MAX_VALUE, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<>(), r -> {
            final Thread thread = new Thread(r, "im-sender-thread");
            SimpleLogger.i("开启发送线程:" + thread.getId());
            return thread;
        });
    }

    private Future senderFuture;
    private SenderRunnable senderRunnable;
    /**
     * Written by the worker thread and read by start and isStarted on other threads, hence
     * volatile.
     */
    private volatile boolean started = false;
    private ISocketClient<MessageLite> socketClient;
    private TextChatMapper textChatMapper;
    private ImageChatMapper imageChatMapper;
    private VideoChatMapper videoChatMapper;

    /**
     * With withThread the item only joins the queue, and its callback fires later from the worker.
     * Without it, the message is cast to MessageLite and encoded at once on the calling thread,
     * with no mapper and no callback, so a message of another type fails the cast with
     * ClassCastException.
     */
    public synchronized void sendMessage(MessageItem item, boolean withThread) {
        if (withThread) {
            boolean res = messageQueue.offer(item);
            // Queue full: the item is dropped and its callback gets code -3 right away, on the
            // caller's thread.
            if (!res) {
                SimpleLogger.e("消息发送失败:" + messageQueue.toString());
                item.getCallBack().onFailure(-3, "消息队列溢出");
            } else {
                SimpleLogger.i("加入到发送队列:" + messageQueue.hashCode());
            }
        } else {
            socketClient.encode((MessageLite) item.getMessage());
        }
    }

    public void queueMessage(MessageItem item) {
        sendMessage(item, true);
    }

    public synchronized void start() {
        // started becomes true only once the worker's run begins, so the future check also blocks
        // a second submit in the gap between submit and run.
        if (!started && (senderFuture == null || senderFuture.isDone())) {
            // shutdown ends the worker thread, so a start after it needs a new executor.
            if (executorService.isShutdown()) {
                executorService = newSenderExecutor();
            }
            // The runnable is kept so that shutdown can stop this exact loop.
            senderFuture = executorService.submit(senderRunnable = new SenderRunnable());
            SimpleLogger.i("发送线程提交");
        } else {
            SimpleLogger.e("开启发送线程失败");
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Order matters: the loop is told to stop first, then the executor stops taking work, then the
     * socket client is destroyed. A later start builds a new executor, but the socketClient field
     * is not replaced.
     */
    public void shutdown() {
        synchronized (this) {
            SimpleLogger.i("关闭发送");
            if (senderRunnable != null) {
                senderRunnable.shutdown();
            }
            executorService.shutdown();
            socketClient.destroy();
        }
    }

    /**
     * Waits at most 5 ms for the sender thread to end and does not report whether it did.
     */
    public void awaitShutdown() {
        try {
            executorService.awaitTermination(5, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Worker loop; it shares the outer queue, mappers, socket client and senderFuture.
     */
    class SenderRunnable implements Runnable {
        private volatile boolean stopped = false;

        SenderRunnable() {
        }

        @Override
        public void run() {
            started = true;
            // A take blocked on an empty queue is left only through the interrupt sent by
            // shutdown. Its InterruptedException is caught below, so the loop re-checks stopped
            // and exits.
            while (!stopped) {
                try {
                    if (stopped) {
                        SimpleLogger.i("销毁发送线程");
                        return;
                    }
                    SimpleLogger.i("MessageQueue is " + messageQueue.hashCode());
                    MessageItem messageItem = messageQueue.take();
                    Object obj = messageItem.getMessage();
                    MessageLite lite = encode(obj, messageItem);
                    // encode has already sent the failure callback for this item, so skipping here
                    // avoids reporting it twice.
                    if (lite == null) {
                        continue;
                    }
                    // Only the gRPC client yields a response to map onto the callback; any other
                    // client just gets the encoded request, and no callback is called.
                    if (socketClient instanceof GrpcSocketClient) {
                        try {
                            MessageResponse response = ((GrpcSocketClient) socketClient).sendChatMessage(lite);
                            // Outcome mapping: no response or no retCode gives -1, retCode 0 gives
                            // onSuccess, and any other retCode is passed on with its number and
                            // enum name. An exception while sending gives -2 with its text.
                            if (response == null || response.retCode == null) {
                                messageItem.getCallBack().onFailure(-1, "protocol err");
                            } else if (response.retCode.getNumber() == 0) {
                                // Runs before onSuccess, so the callback already sees the
                                // server-assigned URLs and sequence number.
                                applyResponse(messageItem, response);
                                messageItem.getCallBack().onSuccess();
                            } else {
                                // For this code, client state 8 is raised through EventDispatcher
                                // before the failure callback.
                                if (response.retCode.getNumber() == 1004) {
                                    EventDispatcher.notifyClientState(8);
                                }
                                messageItem.getCallBack().onFailure(response.retCode.getNumber(), "" + response.retCode.name());
                            }
                            SimpleLogger.i("发送消息完成:" + "result:" + (response == null || response.retCode == null ? "null" : (response.retCode.toString() + ",data:" + obj.toString())));
                        } catch (Exception e) {
                            messageItem.getCallBack().onFailure(-2, e.toString());
                            SimpleLogger.e(e.toString());
                        }
                    } else {
                        socketClient.encode(lite);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            started = false;
            SimpleLogger.i("发送线程停止:" + Thread.currentThread().getId());
        }

        /**
         * Copies server results into the sent content. An image gets imageUrl as its file URL, a
         * video gets imageUrl as its cover and videoUrl as its file, and any ChatContent gets
         * msgSeq on its chat.
         */
        private void applyResponse(MessageItem messageItem, MessageResponse response) {
            if (messageItem.getMessage() instanceof ImageContent) {
                ((ImageContent) messageItem.getMessage()).imgFileUrl = response.imageUrl;
            } else if (messageItem.getMessage() instanceof VideoContent) {
                ((VideoContent) messageItem.getMessage()).coverFileUrl = response.imageUrl;
                ((VideoContent) messageItem.getMessage()).videoFileUrl = response.videoUrl;
            }
            if (messageItem.getMessage() instanceof ChatContent) {
                ((ChatContent) messageItem.getMessage()).getChat().lazyMsgSeq = response.msgSeq;
            }
        }

        @Nullable
        private MessageLite encode(Object obj, MessageItem messageItem) {
            GeneratedMessageLite lite = null;
            try {
                if (obj instanceof TextContent) {
                    lite = textChatMapper.toTextRequest(((TextContent) obj));
                } else if (obj instanceof ImageContent) {
                    lite = imageChatMapper.toImageRequest(((ImageContent) obj));
                } else if (obj instanceof VideoContent) {
                    lite = videoChatMapper.toVideoRequest(((VideoContent) obj));
                } else {
                    messageItem.getCallBack().onFailure(-1, "protocol err");
                }
            } catch (Exception e) {
                messageItem.getCallBack().onFailure(-2, e.toString());
                SimpleLogger.e(e.toString());
            }
            return lite;
        }

        /**
         * Sets the flag before cancel(true) interrupts the worker, so wherever the loop is, its
         * next check of stopped ends it.
         */
        void shutdown() {
            stopped = true;
            senderFuture.cancel(true);
        }
    }

}
