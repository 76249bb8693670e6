/*
 * Defines the protobuf-lite messages that a client and a broker exchange. ClientMsg and ServerMsg
 * are envelopes that each hold at most one payload in a shared oneof slot; ReqHeader, LoginMsg,
 * RspHeader, LoginRspMsg, KickoffMsg, NewMsgRsp, PingMsg and PongMsg are the payloads and headers
 * they carry, and BrokerRetCode lists the numeric return codes. Every message is immutable once
 * built: its setters are private and are called from its nested Builder, which copies the instance
 * before the first change. Parsing goes from the static parseFrom overloads into
 * GeneratedMessageLite, which calls back into dynamicMethod's MERGE_FROM_STREAM case to fill a
 * fresh instance tag by tag. Writing goes through writeTo and getSerializedSize, which must emit
 * and count the same fields. Each class keeps one immutable DEFAULT_INSTANCE that getters return
 * for unset sub-messages and that seeds builders and a lazily created parser.
 */
package broker;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holder for all the message, builder and enum types; it carries no state of its own.
 */
public final class Broker {
    /**
     * Private so the holder is never instantiated; every member is static or a nested type.
     */
    private Broker() {
    }

    /**
     * Adds nothing, because no message here declares extensions, so any registry passed in comes
     * back unchanged.
     */
    public static void registerExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf enum {@code BrokerRetCode}
     */
    public enum BrokerRetCode
            implements Internal.EnumLite {
        /**
         * <code>OK = 0;</code>
         */
        OK(0),
        /**
         * <code>EBEGIN = 13010000;</code>
         */
        EBEGIN(13010000),
        /**
         * <code>ECLIENT = 13010100;</code>
         */
        ECLIENT(13010100),
        /**
         * <code>ECLIENT_INVALID = 13010102;</code>
         */
        ECLIENT_INVALID(13010102),
        /**
         * <code>ESERVER_ERROR = 13010103;</code>
         */
        ESERVER_ERROR(13010103),
        /**
         * <code>ECLIENT_AUTH = 1004;</code>
         */
        ECLIENT_AUTH(1004),
        /**
         * <code>ECLIENT_KICKED = 13010104;</code>
         */
        ECLIENT_KICKED(13010104),
        /**
         * <code>ESERVER_OTS = 13010200;</code>
         */
        ESERVER_OTS(13010200),
        /**
         * <code>EPROTO = 13010300;</code>
         */
        EPROTO(13010300),
        /**
         * <code>EPROTO_PARAM_ERROR = 13010301;</code>
         */
        EPROTO_PARAM_ERROR(13010301),
        /**
         * <code>EPROTO_INVALID_CLIENT_HB = 13010302;</code>
         */
        EPROTO_INVALID_CLIENT_HB(13010302),
        /**
         * <code>EEND = 13019999;</code>
         */
        EEND(13019999),
        /**
         * Stands for a number this enum does not list. forNumber never returns it and gives null
         * instead, so callers converting raw codes must handle null themselves. getNumber on this
         * constant yields -1, and no _VALUE constant mirrors it.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>OK = 0;</code>
         */
        public static final int OK_VALUE = 0;
        /**
         * <code>EBEGIN = 13010000;</code>
         */
        public static final int EBEGIN_VALUE = 13010000;
        /**
         * <code>ECLIENT = 13010100;</code>
         */
        public static final int ECLIENT_VALUE = 13010100;
        /**
         * <code>ECLIENT_INVALID = 13010102;</code>
         */
        public static final int ECLIENT_INVALID_VALUE = 13010102;
        /**
         * <code>ESERVER_ERROR = 13010103;</code>
         */
        public static final int ESERVER_ERROR_VALUE = 13010103;
        /**
         * <code>ECLIENT_AUTH = 1004;</code>
         */
        public static final int ECLIENT_AUTH_VALUE = 1004;
        /**
         * <code>ECLIENT_KICKED = 13010104;</code>
         */
        public static final int ECLIENT_KICKED_VALUE = 13010104;
        /**
         * <code>ESERVER_OTS = 13010200;</code>
         */
        public static final int ESERVER_OTS_VALUE = 13010200;
        /**
         * <code>EPROTO = 13010300;</code>
         */
        public static final int EPROTO_VALUE = 13010300;
        /**
         * <code>EPROTO_PARAM_ERROR = 13010301;</code>
         */
        public static final int EPROTO_PARAM_ERROR_VALUE = 13010301;
        /**
         * <code>EPROTO_INVALID_CLIENT_HB = 13010302;</code>
         */
        public static final int EPROTO_INVALID_CLIENT_HB_VALUE = 13010302;
        /**
         * <code>EEND = 13019999;</code>
         */
        public static final int EEND_VALUE = 13019999;

        /**
         * Returns the number passed to the constant's constructor, e.g. 13010301 for
         * EPROTO_PARAM_ERROR and -1 for UNRECOGNIZED.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static BrokerRetCode valueOf(int value) {
            // A plain delegate, so for unknown numbers it returns the same null that forNumber
            // returns.
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static BrokerRetCode forNumber(int value) {
            // Maps a raw number back to its constant by exact match, with no range check: 13010150
            // lies between listed values and still yields null. The list is not numerically
            // ordered, because ECLIENT_AUTH is 1004, far below EBEGIN's 13010000, so a test that
            // compares a code against EBEGIN and EEND does not place it inside that span.
            switch (value) {
                case 0:
                    return OK;
                case 13010000:
                    return EBEGIN;
                case 13010100:
                    return ECLIENT;
                case 13010102:
                    return ECLIENT_INVALID;
                case 13010103:
                    return ESERVER_ERROR;
                case 1004:
                    return ECLIENT_AUTH;
                case 13010104:
                    return ECLIENT_KICKED;
                case 13010200:
                    return ESERVER_OTS;
                case 13010300:
                    return EPROTO;
                case 13010301:
                    return EPROTO_PARAM_ERROR;
                case 13010302:
                    return EPROTO_INVALID_CLIENT_HB;
                case 13019999:
                    return EEND;
                // Unknown numbers, including -1, give null rather than UNRECOGNIZED.
                default:
                    return null;
            }
        }

        /**
         * Exposes the number-to-constant lookup to the protobuf runtime; it answers exactly as
         * forNumber does.
         */
        public static Internal.EnumLiteMap<BrokerRetCode>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * One shared, stateless anonymous map whose findValueByNumber forwards to forNumber, so
         * unknown numbers give null here too.
         */
        private static final Internal.EnumLiteMap<
                BrokerRetCode> internalValueMap =
                new Internal.EnumLiteMap<BrokerRetCode>() {
                    public BrokerRetCode findValueByNumber(int number) {
                        return BrokerRetCode.forNumber(number);
                    }
                };

        /**
         * The number is fixed at construction and is distinct for every constant, which the switch
         * in forNumber depends on, since duplicate case labels would not compile.
         */
        private final int value;

        private BrokerRetCode(int value) {
            this.value = value;
        }
    }

