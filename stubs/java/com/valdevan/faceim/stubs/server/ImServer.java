/*
 * Stands in for the app's IM servers: the broker (gRPC service Node, bidirectional stream
 * OpenStream: login answered with loginRsp, ping answered with pong, a newMsgRsp pushed when a
 * message for the user is stored, kickoffMsg when the account signs in again elsewhere) and the
 * data-access service (DataAccess: ChatSingleText/Img/Video store a message under a server
 * sequence, PullMsg returns a user's messages after a sequence, SetReceivedMsgSeq records the
 * acknowledgement). Both run on one plaintext gRPC server on 127.0.0.1; messages pass from the
 * sender to the receiver's inbox. Between users who are not friends a chat message is held (answer
 * IS_NOT_FRND) and delivered once they become friends.
 */
package com.valdevan.faceim.stubs.server;

import broker.Broker;
import broker.NodeGrpc;
import dataaccess.DataAccessGrpc;
import dataaccess.Message;
import dataaccess.ReturnCode;
import dataaccess.Service;

import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ImServer {

    /** Server sequences advance by this much per message, far from the client's local ones. */
    private static final long SEQ_STRIDE = 1000;

    private final StandInState state;
    private Server server;
    private long lastSeq = 0;
    private final Map<Long, TreeMap<Long, Message.Msg>> inboxes = new HashMap<>();
    private final Map<Long, Long> ackedSeq = new HashMap<>();
    private final List<Message.Msg> held = new ArrayList<>();
    private final Map<Long, Stream> streams = new HashMap<>();

    public ImServer(StandInState state) {
        this.state = state;
        state.addFriendListener(this::releaseHeld);
    }

    public void start() throws IOException {
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 0))
                .addService(new Node())
                .addService(new DataAccess())
                .build()
                .start();
    }

    public void stop() {
        if (server != null) {
            server.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getPort();
    }

    /** The last acknowledged sequence of uid (0 before any). */
    public synchronized long ackedSeq(long uid) {
        Long seq = ackedSeq.get(uid);
        return seq == null ? 0 : seq;
    }

    /** Whether uid has a logged-in broker stream. */
    public synchronized boolean isOnline(long uid) {
        return streams.containsKey(uid);
    }

    /**
     * Stores a message for header.recvUid under a new server sequence and time, tells the
     * receiver's stream, and returns the stored message (notices of other stand-ins, e.g. the game's,
     * come in here too).
     */
    public Message.Msg deliver(Message.Msg.Builder msg) {
        Message.Msg stored;
        synchronized (this) {
            stored = stamp(msg);
            inbox(stored.getHeader().getRecvUid()).put(stored.getHeader().getMsgSeq(), stored);
        }
        notifyNew(stored);
        return stored;
    }

    private Message.Msg stamp(Message.Msg.Builder msg) {
        lastSeq += SEQ_STRIDE;
        Message.MsgHeader header = msg.getHeader().toBuilder()
                .setMsgSeq(lastSeq)
                .setMsgTimestamp(System.currentTimeMillis() / 1000)
                .build();
        return msg.setHeader(header).build();
    }

    private TreeMap<Long, Message.Msg> inbox(long uid) {
        TreeMap<Long, Message.Msg> inbox = inboxes.get(uid);
        if (inbox == null) {
            inbox = new TreeMap<>();
            inboxes.put(uid, inbox);
        }
        return inbox;
    }

    private void notifyNew(Message.Msg msg) {
        Stream stream;
        synchronized (this) {
            stream = streams.get(msg.getHeader().getRecvUid());
        }
        if (stream != null) {
            stream.send(Broker.ServerMsg.newBuilder().setNewMsgRsp(Broker.NewMsgRsp.newBuilder()
                    .setSeq(msg.getHeader().getMsgSeq())
                    .setTimestamp(msg.getHeader().getMsgTimestamp())
                    .setMsgType(msg.getHeader().getMsgModuleValue())).build());
        }
    }

    private void releaseHeld(long a, long b) {
        List<Message.Msg> release = new ArrayList<>();
        synchronized (this) {
            for (Iterator<Message.Msg> it = held.iterator(); it.hasNext(); ) {
                Message.Msg msg = it.next();
                long send = msg.getHeader().getSendUid();
                long recv = msg.getHeader().getRecvUid();
                if ((send == a && recv == b) || (send == b && recv == a)) {
                    it.remove();
                    release.add(msg);
                }
            }
        }
        for (Message.Msg msg : release) {
            deliver(msg.toBuilder());
        }
    }

    /**
     * Stores a chat message from sender to recvUid. Returns the header of the stored message, or
     * null when it is held because the two are not friends.
     */
    private Message.MsgHeader storeChat(long sender, long recvUid, Message.Msg.Builder msg) {
        msg.setHeader(Message.MsgHeader.newBuilder()
                .setMsgModule(Message.MsgModule.CHAT)
                .setSendUid(sender)
                .setRecvUid(recvUid));
        if (!state.areFriends(sender, recvUid)) {
            synchronized (this) {
                Message.Msg stamped = stamp(msg);
                held.add(stamped);
            }
            return null;
        }
        return deliver(msg).getHeader();
    }

    private static Service.Ret ret(ReturnCode.RetCode code) {
        return Service.Ret.newBuilder().setCode(code).build();
    }

    /** The sender's account, or null when the header's token is not its current one. */
    private StandInState.Account sender(Service.RequestHeader header) {
        return state.authenticate(header.getUid(), header.getToken());
    }

    /** The URL a CDN key is served at. */
    private static String url(String key) {
        return key == null || key.isEmpty() ? "" : StandInServers.fileUrl(key);
    }

    /** One logged-in broker stream. */
    private class Stream implements StreamObserver<Broker.ClientMsg> {
        private final StreamObserver<Broker.ServerMsg> out;
        private long uid;
        private String token;
        private boolean closed;

        Stream(StreamObserver<Broker.ServerMsg> out) {
            this.out = out;
        }

        synchronized void send(Broker.ServerMsg msg) {
            if (!closed) {
                try {
                    out.onNext(msg);
                } catch (RuntimeException e) {
                    closed = true;
                }
            }
        }

        synchronized void close() {
            if (!closed) {
                closed = true;
                try {
                    out.onCompleted();
                } catch (RuntimeException ignored) {
                    // the peer is gone already
                }
            }
        }

        @Override
        public void onNext(Broker.ClientMsg msg) {
            switch (msg.getMessageCase()) {
                case LOGIN:
                    login(msg.getLogin());
                    break;
                case PING:
                    send(Broker.ServerMsg.newBuilder().setPong(Broker.PongMsg.newBuilder()
                            .setPongCode(msg.getPing().getPingCode())).build());
                    break;
                default:
                    break;
            }
        }

        private void login(Broker.LoginMsg login) {
            long now = System.currentTimeMillis() / 1000;
            if (state.authenticate(login.getUid(), login.getToken()) == null) {
                send(Broker.ServerMsg.newBuilder().setLoginRsp(Broker.LoginRspMsg.newBuilder()
                        .setHdr(Broker.RspHeader.newBuilder().setCode(1004).setTimestamp(now))).build());
                return;
            }
            Stream old;
            synchronized (ImServer.this) {
                uid = login.getUid();
                token = login.getToken();
                old = streams.put(uid, this);
            }
            // A stream of an earlier sign-in of the same account is told it was signed in
            // elsewhere; the same sign-in reconnecting just replaces its old stream.
            if (old != null && old != this) {
                if (!token.equals(old.token)) {
                    old.send(Broker.ServerMsg.newBuilder().setKickoffMsg(Broker.KickoffMsg.newBuilder()
                            .setMsg("signed in elsewhere").setTimestamp(now)).build());
                }
                old.close();
            }
            send(Broker.ServerMsg.newBuilder().setLoginRsp(Broker.LoginRspMsg.newBuilder()
                    .setHdr(Broker.RspHeader.newBuilder().setCode(0).setTimestamp(now))).build());
        }

        private void unregister() {
            synchronized (ImServer.this) {
                if (streams.get(uid) == this) {
                    streams.remove(uid);
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            unregister();
            synchronized (this) {
                closed = true;
            }
        }

        @Override
        public void onCompleted() {
            unregister();
            close();
        }
    }

    private class Node extends NodeGrpc.NodeImplBase {
        @Override
        public StreamObserver<Broker.ClientMsg> openStream(StreamObserver<Broker.ServerMsg> responseObserver) {
            return new Stream(responseObserver);
        }
    }

    private class DataAccess extends DataAccessGrpc.DataAccessImplBase {

        @Override
        public void pullMsg(Service.PullMsgRequest request, StreamObserver<Service.PullMsgResponse> out) {
            Service.PullMsgResponse.Builder response = Service.PullMsgResponse.newBuilder();
            if (sender(request.getHeader()) == null) {
                response.setRet(ret(ReturnCode.RetCode.INVALID_TOKEN));
            } else {
                int limit = request.getLimit() > 0 ? request.getLimit() : 30;
                synchronized (ImServer.this) {
                    for (Message.Msg msg : inbox(request.getHeader().getUid())
                            .tailMap(request.getMsgSeq(), false).values()) {
                        if (response.getMsgsCount() >= limit) {
                            break;
                        }
                        response.addMsgs(msg);
                    }
                }
                response.setRet(ret(ReturnCode.RetCode.SUCCESS));
            }
            out.onNext(response.build());
            out.onCompleted();
        }

        @Override
        public void setReceivedMsgSeq(Service.SetReceivedMsgSeqRequest request,
                                      StreamObserver<Service.SetReceivedMsgSeqResponse> out) {
            Service.SetReceivedMsgSeqResponse.Builder response = Service.SetReceivedMsgSeqResponse.newBuilder();
            long uid = request.getHeader().getUid();
            if (sender(request.getHeader()) == null) {
                response.setRet(ret(ReturnCode.RetCode.INVALID_TOKEN));
            } else {
                synchronized (ImServer.this) {
                    ackedSeq.put(uid, Math.max(ackedSeq(uid), request.getMsgSeq()));
                    inbox(uid).headMap(request.getMsgSeq(), true).clear();
                }
                response.setRet(ret(ReturnCode.RetCode.SUCCESS));
            }
            out.onNext(response.build());
            out.onCompleted();
        }

        @Override
        public void chatSingleText(Service.ChatSingleTextRequest request,
                                   StreamObserver<Service.ChatSingleTextResponse> out) {
            Service.ChatSingleTextResponse.Builder response = Service.ChatSingleTextResponse.newBuilder();
            StandInState.Account sender = sender(request.getHeader());
            if (sender == null) {
                response.setRet(ret(ReturnCode.RetCode.INVALID_TOKEN));
            } else if (state.account(request.getRecvUid()) == null) {
                response.setRet(ret(ReturnCode.RetCode.UNEXIST_USER));
            } else {
                Message.MsgHeader header = storeChat(sender.uid, request.getRecvUid(), Message.Msg.newBuilder()
                        .setChatSingleText(Message.ChatSingleTextMsg.newBuilder().setContent(request.getContent())));
                if (header == null) {
                    response.setRet(ret(ReturnCode.RetCode.IS_NOT_FRND));
                } else {
                    response.setRet(ret(ReturnCode.RetCode.SUCCESS)).setRspMsg(header);
                }
            }
            out.onNext(response.build());
            out.onCompleted();
        }

        @Override
        public void chatSingleImg(Service.ChatSingleImgRequest request,
                                  StreamObserver<Service.ChatSingleImgResponse> out) {
            Service.ChatSingleImgResponse.Builder response = Service.ChatSingleImgResponse.newBuilder();
            StandInState.Account sender = sender(request.getHeader());
            String imgUrl = url(request.getImgFileName());
            if (sender == null) {
                response.setRet(ret(ReturnCode.RetCode.INVALID_TOKEN));
            } else if (state.account(request.getRecvUid()) == null) {
                response.setRet(ret(ReturnCode.RetCode.UNEXIST_USER));
            } else if (state.file(request.getImgFileName()) == null) {
                response.setRet(ret(ReturnCode.RetCode.CSI_LOGIC_REQUEST_ERR));
            } else {
                Message.MsgHeader header = storeChat(sender.uid, request.getRecvUid(), Message.Msg.newBuilder()
                        .setChatSingleImg(Message.ChatSingleImgMsg.newBuilder()
                                .setImgFileUrl(imgUrl)
                                .setThumbUrl(imgUrl)
                                .setKey(request.getImgFileName())
                                .setText(request.getText())
                                .setImgWidth(request.getImgWidth())
                                .setImgHeight(request.getImgHeight())
                                .setThumbWidth(request.getImgWidth())
                                .setThumbHeight(request.getImgHeight())));
                if (header == null) {
                    response.setRet(ret(ReturnCode.RetCode.IS_NOT_FRND));
                } else {
                    response.setRet(ret(ReturnCode.RetCode.SUCCESS)).setRspMsg(header).setImgFileUrl(imgUrl);
                }
            }
            out.onNext(response.build());
            out.onCompleted();
        }

        @Override
        public void chatSingleVideo(Service.ChatSingleVideoRequest request,
                                    StreamObserver<Service.ChatSingleVideoResponse> out) {
            Service.ChatSingleVideoResponse.Builder response = Service.ChatSingleVideoResponse.newBuilder();
            StandInState.Account sender = sender(request.getHeader());
            String videoUrl = url(request.getVideoFileName());
            String coverUrl = url(request.getCoverFileName());
            if (sender == null) {
                response.setRet(ret(ReturnCode.RetCode.INVALID_TOKEN));
            } else if (state.account(request.getRecvUid()) == null) {
                response.setRet(ret(ReturnCode.RetCode.UNEXIST_USER));
            } else if (state.file(request.getVideoFileName()) == null || state.file(request.getCoverFileName()) == null) {
                response.setRet(ret(ReturnCode.RetCode.CSV_LOGIC_REQUEST_ERR));
            } else {
                Message.MsgHeader header = storeChat(sender.uid, request.getRecvUid(), Message.Msg.newBuilder()
                        .setChatSingleVideo(Message.ChatSingleVideoMsg.newBuilder()
                                .setVideoFileUrl(videoUrl)
                                .setCoverFileUrl(coverUrl)
                                .setKey(request.getVideoFileName())
                                .setText(request.getText())
                                .setVideoDuration(request.getVideoDuration())
                                .setCoverWidth(request.getCoverWidth())
                                .setCoverHeight(request.getCoverHeight())
                                .setThumbWidth(request.getCoverWidth())
                                .setThumbHeight(request.getCoverHeight())));
                if (header == null) {
                    response.setRet(ret(ReturnCode.RetCode.IS_NOT_FRND));
                } else {
                    response.setRet(ret(ReturnCode.RetCode.SUCCESS)).setRspMsg(header)
                            .setVideoFileUrl(videoUrl).setCoverFileUrl(coverUrl);
                }
            }
            out.onNext(response.build());
            out.onCompleted();
        }
    }
}
