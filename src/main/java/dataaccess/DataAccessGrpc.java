/*
 * Declares the gRPC contract for the service "dataaccess.DataAccess", which has five unary calls:
 * PullMsg, ChatSingleText, ChatSingleImg, ChatSingleVideo and SetReceivedMsgSeq. Each
 * MethodDescriptor pairs a full method name with protobuf-lite marshallers for its request and
 * response. The three client stubs (callback, blocking and future) open calls on a Channel with
 * those descriptors. On the server, a subclass of DataAccessImplBase is bound through bindService,
 * which wraps each method in a MethodHandlers object keyed by an integer id that dispatches back
 * to the overridden method. getServiceDescriptor lazily builds one shared descriptor listing the
 * five methods, and bindService uses it.
 */
package dataaccess;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.BindableService;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ExperimentalApi;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

public final class DataAccessGrpc {

  /**
   * Everything here is static or a nested type, so the private constructor keeps the holder from
   * being instantiated.
   */
  private DataAccessGrpc() {}

  /**
   * Keep this in step with the literal "dataaccess.DataAccess" passed to each
   * generateFullMethodName below. getServiceDescriptor builds the service from this name and adds
   * those methods under it.
   */
  public static final String SERVICE_NAME = "dataaccess.DataAccess";

  // Static method descriptors that strictly reflect the proto.
  @ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final MethodDescriptor<dataaccess.Service.PullMsgRequest,
      dataaccess.Service.PullMsgResponse> METHOD_PULL_MSG =
      MethodDescriptor.<dataaccess.Service.PullMsgRequest, dataaccess.Service.PullMsgResponse>newBuilder()
          .setType(MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(MethodDescriptor.generateFullMethodName(
              "dataaccess.DataAccess", "PullMsg"))
          .setRequestMarshaller(ProtoLiteUtils.marshaller(
              dataaccess.Service.PullMsgRequest.getDefaultInstance()))
          .setResponseMarshaller(ProtoLiteUtils.marshaller(
              dataaccess.Service.PullMsgResponse.getDefaultInstance()))
          .build();

  /**
   * generateFullMethodName joins the service and method with a slash, so this call is addressed on
   * the wire as "dataaccess.DataAccess/ChatSingleText". Each marshaller parses bytes using the
   * parser of the default instance it is given, so the request and response types must match the
   * generic parameters.
   */
  @ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final MethodDescriptor<dataaccess.Service.ChatSingleTextRequest,
      dataaccess.Service.ChatSingleTextResponse> METHOD_CHAT_SINGLE_TEXT =
      MethodDescriptor.<dataaccess.Service.ChatSingleTextRequest, dataaccess.Service.ChatSingleTextResponse>newBuilder()
          .setType(MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(MethodDescriptor.generateFullMethodName(
              "dataaccess.DataAccess", "ChatSingleText"))
          .setRequestMarshaller(ProtoLiteUtils.marshaller(
              dataaccess.Service.ChatSingleTextRequest.getDefaultInstance()))
          .setResponseMarshaller(ProtoLiteUtils.marshaller(
              dataaccess.Service.ChatSingleTextResponse.getDefaultInstance()))
          .build();

  @ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final MethodDescriptor<dataaccess.Service.ChatSingleImgRequest,
      dataaccess.Service.ChatSingleImgResponse> METHOD_CHAT_SINGLE_IMG =
      MethodDescriptor.<dataaccess.Service.ChatSingleImgRequest, dataaccess.Service.ChatSingleImgResponse>newBuilder()
          .setType(MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(MethodDescriptor.generateFullMethodName(
              "dataaccess.DataAccess", "ChatSingleImg"))
          .setRequestMarshaller(ProtoLiteUtils.marshaller(
              dataaccess.Service.ChatSingleImgRequest.getDefaultInstance()))
          .setResponseMarshaller(ProtoLiteUtils.marshaller(
              dataaccess.Service.ChatSingleImgResponse.getDefaultInstance()))
          .build();

  @ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final MethodDescriptor<dataaccess.Service.ChatSingleVideoRequest,
      dataaccess.Service.ChatSingleVideoResponse> METHOD_CHAT_SINGLE_VIDEO =
      MethodDescriptor.<dataaccess.Service.ChatSingleVideoRequest, dataaccess.Service.ChatSingleVideoResponse>newBuilder()
          .setType(MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(MethodDescriptor.generateFullMethodName(
              "dataaccess.DataAccess", "ChatSingleVideo"))
          .setRequestMarshaller(ProtoLiteUtils.marshaller(
              dataaccess.Service.ChatSingleVideoRequest.getDefaultInstance()))
          .setResponseMarshaller(ProtoLiteUtils.marshaller(
              dataaccess.Service.ChatSingleVideoResponse.getDefaultInstance()))
          .build();

  @ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final MethodDescriptor<dataaccess.Service.SetReceivedMsgSeqRequest,
      dataaccess.Service.SetReceivedMsgSeqResponse> METHOD_SET_RECEIVED_MSG_SEQ =
      MethodDescriptor.<dataaccess.Service.SetReceivedMsgSeqRequest, dataaccess.Service.SetReceivedMsgSeqResponse>newBuilder()
          .setType(MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(MethodDescriptor.generateFullMethodName(
              "dataaccess.DataAccess", "SetReceivedMsgSeq"))
          .setRequestMarshaller(ProtoLiteUtils.marshaller(
              dataaccess.Service.SetReceivedMsgSeqRequest.getDefaultInstance()))
          .setResponseMarshaller(ProtoLiteUtils.marshaller(
              dataaccess.Service.SetReceivedMsgSeqResponse.getDefaultInstance()))
          .build();

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static DataAccessStub newStub(Channel channel) {
    // Returns a new stub for each call, with default CallOptions. Options such as a deadline are
    // applied with the stub's with… methods, which return an adjusted copy built through build().
    return new DataAccessStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static DataAccessBlockingStub newBlockingStub(
      Channel channel) {
    // Each call on this stub holds the calling thread until the single response arrives. A failed
    // call is thrown as a StatusRuntimeException rather than returned.
    return new DataAccessBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static DataAccessFutureStub newFutureStub(
      Channel channel) {
    // Each call on this stub returns at once with a ListenableFuture. The future completes with
    // the response, or fails with the call's status.
    return new DataAccessFutureStub(channel);
  }

  /**
   * Server code extends this class and overrides the calls it serves. bindService is final, so
   * registration and dispatch cannot be changed by the subclass. A call that is not overridden
   * still gets a reply, but the reply is an error.
   */
  public static abstract class DataAccessImplBase implements BindableService {

    public void pullMsg(dataaccess.Service.PullMsgRequest request,
        StreamObserver<dataaccess.Service.PullMsgResponse> responseObserver) {
      // The default body answers with status UNIMPLEMENTED and produces no response message, so
      // clients see an error rather than a hang.
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_PULL_MSG, responseObserver);
    }

    /**
     * <pre>
     * 文本类消息
     * </pre>
     */
    public void chatSingleText(dataaccess.Service.ChatSingleTextRequest request,
        StreamObserver<dataaccess.Service.ChatSingleTextResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_CHAT_SINGLE_TEXT, responseObserver);
    }

    /**
     * <pre>
     * 图片类消息
     * </pre>
     */
    public void chatSingleImg(dataaccess.Service.ChatSingleImgRequest request,
        StreamObserver<dataaccess.Service.ChatSingleImgResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_CHAT_SINGLE_IMG, responseObserver);
    }

    /**
     * <pre>
     * 视频类消息
     * </pre>
     */
    public void chatSingleVideo(dataaccess.Service.ChatSingleVideoRequest request,
        StreamObserver<dataaccess.Service.ChatSingleVideoResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_CHAT_SINGLE_VIDEO, responseObserver);
    }

    public void setReceivedMsgSeq(dataaccess.Service.SetReceivedMsgSeqRequest request,
        StreamObserver<dataaccess.Service.SetReceivedMsgSeqResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_SET_RECEIVED_MSG_SEQ, responseObserver);
    }

    /**
     * Registers all five methods. Each descriptor is paired with a MethodHandlers object carrying
     * the matching METHODID. For example, a PullMsg request reaches asyncUnaryCall, then
     * MethodHandlers.invoke with id 0, then this.pullMsg. Pairing a descriptor with the wrong id
     * would make invoke cast the request to the wrong message type.
     */
    @java.lang.Override public final ServerServiceDefinition bindService() {
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_PULL_MSG,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                dataaccess.Service.PullMsgRequest,
                dataaccess.Service.PullMsgResponse>(
                  this, METHODID_PULL_MSG)))
          .addMethod(
            METHOD_CHAT_SINGLE_TEXT,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                dataaccess.Service.ChatSingleTextRequest,
                dataaccess.Service.ChatSingleTextResponse>(
                  this, METHODID_CHAT_SINGLE_TEXT)))
          .addMethod(
            METHOD_CHAT_SINGLE_IMG,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                dataaccess.Service.ChatSingleImgRequest,
                dataaccess.Service.ChatSingleImgResponse>(
                  this, METHODID_CHAT_SINGLE_IMG)))
          .addMethod(
            METHOD_CHAT_SINGLE_VIDEO,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                dataaccess.Service.ChatSingleVideoRequest,
                dataaccess.Service.ChatSingleVideoResponse>(
                  this, METHODID_CHAT_SINGLE_VIDEO)))
          .addMethod(
            METHOD_SET_RECEIVED_MSG_SEQ,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                dataaccess.Service.SetReceivedMsgSeqRequest,
                dataaccess.Service.SetReceivedMsgSeqResponse>(
                  this, METHODID_SET_RECEIVED_MSG_SEQ)))
          .build();
    }
  }

  /**
   * Callback-style client. Results are delivered to the caller's StreamObserver instead of being
   * returned. AbstractStub holds the channel and CallOptions that every call below reads through
   * getChannel and getCallOptions.
   */
  public static final class DataAccessStub extends AbstractStub<DataAccessStub> {
    private DataAccessStub(Channel channel) {
      super(channel);
    }

    private DataAccessStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build when an option is changed. Returning this concrete type lets the
     * copy keep this class's call methods.
     */
    @java.lang.Override
    protected DataAccessStub build(Channel channel,
        CallOptions callOptions) {
      return new DataAccessStub(channel, callOptions);
    }

    public void pullMsg(dataaccess.Service.PullMsgRequest request,
        StreamObserver<dataaccess.Service.PullMsgResponse> responseObserver) {
      // Starts the call and returns without waiting. The observer then gets onNext with the single
      // response followed by onCompleted, or gets onError alone.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_PULL_MSG, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 文本类消息
     * </pre>
     */
    public void chatSingleText(dataaccess.Service.ChatSingleTextRequest request,
        StreamObserver<dataaccess.Service.ChatSingleTextResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_CHAT_SINGLE_TEXT, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 图片类消息
     * </pre>
     */
    public void chatSingleImg(dataaccess.Service.ChatSingleImgRequest request,
        StreamObserver<dataaccess.Service.ChatSingleImgResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_CHAT_SINGLE_IMG, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 视频类消息
     * </pre>
     */
    public void chatSingleVideo(dataaccess.Service.ChatSingleVideoRequest request,
        StreamObserver<dataaccess.Service.ChatSingleVideoResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_CHAT_SINGLE_VIDEO, getCallOptions()), request, responseObserver);
    }

    public void setReceivedMsgSeq(dataaccess.Service.SetReceivedMsgSeqRequest request,
        StreamObserver<dataaccess.Service.SetReceivedMsgSeqResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_SET_RECEIVED_MSG_SEQ, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client. It has the same five calls, each returning its response directly.
   */
  public static final class DataAccessBlockingStub extends AbstractStub<DataAccessBlockingStub> {
    private DataAccessBlockingStub(Channel channel) {
      super(channel);
    }

    private DataAccessBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * build has the same role as in the callback stub. It keeps the copy blocking when options are
     * changed.
     */
    @java.lang.Override
    protected DataAccessBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new DataAccessBlockingStub(channel, callOptions);
    }

    public dataaccess.Service.PullMsgResponse pullMsg(dataaccess.Service.PullMsgRequest request) {
      // blockingUnaryCall creates the call on the channel itself and waits for its result.
      // Cancelling the stub's context or exceeding a deadline ends the wait with an exception.
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_PULL_MSG, getCallOptions(), request);
    }

    /**
     * <pre>
     * 文本类消息
     * </pre>
     */
    public dataaccess.Service.ChatSingleTextResponse chatSingleText(dataaccess.Service.ChatSingleTextRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_CHAT_SINGLE_TEXT, getCallOptions(), request);
    }

    /**
     * <pre>
     * 图片类消息
     * </pre>
     */
    public dataaccess.Service.ChatSingleImgResponse chatSingleImg(dataaccess.Service.ChatSingleImgRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_CHAT_SINGLE_IMG, getCallOptions(), request);
    }

    /**
     * <pre>
     * 视频类消息
     * </pre>
     */
    public dataaccess.Service.ChatSingleVideoResponse chatSingleVideo(dataaccess.Service.ChatSingleVideoRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_CHAT_SINGLE_VIDEO, getCallOptions(), request);
    }

    public dataaccess.Service.SetReceivedMsgSeqResponse setReceivedMsgSeq(dataaccess.Service.SetReceivedMsgSeqRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_SET_RECEIVED_MSG_SEQ, getCallOptions(), request);
    }
  }

  /**
   * Future-based client. Callers can attach listeners to the returned future or block on it with
   * get.
   */
  public static final class DataAccessFutureStub extends AbstractStub<DataAccessFutureStub> {
    private DataAccessFutureStub(Channel channel) {
      super(channel);
    }

    private DataAccessFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected DataAccessFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new DataAccessFutureStub(channel, callOptions);
    }

    public ListenableFuture<dataaccess.Service.PullMsgResponse> pullMsg(
        dataaccess.Service.PullMsgRequest request) {
      // A new ClientCall is made for each invocation. Cancelling the returned future cancels that
      // call.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_PULL_MSG, getCallOptions()), request);
    }

    /**
     * <pre>
     * 文本类消息
     * </pre>
     */
    public ListenableFuture<dataaccess.Service.ChatSingleTextResponse> chatSingleText(
        dataaccess.Service.ChatSingleTextRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_CHAT_SINGLE_TEXT, getCallOptions()), request);
    }

    /**
     * <pre>
     * 图片类消息
     * </pre>
     */
    public ListenableFuture<dataaccess.Service.ChatSingleImgResponse> chatSingleImg(
        dataaccess.Service.ChatSingleImgRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_CHAT_SINGLE_IMG, getCallOptions()), request);
    }

    /**
     * <pre>
     * 视频类消息
     * </pre>
     */
    public ListenableFuture<dataaccess.Service.ChatSingleVideoResponse> chatSingleVideo(
        dataaccess.Service.ChatSingleVideoRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_CHAT_SINGLE_VIDEO, getCallOptions()), request);
    }

    public ListenableFuture<dataaccess.Service.SetReceivedMsgSeqResponse> setReceivedMsgSeq(
        dataaccess.Service.SetReceivedMsgSeqRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_SET_RECEIVED_MSG_SEQ, getCallOptions()), request);
    }
  }

  /**
   * These ids are the only link between bindService and the switch in MethodHandlers.invoke. They
   * must stay distinct and agree with the descriptor each one is registered beside.
   */
  private static final int METHODID_PULL_MSG = 0;
  private static final int METHODID_CHAT_SINGLE_TEXT = 1;
  private static final int METHODID_CHAT_SINGLE_IMG = 2;
  private static final int METHODID_CHAT_SINGLE_VIDEO = 3;
  private static final int METHODID_SET_RECEIVED_MSG_SEQ = 4;

  /**
   * A single handler class serves all four call shapes. bindService wraps it only with
   * asyncUnaryCall, so the unary invoke is the path the five methods take.
   */
  private static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * This is the subclass instance that registered the handler. Every dispatched call lands on
     * its methods.
     */
    private final DataAccessImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(DataAccessImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // The case order mirrors the id constants. Each case casts the generic request and observer
      // to the concrete types of the one method that id was registered with, which is why
      // unchecked warnings are suppressed.
      switch (methodId) {
        case METHODID_PULL_MSG:
          serviceImpl.pullMsg((dataaccess.Service.PullMsgRequest) request,
              (StreamObserver<dataaccess.Service.PullMsgResponse>) responseObserver);
          break;
        case METHODID_CHAT_SINGLE_TEXT:
          serviceImpl.chatSingleText((dataaccess.Service.ChatSingleTextRequest) request,
              (StreamObserver<dataaccess.Service.ChatSingleTextResponse>) responseObserver);
          break;
        case METHODID_CHAT_SINGLE_IMG:
          serviceImpl.chatSingleImg((dataaccess.Service.ChatSingleImgRequest) request,
              (StreamObserver<dataaccess.Service.ChatSingleImgResponse>) responseObserver);
          break;
        case METHODID_CHAT_SINGLE_VIDEO:
          serviceImpl.chatSingleVideo((dataaccess.Service.ChatSingleVideoRequest) request,
              (StreamObserver<dataaccess.Service.ChatSingleVideoResponse>) responseObserver);
          break;
        case METHODID_SET_RECEIVED_MSG_SEQ:
          serviceImpl.setReceivedMsgSeq((dataaccess.Service.SetReceivedMsgSeqRequest) request,
              (StreamObserver<dataaccess.Service.SetReceivedMsgSeqResponse>) responseObserver);
          break;
        default:
          // This is reached only if a handler was built with an id outside 0 to 4, which
          // bindService never does.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      // Any id falls to the default, because none of the five methods is client- or
      // bidirectionally streaming.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * volatile makes a fully built descriptor visible to other threads as soon as the reference is
   * published by the lazy initialisation below.
   */
  private static volatile ServiceDescriptor serviceDescriptor;

  public static ServiceDescriptor getServiceDescriptor() {
    // Reading the volatile field once into a local keeps the fast path to a single read when the
    // descriptor already exists.
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (DataAccessGrpc.class) {
        // The field is read again under the class lock because another thread may have built the
        // descriptor between the first check and acquiring the lock. Without this, two descriptors
        // could be built.
        result = serviceDescriptor;
        if (result == null) {
          // Assigning the field and the local together publishes the descriptor and returns the
          // same instance. The list has to name every method that bindService registers.
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(METHOD_PULL_MSG)
              .addMethod(METHOD_CHAT_SINGLE_TEXT)
              .addMethod(METHOD_CHAT_SINGLE_IMG)
              .addMethod(METHOD_CHAT_SINGLE_VIDEO)
              .addMethod(METHOD_SET_RECEIVED_MSG_SEQ)
              .build();
        }
      }
    }
    // After the first build, every caller gets this same shared descriptor.
    return result;
  }
}