    /**
     * Protobuf type {@code ClientMsg}
     */
    public static final class ClientMsg extends
            GeneratedMessageLite<
                    ClientMsg, ClientMsg.Builder> implements
            ClientMsgOrBuilder {
        /**
         * Instances are created only by the class itself, through NEW_MUTABLE_INSTANCE and the
         * static DEFAULT_INSTANCE; a new one starts with no payload selected.
         */
        private ClientMsg() {
        }

        /**
         * Protobuf enum {@code ClientMsg.MessageCase}
         */
        public enum MessageCase
                implements Internal.EnumLite {
            /**
             * Each case number equals the payload's field number inside ClientMsg, so messageCase_
             * converts straight to a case through forNumber; 0 means no payload.
             */
            LOGIN(1),
            PING(2),
            PONG(3),
            MESSAGE_NOT_SET(0);
            private final int value;

            private MessageCase(int value) {
                this.value = value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static MessageCase valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Gives null for anything outside 0 to 3. Every assignment to messageCase_ in this
             * class uses 0 to 3 or copies another ClientMsg's value, so getMessageCase never
             * receives null from here.
             */
            public static MessageCase forNumber(int value) {
                switch (value) {
                    case 1:
                        return LOGIN;
                    case 2:
                        return PING;
                    case 3:
                        return PONG;
                    case 0:
                        return MESSAGE_NOT_SET;
                    default:
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        /**
         * A single slot shared by the three payload fields. It holds a LoginMsg, PingMsg or
         * PongMsg according to messageCase_, and every setter writes both fields together so that
         * the cast in each getter matches the stored type.
         */
        private Object message_;
        /**
         * Field number of the payload now held in message_ (1 login, 2 ping, 3 pong), or 0 when
         * none is set; setting one payload therefore silently replaces any other.
         */
        private int messageCase_ = 0;

        /**
         * Translates the stored number on each call; nothing is cached.
         */
        public MessageCase getMessageCase() {
            return MessageCase.forNumber(
                    this.messageCase_);
        }

        /**
         * Resets both halves of the oneof together, so no payload object stays referenced after
         * the case is cleared.
         */
        private void clearMessage() {
            this.messageCase_ = 0;
            this.message_ = null;
        }

        public static final int LOGIN_FIELD_NUMBER = 1;

        /**
         * <code>.LoginMsg login = 1;</code>
         */
        public LoginMsg getLogin() {
            // Returns the stored login only while the login case is active. When ping or pong is
            // set, or nothing is set, it returns the shared empty LoginMsg instead of null, so
            // callers must use getMessageCase to tell an absent login from an empty one.
            if (messageCase_ == 1) {
                return (LoginMsg) message_;
            }
            return LoginMsg.getDefaultInstance();
        }

        /**
         * <code>.LoginMsg login = 1;</code>
         */
        private void setLogin(LoginMsg value) {
            // Rejects null here, because a null payload under case 1 would only fail later, inside
            // writeTo or getSerializedSize.
            if (value == null) {
                throw new NullPointerException();
            }
            // Assigning the slot and the case together switches the oneof to login and drops any
            // ping or pong held before.
            this.message_ = value;
            messageCase_ = 1;
        }

        /**
         * <code>.LoginMsg login = 1;</code>
         */
        private void setLogin(
                LoginMsg.Builder builderForValue) {
            // Stores the builder's built result rather than the builder itself; a null builder
            // fails on the build call with NullPointerException.
            this.message_ = builderForValue.build();
            messageCase_ = 1;
        }

        /**
         * <code>.LoginMsg login = 1;</code>
         */
        private void mergeLogin(LoginMsg value) {
            // A field-wise merge happens only when a non-default login is already present;
            // otherwise the incoming value simply takes the slot. For example, a stored login with
            // uid 5 and token a, merged with one holding only token b, ends with uid 5 and token
            // b, because zero and empty fields in the incoming message do not overwrite.
            if (messageCase_ == 1 &&
                    message_ != LoginMsg.getDefaultInstance()) {
                message_ = LoginMsg.newBuilder((LoginMsg) message_)
                        .mergeFrom(value).buildPartial();
            } else {
                // The identity check against the default instance avoids copying, since merging
                // into an empty message gives the same result as taking the incoming one.
                message_ = value;
            }
            messageCase_ = 1;
        }

        /**
         * <code>.LoginMsg login = 1;</code>
         */
        private void clearLogin() {
            // Clears only when login is the active case, so calling it while ping or pong is set
            // leaves that payload untouched.
            if (messageCase_ == 1) {
                messageCase_ = 0;
                message_ = null;
            }
        }

        public static final int PING_FIELD_NUMBER = 2;

        /**
         * <code>.PingMsg ping = 2;</code>
         */
        public PingMsg getPing() {
            // Follows the getLogin pattern: case 2 selects the stored PingMsg, and any other case
            // yields the shared empty PingMsg, whose pingCode is 0.
            if (messageCase_ == 2) {
                return (PingMsg) message_;
            }
            return PingMsg.getDefaultInstance();
        }

        /**
         * <code>.PingMsg ping = 2;</code>
         */
        private void setPing(PingMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.message_ = value;
            messageCase_ = 2;
        }

        /**
         * <code>.PingMsg ping = 2;</code>
         */
        private void setPing(
                PingMsg.Builder builderForValue) {
            this.message_ = builderForValue.build();
            messageCase_ = 2;
        }

        /**
         * <code>.PingMsg ping = 2;</code>
         */
        private void mergePing(PingMsg value) {
            // When a ping is already held, the two are merged: a non-zero pingCode in value
            // overwrites and zero keeps the old code. An old code of 7 merged with 0 stays 7;
            // merged with 9 it becomes 9.
            if (messageCase_ == 2 &&
                    message_ != PingMsg.getDefaultInstance()) {
                message_ = PingMsg.newBuilder((PingMsg) message_)
                        .mergeFrom(value).buildPartial();
            } else {
                message_ = value;
            }
            messageCase_ = 2;
        }

        /**
         * <code>.PingMsg ping = 2;</code>
         */
        private void clearPing() {
            // Has no effect unless ping is the active case.
            if (messageCase_ == 2) {
                messageCase_ = 0;
                message_ = null;
            }
        }

        public static final int PONG_FIELD_NUMBER = 3;

        /**
         * <code>.PongMsg pong = 3;</code>
         */
        public PongMsg getPong() {
            // Returns the default PongMsg, with pongCode 0, unless case 3 holds a pong.
            if (messageCase_ == 3) {
                return (PongMsg) message_;
            }
            return PongMsg.getDefaultInstance();
        }

        /**
         * <code>.PongMsg pong = 3;</code>
         */
        private void setPong(PongMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.message_ = value;
            messageCase_ = 3;
        }

        /**
         * <code>.PongMsg pong = 3;</code>
         */
        private void setPong(
                PongMsg.Builder builderForValue) {
            this.message_ = builderForValue.build();
            messageCase_ = 3;
        }

        /**
         * <code>.PongMsg pong = 3;</code>
         */
        private void mergePong(PongMsg value) {
            // Same merge-or-replace rule as for ping, applied to the 64-bit pongCode: an old value
            // of 40 merged with 0 stays 40.
            if (messageCase_ == 3 &&
                    message_ != PongMsg.getDefaultInstance()) {
                message_ = PongMsg.newBuilder((PongMsg) message_)
                        .mergeFrom(value).buildPartial();
            } else {
                message_ = value;
            }
            messageCase_ = 3;
        }

        /**
         * <code>.PongMsg pong = 3;</code>
         */
        private void clearPong() {
            if (messageCase_ == 3) {
                messageCase_ = 0;
                message_ = null;
            }
        }

        /**
         * Emits at most one field because messageCase_ holds a single value; with no case set
         * nothing is written and the encoding is zero bytes long. Each payload is written
         * length-delimited under its field number, which puts tag 10, 18 or 26 ((field << 3) | 2)
         * on the wire.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (messageCase_ == 1) {
                output.writeMessage(1, (LoginMsg) message_);
            }
            if (messageCase_ == 2) {
                output.writeMessage(2, (PingMsg) message_);
            }
            if (messageCase_ == 3) {
                output.writeMessage(3, (PongMsg) message_);
            }
        }

        /**
         * Cached in memoizedSerializedSize, where -1 means not yet computed; the cache stays valid
         * because a built message does not change. The branches must match writeTo exactly, since
         * byte arrays are sized from this number before writing.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // A login whose only set field is uid 1 is 2 bytes inside (one tag byte and a one-byte
            // varint), so this adds 1 tag byte, 1 length byte and 2 payload bytes, 4 in all.
            if (messageCase_ == 1) {
                size += CodedOutputStream
                        .computeMessageSize(1, (LoginMsg) message_);
            }
            if (messageCase_ == 2) {
                size += CodedOutputStream
                        .computeMessageSize(2, (PingMsg) message_);
            }
            if (messageCase_ == 3) {
                size += CodedOutputStream
                        .computeMessageSize(3, (PongMsg) message_);
            }
            // Kept so that later calls return at once without walking the payload again.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parse overload passes the default instance to GeneratedMessageLite, which creates
         * a new mutable ClientMsg and fills it through the MERGE_FROM_STREAM case below; malformed
         * bytes raise InvalidProtocolBufferException.
         */
        public static ClientMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        /**
         * The registry is passed on to the nested readMessage calls; with no extensions declared
         * it does not change the result.
         */
        public static ClientMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Treats the whole array as one message; an empty array parses to a ClientMsg with no case
         * set.
         */
        public static ClientMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ClientMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads until the stream ends, so the stream must hold only this message;
         * parseDelimitedFrom is the variant for several messages sharing a stream.
         */
        public static ClientMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ClientMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Expects a varint length prefix before the message bytes, the framing that
         * writeDelimitedTo produces; at end of stream it returns null instead of throwing.
         */
        public static ClientMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ClientMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Parses from a CodedInputStream the caller already holds, continuing from its current
         * position until readTag reports 0.
         */
        public static ClientMsg parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ClientMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder starts from the empty default; every change goes through copyOnWrite, so
         * DEFAULT_INSTANCE itself is never modified.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Seeds a fresh builder by merging the prototype into an empty message. Since nothing is
         * set yet, the merge copies whichever payload the prototype holds, and the prototype
         * itself is left unchanged.
         */
        public static Builder newBuilder(ClientMsg prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code ClientMsg}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ClientMsg, Builder> implements
                ClientMsgOrBuilder {
            // Construct using Broker.ClientMsg.newBuilder()
            private Builder() {
                // The base builder takes the default instance as the template for the mutable
                // message it edits, which the methods below reach as instance.
                super(DEFAULT_INSTANCE);
            }

            /**
             * Reports the case of the message under construction, not of any message built
             * earlier.
             */
            public MessageCase getMessageCase() {
                return instance.getMessageCase();
            }

            /**
             * copyOnWrite runs first in every mutating builder method, so a message returned by an
             * earlier build() keeps its own state when this builder changes afterwards.
             */
            public Builder clearMessage() {
                copyOnWrite();
                instance.clearMessage();
                return this;
            }


            /**
             * <code>.LoginMsg login = 1;</code>
             */
            public LoginMsg getLogin() {
                // Reads straight from the instance under construction, so another active case
                // again yields the empty LoginMsg.
                return instance.getLogin();
            }

            /**
             * <code>.LoginMsg login = 1;</code>
             */
            public Builder setLogin(LoginMsg value) {
                // A null value throws from the instance setter after the copy and before any
                // assignment, so the builder keeps its previous contents.
                copyOnWrite();
                instance.setLogin(value);
                return this;
            }

            /**
             * <code>.LoginMsg login = 1;</code>
             */
            public Builder setLogin(
                    LoginMsg.Builder builderForValue) {
                // Takes a snapshot of builderForValue now; later edits to that builder do not
                // reach the message held here.
                copyOnWrite();
                instance.setLogin(builderForValue);
                return this;
            }

            /**
             * <code>.LoginMsg login = 1;</code>
             */
            public Builder mergeLogin(LoginMsg value) {
                // Merges into an existing login payload; if ping or pong was active, login is
                // selected outright and that payload is discarded.
                copyOnWrite();
                instance.mergeLogin(value);
                return this;
            }

            /**
             * <code>.LoginMsg login = 1;</code>
             */
            public Builder clearLogin() {
                // Beyond the copy, nothing changes when another case is active.
                copyOnWrite();
                instance.clearLogin();
                return this;
            }

            /**
             * <code>.PingMsg ping = 2;</code>
             */
            public PingMsg getPing() {
                return instance.getPing();
            }

            /**
             * <code>.PingMsg ping = 2;</code>
             */
            public Builder setPing(PingMsg value) {
                // Selecting ping replaces whatever payload the builder held, since the three
                // fields share one slot.
                copyOnWrite();
                instance.setPing(value);
                return this;
            }

            /**
             * <code>.PingMsg ping = 2;</code>
             */
            public Builder setPing(
                    PingMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setPing(builderForValue);
                return this;
            }

            /**
             * <code>.PingMsg ping = 2;</code>
             */
            public Builder mergePing(PingMsg value) {
                // Combines with a ping already held, or replaces a login or pong with this ping.
                copyOnWrite();
                instance.mergePing(value);
                return this;
            }

            /**
             * <code>.PingMsg ping = 2;</code>
             */
            public Builder clearPing() {
                copyOnWrite();
                instance.clearPing();
                return this;
            }

            /**
             * <code>.PongMsg pong = 3;</code>
             */
            public PongMsg getPong() {
                return instance.getPong();
            }

            /**
             * <code>.PongMsg pong = 3;</code>
             */
            public Builder setPong(PongMsg value) {
                // After this call getLogin and getPing return their empty defaults, because the
                // slot now holds a pong.
                copyOnWrite();
                instance.setPong(value);
                return this;
            }

            /**
             * <code>.PongMsg pong = 3;</code>
             */
            public Builder setPong(
                    PongMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setPong(builderForValue);
                return this;
            }

            /**
             * <code>.PongMsg pong = 3;</code>
             */
            public Builder mergePong(PongMsg value) {
                // Like mergePing, but for the pong case number 3.
                copyOnWrite();
                instance.mergePong(value);
                return this;
            }

            /**
             * <code>.PongMsg pong = 3;</code>
             */
            public Builder clearPong() {
                copyOnWrite();
                instance.clearPong();
                return this;
            }
        }

        /**
         * The single entry point through which the lite runtime asks for every generic operation,
         * chosen by method; operations without a case reach the UnsupportedOperationException at
         * the end.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh empty message for the parser to fill and for builders to edit.
                    return new ClientMsg();
                }
                case IS_INITIALIZED: {
                    // The runtime reads any non-null answer as initialized; ClientMsg has no
                    // required fields, so this case always reports success.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze: the class holds no repeated or map fields.
                    return null;
                }
                case NEW_BUILDER: {
                    // Backs newBuilder() and toBuilder().
                    return new Builder();
                }
                case VISIT: {
                    // Used by the runtime for merging and for comparing: the visitor combines or
                    // checks this message's payload against other's, guided by the case set on
                    // other.
                    Visitor visitor = (Visitor) arg0;
                    ClientMsg other = (ClientMsg) arg1;
                    // Dispatch follows other's case. The boolean tells the visitor whether this
                    // message holds the same case, which during a merge decides between merging
                    // field by field and replacing the slot.
                    switch (other.getMessageCase()) {
                        case LOGIN:
                            message_ = visitor.visitOneofMessage(
                                    messageCase_ == 1,
                                    message_, other.message_);
                            break;
                        case PING:
                            message_ = visitor.visitOneofMessage(
                                    messageCase_ == 2,
                                    message_, other.message_);
                            break;
                        case PONG:
                            message_ = visitor.visitOneofMessage(
                                    messageCase_ == 3,
                                    message_, other.message_);
                            break;
                        // When other has no payload only presence is reported; under the merge
                        // visitor this message keeps its own payload unchanged.
                        case MESSAGE_NOT_SET: {
                            visitor.visitOneofNotSet(
                                    messageCase_ != 0);
                            break;
                        }
                    }
                    // The visitor replaces only message_, so during a merge the case number is
                    // copied separately, and an empty other leaves this case as it was. Example:
                    // this holds ping (2) and other holds pong (3); message_ becomes other's pong
                    // and messageCase_ becomes 3.
                    if (visitor == MergeFromVisitor
                            .INSTANCE &&
                            other.messageCase_ != 0) {
                        this.messageCase_ =
                                other.messageCase_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Reads tags until readTag returns 0, which it does at the end of input or at
                    // a pushed length limit, and fills this mutable instance in place.
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2, (1 << 3) | 2. If a login is
                                // already present, the newly read one is merged into it, so two
                                // login fields in one stream combine field by field as protobuf
                                // merging requires; a ping or pong read earlier is simply
                                // replaced.
                                case 10: {
                                    LoginMsg.Builder subBuilder = null;
                                    if (messageCase_ == 1) {
                                        subBuilder = ((LoginMsg) message_).toBuilder();
                                    }
                                    message_ =
                                            input.readMessage(
                                                    LoginMsg.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((LoginMsg) message_);
                                        message_ = subBuilder.buildPartial();
                                    }
                                    messageCase_ = 1;
                                    break;
                                }
                                // (2 << 3) | 2 = 18 selects ping, under the same merge-or-replace
                                // rule.
                                case 18: {
                                    PingMsg.Builder subBuilder = null;
                                    if (messageCase_ == 2) {
                                        subBuilder = ((PingMsg) message_).toBuilder();
                                    }
                                    message_ =
                                            input.readMessage(
                                                    PingMsg.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((PingMsg) message_);
                                        message_ = subBuilder.buildPartial();
                                    }
                                    messageCase_ = 2;
                                    break;
                                }
                                // (3 << 3) | 2 = 26 selects pong.
                                case 26: {
                                    PongMsg.Builder subBuilder = null;
                                    if (messageCase_ == 3) {
                                        subBuilder = ((PongMsg) message_).toBuilder();
                                    }
                                    message_ =
                                            input.readMessage(
                                                    PongMsg.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((PongMsg) message_);
                                        message_ = subBuilder.buildPartial();
                                    }
                                    messageCase_ = 3;
                                    break;
                                }
                                // Unknown fields are skipped and not stored, so writeTo does not
                                // send them back out; skipField returns false on an end-group tag,
                                // which also ends the loop.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so parse errors leave
                            // wrapped in RuntimeException, with the partly filled message attached
                            // for the caller to inspect.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are turned into InvalidProtocolBufferException
                            // first, so callers see one exception type whether the bytes were
                            // malformed or the stream failed; only the original message text is
                            // kept, not the IOException as a cause.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // MERGE_FROM_STREAM has no return of its own and falls through to here once its
                // loop ends, so it returns DEFAULT_INSTANCE; its real result is the state written
                // into this object.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazy creation with a double check: the volatile field lets callers skip the
                    // lock once PARSER is set, and the class lock ensures that only one parser is
                    // created when threads race.
                    if (PARSER == null) {
                        synchronized (ClientMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached by any operation not handled above.
            throw new UnsupportedOperationException();
        }

        /**
         * Shared empty message: returned by getDefaultInstance and by getters for inactive cases,
         * passed to the parse helpers and builders, and compared by identity in the merge methods.
         */
        private static final ClientMsg DEFAULT_INSTANCE;

        static {
            // Built and frozen once during class initialization, before any builder or parser can
            // see it.
            DEFAULT_INSTANCE = new ClientMsg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Every call returns the same object, so comparing against it with == is meaningful.
         */
        public static ClientMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created on the first GET_PARSER request and reused afterwards; volatile so that other
         * threads see the finished object.
         */
        private static volatile Parser<ClientMsg> PARSER;

        /**
         * Goes through getParserForType, which lands in the GET_PARSER case, so all callers share
         * the one lazily built parser.
         */
        public static Parser<ClientMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view implemented by both ClientMsg and its Builder, so code can accept either.
     */
    public interface ClientMsgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>.LoginMsg login = 1;</code>
         */
        LoginMsg getLogin();

        /**
         * <code>.PingMsg ping = 2;</code>
         */
        PingMsg getPing();

        /**
         * <code>.PongMsg pong = 3;</code>
         */
        PongMsg getPong();

        public ClientMsg.MessageCase getMessageCase();
    }

    /**
     * Protobuf type {@code ServerMsg}
     */
    public static final class ServerMsg extends
            GeneratedMessageLite<
                    ServerMsg, ServerMsg.Builder> implements
            ServerMsgOrBuilder {
        /**
         * Starts with no payload selected, case 0.
         */
        private ServerMsg() {
        }

        /**
         * Protobuf enum {@code ServerMsg.MessageCase}
         */
        public enum MessageCase
                implements Internal.EnumLite {
            /**
             * The numbers match ServerMsg's field numbers 1 to 5. PING and PONG carry the same
             * PingMsg and PongMsg types as in ClientMsg but are separate constants of this enum.
             */
            LOGINRSP(1),
            PING(2),
            PONG(3),
            NEWMSGRSP(4),
            KICKOFFMSG(5),
            MESSAGE_NOT_SET(0);
            private final int value;

            private MessageCase(int value) {
                this.value = value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static MessageCase valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Gives null for anything outside 0 to 5; messageCase_ stays within that range, so
             * getMessageCase does not receive null.
             */
            public static MessageCase forNumber(int value) {
                switch (value) {
                    case 1:
                        return LOGINRSP;
                    case 2:
                        return PING;
                    case 3:
                        return PONG;
                    case 4:
                        return NEWMSGRSP;
                    case 5:
                        return KICKOFFMSG;
                    case 0:
                        return MESSAGE_NOT_SET;
                    default:
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        /**
         * Shared slot for the five payloads; its runtime type is LoginRspMsg, PingMsg, PongMsg,
         * NewMsgRsp or KickoffMsg, as messageCase_ says.
         */
        private Object message_;
        /**
         * 0 when empty, otherwise the field number, 1 to 5, of the payload in message_.
         */
        private int messageCase_ = 0;

        public MessageCase getMessageCase() {
            return MessageCase.forNumber(
                    this.messageCase_);
        }

        /**
         * Drops both the case and the object together.
         */
        private void clearMessage() {
            this.messageCase_ = 0;
            this.message_ = null;
        }

        public static final int LOGINRSP_FIELD_NUMBER = 1;

        /**
         * <code>.LoginRspMsg loginRsp = 1;</code>
         */
        public LoginRspMsg getLoginRsp() {
            // Returns the empty LoginRspMsg, whose hdr is absent, whenever case 1 is not active.
            if (messageCase_ == 1) {
                return (LoginRspMsg) message_;
            }
            return LoginRspMsg.getDefaultInstance();
        }

        /**
         * <code>.LoginRspMsg loginRsp = 1;</code>
         */
        private void setLoginRsp(LoginRspMsg value) {
            // Null is refused at once instead of failing later during serialization.
            if (value == null) {
                throw new NullPointerException();
            }
            this.message_ = value;
            messageCase_ = 1;
        }

        /**
         * <code>.LoginRspMsg loginRsp = 1;</code>
         */
        private void setLoginRsp(
                LoginRspMsg.Builder builderForValue) {
            this.message_ = builderForValue.build();
            messageCase_ = 1;
        }

        /**
         * <code>.LoginRspMsg loginRsp = 1;</code>
         */
        private void mergeLoginRsp(LoginRspMsg value) {
            // An existing login response merges with value. Since LoginRspMsg holds only hdr, this
            // combines the two headers, and a non-zero code or timestamp in value wins.
            if (messageCase_ == 1 &&
                    message_ != LoginRspMsg.getDefaultInstance()) {
                message_ = LoginRspMsg.newBuilder((LoginRspMsg) message_)
                        .mergeFrom(value).buildPartial();
            } else {
                message_ = value;
            }
            messageCase_ = 1;
        }

        /**
         * <code>.LoginRspMsg loginRsp = 1;</code>
         */
        private void clearLoginRsp() {
            // Leaves ping, pong, newMsgRsp or kickoffMsg alone if one of them is the active case.
            if (messageCase_ == 1) {
                messageCase_ = 0;
                message_ = null;
            }
        }

        public static final int PING_FIELD_NUMBER = 2;

        /**
         * <code>.PingMsg ping = 2;</code>
         */
        public PingMsg getPing() {
            // Case 2 only; otherwise the shared empty PingMsg.
            if (messageCase_ == 2) {
                return (PingMsg) message_;
            }
            return PingMsg.getDefaultInstance();
        }

        /**
         * <code>.PingMsg ping = 2;</code>
         */
        private void setPing(PingMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.message_ = value;
            messageCase_ = 2;
        }

        /**
         * <code>.PingMsg ping = 2;</code>
         */
        private void setPing(
                PingMsg.Builder builderForValue) {
            this.message_ = builderForValue.build();
            messageCase_ = 2;
        }

        /**
         * <code>.PingMsg ping = 2;</code>
         */
        private void mergePing(PingMsg value) {
            // A non-zero incoming pingCode replaces the stored one; zero keeps it.
            if (messageCase_ == 2 &&
                    message_ != PingMsg.getDefaultInstance()) {
                message_ = PingMsg.newBuilder((PingMsg) message_)
                        .mergeFrom(value).buildPartial();
            } else {
                message_ = value;
            }
            messageCase_ = 2;
        }

        /**
         * <code>.PingMsg ping = 2;</code>
         */
        private void clearPing() {
            if (messageCase_ == 2) {
                messageCase_ = 0;
                message_ = null;
            }
        }

        public static final int PONG_FIELD_NUMBER = 3;

        /**
         * <code>.PongMsg pong = 3;</code>
         */
        public PongMsg getPong() {
            // Case 3 only; otherwise the shared empty PongMsg.
            if (messageCase_ == 3) {
                return (PongMsg) message_;
            }
            return PongMsg.getDefaultInstance();
        }

        /**
         * <code>.PongMsg pong = 3;</code>
         */
        private void setPong(PongMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.message_ = value;
            messageCase_ = 3;
        }

        /**
         * <code>.PongMsg pong = 3;</code>
         */
        private void setPong(
                PongMsg.Builder builderForValue) {
            this.message_ = builderForValue.build();
            messageCase_ = 3;
        }

        /**
         * <code>.PongMsg pong = 3;</code>
         */
        private void mergePong(PongMsg value) {
            // Merges 64-bit pong codes by the same non-zero-wins rule.
            if (messageCase_ == 3 &&
                    message_ != PongMsg.getDefaultInstance()) {
                message_ = PongMsg.newBuilder((PongMsg) message_)
                        .mergeFrom(value).buildPartial();
            } else {
                message_ = value;
            }
            messageCase_ = 3;
        }

        /**
         * <code>.PongMsg pong = 3;</code>
         */
        private void clearPong() {
            if (messageCase_ == 3) {
                messageCase_ = 0;
                message_ = null;
            }
        }

        public static final int NEWMSGRSP_FIELD_NUMBER = 4;

        /**
         * <code>.NewMsgRsp newMsgRsp = 4;</code>
         */
        public NewMsgRsp getNewMsgRsp() {
            // Returns the NewMsgRsp default, with seq, timestamp and msgType all 0, unless case 4
            // holds a value.
            if (messageCase_ == 4) {
                return (NewMsgRsp) message_;
            }
            return NewMsgRsp.getDefaultInstance();
        }

        /**
         * <code>.NewMsgRsp newMsgRsp = 4;</code>
         */
        private void setNewMsgRsp(NewMsgRsp value) {
            // Replaces any other payload; the previous case is lost, not kept alongside.
            if (value == null) {
                throw new NullPointerException();
            }
            this.message_ = value;
            messageCase_ = 4;
        }

        /**
         * <code>.NewMsgRsp newMsgRsp = 4;</code>
         */
        private void setNewMsgRsp(
                NewMsgRsp.Builder builderForValue) {
            this.message_ = builderForValue.build();
            messageCase_ = 4;
        }

        /**
         * <code>.NewMsgRsp newMsgRsp = 4;</code>
         */
        private void mergeNewMsgRsp(NewMsgRsp value) {
            // Field-wise merge when case 4 already holds a non-default value. Old seq 10 and
            // timestamp 100, merged with seq 11 and timestamp 0, give seq 11 and timestamp 100.
            if (messageCase_ == 4 &&
                    message_ != NewMsgRsp.getDefaultInstance()) {
                message_ = NewMsgRsp.newBuilder((NewMsgRsp) message_)
                        .mergeFrom(value).buildPartial();
            } else {
                message_ = value;
            }
            messageCase_ = 4;
        }

        /**
         * <code>.NewMsgRsp newMsgRsp = 4;</code>
         */
        private void clearNewMsgRsp() {
            // Only acts when case 4 is active.
            if (messageCase_ == 4) {
                messageCase_ = 0;
                message_ = null;
            }
        }

        public static final int KICKOFFMSG_FIELD_NUMBER = 5;

        /**
         * <code>.KickoffMsg kickoffMsg = 5;</code>
         */
        public KickoffMsg getKickoffMsg() {
            // Returns the empty KickoffMsg, with msg "" and timestamp 0, unless case 5 holds a
            // value.
            if (messageCase_ == 5) {
                return (KickoffMsg) message_;
            }
            return KickoffMsg.getDefaultInstance();
        }

        /**
         * <code>.KickoffMsg kickoffMsg = 5;</code>
         */
        private void setKickoffMsg(KickoffMsg value) {
            // Null is refused before the case changes, so the previous payload survives a failed
            // call.
            if (value == null) {
                throw new NullPointerException();
            }
            this.message_ = value;
            messageCase_ = 5;
        }

        /**
         * <code>.KickoffMsg kickoffMsg = 5;</code>
         */
        private void setKickoffMsg(
                KickoffMsg.Builder builderForValue) {
            this.message_ = builderForValue.build();
            messageCase_ = 5;
        }

        /**
         * <code>.KickoffMsg kickoffMsg = 5;</code>
         */
        private void mergeKickoffMsg(KickoffMsg value) {
            // A non-empty msg in value replaces the stored text and an empty one keeps it; the
            // same applies to a non-zero timestamp.
            if (messageCase_ == 5 &&
                    message_ != KickoffMsg.getDefaultInstance()) {
                message_ = KickoffMsg.newBuilder((KickoffMsg) message_)
                        .mergeFrom(value).buildPartial();
            } else {
                message_ = value;
            }
            messageCase_ = 5;
        }

        /**
         * <code>.KickoffMsg kickoffMsg = 5;</code>
         */
        private void clearKickoffMsg() {
            // Only acts when case 5 is active.
            if (messageCase_ == 5) {
                messageCase_ = 0;
                message_ = null;
            }
        }

        /**
         * Writes at most one of the five fields, under tag 10, 18, 26, 34 or 42 for fields 1 to 5;
         * an empty envelope is zero bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (messageCase_ == 1) {
                output.writeMessage(1, (LoginRspMsg) message_);
            }
            if (messageCase_ == 2) {
                output.writeMessage(2, (PingMsg) message_);
            }
            if (messageCase_ == 3) {
                output.writeMessage(3, (PongMsg) message_);
            }
            if (messageCase_ == 4) {
                output.writeMessage(4, (NewMsgRsp) message_);
            }
            if (messageCase_ == 5) {
                output.writeMessage(5, (KickoffMsg) message_);
            }
        }

        /**
         * Cached after the first call. For example, a kickoff with msg "bye" and no timestamp is 1
         * + 1 + 3 = 5 bytes inside, so the envelope is 1 tag byte + 1 length byte + 5 = 7.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (messageCase_ == 1) {
                size += CodedOutputStream
                        .computeMessageSize(1, (LoginRspMsg) message_);
            }
            if (messageCase_ == 2) {
                size += CodedOutputStream
                        .computeMessageSize(2, (PingMsg) message_);
            }
            if (messageCase_ == 3) {
                size += CodedOutputStream
                        .computeMessageSize(3, (PongMsg) message_);
            }
            if (messageCase_ == 4) {
                size += CodedOutputStream
                        .computeMessageSize(4, (NewMsgRsp) message_);
            }
            if (messageCase_ == 5) {
                size += CodedOutputStream
                        .computeMessageSize(5, (KickoffMsg) message_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Same parsing path as ClientMsg: the runtime creates a new instance and fills it through
         * MERGE_FROM_STREAM.
         */
        public static ServerMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ServerMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ServerMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ServerMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ServerMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ServerMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed ServerMsg, so several can be read from one stream in turn;
         * returns null at end of stream.
         */
        public static ServerMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ServerMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ServerMsg parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ServerMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the empty envelope; the first change copies it.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies whichever payload the prototype holds into a fresh builder.
         */
        public static Builder newBuilder(ServerMsg prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code ServerMsg}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ServerMsg, Builder> implements
                ServerMsgOrBuilder {
            // Construct using Broker.ServerMsg.newBuilder()
            private Builder() {
                // Uses the default instance as the template for the mutable copy it edits.
                super(DEFAULT_INSTANCE);
            }

            public MessageCase getMessageCase() {
                return instance.getMessageCase();
            }

            /**
             * Clears the slot on the builder's own copy only, never on messages already built.
             */
            public Builder clearMessage() {
                copyOnWrite();
                instance.clearMessage();
                return this;
            }


            /**
             * <code>.LoginRspMsg loginRsp = 1;</code>
             */
            public LoginRspMsg getLoginRsp() {
                return instance.getLoginRsp();
            }

            /**
             * <code>.LoginRspMsg loginRsp = 1;</code>
             */
            public Builder setLoginRsp(LoginRspMsg value) {
                // Selects the login response case on the builder's copy; null throws after
                // copyOnWrite and leaves the contents unchanged.
                copyOnWrite();
                instance.setLoginRsp(value);
                return this;
            }

            /**
             * <code>.LoginRspMsg loginRsp = 1;</code>
             */
            public Builder setLoginRsp(
                    LoginRspMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setLoginRsp(builderForValue);
                return this;
            }

            /**
             * <code>.LoginRspMsg loginRsp = 1;</code>
             */
            public Builder mergeLoginRsp(LoginRspMsg value) {
                // Merges the headers when a login response is already present, otherwise switches
                // the case to 1.
                copyOnWrite();
                instance.mergeLoginRsp(value);
                return this;
            }

            /**
             * <code>.LoginRspMsg loginRsp = 1;</code>
             */
            public Builder clearLoginRsp() {
                copyOnWrite();
                instance.clearLoginRsp();
                return this;
            }

            /**
             * <code>.PingMsg ping = 2;</code>
             */
            public PingMsg getPing() {
                return instance.getPing();
            }

            /**
             * <code>.PingMsg ping = 2;</code>
             */
            public Builder setPing(PingMsg value) {
                // Replaces any payload the builder held with this ping.
                copyOnWrite();
                instance.setPing(value);
                return this;
            }

            /**
             * <code>.PingMsg ping = 2;</code>
             */
            public Builder setPing(
                    PingMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setPing(builderForValue);
                return this;
            }

            /**
             * <code>.PingMsg ping = 2;</code>
             */
            public Builder mergePing(PingMsg value) {
                copyOnWrite();
                instance.mergePing(value);
                return this;
            }

            /**
             * <code>.PingMsg ping = 2;</code>
             */
            public Builder clearPing() {
                copyOnWrite();
                instance.clearPing();
                return this;
            }

            /**
             * <code>.PongMsg pong = 3;</code>
             */
            public PongMsg getPong() {
                return instance.getPong();
            }

            /**
             * <code>.PongMsg pong = 3;</code>
             */
            public Builder setPong(PongMsg value) {
                copyOnWrite();
                instance.setPong(value);
                return this;
            }

            /**
             * <code>.PongMsg pong = 3;</code>
             */
            public Builder setPong(
                    PongMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setPong(builderForValue);
                return this;
            }

            /**
             * <code>.PongMsg pong = 3;</code>
             */
            public Builder mergePong(PongMsg value) {
                copyOnWrite();
                instance.mergePong(value);
                return this;
            }

            /**
             * <code>.PongMsg pong = 3;</code>
             */
            public Builder clearPong() {
                copyOnWrite();
                instance.clearPong();
                return this;
            }

            /**
             * <code>.NewMsgRsp newMsgRsp = 4;</code>
             */
            public NewMsgRsp getNewMsgRsp() {
                return instance.getNewMsgRsp();
            }

            /**
             * <code>.NewMsgRsp newMsgRsp = 4;</code>
             */
            public Builder setNewMsgRsp(NewMsgRsp value) {
                // Switches the builder to case 4 and drops the earlier payload.
                copyOnWrite();
                instance.setNewMsgRsp(value);
                return this;
            }

            /**
             * <code>.NewMsgRsp newMsgRsp = 4;</code>
             */
            public Builder setNewMsgRsp(
                    NewMsgRsp.Builder builderForValue) {
                copyOnWrite();
                instance.setNewMsgRsp(builderForValue);
                return this;
            }

            /**
             * <code>.NewMsgRsp newMsgRsp = 4;</code>
             */
            public Builder mergeNewMsgRsp(NewMsgRsp value) {
                copyOnWrite();
                instance.mergeNewMsgRsp(value);
                return this;
            }

            /**
             * <code>.NewMsgRsp newMsgRsp = 4;</code>
             */
            public Builder clearNewMsgRsp() {
                copyOnWrite();
                instance.clearNewMsgRsp();
                return this;
            }

            /**
             * <code>.KickoffMsg kickoffMsg = 5;</code>
             */
            public KickoffMsg getKickoffMsg() {
                return instance.getKickoffMsg();
            }

            /**
             * <code>.KickoffMsg kickoffMsg = 5;</code>
             */
            public Builder setKickoffMsg(KickoffMsg value) {
                // Switches the builder to case 5; afterwards the other four getters return their
                // empty defaults.
                copyOnWrite();
                instance.setKickoffMsg(value);
                return this;
            }

            /**
             * <code>.KickoffMsg kickoffMsg = 5;</code>
             */
            public Builder setKickoffMsg(
                    KickoffMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setKickoffMsg(builderForValue);
                return this;
            }

            /**
             * <code>.KickoffMsg kickoffMsg = 5;</code>
             */
            public Builder mergeKickoffMsg(KickoffMsg value) {
                // Combines msg and timestamp with an existing kickoff, or switches the case to 5
                // if another was active.
                copyOnWrite();
                instance.mergeKickoffMsg(value);
                return this;
            }

            /**
             * <code>.KickoffMsg kickoffMsg = 5;</code>
             */
            public Builder clearKickoffMsg() {
                // Beyond the copy, nothing changes unless case 5 is active.
                copyOnWrite();
                instance.clearKickoffMsg();
                return this;
            }
        }

        /**
         * Runtime entry point for creation, merging, parsing and parser lookup, selected by
         * method.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ServerMsg();
                }
                // No required fields exist, so the non-null answer means initialized in every
                // case.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // No collection fields need freezing.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merge and comparison run through the visitor, keyed on the case held by other.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ServerMsg other = (ServerMsg) arg1;
                    switch (other.getMessageCase()) {
                        case LOGINRSP:
                            message_ = visitor.visitOneofMessage(
                                    messageCase_ == 1,
                                    message_, other.message_);
                            break;
                        case PING:
                            message_ = visitor.visitOneofMessage(
                                    messageCase_ == 2,
                                    message_, other.message_);
                            break;
                        case PONG:
                            message_ = visitor.visitOneofMessage(
                                    messageCase_ == 3,
                                    message_, other.message_);
                            break;
                        case NEWMSGRSP:
                            message_ = visitor.visitOneofMessage(
                                    messageCase_ == 4,
                                    message_, other.message_);
                            break;
                        case KICKOFFMSG:
                            message_ = visitor.visitOneofMessage(
                                    messageCase_ == 5,
                                    message_, other.message_);
                            break;
                        case MESSAGE_NOT_SET: {
                            visitor.visitOneofNotSet(
                                    messageCase_ != 0);
                            break;
                        }
                    }
                    // Carries other's case number over during a merge, since the visitor updates
                    // only the slot; other with no case leaves this one alone.
                    if (visitor == MergeFromVisitor
                            .INSTANCE &&
                            other.messageCase_ != 0) {
                        this.messageCase_ =
                                other.messageCase_;
                    }
                    return this;
                }
                // Same loop as ClientMsg, with two more payload tags.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // (1 << 3) | 2 = 10 for the login response; a second occurrence
                                // merges into the first.
                                case 10: {
                                    LoginRspMsg.Builder subBuilder = null;
                                    if (messageCase_ == 1) {
                                        subBuilder = ((LoginRspMsg) message_).toBuilder();
                                    }
                                    message_ =
                                            input.readMessage(
                                                    LoginRspMsg.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((LoginRspMsg) message_);
                                        message_ = subBuilder.buildPartial();
                                    }
                                    messageCase_ = 1;
                                    break;
                                }
                                case 18: {
                                    PingMsg.Builder subBuilder = null;
                                    if (messageCase_ == 2) {
                                        subBuilder = ((PingMsg) message_).toBuilder();
                                    }
                                    message_ =
                                            input.readMessage(
                                                    PingMsg.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((PingMsg) message_);
                                        message_ = subBuilder.buildPartial();
                                    }
                                    messageCase_ = 2;
                                    break;
                                }
                                case 26: {
                                    PongMsg.Builder subBuilder = null;
                                    if (messageCase_ == 3) {
                                        subBuilder = ((PongMsg) message_).toBuilder();
                                    }
                                    message_ =
                                            input.readMessage(
                                                    PongMsg.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((PongMsg) message_);
                                        message_ = subBuilder.buildPartial();
                                    }
                                    messageCase_ = 3;
                                    break;
                                }
                                // (4 << 3) | 2 = 34 for newMsgRsp; merges with an earlier one in
                                // the same stream, and otherwise replaces whatever case was set.
                                case 34: {
                                    NewMsgRsp.Builder subBuilder = null;
                                    if (messageCase_ == 4) {
                                        subBuilder = ((NewMsgRsp) message_).toBuilder();
                                    }
                                    message_ =
                                            input.readMessage(
                                                    NewMsgRsp.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((NewMsgRsp) message_);
                                        message_ = subBuilder.buildPartial();
                                    }
                                    messageCase_ = 4;
                                    break;
                                }
                                // (5 << 3) | 2 = 42 for kickoffMsg, the highest tag this envelope
                                // knows.
                                case 42: {
                                    KickoffMsg.Builder subBuilder = null;
                                    if (messageCase_ == 5) {
                                        subBuilder = ((KickoffMsg) message_).toBuilder();
                                    }
                                    message_ =
                                            input.readMessage(
                                                    KickoffMsg.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((KickoffMsg) message_);
                                        message_ = subBuilder.buildPartial();
                                    }
                                    messageCase_ = 5;
                                    break;
                                }
                                // Any other tag is skipped and discarded; an end-group tag stops
                                // the loop.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped because dynamicMethod cannot throw checked exceptions; the
                            // partly filled envelope travels with the error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // MERGE_FROM_STREAM falls through to here, so a finished parse also returns
                // DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // At most one parser per class, even under concurrent first calls.
                    if (PARSER == null) {
                        synchronized (ServerMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Frozen empty envelope shared by all getters, builders and parse calls.
         */
        private static final ServerMsg DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ServerMsg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ServerMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Published once through the volatile write in GET_PARSER.
         */
        private static volatile Parser<ServerMsg> PARSER;

        public static Parser<ServerMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Common read view of ServerMsg and its Builder.
     */
    public interface ServerMsgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>.LoginRspMsg loginRsp = 1;</code>
         */
        LoginRspMsg getLoginRsp();

        /**
         * <code>.PingMsg ping = 2;</code>
         */
        PingMsg getPing();

        /**
         * <code>.PongMsg pong = 3;</code>
         */
        PongMsg getPong();

        /**
         * <code>.NewMsgRsp newMsgRsp = 4;</code>
         */
        NewMsgRsp getNewMsgRsp();

        /**
         * <code>.KickoffMsg kickoffMsg = 5;</code>
         */
        KickoffMsg getKickoffMsg();

        public ServerMsg.MessageCase getMessageCase();
    }

    /**
     * Protobuf type {@code ReqHeader}
     */
    public static final class ReqHeader extends
            GeneratedMessageLite<
                    ReqHeader, ReqHeader.Builder> implements
            ReqHeaderOrBuilder {
        /**
         * ver_ starts at 0, which is also how an absent value looks on the wire.
         */
        private ReqHeader() {
        }

        public static final int VER_FIELD_NUMBER = 1;
        /**
         * Held in a signed long but encoded as uint64, so values above Long.MAX_VALUE appear
         * negative in Java and still pass through encoding unchanged.
         */
        private long ver_;

        /**
         * <code>uint64 ver = 1;</code>
         */
        public long getVer() {
            // Returns 0 both when ver was never set and when it was set to 0.
            return ver_;
        }

        /**
         * <code>uint64 ver = 1;</code>
         */
        private void setVer(long value) {

            // Any value is accepted; 0 cannot be told apart from unset because writeTo omits it.
            ver_ = value;
        }

        /**
         * <code>uint64 ver = 1;</code>
         */
        private void clearVer() {

            ver_ = 0L;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Zero is skipped, so an empty header encodes to zero bytes. Written as uint64, a
            // negative Java value becomes a 10-byte varint, so ver -1 takes 11 bytes with its tag.
            if (ver_ != 0L) {
                output.writeUInt64(1, ver_);
            }
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // ver 150 needs 1 tag byte and 2 varint bytes, 3 in total, since 150 is above the 127
            // that fits in one byte.
            if (ver_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(1, ver_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a standalone header; inside LoginMsg the header is read through parser() instead.
         */
        public static ReqHeader parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ReqHeader parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReqHeader parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ReqHeader parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReqHeader parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ReqHeader parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReqHeader parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ReqHeader parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReqHeader parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ReqHeader parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builders start at ver 0.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ReqHeader prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code ReqHeader}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ReqHeader, Builder> implements
                ReqHeaderOrBuilder {
            // Construct using Broker.ReqHeader.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>uint64 ver = 1;</code>
             */
            public long getVer() {
                return instance.getVer();
            }

            /**
             * <code>uint64 ver = 1;</code>
             */
            public Builder setVer(long value) {
                // Copies first, so headers already built with this builder keep their old ver.
                copyOnWrite();
                instance.setVer(value);
                return this;
            }

            /**
             * <code>uint64 ver = 1;</code>
             */
            public Builder clearVer() {
                copyOnWrite();
                instance.clearVer();
                return this;
            }
        }

        /**
         * Runtime dispatch for this one-field message.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ReqHeader();
                }
                // No required fields, so the non-null answer always reports initialized.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Presence is judged as ver_ != 0; under merge a non-zero other.ver_ replaces this
                // one and zero leaves it.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ReqHeader other = (ReqHeader) arg1;
                    ver_ = visitor.visitLong(
                            ver_ != 0L, ver_,
                            other.ver_ != 0L, other.ver_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                // Fills this instance from the stream until tag 0.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // (1 << 3) | 0 = 8, field 1 as a varint. A repeated occurrence
                                // overwrites the earlier value, so the last one wins.
                                case 8: {

                                    ver_ = input.readUInt64();
                                    break;
                                }
                                // Unknown tags are skipped; an end-group tag stops reading.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Errors leave wrapped in RuntimeException, carrying the partly read
                            // header.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // Also the fall-through result of MERGE_FROM_STREAM.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazy parser, created once under the class lock.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ReqHeader.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Frozen header with ver 0, returned by LoginMsg.getHdr when no header is set.
         */
        private static final ReqHeader DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ReqHeader();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ReqHeader getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ReqHeader> PARSER;

        /**
         * Shared parser, also used by LoginMsg when it reads its hdr field.
         */
        public static Parser<ReqHeader> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view shared by ReqHeader and its Builder.
     */
    public interface ReqHeaderOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>uint64 ver = 1;</code>
         */
        long getVer();
    }

    /**
     * Protobuf type {@code LoginMsg}
     */
    public static final class LoginMsg extends
            GeneratedMessageLite<
                    LoginMsg, LoginMsg.Builder> implements
            LoginMsgOrBuilder {
        /**
         * Every string field starts as the empty string, not null. writeTo, getSerializedSize and
         * VISIT call isEmpty on these fields without checking for null, and the setters reject
         * null to keep it that way.
         */
        private LoginMsg() {
            token_ = "";
            lang_ = "";
            locale_ = "";
            pF_ = "";
            appVer_ = "";
            sysVer_ = "";
            ch_ = "";
            mobile_ = "";
            tDID_ = "";
        }

        public static final int HDR_FIELD_NUMBER = 1;
        /**
         * Null means absent, which hasHdr reports; unlike the scalar fields, a header that is set
         * but empty is still written.
         */
        private ReqHeader hdr_;

        /**
         * <code>.ReqHeader hdr = 1;</code>
         */
        public boolean hasHdr() {
            // The only presence test in this message; the scalar and string fields have no
            // has-method.
            return hdr_ != null;
        }

        /**
         * <code>.ReqHeader hdr = 1;</code>
         */
        public ReqHeader getHdr() {
            // Falls back to the shared empty ReqHeader when unset, so callers need hasHdr to tell
            // an unset header from one whose ver is 0.
            return hdr_ == null ? ReqHeader.getDefaultInstance() : hdr_;
        }

        /**
         * <code>.ReqHeader hdr = 1;</code>
         */
        private void setHdr(ReqHeader value) {
            // Null is refused because clearHdr is the way to remove the header.
            if (value == null) {
                throw new NullPointerException();
            }
            hdr_ = value;

        }

        /**
         * <code>.ReqHeader hdr = 1;</code>
         */
        private void setHdr(
                ReqHeader.Builder builderForValue) {
            // Stores the built result of the supplied header builder.
            hdr_ = builderForValue.build();

        }

        /**
         * <code>.ReqHeader hdr = 1;</code>
         */
        private void mergeHdr(ReqHeader value) {
            // Merges into a present header: an existing ver 3 merged with ver 0 keeps 3. A header
            // that is absent, or is the default instance itself, is replaced by value.
            if (hdr_ != null &&
                    hdr_ != ReqHeader.getDefaultInstance()) {
                hdr_ =
                        ReqHeader.newBuilder(hdr_).mergeFrom(value).buildPartial();
            } else {
                hdr_ = value;
            }

        }

        /**
         * <code>.ReqHeader hdr = 1;</code>
         */
        private void clearHdr() {
            // Back to null, so hasHdr turns false and writeTo omits field 1.
            hdr_ = null;

        }

        public static final int UID_FIELD_NUMBER = 2;
        /**
         * Signed int64 on the wire: a negative uid takes ten varint bytes, while 0 is omitted
         * entirely.
         */
        private long uid_;

        /**
         * <code>int64 uid = 2;</code>
         */
        public long getUid() {
            // 0 when unset.
            return uid_;
        }

        /**
         * <code>int64 uid = 2;</code>
         */
        private void setUid(long value) {

            // No range check; any long is stored.
            uid_ = value;
        }

        /**
         * <code>int64 uid = 2;</code>
         */
        private void clearUid() {

            uid_ = 0L;
        }

        public static final int TOKEN_FIELD_NUMBER = 3;
        /**
         * Never null; the empty string means unset.
         */
        private String token_;

        /**
         * <code>string token = 3;</code>
         */
        public String getToken() {
            // Returns the stored String itself; Strings are immutable, so callers cannot change
            // the field through it.
            return token_;
        }

        /**
         * <code>string token = 3;</code>
         */
        public ByteString
        getTokenBytes() {
            // Encodes the string to UTF-8 afresh on each call; nothing is cached, so repeated
            // calls build a new ByteString each time.
            return ByteString.copyFromUtf8(token_);
        }

        /**
         * <code>string token = 3;</code>
         */
        private void setToken(
                String value) {
            // Null is refused so the non-null invariant that writeTo relies on holds.
            if (value == null) {
                throw new NullPointerException();
            }

            token_ = value;
        }

        /**
         * <code>string token = 3;</code>
         */
        private void clearToken() {

            // Restores the default instance's value, the empty string set in the constructor,
            // which writeTo then omits.
            token_ = getDefaultInstance().getToken();
        }

        /**
         * <code>string token = 3;</code>
         */
        private void setTokenBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 with IllegalArgumentException before
            // decoding, so the stored string encodes back to the same bytes.
            checkByteStringIsUtf8(value);

            token_ = value.toStringUtf8();
        }

        public static final int LANG_FIELD_NUMBER = 4;
        /**
         * Same rules as token_: non-null, with empty meaning unset.
         */
        private String lang_;

        /**
         * <code>string lang = 4;</code>
         */
        public String getLang() {
            return lang_;
        }

        /**
         * <code>string lang = 4;</code>
         */
        public ByteString
        getLangBytes() {
            // A fresh UTF-8 copy on each call.
            return ByteString.copyFromUtf8(lang_);
        }

        /**
         * <code>string lang = 4;</code>
         */
        private void setLang(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            lang_ = value;
        }

        /**
         * <code>string lang = 4;</code>
         */
        private void clearLang() {

            // Resets to the empty string from the default instance.
            lang_ = getDefaultInstance().getLang();
        }

        /**
         * <code>string lang = 4;</code>
         */
        private void setLangBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is refused before lang_ changes.
            checkByteStringIsUtf8(value);

            lang_ = value.toStringUtf8();
        }

        public static final int LOCALE_FIELD_NUMBER = 5;
        /**
         * Non-null string; empty is omitted on the wire.
         */
        private String locale_;

        /**
         * <code>string locale = 5;</code>
         */
        public String getLocale() {
            return locale_;
        }

        /**
         * <code>string locale = 5;</code>
         */
        public ByteString
        getLocaleBytes() {
            return ByteString.copyFromUtf8(locale_);
        }

        /**
         * <code>string locale = 5;</code>
         */
        private void setLocale(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Stored as given; no format check is applied to the text.
            locale_ = value;
        }

        /**
         * <code>string locale = 5;</code>
         */
        private void clearLocale() {

            locale_ = getDefaultInstance().getLocale();
        }

        /**
         * <code>string locale = 5;</code>
         */
        private void setLocaleBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            locale_ = value.toStringUtf8();
        }

        public static final int PF_FIELD_NUMBER = 6;
        /**
         * Field PF, number 6, stored under this lower-case Java name; non-null, empty meaning
         * unset.
         */
        private String pF_;

        /**
         * <code>string PF = 6;</code>
         */
        public String getPF() {
            return pF_;
        }

        /**
         * <code>string PF = 6;</code>
         */
        public ByteString
        getPFBytes() {
            return ByteString.copyFromUtf8(pF_);
        }

        /**
         * <code>string PF = 6;</code>
         */
        private void setPF(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            pF_ = value;
        }

        /**
         * <code>string PF = 6;</code>
         */
        private void clearPF() {

            pF_ = getDefaultInstance().getPF();
        }

        /**
         * <code>string PF = 6;</code>
         */
        private void setPFBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            // Reached only after the UTF-8 check has passed.
            pF_ = value.toStringUtf8();
        }

        public static final int APPVER_FIELD_NUMBER = 7;
        /**
         * Non-null string for field 7.
         */
        private String appVer_;

        /**
         * <code>string appVer = 7;</code>
         */
        public String getAppVer() {
            return appVer_;
        }

        /**
         * <code>string appVer = 7;</code>
         */
        public ByteString
        getAppVerBytes() {
            return ByteString.copyFromUtf8(appVer_);
        }

        /**
         * <code>string appVer = 7;</code>
         */
        private void setAppVer(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            appVer_ = value;
        }

        /**
         * <code>string appVer = 7;</code>
         */
        private void clearAppVer() {

            // Resets to the empty string.
            appVer_ = getDefaultInstance().getAppVer();
        }

        /**
         * <code>string appVer = 7;</code>
         */
        private void setAppVerBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            appVer_ = value.toStringUtf8();
        }

        public static final int SYSVER_FIELD_NUMBER = 8;
        /**
         * Non-null string for field 8.
         */
        private String sysVer_;

        /**
         * <code>string sysVer = 8;</code>
         */
        public String getSysVer() {
            return sysVer_;
        }

        /**
         * <code>string sysVer = 8;</code>
         */
        public ByteString
        getSysVerBytes() {
            return ByteString.copyFromUtf8(sysVer_);
        }

        /**
         * <code>string sysVer = 8;</code>
         */
        private void setSysVer(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            sysVer_ = value;
        }

        /**
         * <code>string sysVer = 8;</code>
         */
        private void clearSysVer() {

            sysVer_ = getDefaultInstance().getSysVer();
        }

        /**
         * <code>string sysVer = 8;</code>
         */
        private void setSysVerBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // A byte sequence that is not UTF-8 throws IllegalArgumentException here rather than
            // being stored.
            checkByteStringIsUtf8(value);

            sysVer_ = value.toStringUtf8();
        }

        public static final int CH_FIELD_NUMBER = 9;
        /**
         * Non-null string for field 9.
         */
        private String ch_;

        /**
         * <code>string ch = 9;</code>
         */
        public String getCh() {
            return ch_;
        }

        /**
         * <code>string ch = 9;</code>
         */
        public ByteString
        getChBytes() {
            return ByteString.copyFromUtf8(ch_);
        }

        /**
         * <code>string ch = 9;</code>
         */
        private void setCh(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            ch_ = value;
        }

        /**
         * <code>string ch = 9;</code>
         */
        private void clearCh() {

            ch_ = getDefaultInstance().getCh();
        }

        /**
         * <code>string ch = 9;</code>
         */
        private void setChBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            ch_ = value.toStringUtf8();
        }

        public static final int MOBILE_FIELD_NUMBER = 10;
        /**
         * Non-null string for field 10; stored as given, with no format check.
         */
        private String mobile_;

        /**
         * <code>string mobile = 10;</code>
         */
        public String getMobile() {
            return mobile_;
        }

        /**
         * <code>string mobile = 10;</code>
         */
        public ByteString
        getMobileBytes() {
            return ByteString.copyFromUtf8(mobile_);
        }

        /**
         * <code>string mobile = 10;</code>
         */
        private void setMobile(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            mobile_ = value;
        }

        /**
         * <code>string mobile = 10;</code>
         */
        private void clearMobile() {

            mobile_ = getDefaultInstance().getMobile();
        }

        /**
         * <code>string mobile = 10;</code>
         */
        private void setMobileBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            mobile_ = value.toStringUtf8();
        }

        public static final int TDID_FIELD_NUMBER = 11;
        /**
         * Field TDID, number 11, kept under this Java name; non-null, empty meaning unset.
         */
        private String tDID_;

        /**
         * <code>string TDID = 11;</code>
         */
        public String getTDID() {
            return tDID_;
        }

        /**
         * <code>string TDID = 11;</code>
         */
        public ByteString
        getTDIDBytes() {
            return ByteString.copyFromUtf8(tDID_);
        }

        /**
         * <code>string TDID = 11;</code>
         */
        private void setTDID(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            tDID_ = value;
        }

        /**
         * <code>string TDID = 11;</code>
         */
        private void clearTDID() {

            // Resets to the empty string, so field 11 is left out on the next write.
            tDID_ = getDefaultInstance().getTDID();
        }

        /**
         * <code>string TDID = 11;</code>
         */
        private void setTDIDBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            tDID_ = value.toStringUtf8();
        }

        /**
         * Fields go out in ascending field-number order, 1 to 11. Empty strings and a zero uid are
         * omitted, while hdr is written whenever it is non-null, so a message whose only content
         * is an empty header encodes as the two bytes 10, 0.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (hdr_ != null) {
                output.writeMessage(1, getHdr());
            }
            if (uid_ != 0L) {
                output.writeInt64(2, uid_);
            }
            if (!token_.isEmpty()) {
                output.writeString(3, getToken());
            }
            if (!lang_.isEmpty()) {
                output.writeString(4, getLang());
            }
            if (!locale_.isEmpty()) {
                output.writeString(5, getLocale());
            }
            if (!pF_.isEmpty()) {
                output.writeString(6, getPF());
            }
            if (!appVer_.isEmpty()) {
                output.writeString(7, getAppVer());
            }
            if (!sysVer_.isEmpty()) {
                output.writeString(8, getSysVer());
            }
            if (!ch_.isEmpty()) {
                output.writeString(9, getCh());
            }
            if (!mobile_.isEmpty()) {
                output.writeString(10, getMobile());
            }
            if (!tDID_.isEmpty()) {
                output.writeString(11, getTDID());
            }
        }

        /**
         * Memoized after the first call; every branch must stay in step with writeTo. A token of
         * "abc" alone costs 1 tag byte + 1 length byte + 3 = 5 bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (hdr_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(1, getHdr());
            }
            // uid -1 costs 1 + 10 = 11 bytes, since a negative int64 always takes ten varint
            // bytes.
            if (uid_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(2, uid_);
            }
            // String sizes count UTF-8 bytes, not Java chars, so a non-ASCII character adds two or
            // more bytes to the length.
            if (!token_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(3, getToken());
            }
            if (!lang_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(4, getLang());
            }
            if (!locale_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(5, getLocale());
            }
            if (!pF_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(6, getPF());
            }
            if (!appVer_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(7, getAppVer());
            }
            if (!sysVer_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(8, getSysVer());
            }
            if (!ch_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(9, getCh());
            }
            if (!mobile_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(10, getMobile());
            }
            if (!tDID_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(11, getTDID());
            }
            // Cached; valid because the built message does not change.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a standalone LoginMsg; any string that is not valid UTF-8 makes the whole parse
         * fail.
         */
        public static LoginMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static LoginMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LoginMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static LoginMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LoginMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static LoginMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Length-prefixed read; returns null at end of stream.
         */
        public static LoginMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static LoginMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LoginMsg parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static LoginMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * All strings start empty, uid 0, hdr absent.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies every non-default field of the prototype into a fresh builder.
         */
        public static Builder newBuilder(LoginMsg prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code LoginMsg}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        LoginMsg, Builder> implements
                LoginMsgOrBuilder {
            // Construct using Broker.LoginMsg.newBuilder()
            private Builder() {
                // Template for the mutable copy that the methods below edit.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>.ReqHeader hdr = 1;</code>
             */
            public boolean hasHdr() {
                // Reports whether the message under construction has a header.
                return instance.hasHdr();
            }

            /**
             * <code>.ReqHeader hdr = 1;</code>
             */
            public ReqHeader getHdr() {
                return instance.getHdr();
            }

            /**
             * <code>.ReqHeader hdr = 1;</code>
             */
            public Builder setHdr(ReqHeader value) {
                // Null throws after the copy; the builder keeps its old header.
                copyOnWrite();
                instance.setHdr(value);
                return this;
            }

            /**
             * <code>.ReqHeader hdr = 1;</code>
             */
            public Builder setHdr(
                    ReqHeader.Builder builderForValue) {
                // Snapshots the header builder's current state.
                copyOnWrite();
                instance.setHdr(builderForValue);
                return this;
            }

            /**
             * <code>.ReqHeader hdr = 1;</code>
             */
            public Builder mergeHdr(ReqHeader value) {
                // Combines with the builder's current header, or sets it when none is present.
                copyOnWrite();
                instance.mergeHdr(value);
                return this;
            }

            /**
             * <code>.ReqHeader hdr = 1;</code>
             */
            public Builder clearHdr() {
                // Makes hasHdr false on the builder's copy.
                copyOnWrite();
                instance.clearHdr();
                return this;
            }


            /**
             * <code>int64 uid = 2;</code>
             */
            public long getUid() {
                return instance.getUid();
            }

            /**
             * <code>int64 uid = 2;</code>
             */
            public Builder setUid(long value) {
                // Stores any long; 0 means omitted on the wire.
                copyOnWrite();
                instance.setUid(value);
                return this;
            }

            /**
             * <code>int64 uid = 2;</code>
             */
            public Builder clearUid() {
                copyOnWrite();
                instance.clearUid();
                return this;
            }


            /**
             * <code>string token = 3;</code>
             */
            public String getToken() {
                return instance.getToken();
            }

            /**
             * <code>string token = 3;</code>
             */
            public ByteString
            getTokenBytes() {
                return instance.getTokenBytes();
            }

            /**
             * <code>string token = 3;</code>
             */
            public Builder setToken(
                    String value) {
                // Null throws NullPointerException after copyOnWrite; the builder's contents stay
                // as before.
                copyOnWrite();
                instance.setToken(value);
                return this;
            }

            /**
             * <code>string token = 3;</code>
             */
            public Builder clearToken() {
                copyOnWrite();
                instance.clearToken();
                return this;
            }

            /**
             * <code>string token = 3;</code>
             */
            public Builder setTokenBytes(
                    ByteString value) {
                // Bytes that are not valid UTF-8 throw IllegalArgumentException and leave the
                // token unchanged.
                copyOnWrite();
                instance.setTokenBytes(value);
                return this;
            }


            /**
             * <code>string lang = 4;</code>
             */
            public String getLang() {
                return instance.getLang();
            }

            /**
             * <code>string lang = 4;</code>
             */
            public ByteString
            getLangBytes() {
                return instance.getLangBytes();
            }

            /**
             * <code>string lang = 4;</code>
             */
            public Builder setLang(
                    String value) {
                // Null is refused, as for every string setter here.
                copyOnWrite();
                instance.setLang(value);
                return this;
            }

            /**
             * <code>string lang = 4;</code>
             */
            public Builder clearLang() {
                copyOnWrite();
                instance.clearLang();
                return this;
            }

            /**
             * <code>string lang = 4;</code>
             */
            public Builder setLangBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setLangBytes(value);
                return this;
            }


            /**
             * <code>string locale = 5;</code>
             */
            public String getLocale() {
                return instance.getLocale();
            }

            /**
             * <code>string locale = 5;</code>
             */
            public ByteString
            getLocaleBytes() {
                return instance.getLocaleBytes();
            }

            /**
             * <code>string locale = 5;</code>
             */
            public Builder setLocale(
                    String value) {
                // Stores the text as given.
                copyOnWrite();
                instance.setLocale(value);
                return this;
            }

            /**
             * <code>string locale = 5;</code>
             */
            public Builder clearLocale() {
                copyOnWrite();
                instance.clearLocale();
                return this;
            }

            /**
             * <code>string locale = 5;</code>
             */
            public Builder setLocaleBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setLocaleBytes(value);
                return this;
            }


            /**
             * <code>string PF = 6;</code>
             */
            public String getPF() {
                return instance.getPF();
            }

            /**
             * <code>string PF = 6;</code>
             */
            public ByteString
            getPFBytes() {
                return instance.getPFBytes();
            }

            /**
             * <code>string PF = 6;</code>
             */
            public Builder setPF(
                    String value) {
                // Sets field PF on the builder's copy.
                copyOnWrite();
                instance.setPF(value);
                return this;
            }

            /**
             * <code>string PF = 6;</code>
             */
            public Builder clearPF() {
                copyOnWrite();
                instance.clearPF();
                return this;
            }

            /**
             * <code>string PF = 6;</code>
             */
            public Builder setPFBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setPFBytes(value);
                return this;
            }


            /**
             * <code>string appVer = 7;</code>
             */
            public String getAppVer() {
                return instance.getAppVer();
            }

            /**
             * <code>string appVer = 7;</code>
             */
            public ByteString
            getAppVerBytes() {
                return instance.getAppVerBytes();
            }

            /**
             * <code>string appVer = 7;</code>
             */
            public Builder setAppVer(
                    String value) {
                // Null is refused.
                copyOnWrite();
                instance.setAppVer(value);
                return this;
            }

            /**
             * <code>string appVer = 7;</code>
             */
            public Builder clearAppVer() {
                copyOnWrite();
                instance.clearAppVer();
                return this;
            }

            /**
             * <code>string appVer = 7;</code>
             */
            public Builder setAppVerBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAppVerBytes(value);
                return this;
            }


            /**
             * <code>string sysVer = 8;</code>
             */
            public String getSysVer() {
                return instance.getSysVer();
            }

            /**
             * <code>string sysVer = 8;</code>
             */
            public ByteString
            getSysVerBytes() {
                return instance.getSysVerBytes();
            }

            /**
             * <code>string sysVer = 8;</code>
             */
            public Builder setSysVer(
                    String value) {
                // Stores field 8 on the builder's copy.
                copyOnWrite();
                instance.setSysVer(value);
                return this;
            }

            /**
             * <code>string sysVer = 8;</code>
             */
            public Builder clearSysVer() {
                copyOnWrite();
                instance.clearSysVer();
                return this;
            }

            /**
             * <code>string sysVer = 8;</code>
             */
            public Builder setSysVerBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setSysVerBytes(value);
                return this;
            }


