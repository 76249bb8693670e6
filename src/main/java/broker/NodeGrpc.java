package broker;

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

/**
 * Holds the service name, the descriptor of the broker's one bidirectional stream, the client
 * stubs and the server base class. Its constructor is private, so it is never instantiated.
 */
public final class NodeGrpc {

  private NodeGrpc() {}

  public static final String SERVICE_NAME = "Node";

  // Static method descriptors that strictly reflect the proto.
  @ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final MethodDescriptor<broker.Broker.ClientMsg,
      broker.Broker.ServerMsg> METHOD_OPEN_STREAM =
      MethodDescriptor.<broker.Broker.ClientMsg, broker.Broker.ServerMsg>newBuilder()
          .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
          .setFullMethodName(MethodDescriptor.generateFullMethodName(
              "Node", "OpenStream"))
          .setRequestMarshaller(ProtoLiteUtils.marshaller(
              broker.Broker.ClientMsg.getDefaultInstance()))
          .setResponseMarshaller(ProtoLiteUtils.marshaller(
              broker.Broker.ServerMsg.getDefaultInstance()))
          .build();

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static NodeStub newStub(Channel channel) {
    return new NodeStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static NodeBlockingStub newBlockingStub(
      Channel channel) {
    return new NodeBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static NodeFutureStub newFutureStub(
      Channel channel) {
    return new NodeFutureStub(channel);
  }

  /**
   * Servers extend this and override openStream. Left alone, it answers with an UNIMPLEMENTED
   * status.
   */
  public static abstract class NodeImplBase implements BindableService {

    public StreamObserver<broker.Broker.ClientMsg> openStream(
        StreamObserver<broker.Broker.ServerMsg> responseObserver) {
      return ServerCalls.asyncUnimplementedStreamingCall(METHOD_OPEN_STREAM, responseObserver);
    }

    @java.lang.Override public final ServerServiceDefinition bindService() {
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_OPEN_STREAM,
            ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                broker.Broker.ClientMsg,
                broker.Broker.ServerMsg>(
                  this, METHODID_OPEN_STREAM)))
          .build();
    }
  }

  /**
   * The stream's messages arrive on the given StreamObserver; the returned observer sends.
   */
  public static final class NodeStub extends AbstractStub<NodeStub> {
    private NodeStub(Channel channel) {
      super(channel);
    }

    private NodeStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected NodeStub build(Channel channel,
        CallOptions callOptions) {
      return new NodeStub(channel, callOptions);
    }

    public StreamObserver<broker.Broker.ClientMsg> openStream(
        StreamObserver<broker.Broker.ServerMsg> responseObserver) {
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(METHOD_OPEN_STREAM, getCallOptions()), responseObserver);
    }
  }

  /**
   * A bidirectional stream has no blocking form, so this stub carries no calls.
   */
  public static final class NodeBlockingStub extends AbstractStub<NodeBlockingStub> {
    private NodeBlockingStub(Channel channel) {
      super(channel);
    }

    private NodeBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected NodeBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new NodeBlockingStub(channel, callOptions);
    }
  }

  /**
   * A bidirectional stream has no future form, so this stub carries no calls.
   */
  public static final class NodeFutureStub extends AbstractStub<NodeFutureStub> {
    private NodeFutureStub(Channel channel) {
      super(channel);
    }

    private NodeFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected NodeFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new NodeFutureStub(channel, callOptions);
    }
  }

  private static final int METHODID_OPEN_STREAM = 0;

  private static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final NodeImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(NodeImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // The only method is a bidirectional stream, so the unary entry point has no cases.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_OPEN_STREAM:
          return (StreamObserver<Req>) serviceImpl.openStream(
              (StreamObserver<broker.Broker.ServerMsg>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  private static volatile ServiceDescriptor serviceDescriptor;

  public static ServiceDescriptor getServiceDescriptor() {
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (NodeGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(METHOD_OPEN_STREAM)
              .build();
        }
      }
    }
    return result;
  }
}
