/*
 * Opens a bidirectional gRPC stream to the broker, logs in before reporting success, and then
 * forwards server messages to the state handler. connect places the stream behind a
 * StreamObserverWrapper whose first delegate is SignObserver, which watches for the login reply
 * and releases a latch. After at most 10 seconds the delegate becomes RunObserver on success, or
 * null on failure. Stream messages are sent through encode and sendMessage. Chat text, image and
 * video requests go instead through a blocking stub on a separate data channel, which is rebuilt
 * after any failed call.
 */
package com.valdevan.faceim.socket.socket;

import broker.Broker;
import broker.NodeGrpc;

import com.google.protobuf.MessageLite;
import com.valdevan.faceim.context.protocol.HttpsUtil;
import com.valdevan.faceim.proto.mapper.LoginInfoMapper;
import com.valdevan.faceim.service.constant.LocalUrlStrategy;
import com.valdevan.faceim.service.constant.UrlConstants;
import com.valdevan.faceim.service.socket.ISocketDataHandler;
import com.valdevan.faceim.socket.EventDispatcher;
import com.valdevan.faceim.socket.entity.MessageResponse;

import dataaccess.DataAccessGrpc;
import dataaccess.Service;

import io.grpc.ManagedChannel;
import io.grpc.okhttp.OkHttpChannelBuilder;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GrpcSocketClient extends AbsSocketClient {
    private ManagedChannel channel;
    private ISocketDataHandler dataHandler;
    private StreamObserver<Broker.ClientMsg> requestObserver;
    /**
     * Written by SignObserver on a gRPC callback thread and read by the connecting thread, hence
     * volatile.
     */
    private volatile boolean loggedIn = false;
    private StreamObserverWrapper observerWrapper = new StreamObserverWrapper();


    /**
     * The base type is used raw, so this takes Object. Anything other than a Broker.ClientMsg
     * fails with ClassCastException in the casts.
     */
    @Override
    public Object encode(Object o) {
        return sendMessage((MessageLite) o);
    }


    public GrpcSocketClient(IClientStateHandler<MessageLite> stateHandler, ISocketDataHandler dataHandler) {
        super(stateHandler);
        this.dataHandler = dataHandler;
    }

    @Override
    public boolean connect(final String host, final int port) {

        // A single count, released by a login reply, a stream error or stream completion,
        // whichever comes first.
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            // If building the channel fails, the attempt ends with false before any stream is
            // opened.
            channel = secure(OkHttpChannelBuilder.forAddress(UrlConstants.imBrokerHost, UrlConstants.imBrokerPort).usePlaintext(true)).build();
        } catch (Exception e) {
            SimpleLogger.e(e.getMessage());
            return false;
        }

        NodeGrpc.NodeStub nodeStub = NodeGrpc.newStub(channel);
        // Reset before the stream opens, so a flag left from an earlier session cannot count as
        // this login.
        loggedIn = false;

        EventDispatcher.notifyClientState(2);
        // The login observer is installed before the stream opens, so no early reply is missed. Each
        // stream gets its own wrapper, so late events of an old stream can't reach this login.
        observerWrapper = new StreamObserverWrapper();
        observerWrapper.setDelegate(new SignObserver(latch));
        requestObserver = nodeStub.openStream(observerWrapper);

        // A stream that is already closed may reject the login with IllegalStateException, and the
        // attempt then reports failure.
        try {
            sendLogin();
        } catch (IllegalStateException e) {
            loggedIn = false;
        }
        try {
            // The return value is ignored, so a 10-second timeout is handled like a release and
            // loggedIn alone decides the result.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Until this swap, messages still reach SignObserver, which also forwards them to the
        // handler, so none are dropped between the login reply and the switch.
        if (loggedIn) {
            observerWrapper.setDelegate(new RunObserver());
        } else {
            // With no delegate, later events from the failed stream are discarded before the
            // stream is half-closed.
            observerWrapper.setDelegate(null);
            try {
                requestObserver.onCompleted();
            } catch (IllegalStateException e) {
                SimpleLogger.i(e.getMessage());
            }
        }

        return loggedIn;
    }

    private void sendLogin() {
        Broker.LoginMsg loginMsg = new LoginInfoMapper().toLoginMsg(dataHandler.getConnectInfo());
        SimpleLogger.i("正在登录:" + loginMsg.toString());

        // The login is sent as the login case of a ClientMsg, on the same stream as all later
        // messages.
        Broker.ClientMsg.Builder builder = Broker.ClientMsg.newBuilder().setLogin(loginMsg);
        requestObserver.onNext(builder.build());
    }

    /**
     * synchronized because a gRPC StreamObserver must not get concurrent onNext calls from callers
     * on different threads. It needs a prior connect, and returns its argument unchanged.
     */
    public synchronized MessageLite sendMessage(MessageLite clientMsg) {
        requestObserver.onNext( (Broker.ClientMsg) clientMsg);
        return clientMsg;
    }

    private DataAccessGrpc.DataAccessBlockingStub blockingStub;

    private ManagedChannel dataChannel;



    /**
     * TLS, except under the local setting (LocalUrlStrategy), whose IM servers speak plaintext.
     */
    private static OkHttpChannelBuilder secure(OkHttpChannelBuilder builder) {
        if (System.getProperty(LocalUrlStrategy.KEY) != null) {
            return builder;
        }
        return builder.sslSocketFactory(HttpsUtil.getSslSocketFactory());
    }

    private DataAccessGrpc.DataAccessBlockingStub createBlockingStub() {
        // Targets imAccessHost:port, separate from the broker channel. The channel is kept in
        // dataChannel so that a failure can shut it down.
        dataChannel = secure(OkHttpChannelBuilder.forTarget(
            UrlConstants.imAccessHost + ":" +  UrlConstants.port).usePlaintext(true)).build();

        return DataAccessGrpc.newBlockingStub(dataChannel);
    }

    /**
     * Returns null for a request of any other type and for a failed call. On failure the data
     * channel is shut down at once and the stub is rebuilt, so the next call uses a fresh channel;
     * the failed request is not retried.
     */
    public MessageResponse sendChatMessage(MessageLite o) {
        MessageResponse response = null;
        getBlockingStub();

        try {
            if (o instanceof Service.ChatSingleTextRequest) {
                Service.ChatSingleTextResponse textResponse = blockingStub.chatSingleText(((Service.ChatSingleTextRequest) o));
                // Each response becomes a MessageResponse built from the result code and the
                // message sequence in rspMsg.
                response = new MessageResponse(textResponse.getRet().getCode(), textResponse.getRspMsg().getMsgSeq());

            } else if (o instanceof Service.ChatSingleImgRequest) {
                Service.ChatSingleImgResponse imgResponse = blockingStub.chatSingleImg(((Service.ChatSingleImgRequest) o));
                response = new MessageResponse(imgResponse.getRet().getCode(), imgResponse.getRspMsg().getMsgSeq());

                response.imageUrl = imgResponse.getImgFileUrl();
            } else if (o instanceof Service.ChatSingleVideoRequest) {
                Service.ChatSingleVideoResponse videoResponse = blockingStub.chatSingleVideo(((Service.ChatSingleVideoRequest) o));
                response = new MessageResponse(videoResponse.getRet().getCode(), videoResponse.getRspMsg().getMsgSeq());

                // For video, imageUrl holds the cover and videoUrl holds the video file.
                response.imageUrl = videoResponse.getCoverFileUrl();
                response.videoUrl = videoResponse.getVideoFileUrl();
            }

        } catch (Exception e) {
            SimpleLogger.e(e.getMessage());

            if (dataChannel != null) {
                dataChannel.shutdownNow();
            }

            blockingStub = createBlockingStub();
        }
        return response;
    }

    /**
     * Builds the stub on first use. sendChatMessage replaces it after a failure.
     */
    public DataAccessGrpc.DataAccessBlockingStub getBlockingStub() {
        if (blockingStub == null) {
            SimpleLogger.i("build DataAccessBlockingStub");
            blockingStub = createBlockingStub();
        }
        return blockingStub;
    }

    /**
     * ClientConnectManager calls this before every connect, so both fields may still be null.
     * After a failed login, connect has already half-closed the stream, so onCompleted can throw
     * IllegalStateException here, which is only logged. shutdown lets in-flight calls finish.
     */
    @Override
    public void disconnect() {
        super.disconnect();
        if (requestObserver != null) {
            try {
                requestObserver.onCompleted();
            } catch (IllegalStateException e) {
                SimpleLogger.i(e.getMessage());
            }
        }

        if (channel != null) {
            channel.shutdown();
        }
        SimpleLogger.i("连接已关闭");
    }

    @Override
    public void destroy() {
        super.destroy();
        disconnect();
    }

    private class SignObserver implements StreamObserver<Broker.ServerMsg> {
        private final CountDownLatch latch;


        @Override
        public void onNext(Broker.ServerMsg o) {
            dispatch(o);
        }

        SignObserver(CountDownLatch latch) {
            this.latch = latch;
        }


        /**
         * Any login reply releases the latch, but only header code 0 marks success. loggedIn is
         * set before countDown, so the connecting thread sees it once await returns. Every
         * message, including the reply, also goes to the handler.
         */
        public void dispatch(Broker.ServerMsg serverMsg) {
            Broker.ServerMsg.MessageCase messageCase = serverMsg.getMessageCase();
            switch (messageCase) {
            case LOGINRSP:
                int code = serverMsg.getLoginRsp().getHdr().getCode();
                if (code == 0) {
                    loggedIn = true;
                }
                latch.countDown();
                break;
            default:
                break;
            }
            if (stateHandler != null) {
                stateHandler.onMessage(serverMsg);
            }
        }

        /**
         * An error or completion before a reply releases the latch with loggedIn still false, so
         * connect does not wait the full 10 seconds.
         */
        @Override
        public void onError(final Throwable t) {
            releaseLatch();
        }

        @Override
        public void onCompleted() {
            releaseLatch();
        }

        private void releaseLatch() {
            latch.countDown();
        }
    }

    /**
     * The delegate after a successful login. Messages go to onMessage, a stream error to onError,
     * and the end of the stream to onDisconnect.
     */
    private class RunObserver implements StreamObserver<Broker.ServerMsg> {

        @Override
        public void onNext(Broker.ServerMsg o) {
            dispatch(o);
        }

        public void dispatch(Broker.ServerMsg serverMsg) {
            stateHandler.onMessage(serverMsg);
        }

        @Override
        public void onError(final Throwable t) {
            t.printStackTrace();
            SimpleLogger.e("socket Error:" + t.getMessage());
            if (stateHandler != null) {
                stateHandler.onError(t);
            }


        }

        @Override
        public void onCompleted() {
            SimpleLogger.e("socket onCompleted");
            if (stateHandler != null) {
                stateHandler.onDisconnect();
            }

        }
    }


    /**
     * A fixed observer handed to openStream, whose delegate can be swapped after the stream is
     * open. With a null delegate every event is dropped.
     */
    private class StreamObserverWrapper implements StreamObserver<Broker.ServerMsg> {


        StreamObserver<Broker.ServerMsg> delegate;


        @Override
        public void onNext(Broker.ServerMsg serverMsg) {
            dispatch(serverMsg);
        }

        public void dispatch(Broker.ServerMsg serverMsg) {
            if (delegate != null){
                delegate.onNext(serverMsg);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (delegate != null) {
                delegate.onError(t);
            }
        }

        @Override
        public void onCompleted() {
            if (delegate != null) {
                delegate.onCompleted();
            }
        }

        public void setDelegate(StreamObserver<Broker.ServerMsg> delegate) {
            this.delegate = delegate;
        }
    }

}