            /**
             * <code>string ch = 9;</code>
             */
            public String getCh() {
                return instance.getCh();
            }

            /**
             * <code>string ch = 9;</code>
             */
            public ByteString
            getChBytes() {
                return instance.getChBytes();
            }

            /**
             * <code>string ch = 9;</code>
             */
            public Builder setCh(
                    String value) {
                // Null is refused; the empty string is accepted and acts like clearing.
                copyOnWrite();
                instance.setCh(value);
                return this;
            }

            /**
             * <code>string ch = 9;</code>
             */
            public Builder clearCh() {
                copyOnWrite();
                instance.clearCh();
                return this;
            }

            /**
             * <code>string ch = 9;</code>
             */
            public Builder setChBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setChBytes(value);
                return this;
            }


            /**
             * <code>string mobile = 10;</code>
             */
            public String getMobile() {
                return instance.getMobile();
            }

            /**
             * <code>string mobile = 10;</code>
             */
            public ByteString
            getMobileBytes() {
                return instance.getMobileBytes();
            }

            /**
             * <code>string mobile = 10;</code>
             */
            public Builder setMobile(
                    String value) {
                // Stores field 10 as given.
                copyOnWrite();
                instance.setMobile(value);
                return this;
            }

            /**
             * <code>string mobile = 10;</code>
             */
            public Builder clearMobile() {
                copyOnWrite();
                instance.clearMobile();
                return this;
            }

            /**
             * <code>string mobile = 10;</code>
             */
            public Builder setMobileBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setMobileBytes(value);
                return this;
            }


            /**
             * <code>string TDID = 11;</code>
             */
            public String getTDID() {
                return instance.getTDID();
            }

            /**
             * <code>string TDID = 11;</code>
             */
            public ByteString
            getTDIDBytes() {
                return instance.getTDIDBytes();
            }

            /**
             * <code>string TDID = 11;</code>
             */
            public Builder setTDID(
                    String value) {
                // Sets field TDID; an empty value is not written out.
                copyOnWrite();
                instance.setTDID(value);
                return this;
            }

            /**
             * <code>string TDID = 11;</code>
             */
            public Builder clearTDID() {
                copyOnWrite();
                instance.clearTDID();
                return this;
            }

            /**
             * <code>string TDID = 11;</code>
             */
            public Builder setTDIDBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTDIDBytes(value);
                return this;
            }
        }

        /**
         * Runtime dispatch for LoginMsg.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LoginMsg();
                }
                case IS_INITIALIZED: {
                    // No required fields, so initialization always succeeds.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze; hdr is itself an immutable message.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // Each field is visited with a presence flag taken from its value: non-null
                    // for hdr, non-zero for uid and non-empty for strings. Under merge, a present
                    // value in other wins.
                    Visitor visitor = (Visitor) arg0;
                    LoginMsg other = (LoginMsg) arg1;
                    // Headers are merged when both sides have one; otherwise the non-null header
                    // is kept.
                    hdr_ = visitor.visitMessage(hdr_, other.hdr_);
                    uid_ = visitor.visitLong(
                            uid_ != 0L, uid_,
                            other.uid_ != 0L, other.uid_);
                    token_ = visitor.visitString(
                            !token_.isEmpty(), token_,
                            !other.token_.isEmpty(), other.token_);
                    lang_ = visitor.visitString(
                            !lang_.isEmpty(), lang_,
                            !other.lang_.isEmpty(), other.lang_);
                    locale_ = visitor.visitString(
                            !locale_.isEmpty(), locale_,
                            !other.locale_.isEmpty(), other.locale_);
                    pF_ = visitor.visitString(
                            !pF_.isEmpty(), pF_,
                            !other.pF_.isEmpty(), other.pF_);
                    appVer_ = visitor.visitString(
                            !appVer_.isEmpty(), appVer_,
                            !other.appVer_.isEmpty(), other.appVer_);
                    sysVer_ = visitor.visitString(
                            !sysVer_.isEmpty(), sysVer_,
                            !other.sysVer_.isEmpty(), other.sysVer_);
                    ch_ = visitor.visitString(
                            !ch_.isEmpty(), ch_,
                            !other.ch_.isEmpty(), other.ch_);
                    mobile_ = visitor.visitString(
                            !mobile_.isEmpty(), mobile_,
                            !other.mobile_.isEmpty(), other.mobile_);
                    tDID_ = visitor.visitString(
                            !tDID_.isEmpty(), tDID_,
                            !other.tDID_.isEmpty(), other.tDID_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Fills this instance field by field until tag 0.
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is hdr. A header read a second time in the same stream
                                // merges into the first, so ver 4 followed by an empty header
                                // leaves ver 4.
                                case 10: {
                                    ReqHeader.Builder subBuilder = null;
                                    if (hdr_ != null) {
                                        subBuilder = hdr_.toBuilder();
                                    }
                                    hdr_ = input.readMessage(ReqHeader.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(hdr_);
                                        hdr_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                // (2 << 3) | 0 = 16: uid as a varint; later occurrences overwrite.
                                case 16: {

                                    uid_ = input.readInt64();
                                    break;
                                }
                                // (3 << 3) | 2 = 26. readStringRequireUtf8 throws
                                // InvalidProtocolBufferException on invalid UTF-8, so bad text
                                // fails the whole parse instead of being stored.
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    token_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    lang_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    locale_ = s;
                                    break;
                                }
                                // (6 << 3) | 2 = 50; every string field from 4 to 11 follows the
                                // pattern tag = field * 8 + 2, and the last occurrence wins.
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    pF_ = s;
                                    break;
                                }
                                case 58: {
                                    String s = input.readStringRequireUtf8();

                                    appVer_ = s;
                                    break;
                                }
                                case 66: {
                                    String s = input.readStringRequireUtf8();

                                    sysVer_ = s;
                                    break;
                                }
                                case 74: {
                                    String s = input.readStringRequireUtf8();

                                    ch_ = s;
                                    break;
                                }
                                case 82: {
                                    String s = input.readStringRequireUtf8();

                                    mobile_ = s;
                                    break;
                                }
                                // (11 << 3) | 2 = 90, the highest tag this message knows.
                                case 90: {
                                    String s = input.readStringRequireUtf8();

                                    tDID_ = s;
                                    break;
                                }
                                // Other tags, including ones from later field numbers, are skipped
                                // and lost.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped with the partly filled LoginMsg attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // Also reached by fall-through when a stream merge finishes.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // One parser per class, created on first use.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (LoginMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Frozen message with empty strings, uid 0 and no header; clearToken and the other clear
         * methods copy their values from it.
         */
        private static final LoginMsg DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new LoginMsg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static LoginMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<LoginMsg> PARSER;

        /**
         * Shared parser, used by ClientMsg when it reads its login field.
         */
        public static Parser<LoginMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view shared by LoginMsg and its Builder, including the UTF-8 byte accessors.
     */
    public interface LoginMsgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>.ReqHeader hdr = 1;</code>
         */
        boolean hasHdr();

        /**
         * <code>.ReqHeader hdr = 1;</code>
         */
        ReqHeader getHdr();

        /**
         * <code>int64 uid = 2;</code>
         */
        long getUid();

        /**
         * <code>string token = 3;</code>
         */
        String getToken();

        /**
         * <code>string token = 3;</code>
         */
        ByteString
        getTokenBytes();

        /**
         * <code>string lang = 4;</code>
         */
        String getLang();

        /**
         * <code>string lang = 4;</code>
         */
        ByteString
        getLangBytes();

        /**
         * <code>string locale = 5;</code>
         */
        String getLocale();

        /**
         * <code>string locale = 5;</code>
         */
        ByteString
        getLocaleBytes();

        /**
         * <code>string PF = 6;</code>
         */
        String getPF();

        /**
         * <code>string PF = 6;</code>
         */
        ByteString
        getPFBytes();

        /**
         * <code>string appVer = 7;</code>
         */
        String getAppVer();

        /**
         * <code>string appVer = 7;</code>
         */
        ByteString
        getAppVerBytes();

        /**
         * <code>string sysVer = 8;</code>
         */
        String getSysVer();

        /**
         * <code>string sysVer = 8;</code>
         */
        ByteString
        getSysVerBytes();

        /**
         * <code>string ch = 9;</code>
         */
        String getCh();

        /**
         * <code>string ch = 9;</code>
         */
        ByteString
        getChBytes();

        /**
         * <code>string mobile = 10;</code>
         */
        String getMobile();

        /**
         * <code>string mobile = 10;</code>
         */
        ByteString
        getMobileBytes();

        /**
         * <code>string TDID = 11;</code>
         */
        String getTDID();

        /**
         * <code>string TDID = 11;</code>
         */
        ByteString
        getTDIDBytes();
    }

    /**
     * Protobuf type {@code RspHeader}
     */
    public static final class RspHeader extends
            GeneratedMessageLite<
                    RspHeader, RspHeader.Builder> implements
            RspHeaderOrBuilder {
        /**
         * Both fields start at 0, which writeTo treats as unset.
         */
        private RspHeader() {
        }

        public static final int CODE_FIELD_NUMBER = 1;
        /**
         * int32 on the wire; a negative code is sign-extended and takes a 10-byte varint.
         */
        private int code_;

        /**
         * <code>int32 code = 1;</code>
         */
        public int getCode() {
            // 0 when unset.
            return code_;
        }

        /**
         * <code>int32 code = 1;</code>
         */
        private void setCode(int value) {

            // Any int is stored; 0 is treated as unset and not written.
            code_ = value;
        }

        /**
         * <code>int32 code = 1;</code>
         */
        private void clearCode() {

            code_ = 0;
        }

        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        /**
         * Signed 64-bit value; 0 counts as unset.
         */
        private long timestamp_;

        /**
         * <code>int64 timestamp = 2;</code>
         */
        public long getTimestamp() {
            return timestamp_;
        }

        /**
         * <code>int64 timestamp = 2;</code>
         */
        private void setTimestamp(long value) {

            timestamp_ = value;
        }

        /**
         * <code>int64 timestamp = 2;</code>
         */
        private void clearTimestamp() {

            timestamp_ = 0L;
        }

        /**
         * A header with both fields 0 encodes to zero bytes, the same as an absent one;
         * LoginRspMsg still writes an empty field 1 whenever its hdr is non-null.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (code_ != 0) {
                output.writeInt32(1, code_);
            }
            if (timestamp_ != 0L) {
                output.writeInt64(2, timestamp_);
            }
        }

        /**
         * Code 1004 takes 1 + 2 = 3 bytes and code -1 takes 1 + 10 = 11; a timestamp adds its own
         * tag and varint.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (code_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, code_);
            }
            if (timestamp_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(2, timestamp_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Standalone parse; inside LoginRspMsg the header is read through parser().
         */
        public static RspHeader parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RspHeader parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RspHeader parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RspHeader parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RspHeader parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RspHeader parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RspHeader parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RspHeader parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RspHeader parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RspHeader parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts with code and timestamp both 0.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(RspHeader prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code RspHeader}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        RspHeader, Builder> implements
                RspHeaderOrBuilder {
            // Construct using Broker.RspHeader.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>int32 code = 1;</code>
             */
            public int getCode() {
                return instance.getCode();
            }

            /**
             * <code>int32 code = 1;</code>
             */
            public Builder setCode(int value) {
                // Copies first, then stores the code on the builder's instance.
                copyOnWrite();
                instance.setCode(value);
                return this;
            }

            /**
             * <code>int32 code = 1;</code>
             */
            public Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }


            /**
             * <code>int64 timestamp = 2;</code>
             */
            public long getTimestamp() {
                return instance.getTimestamp();
            }

            /**
             * <code>int64 timestamp = 2;</code>
             */
            public Builder setTimestamp(long value) {
                // Copies first, then stores the timestamp.
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }

            /**
             * <code>int64 timestamp = 2;</code>
             */
            public Builder clearTimestamp() {
                copyOnWrite();
                instance.clearTimestamp();
                return this;
            }
        }

        /**
         * Runtime dispatch for RspHeader.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RspHeader();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    RspHeader other = (RspHeader) arg1;
                    // Non-zero values win during a merge; zero keeps this side's value.
                    code_ = visitor.visitInt(
                            code_ != 0, code_,
                            other.code_ != 0, other.code_);
                    timestamp_ = visitor.visitLong(
                            timestamp_ != 0L, timestamp_,
                            other.timestamp_ != 0L, other.timestamp_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                // Reads both varint fields until tag 0.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // (1 << 3) | 0 = 8. readInt32 keeps only the low 32 bits of the
                                // varint, so a code sent as a wider integer is truncated.
                                case 8: {

                                    code_ = input.readInt32();
                                    break;
                                }
                                // (2 << 3) | 0 = 16, read as a signed 64-bit value.
                                case 16: {

                                    timestamp_ = input.readInt64();
                                    break;
                                }
                                // Unknown tags are skipped.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped with the partial header attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // Also the result of a finished stream merge.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazy parser shared across threads.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (RspHeader.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Frozen header with code 0 and timestamp 0.
         */
        private static final RspHeader DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new RspHeader();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RspHeader getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<RspHeader> PARSER;

        /**
         * Used by LoginRspMsg to read its hdr field.
         */
        public static Parser<RspHeader> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view of RspHeader and its Builder.
     */
    public interface RspHeaderOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>int32 code = 1;</code>
         */
        int getCode();

        /**
         * <code>int64 timestamp = 2;</code>
         */
        long getTimestamp();
    }

    /**
     * Protobuf type {@code LoginRspMsg}
     */
    public static final class LoginRspMsg extends
            GeneratedMessageLite<
                    LoginRspMsg, LoginRspMsg.Builder> implements
            LoginRspMsgOrBuilder {
        /**
         * hdr_ starts null, so a new message has no header.
         */
        private LoginRspMsg() {
        }

        public static final int HDR_FIELD_NUMBER = 1;
        /**
         * Null means absent; the only field of this message.
         */
        private RspHeader hdr_;

        /**
         * <code>.RspHeader hdr = 1;</code>
         */
        public boolean hasHdr() {
            // Distinguishes a missing header from one whose code and timestamp are both 0.
            return hdr_ != null;
        }

        /**
         * <code>.RspHeader hdr = 1;</code>
         */
        public RspHeader getHdr() {
            // Returns the empty RspHeader when unset, never the stored null.
            return hdr_ == null ? RspHeader.getDefaultInstance() : hdr_;
        }

        /**
         * <code>.RspHeader hdr = 1;</code>
         */
        private void setHdr(RspHeader value) {
            // Null is refused; clearHdr removes the header instead.
            if (value == null) {
                throw new NullPointerException();
            }
            hdr_ = value;

        }

        /**
         * <code>.RspHeader hdr = 1;</code>
         */
        private void setHdr(
                RspHeader.Builder builderForValue) {
            // Stores the header builder's built result.
            hdr_ = builderForValue.build();

        }

        /**
         * <code>.RspHeader hdr = 1;</code>
         */
        private void mergeHdr(RspHeader value) {
            // Merges into a present header: stored code 5 and timestamp 100, merged with code 0
            // and timestamp 200, give code 5 and timestamp 200.
            if (hdr_ != null &&
                    hdr_ != RspHeader.getDefaultInstance()) {
                hdr_ =
                        RspHeader.newBuilder(hdr_).mergeFrom(value).buildPartial();
            } else {
                hdr_ = value;
            }

        }

        /**
         * <code>.RspHeader hdr = 1;</code>
         */
        private void clearHdr() {
            // Header becomes absent again; writeTo will send nothing.
            hdr_ = null;

        }

        /**
         * A non-null header with both values 0 is still written as the two bytes 10, 0, while a
         * null header writes nothing, so a parser can tell the two apart through hasHdr.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (hdr_ != null) {
                output.writeMessage(1, getHdr());
            }
        }

        /**
         * A header with code 1004 and no timestamp is 3 bytes inside, so the message is 1 + 1 + 3
         * = 5 bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (hdr_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(1, getHdr());
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Standalone parse; inside ServerMsg this type is read through parser().
         */
        public static LoginRspMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static LoginRspMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LoginRspMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static LoginRspMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LoginRspMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static LoginRspMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LoginRspMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static LoginRspMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LoginRspMsg parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static LoginRspMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts with no header.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(LoginRspMsg prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code LoginRspMsg}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        LoginRspMsg, Builder> implements
                LoginRspMsgOrBuilder {
            // Construct using Broker.LoginRspMsg.newBuilder()
            private Builder() {
                // Template for the builder's mutable copy.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>.RspHeader hdr = 1;</code>
             */
            public boolean hasHdr() {
                return instance.hasHdr();
            }

            /**
             * <code>.RspHeader hdr = 1;</code>
             */
            public RspHeader getHdr() {
                return instance.getHdr();
            }

            /**
             * <code>.RspHeader hdr = 1;</code>
             */
            public Builder setHdr(RspHeader value) {
                // Null throws after the copy and leaves the builder's header unchanged.
                copyOnWrite();
                instance.setHdr(value);
                return this;
            }

            /**
             * <code>.RspHeader hdr = 1;</code>
             */
            public Builder setHdr(
                    RspHeader.Builder builderForValue) {
                copyOnWrite();
                instance.setHdr(builderForValue);
                return this;
            }

            /**
             * <code>.RspHeader hdr = 1;</code>
             */
            public Builder mergeHdr(RspHeader value) {
                // Combines with the builder's current header, or sets it when none is present.
                copyOnWrite();
                instance.mergeHdr(value);
                return this;
            }

            /**
             * <code>.RspHeader hdr = 1;</code>
             */
            public Builder clearHdr() {
                copyOnWrite();
                instance.clearHdr();
                return this;
            }
        }

        /**
         * Runtime dispatch for LoginRspMsg.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LoginRspMsg();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // The header is merged when both sides have one; otherwise the non-null one is
                    // kept.
                    Visitor visitor = (Visitor) arg0;
                    LoginRspMsg other = (LoginRspMsg) arg1;
                    hdr_ = visitor.visitMessage(hdr_, other.hdr_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                // Reads until tag 0.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10; a repeated header merges into the earlier one.
                                case 10: {
                                    RspHeader.Builder subBuilder = null;
                                    if (hdr_ != null) {
                                        subBuilder = hdr_.toBuilder();
                                    }
                                    hdr_ = input.readMessage(RspHeader.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(hdr_);
                                        hdr_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                // Unknown tags are skipped.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // Also reached by fall-through after stream merging.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazy parser, created once.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (LoginRspMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Frozen message without a header.
         */
        private static final LoginRspMsg DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new LoginRspMsg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static LoginRspMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<LoginRspMsg> PARSER;

        /**
         * Shared parser, used by ServerMsg for its loginRsp field.
         */
        public static Parser<LoginRspMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view of LoginRspMsg and its Builder.
     */
    public interface LoginRspMsgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>.RspHeader hdr = 1;</code>
         */
        boolean hasHdr();

        /**
         * <code>.RspHeader hdr = 1;</code>
         */
        RspHeader getHdr();
    }

    /**
     * Protobuf type {@code KickoffMsg}
     */
    public static final class KickoffMsg extends
            GeneratedMessageLite<
                    KickoffMsg, KickoffMsg.Builder> implements
            KickoffMsgOrBuilder {
        /**
         * msg_ starts as the empty string so the isEmpty checks never meet null.
         */
        private KickoffMsg() {
            msg_ = "";
        }

        public static final int MSG_FIELD_NUMBER = 1;
        /**
         * Non-null text; empty means unset.
         */
        private String msg_;

        /**
         * <code>string msg = 1;</code>
         */
        public String getMsg() {
            // Returns the stored String, empty when unset.
            return msg_;
        }

        /**
         * <code>string msg = 1;</code>
         */
        public ByteString
        getMsgBytes() {
            // Encodes to UTF-8 on every call.
            return ByteString.copyFromUtf8(msg_);
        }

        /**
         * <code>string msg = 1;</code>
         */
        private void setMsg(
                String value) {
            // Null is refused to keep msg_ non-null.
            if (value == null) {
                throw new NullPointerException();
            }

            msg_ = value;
        }

        /**
         * <code>string msg = 1;</code>
         */
        private void clearMsg() {

            // Restores the empty string from the default instance.
            msg_ = getDefaultInstance().getMsg();
        }

        /**
         * <code>string msg = 1;</code>
         */
        private void setMsgBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 throws IllegalArgumentException before msg_ changes.
            checkByteStringIsUtf8(value);

            msg_ = value.toStringUtf8();
        }

        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        /**
         * Signed 64-bit value; 0 is omitted on the wire.
         */
        private long timestamp_;

        /**
         * <code>int64 timestamp = 2;</code>
         */
        public long getTimestamp() {
            return timestamp_;
        }

        /**
         * <code>int64 timestamp = 2;</code>
         */
        private void setTimestamp(long value) {

            timestamp_ = value;
        }

        /**
         * <code>int64 timestamp = 2;</code>
         */
        private void clearTimestamp() {

            timestamp_ = 0L;
        }

        /**
         * Field 1 before field 2; empty text and a zero timestamp are both left out.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!msg_.isEmpty()) {
                output.writeString(1, getMsg());
            }
            if (timestamp_ != 0L) {
                output.writeInt64(2, timestamp_);
            }
        }

        /**
         * A msg of 200 ASCII characters costs 1 tag byte + 2 length bytes (200 exceeds 127) + 200
         * = 203 bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!msg_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(1, getMsg());
            }
            if (timestamp_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(2, timestamp_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Standalone parse; text that is not valid UTF-8 makes it fail.
         */
        public static KickoffMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static KickoffMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KickoffMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static KickoffMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KickoffMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static KickoffMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static KickoffMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static KickoffMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static KickoffMsg parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static KickoffMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts with empty msg and timestamp 0.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(KickoffMsg prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code KickoffMsg}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        KickoffMsg, Builder> implements
                KickoffMsgOrBuilder {
            // Construct using Broker.KickoffMsg.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string msg = 1;</code>
             */
            public String getMsg() {
                return instance.getMsg();
            }

            /**
             * <code>string msg = 1;</code>
             */
            public ByteString
            getMsgBytes() {
                return instance.getMsgBytes();
            }

            /**
             * <code>string msg = 1;</code>
             */
            public Builder setMsg(
                    String value) {
                // Null throws after the copy; the builder keeps its old text.
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }

            /**
             * <code>string msg = 1;</code>
             */
            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }

            /**
             * <code>string msg = 1;</code>
             */
            public Builder setMsgBytes(
                    ByteString value) {
                // Bytes must be valid UTF-8 or IllegalArgumentException is thrown.
                copyOnWrite();
                instance.setMsgBytes(value);
                return this;
            }


            /**
             * <code>int64 timestamp = 2;</code>
             */
            public long getTimestamp() {
                return instance.getTimestamp();
            }

            /**
             * <code>int64 timestamp = 2;</code>
             */
            public Builder setTimestamp(long value) {
                // Copies first, then stores the timestamp.
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }

            /**
             * <code>int64 timestamp = 2;</code>
             */
            public Builder clearTimestamp() {
                copyOnWrite();
                instance.clearTimestamp();
                return this;
            }
        }

        /**
         * Runtime dispatch for KickoffMsg.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new KickoffMsg();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    KickoffMsg other = (KickoffMsg) arg1;
                    // Non-empty text and a non-zero timestamp from other win during a merge.
                    msg_ = visitor.visitString(
                            !msg_.isEmpty(), msg_,
                            !other.msg_.isEmpty(), other.msg_);
                    timestamp_ = visitor.visitLong(
                            timestamp_ != 0L, timestamp_,
                            other.timestamp_ != 0L, other.timestamp_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                // Reads both fields until tag 0.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // (1 << 3) | 2 = 10; invalid UTF-8 aborts the parse with
                                // InvalidProtocolBufferException.
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    msg_ = s;
                                    break;
                                }
                                // (2 << 3) | 0 = 16, the timestamp as a signed varint.
                                case 16: {

                                    timestamp_ = input.readInt64();
                                    break;
                                }
                                // Unknown tags are skipped.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped with the partial message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // Also the fall-through result of stream merging.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazy, lock-protected parser creation.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (KickoffMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Frozen message with empty msg and timestamp 0.
         */
        private static final KickoffMsg DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new KickoffMsg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static KickoffMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<KickoffMsg> PARSER;

        /**
         * Shared parser, used by ServerMsg for its kickoffMsg field.
         */
        public static Parser<KickoffMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view of KickoffMsg and its Builder.
     */
    public interface KickoffMsgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string msg = 1;</code>
         */
        String getMsg();

        /**
         * <code>string msg = 1;</code>
         */
        ByteString
        getMsgBytes();

        /**
         * <code>int64 timestamp = 2;</code>
         */
        long getTimestamp();
    }

    /**
     * Protobuf type {@code NewMsgRsp}
     */
    public static final class NewMsgRsp extends
            GeneratedMessageLite<
                    NewMsgRsp, NewMsgRsp.Builder> implements
            NewMsgRspOrBuilder {
        /**
         * All three numbers start at 0.
         */
        private NewMsgRsp() {
        }

        public static final int SEQ_FIELD_NUMBER = 1;
        /**
         * Signed 64-bit value; 0 is not written.
         */
        private long seq_;

        /**
         * <code>int64 seq = 1;</code>
         */
        public long getSeq() {
            return seq_;
        }

        /**
         * <code>int64 seq = 1;</code>
         */
        private void setSeq(long value) {

            seq_ = value;
        }

        /**
         * <code>int64 seq = 1;</code>
         */
        private void clearSeq() {

            seq_ = 0L;
        }

        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        /**
         * Signed 64-bit value; 0 is not written.
         */
        private long timestamp_;

        /**
         * <code>int64 timestamp = 2;</code>
         */
        public long getTimestamp() {
            return timestamp_;
        }

        /**
         * <code>int64 timestamp = 2;</code>
         */
        private void setTimestamp(long value) {

            timestamp_ = value;
        }

        /**
         * <code>int64 timestamp = 2;</code>
         */
        private void clearTimestamp() {

            timestamp_ = 0L;
        }

        public static final int MSGTYPE_FIELD_NUMBER = 3;
        /**
         * int32; a negative value is sign-extended and takes ten varint bytes.
         */
        private int msgType_;

        /**
         * <code>int32 msgType = 3;</code>
         */
        public int getMsgType() {
            return msgType_;
        }

        /**
         * <code>int32 msgType = 3;</code>
         */
        private void setMsgType(int value) {

            msgType_ = value;
        }

        /**
         * <code>int32 msgType = 3;</code>
         */
        private void clearMsgType() {

            msgType_ = 0;
        }

        /**
         * Order on the wire is seq, timestamp, msgType; zero fields are skipped.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (seq_ != 0L) {
                output.writeInt64(1, seq_);
            }
            if (timestamp_ != 0L) {
                output.writeInt64(2, timestamp_);
            }
            if (msgType_ != 0) {
                output.writeInt32(3, msgType_);
            }
        }

        /**
         * seq 1, timestamp 0 and msgType 2 cost 2 + 0 + 2 = 4 bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (seq_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(1, seq_);
            }
            if (timestamp_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(2, timestamp_);
            }
            if (msgType_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, msgType_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Standalone parse of the three numeric fields.
         */
        public static NewMsgRsp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static NewMsgRsp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static NewMsgRsp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static NewMsgRsp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static NewMsgRsp parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static NewMsgRsp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static NewMsgRsp parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static NewMsgRsp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static NewMsgRsp parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static NewMsgRsp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts with every field 0.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(NewMsgRsp prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code NewMsgRsp}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        NewMsgRsp, Builder> implements
                NewMsgRspOrBuilder {
            // Construct using Broker.NewMsgRsp.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>int64 seq = 1;</code>
             */
            public long getSeq() {
                return instance.getSeq();
            }

            /**
             * <code>int64 seq = 1;</code>
             */
            public Builder setSeq(long value) {
                // Copies first, so messages already built keep their old seq.
                copyOnWrite();
                instance.setSeq(value);
                return this;
            }

            /**
             * <code>int64 seq = 1;</code>
             */
            public Builder clearSeq() {
                copyOnWrite();
                instance.clearSeq();
                return this;
            }


            /**
             * <code>int64 timestamp = 2;</code>
             */
            public long getTimestamp() {
                return instance.getTimestamp();
            }

            /**
             * <code>int64 timestamp = 2;</code>
             */
            public Builder setTimestamp(long value) {
                // Stores the timestamp on the builder's copy.
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }

            /**
             * <code>int64 timestamp = 2;</code>
             */
            public Builder clearTimestamp() {
                copyOnWrite();
                instance.clearTimestamp();
                return this;
            }


            /**
             * <code>int32 msgType = 3;</code>
             */
            public int getMsgType() {
                return instance.getMsgType();
            }

            /**
             * <code>int32 msgType = 3;</code>
             */
            public Builder setMsgType(int value) {
                // Stores msgType on the builder's copy.
                copyOnWrite();
                instance.setMsgType(value);
                return this;
            }

            /**
             * <code>int32 msgType = 3;</code>
             */
            public Builder clearMsgType() {
                copyOnWrite();
                instance.clearMsgType();
                return this;
            }
        }

        /**
         * Runtime dispatch for NewMsgRsp.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new NewMsgRsp();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    NewMsgRsp other = (NewMsgRsp) arg1;
                    // Each field is merged independently: a non-zero value in other replaces this
                    // one and zero keeps it.
                    seq_ = visitor.visitLong(
                            seq_ != 0L, seq_,
                            other.seq_ != 0L, other.seq_);
                    timestamp_ = visitor.visitLong(
                            timestamp_ != 0L, timestamp_,
                            other.timestamp_ != 0L, other.timestamp_);
                    msgType_ = visitor.visitInt(
                            msgType_ != 0, msgType_,
                            other.msgType_ != 0, other.msgType_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                // Reads varint fields until tag 0.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // (1 << 3) | 0 = 8 for seq.
                                case 8: {

                                    seq_ = input.readInt64();
                                    break;
                                }
                                // (2 << 3) | 0 = 16 for timestamp.
                                case 16: {

                                    timestamp_ = input.readInt64();
                                    break;
                                }
                                // (3 << 3) | 0 = 24 for msgType; only the low 32 bits are kept.
                                case 24: {

                                    msgType_ = input.readInt32();
                                    break;
                                }
                                // Unknown tags are skipped.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped with the partial message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // Also the fall-through result of stream merging.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazy parser, created once under the class lock.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (NewMsgRsp.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Frozen message with all fields 0.
         */
        private static final NewMsgRsp DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new NewMsgRsp();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static NewMsgRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<NewMsgRsp> PARSER;

        /**
         * Shared parser, used by ServerMsg for its newMsgRsp field.
         */
        public static Parser<NewMsgRsp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view of NewMsgRsp and its Builder.
     */
    public interface NewMsgRspOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>int64 seq = 1;</code>
         */
        long getSeq();

        /**
         * <code>int64 timestamp = 2;</code>
         */
        long getTimestamp();

        /**
         * <code>int32 msgType = 3;</code>
         */
        int getMsgType();
    }

    /**
     * Protobuf type {@code PingMsg}
     */
    public static final class PingMsg extends
            GeneratedMessageLite<
                    PingMsg, PingMsg.Builder> implements
            PingMsgOrBuilder {
        /**
         * pingCode_ starts at 0.
         */
        private PingMsg() {
        }

        public static final int PINGCODE_FIELD_NUMBER = 1;
        /**
         * int32; 0 means unset and is not written.
         */
        private int pingCode_;

        /**
         * <code>int32 pingCode = 1;</code>
         */
        public int getPingCode() {
            return pingCode_;
        }

        /**
         * <code>int32 pingCode = 1;</code>
         */
        private void setPingCode(int value) {

            pingCode_ = value;
        }

        /**
         * <code>int32 pingCode = 1;</code>
         */
        private void clearPingCode() {

            pingCode_ = 0;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // A zero pingCode makes the whole PingMsg zero bytes long.
            if (pingCode_ != 0) {
                output.writeInt32(1, pingCode_);
            }
        }

        /**
         * pingCode 5 costs 1 + 1 = 2 bytes, and pingCode 0 costs nothing.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (pingCode_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, pingCode_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Standalone parse; the same type appears in both envelopes.
         */
        public static PingMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static PingMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PingMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static PingMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PingMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static PingMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PingMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static PingMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PingMsg parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static PingMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts with pingCode 0.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(PingMsg prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code PingMsg}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        PingMsg, Builder> implements
                PingMsgOrBuilder {
            // Construct using Broker.PingMsg.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>int32 pingCode = 1;</code>
             */
            public int getPingCode() {
                return instance.getPingCode();
            }

            /**
             * <code>int32 pingCode = 1;</code>
             */
            public Builder setPingCode(int value) {
                // Copies first, then stores the code.
                copyOnWrite();
                instance.setPingCode(value);
                return this;
            }

            /**
             * <code>int32 pingCode = 1;</code>
             */
            public Builder clearPingCode() {
                copyOnWrite();
                instance.clearPingCode();
                return this;
            }
        }

        /**
         * Runtime dispatch for PingMsg.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PingMsg();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    PingMsg other = (PingMsg) arg1;
                    // A non-zero pingCode from other wins during a merge.
                    pingCode_ = visitor.visitInt(
                            pingCode_ != 0, pingCode_,
                            other.pingCode_ != 0, other.pingCode_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                // Reads until tag 0.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // (1 << 3) | 0 = 8; readInt32 keeps the low 32 bits of the varint.
                                case 8: {

                                    pingCode_ = input.readInt32();
                                    break;
                                }
                                // Unknown tags are skipped.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped with the partial message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // Also the fall-through result of stream merging.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazy parser shared across threads.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (PingMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Frozen message with pingCode 0.
         */
        private static final PingMsg DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new PingMsg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static PingMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<PingMsg> PARSER;

        /**
         * Shared parser, used by both ClientMsg and ServerMsg for their ping field.
         */
        public static Parser<PingMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view of PingMsg and its Builder.
     */
    public interface PingMsgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>int32 pingCode = 1;</code>
         */
        int getPingCode();
    }

    /**
     * Protobuf type {@code PongMsg}
     */
    public static final class PongMsg extends
            GeneratedMessageLite<
                    PongMsg, PongMsg.Builder> implements
            PongMsgOrBuilder {
        /**
         * pongCode_ starts at 0.
         */
        private PongMsg() {
        }

        public static final int PONGCODE_FIELD_NUMBER = 1;
        /**
         * Unlike PingMsg's int32 pingCode, this is int64, so values outside the int range fit.
         */
        private long pongCode_;

        /**
         * <code>int64 pongCode = 1;</code>
         */
        public long getPongCode() {
            return pongCode_;
        }

        /**
         * <code>int64 pongCode = 1;</code>
         */
        private void setPongCode(long value) {

            pongCode_ = value;
        }

        /**
         * <code>int64 pongCode = 1;</code>
         */
        private void clearPongCode() {

            pongCode_ = 0L;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // A zero pongCode is omitted, giving an empty encoding.
            if (pongCode_ != 0L) {
                output.writeInt64(1, pongCode_);
            }
        }

        /**
         * pongCode 300 costs 1 tag byte + 2 varint bytes = 3.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (pongCode_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(1, pongCode_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Standalone parse of the single int64 field.
         */
        public static PongMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static PongMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PongMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static PongMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PongMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static PongMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Length-prefixed read; returns null at end of stream.
         */
        public static PongMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static PongMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PongMsg parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static PongMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts with pongCode 0.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(PongMsg prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code PongMsg}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        PongMsg, Builder> implements
                PongMsgOrBuilder {
            // Construct using Broker.PongMsg.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>int64 pongCode = 1;</code>
             */
            public long getPongCode() {
                return instance.getPongCode();
            }

            /**
             * <code>int64 pongCode = 1;</code>
             */
            public Builder setPongCode(long value) {
                // Copies first, then stores the code.
                copyOnWrite();
                instance.setPongCode(value);
                return this;
            }

            /**
             * <code>int64 pongCode = 1;</code>
             */
            public Builder clearPongCode() {
                copyOnWrite();
                instance.clearPongCode();
                return this;
            }
        }

        /**
         * Runtime dispatch for PongMsg.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PongMsg();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    PongMsg other = (PongMsg) arg1;
                    // A non-zero pongCode from other replaces this one during a merge.
                    pongCode_ = visitor.visitLong(
                            pongCode_ != 0L, pongCode_,
                            other.pongCode_ != 0L, other.pongCode_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                // Reads until tag 0.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // (1 << 3) | 0 = 8, read as a full signed 64-bit varint.
                                case 8: {

                                    pongCode_ = input.readInt64();
                                    break;
                                }
                                // Unknown tags are skipped.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped with the partial message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // Also the fall-through result of stream merging.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazy parser, created once.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (PongMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Frozen message with pongCode 0.
         */
        private static final PongMsg DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new PongMsg();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static PongMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<PongMsg> PARSER;

        /**
         * Shared parser, used by both envelopes for their pong field.
         */
        public static Parser<PongMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view of PongMsg and its Builder.
     */
    public interface PongMsgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>int64 pongCode = 1;</code>
         */
        long getPongCode();
    }
}
