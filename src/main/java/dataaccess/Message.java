/*
 * Protobuf-lite types for stored messages: Msg carries an optional MsgHeader and a oneof body
 * holding at most one of the text, image, video, system, game or friend notices, with bodyCase_
 * naming which. Each type keeps private setters on its instance, and its Builder copies that
 * instance on the first write after build so built messages never change. writeTo puts only
 * non-default fields on the wire, in field-number order, and getSerializedSize computes the same
 * bytes once and caches them. Parsing runs through each dynamicMethod's MERGE_FROM_STREAM case,
 * which maps wire tags to fields and skips unknown ones. Enum fields keep raw numbers, so unknown
 * values survive and read back as UNRECOGNIZED.
 */
package dataaccess;

import com.google.protobuf.AbstractMessageLite;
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
import java.util.Collections;
import java.util.List;

/**
 * Holder for the stored message types that PullMsg returns (header, bodies, notices) and their enums.
 */
public final class Message {
    /**
     * Private constructor: Message only groups the nested types and is never instantiated.
     */
    private Message() {}
    /**
     * Does nothing; none of the types below declares an extension, so there is nothing to
     * register.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
    /**
     * Protobuf enum {@code MsgModule}
     */
    public enum MsgModule
            implements Internal.EnumLite {
        /**
         * <code>CHAT = 0;</code>
         */
        CHAT(0),
        /**
         * <code>NOTIFY = 1;</code>
         */
        NOTIFY(1),
        /**
         * <code>GAME_NOTIFY = 2;</code>
         */
        GAME_NOTIFY(2),
        /**
         * <code>FRND_NOTIFY = 3;</code>
         */
        FRND_NOTIFY(3),
        /**
         * Stands for any number forNumber cannot map; getMsgModule returns it in place of null, so
         * callers can switch on the result without a null check.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>CHAT = 0;</code>
         */
        public static final int CHAT_VALUE = 0;
        /**
         * <code>NOTIFY = 1;</code>
         */
        public static final int NOTIFY_VALUE = 1;
        /**
         * <code>GAME_NOTIFY = 2;</code>
         */
        public static final int GAME_NOTIFY_VALUE = 2;
        /**
         * <code>FRND_NOTIFY = 3;</code>
         */
        public static final int FRND_NOTIFY_VALUE = 3;


        /**
         * The number used on the wire, e.g. FRND_NOTIFY gives 3; UNRECOGNIZED gives -1.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static MsgModule valueOf(int value) {
            // Same result as forNumber: valueOf(2) is GAME_NOTIFY and valueOf(7) is null.
            return forNumber(value);
        }

        public static MsgModule forNumber(int value) {
            // Maps 0 to 3 onto constants; any other number, -1 included, returns null, not
            // UNRECOGNIZED, so callers that need a non-null result wrap it as getMsgModule does.
            switch (value) {
                case 0: return CHAT;
                case 1: return NOTIFY;
                case 2: return GAME_NOTIFY;
                case 3: return FRND_NOTIFY;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<MsgModule>
                internalGetValueMap() {
            // Hands out the lookup as an EnumLiteMap; it only forwards to forNumber, so both give
            // the same answer for every number.
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                MsgModule> internalValueMap =
                    new Internal.EnumLiteMap<MsgModule>() {
                        public MsgModule findValueByNumber(int number) {
                            return MsgModule.forNumber(number);
                        }
                    };

        /**
         * Set once by the constructor and read through getNumber.
         */
        private final int value;

        private MsgModule(int value) {
            this.value = value;
        }
    }

    /**
     * Protobuf enum {@code FrndNotifyType}
     */
    public enum FrndNotifyType
            implements Internal.EnumLite {
        /**
         * <code>FN_NONE = 0;</code>
         */
        FN_NONE(0),
        /**
         * <code>FN_ADD_FRND_REQUEST = 1;</code>
         */
        FN_ADD_FRND_REQUEST(1),
        /**
         * <code>FN_ADD_FRND_ACCEPTED = 2;</code>
         */
        FN_ADD_FRND_ACCEPTED(2),
        /**
         * Catch-all for numbers other than 0, 1 and 2; FrndNotifyMsg.getType returns it, for
         * example for a stored type of 5.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>FN_NONE = 0;</code>
         */
        public static final int FN_NONE_VALUE = 0;
        /**
         * <code>FN_ADD_FRND_REQUEST = 1;</code>
         */
        public static final int FN_ADD_FRND_REQUEST_VALUE = 1;
        /**
         * <code>FN_ADD_FRND_ACCEPTED = 2;</code>
         */
        public static final int FN_ADD_FRND_ACCEPTED_VALUE = 2;


        /**
         * FN_ADD_FRND_REQUEST gives 1; UNRECOGNIZED gives its -1.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static FrndNotifyType valueOf(int value) {
            // Delegates to forNumber: valueOf(2) gives FN_ADD_FRND_ACCEPTED and valueOf(3) gives
            // null.
            return forNumber(value);
        }

        public static FrndNotifyType forNumber(int value) {
            // Only 0, 1 and 2 map to constants. 0 is FN_NONE, which a FrndNotifyMsg reports when
            // its type was never set or was not on the wire.
            switch (value) {
                case 0: return FN_NONE;
                case 1: return FN_ADD_FRND_REQUEST;
                case 2: return FN_ADD_FRND_ACCEPTED;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<FrndNotifyType>
                internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Created once per enum and shared; the anonymous map keeps no state of its own.
         */
        private static final Internal.EnumLiteMap<
                FrndNotifyType> internalValueMap =
                    new Internal.EnumLiteMap<FrndNotifyType>() {
                        public FrndNotifyType findValueByNumber(int number) {
                            return FrndNotifyType.forNumber(number);
                        }
                    };

        private final int value;

        private FrndNotifyType(int value) {
            this.value = value;
        }
    }

    /**
     * Protobuf enum {@code GameNotifyType}
     */
    public enum GameNotifyType
            implements Internal.EnumLite {
        /**
         * <code>GN_NOTIFY = 0;</code>
         */
        GN_NOTIFY(0),
        /**
         * <code>GN_EARNINGS = 1;</code>
         */
        GN_EARNINGS(1),
        /**
         * Returned by GameNotifyMsg.getType for any stored number other than 0 and 1, e.g. 4.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>GN_NOTIFY = 0;</code>
         */
        public static final int GN_NOTIFY_VALUE = 0;
        /**
         * <code>GN_EARNINGS = 1;</code>
         */
        public static final int GN_EARNINGS_VALUE = 1;


        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static GameNotifyType valueOf(int value) {
            // Forwards to forNumber: valueOf(1) gives GN_EARNINGS.
            return forNumber(value);
        }

        public static GameNotifyType forNumber(int value) {
            // Two known numbers: 0 is GN_NOTIFY, which is also the default that writeTo leaves off
            // the wire, and 1 is GN_EARNINGS; 2 and above give null.
            switch (value) {
                case 0: return GN_NOTIFY;
                case 1: return GN_EARNINGS;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<GameNotifyType>
                internalGetValueMap() {
            // The map answers exactly as forNumber does, for the library code that turns numbers
            // into constants.
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                GameNotifyType> internalValueMap =
                    new Internal.EnumLiteMap<GameNotifyType>() {
                        public GameNotifyType findValueByNumber(int number) {
                            return GameNotifyType.forNumber(number);
                        }
                    };

        private final int value;

        private GameNotifyType(int value) {
            this.value = value;
        }
    }

    /**
     * Protobuf enum {@code GameNotifyDetailType}
     */
    public enum GameNotifyDetailType
            implements Internal.EnumLite {
        /**
         * <code>GND_NONE = 0;</code>
         */
        GND_NONE(0),
        /**
         * <code>GND_STEAL = 11;</code>
         */
        GND_STEAL(11),
        /**
         * Catch-all for every number except 0 and 11, so 1 through 10 all read back as
         * UNRECOGNIZED from getDetailType.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>GND_NONE = 0;</code>
         */
        public static final int GND_NONE_VALUE = 0;
        /**
         * <code>GND_STEAL = 11;</code>
         */
        public static final int GND_STEAL_VALUE = 11;


        /**
         * GND_STEAL gives 11, whose varint still fits in one byte, so computeEnumSize(5, 11) is 1
         * tag byte plus 1 value byte, 2 in total.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static GameNotifyDetailType valueOf(int value) {
            // Forwards to forNumber: valueOf(11) gives GND_STEAL and valueOf(5) gives null.
            return forNumber(value);
        }

        public static GameNotifyDetailType forNumber(int value) {
            // The numbers are not contiguous: only 0 and 11 are mapped, and everything between
            // them returns null.
            switch (value) {
                case 0: return GND_NONE;
                case 11: return GND_STEAL;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<GameNotifyDetailType>
                internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                GameNotifyDetailType> internalValueMap =
                    new Internal.EnumLiteMap<GameNotifyDetailType>() {
                        public GameNotifyDetailType findValueByNumber(int number) {
                            return GameNotifyDetailType.forNumber(number);
                        }
                    };

        private final int value;

        private GameNotifyDetailType(int value) {
            this.value = value;
        }
    }

    /**
     * The read side shared by MsgHeader and its Builder, so code that only reads can take either
     * one.
     */
    public interface MsgHeaderOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional int64 msg_seq = 1;</code>
         */
        long getMsgSeq();

        /**
         * <code>optional .MsgModule msg_module = 2;</code>
         */
        int getMsgModuleValue();
        /**
         * <code>optional .MsgModule msg_module = 2;</code>
         */
        MsgModule getMsgModule();

        /**
         * <code>optional int64 send_uid = 3;</code>
         */
        long getSendUid();

        /**
         * <code>optional int64 recv_uid = 4;</code>
         */
        long getRecvUid();

        /**
         * <code>optional int64 msg_timestamp = 5;</code>
         */
        long getMsgTimestamp();
    }
    /**
     * Protobuf type {@code MsgHeader}
     */
    public  static final class MsgHeader extends
            GeneratedMessageLite<
                    MsgHeader, MsgHeader.Builder> implements
            MsgHeaderOrBuilder {
        /**
         * Private: instances come from DEFAULT_INSTANCE, from the NEW_MUTABLE_INSTANCE case for
         * builders, or from parsing. Every field starts at 0.
         */
        private MsgHeader() {
        }
        /**
         * Field 1 as a varint has tag (1 << 3) | 0 = 8, the value the parser below matches for
         * msg_seq.
         */
        public static final int MSG_SEQ_FIELD_NUMBER = 1;
        /**
         * 0 counts as not set: writeTo skips it and the merge visit treats it as absent.
         */
        private long msgSeq_;
        /**
         * <code>optional int64 msg_seq = 1;</code>
         */
        public long getMsgSeq() {
            return msgSeq_;
        }
        /**
         * <code>optional int64 msg_seq = 1;</code>
         */
        private void setMsgSeq(long value) {
            
            // Private: only Builder.setMsgSeq calls it, after copyOnWrite, so a message already
            // built is never changed here.
            msgSeq_ = value;
        }
        /**
         * <code>optional int64 msg_seq = 1;</code>
         */
        private void clearMsgSeq() {
            
            // Resets to the default; the field then drops out of the serialized bytes.
            msgSeq_ = 0L;
        }

        /**
         * Field 2 as a varint has tag (2 << 3) | 0 = 16.
         */
        public static final int MSG_MODULE_FIELD_NUMBER = 2;
        /**
         * Holds the raw enum number rather than the constant, so a number not known here, say 9,
         * is kept and written back unchanged.
         */
        private int msgModule_;
        /**
         * <code>optional .MsgModule msg_module = 2;</code>
         */
        public int getMsgModuleValue() {
            // The raw number as stored, unknown values included.
            return msgModule_;
        }
        /**
         * <code>optional .MsgModule msg_module = 2;</code>
         */
        public MsgModule getMsgModule() {
            // Unknown numbers turn into UNRECOGNIZED, e.g. a stored 9; a stored 0 reads as CHAT.
            MsgModule result = MsgModule.forNumber(msgModule_);
            return result == null ? MsgModule.UNRECOGNIZED : result;
        }
        /**
         * <code>optional .MsgModule msg_module = 2;</code>
         */
        private void setMsgModuleValue(int value) {
                // No range check: any int is accepted, including numbers forNumber maps to null.
                msgModule_ = value;
        }
        /**
         * <code>optional .MsgModule msg_module = 2;</code>
         */
        private void setMsgModule(MsgModule value) {
            // Null is rejected; clearMsgModule is the way back to the default.
            if (value == null) {
                throw new NullPointerException();
            }
            
            // Stores the constant's number; passing UNRECOGNIZED stores -1.
            msgModule_ = value.getNumber();
        }
        /**
         * <code>optional .MsgModule msg_module = 2;</code>
         */
        private void clearMsgModule() {
            
            // 0 is CHAT, so after clearing the module reads as CHAT.
            msgModule_ = 0;
        }

        public static final int SEND_UID_FIELD_NUMBER = 3;
        /**
         * Sender uid: field 3, tag 24 on the wire; 0 counts as not set and is not written.
         */
        private long sendUid_;
        /**
         * <code>optional int64 send_uid = 3;</code>
         */
        public long getSendUid() {
            return sendUid_;
        }
        /**
         * <code>optional int64 send_uid = 3;</code>
         */
        private void setSendUid(long value) {
            
            sendUid_ = value;
        }
        /**
         * <code>optional int64 send_uid = 3;</code>
         */
        private void clearSendUid() {
            
            sendUid_ = 0L;
        }

        public static final int RECV_UID_FIELD_NUMBER = 4;
        /**
         * Receiver uid: field 4, tag 32; 0 is not written.
         */
        private long recvUid_;
        /**
         * <code>optional int64 recv_uid = 4;</code>
         */
        public long getRecvUid() {
            return recvUid_;
        }
        /**
         * <code>optional int64 recv_uid = 4;</code>
         */
        private void setRecvUid(long value) {
            
            recvUid_ = value;
        }
        /**
         * <code>optional int64 recv_uid = 4;</code>
         */
        private void clearRecvUid() {
            
            recvUid_ = 0L;
        }

        public static final int MSG_TIMESTAMP_FIELD_NUMBER = 5;
        /**
         * Field 5, tag 40; stored exactly as given, with no unit conversion in this class.
         */
        private long msgTimestamp_;
        /**
         * <code>optional int64 msg_timestamp = 5;</code>
         */
        public long getMsgTimestamp() {
            return msgTimestamp_;
        }
        /**
         * <code>optional int64 msg_timestamp = 5;</code>
         */
        private void setMsgTimestamp(long value) {
            
            msgTimestamp_ = value;
        }
        /**
         * <code>optional int64 msg_timestamp = 5;</code>
         */
        private void clearMsgTimestamp() {
            
            msgTimestamp_ = 0L;
        }

        /**
         * Writes each non-default field as a tag and a varint, in ascending field order, so a
         * header with every field at 0 writes no bytes. It has to stay in step with
         * getSerializedSize, whose cached result tells callers how many bytes this method
         * produces.
         */
        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            if (msgSeq_ != 0L) {
                output.writeInt64(1, msgSeq_);
            }
            // CHAT's number is 0, so this is the same zero test as for the other fields; writeEnum
            // sends the raw number, e.g. NOTIFY goes out as tag 16 followed by the byte 1.
            if (msgModule_ != MsgModule.CHAT.getNumber()) {
                output.writeEnum(2, msgModule_);
            }
            if (sendUid_ != 0L) {
                output.writeInt64(3, sendUid_);
            }
            if (recvUid_ != 0L) {
                output.writeInt64(4, recvUid_);
            }
            if (msgTimestamp_ != 0L) {
                output.writeInt64(5, msgTimestamp_);
            }
        }

        /**
         * Computed once and then cached in memoizedSerializedSize, where -1 means not yet
         * computed; the cache stays valid because a built message never changes. Example: msgSeq
         * 300 alone costs 1 tag byte plus 2 varint bytes, 3 in total.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (msgSeq_ != 0L) {
                // A negative int64 always takes 10 varint bytes, so a msgSeq of -1 adds 11.
                size += CodedOutputStream
                    .computeInt64Size(1, msgSeq_);
            }
            if (msgModule_ != MsgModule.CHAT.getNumber()) {
                size += CodedOutputStream
                    .computeEnumSize(2, msgModule_);
            }
            if (sendUid_ != 0L) {
                size += CodedOutputStream
                    .computeInt64Size(3, sendUid_);
            }
            if (recvUid_ != 0L) {
                size += CodedOutputStream
                    .computeInt64Size(4, recvUid_);
            }
            if (msgTimestamp_ != 0L) {
                size += CodedOutputStream
                    .computeInt64Size(5, msgTimestamp_);
            }
            // Stored so that the next call returns at the check at the top.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one whole header from a ByteString and throws InvalidProtocolBufferException on
         * malformed data; unknown fields are skipped and fields that are absent keep 0.
         */
        public static MsgHeader parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        /**
         * Same parse with an extension registry; no extensions are declared here, so the registry
         * only passes through.
         */
        public static MsgHeader parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Byte-array form of the same parse, with the same exceptions.
         */
        public static MsgHeader parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static MsgHeader parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Reads the stream to its end as one message; to read several messages from one stream,
         * use parseDelimitedFrom.
         */
        public static MsgHeader parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static MsgHeader parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first, then exactly that many bytes, so messages written
         * one after another with writeDelimitedTo can be read back one at a time.
         */
        public static MsgHeader parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static MsgHeader parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Parses from a CodedInputStream the caller already has; reading stops at tag 0, which
         * marks the end of input, or at an end-group tag.
         */
        public static MsgHeader parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static MsgHeader parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from DEFAULT_INSTANCE; the builder takes its own copy on the first change, so the
         * shared default is never modified.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies the prototype's non-zero fields into a fresh builder through mergeFrom; fields
         * that are 0 in the prototype stay 0.
         */
        public static Builder newBuilder(MsgHeader prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code MsgHeader}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    MsgHeader, Builder> implements
                MsgHeaderOrBuilder {
            // Construct using MsgHeader.newBuilder()
            private Builder() {
                // The builder points at DEFAULT_INSTANCE until its first write, when copyOnWrite
                // swaps in a private mutable copy.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional int64 msg_seq = 1;</code>
             */
            public long getMsgSeq() {
                // Reads the builder's current instance without copying it.
                return instance.getMsgSeq();
            }
            /**
             * <code>optional int64 msg_seq = 1;</code>
             */
            public Builder setMsgSeq(long value) {
                // Copies first, so a message that build() already returned keeps its old value;
                // only then is the copy written.
                copyOnWrite();
                instance.setMsgSeq(value);
                return this;
            }
            /**
             * <code>optional int64 msg_seq = 1;</code>
             */
            public Builder clearMsgSeq() {
                copyOnWrite();
                instance.clearMsgSeq();
                return this;
            }

            /**
             * <code>optional .MsgModule msg_module = 2;</code>
             */
            public int getMsgModuleValue() {
                // The raw number, which may be one MsgModule does not know.
                return instance.getMsgModuleValue();
            }
            /**
             * <code>optional .MsgModule msg_module = 2;</code>
             */
            public Builder setMsgModuleValue(int value) {
                // Any int passes, as on the message itself; getMsgModule then maps unknown numbers
                // to UNRECOGNIZED.
                copyOnWrite();
                instance.setMsgModuleValue(value);
                return this;
            }
            /**
             * <code>optional .MsgModule msg_module = 2;</code>
             */
            public MsgModule getMsgModule() {
                return instance.getMsgModule();
            }
            /**
             * <code>optional .MsgModule msg_module = 2;</code>
             */
            public Builder setMsgModule(MsgModule value) {
                copyOnWrite();
                // A null constant throws NullPointerException after the copy has been made, and
                // the module keeps its earlier number.
                instance.setMsgModule(value);
                return this;
            }
            /**
             * <code>optional .MsgModule msg_module = 2;</code>
             */
            public Builder clearMsgModule() {
                copyOnWrite();
                // The module goes back to 0, which is CHAT.
                instance.clearMsgModule();
                return this;
            }

            /**
             * <code>optional int64 send_uid = 3;</code>
             */
            public long getSendUid() {
                return instance.getSendUid();
            }
            /**
             * <code>optional int64 send_uid = 3;</code>
             */
            public Builder setSendUid(long value) {
                copyOnWrite();
                // Each call returns this builder, so calls can be chained, e.g.
                // setSendUid(a).setRecvUid(b).
                instance.setSendUid(value);
                return this;
            }
            /**
             * <code>optional int64 send_uid = 3;</code>
             */
            public Builder clearSendUid() {
                copyOnWrite();
                instance.clearSendUid();
                return this;
            }

            /**
             * <code>optional int64 recv_uid = 4;</code>
             */
            public long getRecvUid() {
                return instance.getRecvUid();
            }
            /**
             * <code>optional int64 recv_uid = 4;</code>
             */
            public Builder setRecvUid(long value) {
                copyOnWrite();
                instance.setRecvUid(value);
                return this;
            }
            /**
             * <code>optional int64 recv_uid = 4;</code>
             */
            public Builder clearRecvUid() {
                copyOnWrite();
                instance.clearRecvUid();
                return this;
            }

            /**
             * <code>optional int64 msg_timestamp = 5;</code>
             */
            public long getMsgTimestamp() {
                return instance.getMsgTimestamp();
            }
            /**
             * <code>optional int64 msg_timestamp = 5;</code>
             */
            public Builder setMsgTimestamp(long value) {
                copyOnWrite();
                // The timestamp is stored as given; this class applies no unit or range check.
                instance.setMsgTimestamp(value);
                return this;
            }
            /**
             * <code>optional int64 msg_timestamp = 5;</code>
             */
            public Builder clearMsgTimestamp() {
                copyOnWrite();
                instance.clearMsgTimestamp();
                return this;
            }
        }
        /**
         * The one method the GeneratedMessageLite base calls for every operation it cannot do on
         * its own: making instances and builders, freezing, merge and equality visits, stream
         * parsing and parser lookup. Any MethodToInvoke without a case here throws
         * UnsupportedOperationException.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A blank mutable instance that builders and the parser then fill.
                    return new MsgHeader();
                }
                case IS_INITIALIZED: {
                    // No field is required, so a non-null answer (the default instance) reports
                    // every header as initialized.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // There are no lists or maps to freeze, so freezing needs no work here.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // arg0 is the visitor and arg1 the other message. With the merge visitor a
                    // non-zero value in other replaces ours and a 0 leaves ours alone; with an
                    // equality visitor the same calls compare the two values.
                    Visitor visitor = (Visitor) arg0;
                    MsgHeader other = (MsgHeader) arg1;
                    msgSeq_ = visitor.visitLong(msgSeq_ != 0L, msgSeq_,
                            other.msgSeq_ != 0L, other.msgSeq_);
                    // The enum is visited as a plain int, so an unknown module number merges like
                    // any other non-zero value.
                    msgModule_ = visitor.visitInt(msgModule_ != 0, msgModule_,    other.msgModule_ != 0, other.msgModule_);
                    sendUid_ = visitor.visitLong(sendUid_ != 0L, sendUid_,
                            other.sendUid_ != 0L, other.sendUid_);
                    recvUid_ = visitor.visitLong(recvUid_ != 0L, recvUid_,
                            other.recvUid_ != 0L, other.recvUid_);
                    msgTimestamp_ = visitor.visitLong(msgTimestamp_ != 0L, msgTimestamp_,
                            other.msgTimestamp_ != 0L, other.msgTimestamp_);
                    // A merge needs nothing more here: MsgHeader has no oneof and no presence
                    // bits.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // arg0 is the input and arg1 the registry. The loop reads tags until tag 0 or
                    // an end-group tag, stores the known fields and skips the rest.
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // readTag returns 0 at the end of the input, which ends the loop.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Java matches cases by value, so placing default first does not
                                // change which tag goes where. Unknown fields are skipped and
                                // dropped, not kept, and skipField returns false on an end-group
                                // tag, which also ends the loop.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {

                                    // If field 1 appears twice on the wire, the later value
                                    // overwrites the earlier one.
                                    msgSeq_ = input.readInt64();
                                    break;
                                }
                                case 16: {
                                    int rawValue = input.readEnum();

                                    // Stored raw without checking it against MsgModule, so an
                                    // unknown number survives a read and a later write.
                                    msgModule_ = rawValue;
                                    break;
                                }
                                case 24: {

                                    sendUid_ = input.readInt64();
                                    break;
                                }
                                case 32: {

                                    recvUid_ = input.readInt64();
                                    break;
                                }
                                case 40: {

                                    msgTimestamp_ = input.readInt64();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod cannot throw checked exceptions, so a parse error leaves
                        // wrapped in a RuntimeException, with this partly filled header attached
                        // to its cause.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other IO failures are first turned into InvalidProtocolBufferException,
                        // so callers see a single exception type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // Also reached by falling through from MERGE_FROM_STREAM, which has no return of
                // its own, so a completed read returns DEFAULT_INSTANCE from here.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: PARSER is volatile, so a thread that sees it
                    // non-null sees a fully built parser, and the lock makes sure only one parser
                    // is created.
                    if (PARSER == null) {    synchronized (MsgHeader.class) {
                            if (PARSER == null) {
                                // The parser makes each header by asking DEFAULT_INSTANCE for a
                                // new mutable instance and merging the input into it.
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached for any MethodToInvoke without a case above.
            throw new UnsupportedOperationException();
        }
        /**
         * The shared, frozen all-zero header: Msg.getHeader returns it when no header is set, and
         * builders and parsers start from it.
         */
        private static final MsgHeader DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new MsgHeader();
            // Frozen before any other code can reach it, so no caller can change the shared
            // default.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static MsgHeader getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created on the first GET_PARSER; volatile for the double-checked locking there.
         */
        private static volatile Parser<MsgHeader> PARSER;

        public static Parser<MsgHeader> parser() {
            // Goes through getParserForType, which ends in the GET_PARSER case above.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface ChatSingleTextMsgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional string content = 1;</code>
         */
        String getContent();
        /**
         * <code>optional string content = 1;</code>
         */
        ByteString
                getContentBytes();
    }
    /**
     * Protobuf type {@code ChatSingleTextMsg}
     */
    public  static final class ChatSingleTextMsg extends
            GeneratedMessageLite<
                    ChatSingleTextMsg, ChatSingleTextMsg.Builder> implements
            ChatSingleTextMsgOrBuilder {
        /**
         * The string starts empty rather than null, so getContent never returns null and writeTo
         * can call isEmpty without a check.
         */
        private ChatSingleTextMsg() {
            content_ = "";
        }
        /**
         * Field 1 as a length-delimited string has tag (1 << 3) | 2 = 10.
         */
        public static final int CONTENT_FIELD_NUMBER = 1;
        private String content_;
        /**
         * <code>optional string content = 1;</code>
         */
        public String getContent() {
            // Never null: the constructor, setContent and the parser all store non-null strings.
            return content_;
        }
        /**
         * <code>optional string content = 1;</code>
         */
        public ByteString
                getContentBytes() {
            // Builds a new UTF-8 ByteString on every call; the String is the stored form.
            return ByteString.copyFromUtf8(content_);
        }
        /**
         * <code>optional string content = 1;</code>
         */
        private void setContent(
                String value) {
            // Null is refused with NullPointerException; clearContent is the way to return to the
            // empty default.
            if (value == null) {
        throw new NullPointerException();
    }
    
            content_ = value;
        }
        /**
         * <code>optional string content = 1;</code>
         */
        private void clearContent() {
            
            // The default instance's content is empty, so clearing removes the field from the
            // wire.
            content_ = getDefaultInstance().getContent();
        }
        /**
         * <code>optional string content = 1;</code>
         */
        private void setContentBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    // Bytes that are not valid UTF-8 throw IllegalArgumentException before anything is stored, so
    // the kept String matches the bytes given.
    checkByteStringIsUtf8(value);
            
            content_ = value.toStringUtf8();
        }

        /**
         * An empty text message writes no bytes at all; "hi" writes tag 10, the length 2, then its
         * two bytes.
         */
        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            if (!content_.isEmpty()) {
                output.writeString(1, getContent());
            }
        }

        /**
         * Example: "hi" takes 1 tag byte, 1 length byte and 2 data bytes, 4 in total; a 200-byte
         * text needs a 2-byte length, giving 203.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!content_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(1, getContent());
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one text message; invalid UTF-8 in field 1 makes the whole parse fail.
         */
        public static ChatSingleTextMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleTextMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Byte-array form of the same parse.
         */
        public static ChatSingleTextMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleTextMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Treats the whole stream as one text message.
         */
        public static ChatSingleTextMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleTextMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed form, for streams holding several text messages one after another.
         */
        public static ChatSingleTextMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ChatSingleTextMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ChatSingleTextMsg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleTextMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A builder with empty content; the first setter copies the default before writing to it.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * A builder preloaded with the prototype's content when that content is non-empty.
         */
        public static Builder newBuilder(ChatSingleTextMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code ChatSingleTextMsg}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    ChatSingleTextMsg, Builder> implements
                ChatSingleTextMsgOrBuilder {
            // Construct using ChatSingleTextMsg.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional string content = 1;</code>
             */
            public String getContent() {
                // Reads the builder's current instance; before any change that is the shared
                // default.
                return instance.getContent();
            }
            /**
             * <code>optional string content = 1;</code>
             */
            public ByteString
                    getContentBytes() {
                return instance.getContentBytes();
            }
            /**
             * <code>optional string content = 1;</code>
             */
            public Builder setContent(
                    String value) {
                copyOnWrite();
                // The copy is made first; a null value then throws and leaves the builder's
                // content as it was.
                instance.setContent(value);
                return this;
            }
            /**
             * <code>optional string content = 1;</code>
             */
            public Builder clearContent() {
                copyOnWrite();
                // Returns the builder's content to empty.
                instance.clearContent();
                return this;
            }
            /**
             * <code>optional string content = 1;</code>
             */
            public Builder setContentBytes(
                    ByteString value) {
                copyOnWrite();
                // Checks UTF-8 before storing, so a bad ByteString leaves content unchanged.
                instance.setContentBytes(value);
                return this;
            }
        }
        /**
         * The same operations as MsgHeader's dispatch, here over a single string field.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ChatSingleTextMsg();
                }
                case IS_INITIALIZED: {
                    // Nothing is required, so even an empty text message counts as initialized.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No list to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ChatSingleTextMsg other = (ChatSingleTextMsg) arg1;
                    // In a merge, other's content replaces ours only when it is non-empty.
                    content_ = visitor.visitString(!content_.isEmpty(), content_,
                            !other.content_.isEmpty(), other.content_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            // Only tag 10 is known; any other tag is skipped, as in the other
                            // types.
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // Reads a length-prefixed string and throws
                                    // InvalidProtocolBufferException when it is not valid UTF-8.
                                    String s = input.readStringRequireUtf8();

                                    content_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The attached partial message holds only what was read before the
                        // failure, here at most an earlier content.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // The parser is built lazily and then shared by all threads.
                    if (PARSER == null) {    synchronized (ChatSingleTextMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final ChatSingleTextMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ChatSingleTextMsg();
            // The frozen default has empty content; Msg.getChatSingleText returns it when the body
            // is another case.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ChatSingleTextMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ChatSingleTextMsg> PARSER;

        public static Parser<ChatSingleTextMsg> parser() {
            // The same parser that GET_PARSER hands out.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface ChatSingleImgMsgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional string img_file_url = 1;</code>
         */
        String getImgFileUrl();
        /**
         * <code>optional string img_file_url = 1;</code>
         */
        ByteString
                getImgFileUrlBytes();

        /**
         * <code>optional string thumb_url = 2;</code>
         */
        String getThumbUrl();
        /**
         * <code>optional string thumb_url = 2;</code>
         */
        ByteString
                getThumbUrlBytes();

        /**
         * <code>optional string key = 3;</code>
         */
        String getKey();
        /**
         * <code>optional string key = 3;</code>
         */
        ByteString
                getKeyBytes();

        /**
         * <code>optional string text = 4;</code>
         */
        String getText();
        /**
         * <code>optional string text = 4;</code>
         */
        ByteString
                getTextBytes();

        /**
         * <code>optional int32 img_height = 5;</code>
         */
        int getImgHeight();

        /**
         * <code>optional int32 img_width = 6;</code>
         */
        int getImgWidth();

        /**
         * <code>optional int32 thumb_height = 7;</code>
         */
        int getThumbHeight();

        /**
         * <code>optional int32 thumb_width = 8;</code>
         */
        int getThumbWidth();
    }
    /**
     * Protobuf type {@code ChatSingleImgMsg}
     */
    public  static final class ChatSingleImgMsg extends
            GeneratedMessageLite<
                    ChatSingleImgMsg, ChatSingleImgMsg.Builder> implements
            ChatSingleImgMsgOrBuilder {
        /**
         * All four strings start empty and all four ints at 0, so a new image message writes
         * nothing.
         */
        private ChatSingleImgMsg() {
            imgFileUrl_ = "";
            thumbUrl_ = "";
            key_ = "";
            text_ = "";
        }
        /**
         * String fields 1 to 4 use tags 10, 18, 26 and 34 (wire type 2); the int fields 5 to 8 use
         * 40, 48, 56 and 64 (wire type 0).
         */
        public static final int IMG_FILE_URL_FIELD_NUMBER = 1;
        private String imgFileUrl_;
        /**
         * <code>optional string img_file_url = 1;</code>
         */
        public String getImgFileUrl() {
            return imgFileUrl_;
        }
        /**
         * <code>optional string img_file_url = 1;</code>
         */
        public ByteString
                getImgFileUrlBytes() {
            // The UTF-8 bytes of the URL, built fresh on each call.
            return ByteString.copyFromUtf8(imgFileUrl_);
        }
        /**
         * <code>optional string img_file_url = 1;</code>
         */
        private void setImgFileUrl(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            // Only null is refused; the string is not checked to be a URL.
            imgFileUrl_ = value;
        }
        /**
         * <code>optional string img_file_url = 1;</code>
         */
        private void clearImgFileUrl() {
            
            imgFileUrl_ = getDefaultInstance().getImgFileUrl();
        }
        /**
         * <code>optional string img_file_url = 1;</code>
         */
        private void setImgFileUrlBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    // Invalid UTF-8 throws IllegalArgumentException before anything is stored.
    checkByteStringIsUtf8(value);
            
            imgFileUrl_ = value.toStringUtf8();
        }

        public static final int THUMB_URL_FIELD_NUMBER = 2;
        /**
         * An empty string means absent on the wire, the same as for the other three strings.
         */
        private String thumbUrl_;
        /**
         * <code>optional string thumb_url = 2;</code>
         */
        public String getThumbUrl() {
            return thumbUrl_;
        }
        /**
         * <code>optional string thumb_url = 2;</code>
         */
        public ByteString
                getThumbUrlBytes() {
            return ByteString.copyFromUtf8(thumbUrl_);
        }
        /**
         * <code>optional string thumb_url = 2;</code>
         */
        private void setThumbUrl(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            thumbUrl_ = value;
        }
        /**
         * <code>optional string thumb_url = 2;</code>
         */
        private void clearThumbUrl() {
            
            // Back to the empty default.
            thumbUrl_ = getDefaultInstance().getThumbUrl();
        }
        /**
         * <code>optional string thumb_url = 2;</code>
         */
        private void setThumbUrlBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            thumbUrl_ = value.toStringUtf8();
        }

        public static final int KEY_FIELD_NUMBER = 3;
        private String key_;
        /**
         * <code>optional string key = 3;</code>
         */
        public String getKey() {
            return key_;
        }
        /**
         * <code>optional string key = 3;</code>
         */
        public ByteString
                getKeyBytes() {
            return ByteString.copyFromUtf8(key_);
        }
        /**
         * <code>optional string key = 3;</code>
         */
        private void setKey(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            key_ = value;
        }
        /**
         * <code>optional string key = 3;</code>
         */
        private void clearKey() {
            
            key_ = getDefaultInstance().getKey();
        }
        /**
         * <code>optional string key = 3;</code>
         */
        private void setKeyBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            key_ = value.toStringUtf8();
        }

        public static final int TEXT_FIELD_NUMBER = 4;
        private String text_;
        /**
         * <code>optional string text = 4;</code>
         */
        public String getText() {
            return text_;
        }
        /**
         * <code>optional string text = 4;</code>
         */
        public ByteString
                getTextBytes() {
            return ByteString.copyFromUtf8(text_);
        }
        /**
         * <code>optional string text = 4;</code>
         */
        private void setText(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            text_ = value;
        }
        /**
         * <code>optional string text = 4;</code>
         */
        private void clearText() {
            
            text_ = getDefaultInstance().getText();
        }
        /**
         * <code>optional string text = 4;</code>
         */
        private void setTextBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            text_ = value.toStringUtf8();
        }

        public static final int IMG_HEIGHT_FIELD_NUMBER = 5;
        /**
         * Kept as given; negative numbers are accepted and cost 10 varint bytes on the wire.
         */
        private int imgHeight_;
        /**
         * <code>optional int32 img_height = 5;</code>
         */
        public int getImgHeight() {
            return imgHeight_;
        }
        /**
         * <code>optional int32 img_height = 5;</code>
         */
        private void setImgHeight(int value) {
            
            imgHeight_ = value;
        }
        /**
         * <code>optional int32 img_height = 5;</code>
         */
        private void clearImgHeight() {
            
            // 0 is the default and is not written.
            imgHeight_ = 0;
        }

        public static final int IMG_WIDTH_FIELD_NUMBER = 6;
        private int imgWidth_;
        /**
         * <code>optional int32 img_width = 6;</code>
         */
        public int getImgWidth() {
            return imgWidth_;
        }
        /**
         * <code>optional int32 img_width = 6;</code>
         */
        private void setImgWidth(int value) {
            
            imgWidth_ = value;
        }
        /**
         * <code>optional int32 img_width = 6;</code>
         */
        private void clearImgWidth() {
            
            imgWidth_ = 0;
        }

        public static final int THUMB_HEIGHT_FIELD_NUMBER = 7;
        private int thumbHeight_;
        /**
         * <code>optional int32 thumb_height = 7;</code>
         */
        public int getThumbHeight() {
            return thumbHeight_;
        }
        /**
         * <code>optional int32 thumb_height = 7;</code>
         */
        private void setThumbHeight(int value) {
            
            thumbHeight_ = value;
        }
        /**
         * <code>optional int32 thumb_height = 7;</code>
         */
        private void clearThumbHeight() {
            
            thumbHeight_ = 0;
        }

        public static final int THUMB_WIDTH_FIELD_NUMBER = 8;
        private int thumbWidth_;
        /**
         * <code>optional int32 thumb_width = 8;</code>
         */
        public int getThumbWidth() {
            return thumbWidth_;
        }
        /**
         * <code>optional int32 thumb_width = 8;</code>
         */
        private void setThumbWidth(int value) {
            
            thumbWidth_ = value;
        }
        /**
         * <code>optional int32 thumb_width = 8;</code>
         */
        private void clearThumbWidth() {
            
            thumbWidth_ = 0;
        }

        /**
         * Writes the four strings, then the four ints, each only when non-empty or non-zero, in
         * field order 1 to 8.
         */
        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            if (!imgFileUrl_.isEmpty()) {
                output.writeString(1, getImgFileUrl());
            }
            if (!thumbUrl_.isEmpty()) {
                output.writeString(2, getThumbUrl());
            }
            if (!key_.isEmpty()) {
                output.writeString(3, getKey());
            }
            if (!text_.isEmpty()) {
                output.writeString(4, getText());
            }
            // img_height (5) goes out before img_width (6), following the field numbers;
            // ChatSingleVideoMsg orders its cover fields width first.
            if (imgHeight_ != 0) {
                output.writeInt32(5, imgHeight_);
            }
            if (imgWidth_ != 0) {
                output.writeInt32(6, imgWidth_);
            }
            if (thumbHeight_ != 0) {
                output.writeInt32(7, thumbHeight_);
            }
            if (thumbWidth_ != 0) {
                output.writeInt32(8, thumbWidth_);
            }
        }

        /**
         * Example: imgHeight 1080 alone is 1 tag byte plus 2 varint bytes, 3 in total; imgWidth 64
         * adds 1 + 1 = 2, since a varint under 128 takes one byte.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!imgFileUrl_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(1, getImgFileUrl());
            }
            if (!thumbUrl_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(2, getThumbUrl());
            }
            if (!key_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(3, getKey());
            }
            if (!text_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(4, getText());
            }
            if (imgHeight_ != 0) {
                size += CodedOutputStream
                    .computeInt32Size(5, imgHeight_);
            }
            if (imgWidth_ != 0) {
                size += CodedOutputStream
                    .computeInt32Size(6, imgWidth_);
            }
            if (thumbHeight_ != 0) {
                size += CodedOutputStream
                    .computeInt32Size(7, thumbHeight_);
            }
            if (thumbWidth_ != 0) {
                size += CodedOutputStream
                    .computeInt32Size(8, thumbWidth_);
            }
            // Cached like the other types' sizes; valid because the built message is frozen.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Malformed input throws InvalidProtocolBufferException; fields absent from the input read
         * as empty or 0.
         */
        public static ChatSingleImgMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleImgMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Byte-array form of the same parse.
         */
        public static ChatSingleImgMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleImgMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ChatSingleImgMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleImgMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads one length-prefixed image message from a stream that may hold more after it.
         */
        public static ChatSingleImgMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ChatSingleImgMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ChatSingleImgMsg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleImgMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * A builder preloaded with the prototype's non-empty strings and non-zero ints.
         */
        public static Builder newBuilder(ChatSingleImgMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code ChatSingleImgMsg}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    ChatSingleImgMsg, Builder> implements
                ChatSingleImgMsgOrBuilder {
            // Construct using ChatSingleImgMsg.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional string img_file_url = 1;</code>
             */
            public String getImgFileUrl() {
                return instance.getImgFileUrl();
            }
            /**
             * <code>optional string img_file_url = 1;</code>
             */
            public ByteString
                    getImgFileUrlBytes() {
                return instance.getImgFileUrlBytes();
            }
            /**
             * <code>optional string img_file_url = 1;</code>
             */
            public Builder setImgFileUrl(
                    String value) {
                // Chained calls such as setImgFileUrl(u).setImgWidth(w) each run copyOnWrite, but
                // only the first call after build() actually copies.
                copyOnWrite();
                instance.setImgFileUrl(value);
                return this;
            }
            /**
             * <code>optional string img_file_url = 1;</code>
             */
            public Builder clearImgFileUrl() {
                copyOnWrite();
                // The URL goes back to empty and is no longer written.
                instance.clearImgFileUrl();
                return this;
            }
            /**
             * <code>optional string img_file_url = 1;</code>
             */
            public Builder setImgFileUrlBytes(
                    ByteString value) {
                copyOnWrite();
                // UTF-8 is checked after the copy is made; invalid bytes throw and leave the URL
                // unchanged.
                instance.setImgFileUrlBytes(value);
                return this;
            }

            /**
             * <code>optional string thumb_url = 2;</code>
             */
            public String getThumbUrl() {
                return instance.getThumbUrl();
            }
            /**
             * <code>optional string thumb_url = 2;</code>
             */
            public ByteString
                    getThumbUrlBytes() {
                return instance.getThumbUrlBytes();
            }
            /**
             * <code>optional string thumb_url = 2;</code>
             */
            public Builder setThumbUrl(
                    String value) {
                copyOnWrite();
                instance.setThumbUrl(value);
                return this;
            }
            /**
             * <code>optional string thumb_url = 2;</code>
             */
            public Builder clearThumbUrl() {
                copyOnWrite();
                instance.clearThumbUrl();
                return this;
            }
            /**
             * <code>optional string thumb_url = 2;</code>
             */
            public Builder setThumbUrlBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setThumbUrlBytes(value);
                return this;
            }

            /**
             * <code>optional string key = 3;</code>
             */
            public String getKey() {
                return instance.getKey();
            }
            /**
             * <code>optional string key = 3;</code>
             */
            public ByteString
                    getKeyBytes() {
                return instance.getKeyBytes();
            }
            /**
             * <code>optional string key = 3;</code>
             */
            public Builder setKey(
                    String value) {
                copyOnWrite();
                instance.setKey(value);
                return this;
            }
            /**
             * <code>optional string key = 3;</code>
             */
            public Builder clearKey() {
                copyOnWrite();
                instance.clearKey();
                return this;
            }
            /**
             * <code>optional string key = 3;</code>
             */
            public Builder setKeyBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setKeyBytes(value);
                return this;
            }

            /**
             * <code>optional string text = 4;</code>
             */
            public String getText() {
                return instance.getText();
            }
            /**
             * <code>optional string text = 4;</code>
             */
            public ByteString
                    getTextBytes() {
                return instance.getTextBytes();
            }
            /**
             * <code>optional string text = 4;</code>
             */
            public Builder setText(
                    String value) {
                copyOnWrite();
                instance.setText(value);
                return this;
            }
            /**
             * <code>optional string text = 4;</code>
             */
            public Builder clearText() {
                copyOnWrite();
                instance.clearText();
                return this;
            }
            /**
             * <code>optional string text = 4;</code>
             */
            public Builder setTextBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTextBytes(value);
                return this;
            }

            /**
             * <code>optional int32 img_height = 5;</code>
             */
            public int getImgHeight() {
                return instance.getImgHeight();
            }
            /**
             * <code>optional int32 img_height = 5;</code>
             */
            public Builder setImgHeight(int value) {
                copyOnWrite();
                // Any int is stored; the height is not checked to be positive.
                instance.setImgHeight(value);
                return this;
            }
            /**
             * <code>optional int32 img_height = 5;</code>
             */
            public Builder clearImgHeight() {
                copyOnWrite();
                instance.clearImgHeight();
                return this;
            }

            /**
             * <code>optional int32 img_width = 6;</code>
             */
            public int getImgWidth() {
                return instance.getImgWidth();
            }
            /**
             * <code>optional int32 img_width = 6;</code>
             */
            public Builder setImgWidth(int value) {
                copyOnWrite();
                instance.setImgWidth(value);
                return this;
            }
            /**
             * <code>optional int32 img_width = 6;</code>
             */
            public Builder clearImgWidth() {
                copyOnWrite();
                instance.clearImgWidth();
                return this;
            }

            /**
             * <code>optional int32 thumb_height = 7;</code>
             */
            public int getThumbHeight() {
                return instance.getThumbHeight();
            }
            /**
             * <code>optional int32 thumb_height = 7;</code>
             */
            public Builder setThumbHeight(int value) {
                copyOnWrite();
                instance.setThumbHeight(value);
                return this;
            }
            /**
             * <code>optional int32 thumb_height = 7;</code>
             */
            public Builder clearThumbHeight() {
                copyOnWrite();
                instance.clearThumbHeight();
                return this;
            }

            /**
             * <code>optional int32 thumb_width = 8;</code>
             */
            public int getThumbWidth() {
                return instance.getThumbWidth();
            }
            /**
             * <code>optional int32 thumb_width = 8;</code>
             */
            public Builder setThumbWidth(int value) {
                copyOnWrite();
                instance.setThumbWidth(value);
                return this;
            }
            /**
             * <code>optional int32 thumb_width = 8;</code>
             */
            public Builder clearThumbWidth() {
                copyOnWrite();
                instance.clearThumbWidth();
                return this;
            }
        }
        /**
         * The same operations as in the other types, over four strings and four ints.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ChatSingleImgMsg();
                }
                // No field is required, so every image message reports itself initialized.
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
                    ChatSingleImgMsg other = (ChatSingleImgMsg) arg1;
                    // A merge takes each non-empty string and each non-zero int from other, field
                    // by field; a 0 in other never overwrites a non-zero value here.
                    imgFileUrl_ = visitor.visitString(!imgFileUrl_.isEmpty(), imgFileUrl_,
                            !other.imgFileUrl_.isEmpty(), other.imgFileUrl_);
                    thumbUrl_ = visitor.visitString(!thumbUrl_.isEmpty(), thumbUrl_,
                            !other.thumbUrl_.isEmpty(), other.thumbUrl_);
                    key_ = visitor.visitString(!key_.isEmpty(), key_,
                            !other.key_.isEmpty(), other.key_);
                    text_ = visitor.visitString(!text_.isEmpty(), text_,
                            !other.text_.isEmpty(), other.text_);
                    imgHeight_ = visitor.visitInt(imgHeight_ != 0, imgHeight_,
                            other.imgHeight_ != 0, other.imgHeight_);
                    imgWidth_ = visitor.visitInt(imgWidth_ != 0, imgWidth_,
                            other.imgWidth_ != 0, other.imgWidth_);
                    thumbHeight_ = visitor.visitInt(thumbHeight_ != 0, thumbHeight_,
                            other.thumbHeight_ != 0, other.thumbHeight_);
                    thumbWidth_ = visitor.visitInt(thumbWidth_ != 0, thumbWidth_,
                            other.thumbWidth_ != 0, other.thumbWidth_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // Tag 10 is img_file_url; every string read here checks UTF-8.
                                    String s = input.readStringRequireUtf8();

                                    imgFileUrl_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    thumbUrl_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    // Tag 26 is field 3, the key string of the image message.
                                    key_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    text_ = s;
                                    break;
                                }
                                case 40: {

                                    // Tag 40 is field 5, img_height, read as a varint int32.
                                    imgHeight_ = input.readInt32();
                                    break;
                                }
                                case 48: {

                                    imgWidth_ = input.readInt32();
                                    break;
                                }
                                case 56: {

                                    thumbHeight_ = input.readInt32();
                                    break;
                                }
                                case 64: {

                                    // Tag 64 is field 8, thumb_width, the last known field.
                                    thumbWidth_ = input.readInt32();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors are wrapped as in the other types; the partial message carries
                        // the strings and ints read so far.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (ChatSingleImgMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final ChatSingleImgMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ChatSingleImgMsg();
            // The frozen default, which Msg.getChatSingleImg returns when the body is not an
            // image.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ChatSingleImgMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ChatSingleImgMsg> PARSER;

        public static Parser<ChatSingleImgMsg> parser() {
            // Returns the shared parser created by GET_PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface ChatSingleVideoMsgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional string cover_file_url = 1;</code>
         */
        String getCoverFileUrl();
        /**
         * <code>optional string cover_file_url = 1;</code>
         */
        ByteString
                getCoverFileUrlBytes();

        /**
         * <code>optional string video_file_url = 2;</code>
         */
        String getVideoFileUrl();
        /**
         * <code>optional string video_file_url = 2;</code>
         */
        ByteString
                getVideoFileUrlBytes();

        /**
         * <code>optional string text = 3;</code>
         */
        String getText();
        /**
         * <code>optional string text = 3;</code>
         */
        ByteString
                getTextBytes();

        /**
         * <code>optional string key = 4;</code>
         */
        String getKey();
        /**
         * <code>optional string key = 4;</code>
         */
        ByteString
                getKeyBytes();

        /**
         * <code>optional int32 cover_width = 5;</code>
         */
        int getCoverWidth();

        /**
         * <code>optional int32 cover_height = 6;</code>
         */
        int getCoverHeight();

        /**
         * <code>optional int32 thumb_width = 7;</code>
         */
        int getThumbWidth();

        /**
         * <code>optional int32 thumb_height = 8;</code>
         */
        int getThumbHeight();

        /**
         * <code>optional int32 video_duration = 9;</code>
         */
        int getVideoDuration();
    }
    /**
     * Protobuf type {@code ChatSingleVideoMsg}
     */
    public  static final class ChatSingleVideoMsg extends
            GeneratedMessageLite<
                    ChatSingleVideoMsg, ChatSingleVideoMsg.Builder> implements
            ChatSingleVideoMsgOrBuilder {
        /**
         * Strings start empty and the five ints at 0, so a default video message writes zero
         * bytes.
         */
        private ChatSingleVideoMsg() {
            coverFileUrl_ = "";
            videoFileUrl_ = "";
            text_ = "";
            key_ = "";
        }
        /**
         * Tags: strings 1 to 4 are 10, 18, 26 and 34; ints 5 to 9 are 40, 48, 56, 64 and 72.
         */
        public static final int COVER_FILE_URL_FIELD_NUMBER = 1;
        private String coverFileUrl_;
        /**
         * <code>optional string cover_file_url = 1;</code>
         */
        public String getCoverFileUrl() {
            return coverFileUrl_;
        }
        /**
         * <code>optional string cover_file_url = 1;</code>
         */
        public ByteString
                getCoverFileUrlBytes() {
            // Encoded fresh on every call from the stored String.
            return ByteString.copyFromUtf8(coverFileUrl_);
        }
        /**
         * <code>optional string cover_file_url = 1;</code>
         */
        private void setCoverFileUrl(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            // Only null is refused; the URL form is not checked.
            coverFileUrl_ = value;
        }
        /**
         * <code>optional string cover_file_url = 1;</code>
         */
        private void clearCoverFileUrl() {
            
            coverFileUrl_ = getDefaultInstance().getCoverFileUrl();
        }
        /**
         * <code>optional string cover_file_url = 1;</code>
         */
        private void setCoverFileUrlBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            // Stored only after the UTF-8 check above has passed.
            coverFileUrl_ = value.toStringUtf8();
        }

        public static final int VIDEO_FILE_URL_FIELD_NUMBER = 2;
        private String videoFileUrl_;
        /**
         * <code>optional string video_file_url = 2;</code>
         */
        public String getVideoFileUrl() {
            return videoFileUrl_;
        }
        /**
         * <code>optional string video_file_url = 2;</code>
         */
        public ByteString
                getVideoFileUrlBytes() {
            return ByteString.copyFromUtf8(videoFileUrl_);
        }
        /**
         * <code>optional string video_file_url = 2;</code>
         */
        private void setVideoFileUrl(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            videoFileUrl_ = value;
        }
        /**
         * <code>optional string video_file_url = 2;</code>
         */
        private void clearVideoFileUrl() {
            
            videoFileUrl_ = getDefaultInstance().getVideoFileUrl();
        }
        /**
         * <code>optional string video_file_url = 2;</code>
         */
        private void setVideoFileUrlBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            videoFileUrl_ = value.toStringUtf8();
        }

        /**
         * Here text is field 3 and key field 4, the other way round from ChatSingleImgMsg, where
         * key is 3 and text is 4; the parser's tags follow each type's own numbers.
         */
        public static final int TEXT_FIELD_NUMBER = 3;
        private String text_;
        /**
         * <code>optional string text = 3;</code>
         */
        public String getText() {
            return text_;
        }
        /**
         * <code>optional string text = 3;</code>
         */
        public ByteString
                getTextBytes() {
            return ByteString.copyFromUtf8(text_);
        }
        /**
         * <code>optional string text = 3;</code>
         */
        private void setText(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            text_ = value;
        }
        /**
         * <code>optional string text = 3;</code>
         */
        private void clearText() {
            
            text_ = getDefaultInstance().getText();
        }
        /**
         * <code>optional string text = 3;</code>
         */
        private void setTextBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            text_ = value.toStringUtf8();
        }

        public static final int KEY_FIELD_NUMBER = 4;
        /**
         * Field 4, tag 34, a string that is never null.
         */
        private String key_;
        /**
         * <code>optional string key = 4;</code>
         */
        public String getKey() {
            return key_;
        }
        /**
         * <code>optional string key = 4;</code>
         */
        public ByteString
                getKeyBytes() {
            return ByteString.copyFromUtf8(key_);
        }
        /**
         * <code>optional string key = 4;</code>
         */
        private void setKey(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            key_ = value;
        }
        /**
         * <code>optional string key = 4;</code>
         */
        private void clearKey() {
            
            key_ = getDefaultInstance().getKey();
        }
        /**
         * <code>optional string key = 4;</code>
         */
        private void setKeyBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            key_ = value.toStringUtf8();
        }

        public static final int COVER_WIDTH_FIELD_NUMBER = 5;
        /**
         * Field 5, tag 40; the width comes before the height in this type.
         */
        private int coverWidth_;
        /**
         * <code>optional int32 cover_width = 5;</code>
         */
        public int getCoverWidth() {
            return coverWidth_;
        }
        /**
         * <code>optional int32 cover_width = 5;</code>
         */
        private void setCoverWidth(int value) {
            
            coverWidth_ = value;
        }
        /**
         * <code>optional int32 cover_width = 5;</code>
         */
        private void clearCoverWidth() {
            
            coverWidth_ = 0;
        }

        public static final int COVER_HEIGHT_FIELD_NUMBER = 6;
        private int coverHeight_;
        /**
         * <code>optional int32 cover_height = 6;</code>
         */
        public int getCoverHeight() {
            return coverHeight_;
        }
        /**
         * <code>optional int32 cover_height = 6;</code>
         */
        private void setCoverHeight(int value) {
            
            coverHeight_ = value;
        }
        /**
         * <code>optional int32 cover_height = 6;</code>
         */
        private void clearCoverHeight() {
            
            coverHeight_ = 0;
        }

        public static final int THUMB_WIDTH_FIELD_NUMBER = 7;
        /**
         * Field 7, tag 56; written only when non-zero.
         */
        private int thumbWidth_;
        /**
         * <code>optional int32 thumb_width = 7;</code>
         */
        public int getThumbWidth() {
            return thumbWidth_;
        }
        /**
         * <code>optional int32 thumb_width = 7;</code>
         */
        private void setThumbWidth(int value) {
            
            thumbWidth_ = value;
        }
        /**
         * <code>optional int32 thumb_width = 7;</code>
         */
        private void clearThumbWidth() {
            
            thumbWidth_ = 0;
        }

        public static final int THUMB_HEIGHT_FIELD_NUMBER = 8;
        private int thumbHeight_;
        /**
         * <code>optional int32 thumb_height = 8;</code>
         */
        public int getThumbHeight() {
            return thumbHeight_;
        }
        /**
         * <code>optional int32 thumb_height = 8;</code>
         */
        private void setThumbHeight(int value) {
            
            thumbHeight_ = value;
        }
        /**
         * <code>optional int32 thumb_height = 8;</code>
         */
        private void clearThumbHeight() {
            
            thumbHeight_ = 0;
        }

        public static final int VIDEO_DURATION_FIELD_NUMBER = 9;
        /**
         * Field 9, tag 72; stored as a plain int32 with no unit applied in this class.
         */
        private int videoDuration_;
        /**
         * <code>optional int32 video_duration = 9;</code>
         */
        public int getVideoDuration() {
            return videoDuration_;
        }
        /**
         * <code>optional int32 video_duration = 9;</code>
         */
        private void setVideoDuration(int value) {
            
            videoDuration_ = value;
        }
        /**
         * <code>optional int32 video_duration = 9;</code>
         */
        private void clearVideoDuration() {
            
            videoDuration_ = 0;
        }

        /**
         * Wire order: cover URL, video URL, text, key, then cover width and height, thumb width
         * and height, and duration.
         */
        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            if (!coverFileUrl_.isEmpty()) {
                output.writeString(1, getCoverFileUrl());
            }
            if (!videoFileUrl_.isEmpty()) {
                output.writeString(2, getVideoFileUrl());
            }
            if (!text_.isEmpty()) {
                output.writeString(3, getText());
            }
            if (!key_.isEmpty()) {
                output.writeString(4, getKey());
            }
            if (coverWidth_ != 0) {
                output.writeInt32(5, coverWidth_);
            }
            if (coverHeight_ != 0) {
                output.writeInt32(6, coverHeight_);
            }
            if (thumbWidth_ != 0) {
                output.writeInt32(7, thumbWidth_);
            }
            if (thumbHeight_ != 0) {
                output.writeInt32(8, thumbHeight_);
            }
            if (videoDuration_ != 0) {
                // Written last because duration has the highest field number, 9.
                output.writeInt32(9, videoDuration_);
            }
        }

        /**
         * Example: a video message with only videoDuration 15 is 1 tag byte plus 1 value byte, 2
         * bytes in total.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!coverFileUrl_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(1, getCoverFileUrl());
            }
            if (!videoFileUrl_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(2, getVideoFileUrl());
            }
            if (!text_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(3, getText());
            }
            if (!key_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(4, getKey());
            }
            if (coverWidth_ != 0) {
                size += CodedOutputStream
                    .computeInt32Size(5, coverWidth_);
            }
            if (coverHeight_ != 0) {
                size += CodedOutputStream
                    .computeInt32Size(6, coverHeight_);
            }
            if (thumbWidth_ != 0) {
                size += CodedOutputStream
                    .computeInt32Size(7, thumbWidth_);
            }
            if (thumbHeight_ != 0) {
                size += CodedOutputStream
                    .computeInt32Size(8, thumbHeight_);
            }
            if (videoDuration_ != 0) {
                size += CodedOutputStream
                    .computeInt32Size(9, videoDuration_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one video message; invalid UTF-8 in any string field fails the parse.
         */
        public static ChatSingleVideoMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleVideoMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ChatSingleVideoMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleVideoMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ChatSingleVideoMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleVideoMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed parse, for streams holding several video messages.
         */
        public static ChatSingleVideoMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ChatSingleVideoMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ChatSingleVideoMsg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleVideoMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * A builder preloaded with the prototype's non-default fields.
         */
        public static Builder newBuilder(ChatSingleVideoMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code ChatSingleVideoMsg}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    ChatSingleVideoMsg, Builder> implements
                ChatSingleVideoMsgOrBuilder {
            // Construct using ChatSingleVideoMsg.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional string cover_file_url = 1;</code>
             */
            public String getCoverFileUrl() {
                return instance.getCoverFileUrl();
            }
            /**
             * <code>optional string cover_file_url = 1;</code>
             */
            public ByteString
                    getCoverFileUrlBytes() {
                return instance.getCoverFileUrlBytes();
            }
            /**
             * <code>optional string cover_file_url = 1;</code>
             */
            public Builder setCoverFileUrl(
                    String value) {
                // setCoverFileUrl(null) throws after the copy, leaving that copy's URL as it was.
                copyOnWrite();
                instance.setCoverFileUrl(value);
                return this;
            }
            /**
             * <code>optional string cover_file_url = 1;</code>
             */
            public Builder clearCoverFileUrl() {
                copyOnWrite();
                instance.clearCoverFileUrl();
                return this;
            }
            /**
             * <code>optional string cover_file_url = 1;</code>
             */
            public Builder setCoverFileUrlBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setCoverFileUrlBytes(value);
                return this;
            }

            /**
             * <code>optional string video_file_url = 2;</code>
             */
            public String getVideoFileUrl() {
                return instance.getVideoFileUrl();
            }
            /**
             * <code>optional string video_file_url = 2;</code>
             */
            public ByteString
                    getVideoFileUrlBytes() {
                return instance.getVideoFileUrlBytes();
            }
            /**
             * <code>optional string video_file_url = 2;</code>
             */
            public Builder setVideoFileUrl(
                    String value) {
                // Chained setters return this same builder.
                copyOnWrite();
                instance.setVideoFileUrl(value);
                return this;
            }
            /**
             * <code>optional string video_file_url = 2;</code>
             */
            public Builder clearVideoFileUrl() {
                copyOnWrite();
                instance.clearVideoFileUrl();
                return this;
            }
            /**
             * <code>optional string video_file_url = 2;</code>
             */
            public Builder setVideoFileUrlBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVideoFileUrlBytes(value);
                return this;
            }

            /**
             * <code>optional string text = 3;</code>
             */
            public String getText() {
                return instance.getText();
            }
            /**
             * <code>optional string text = 3;</code>
             */
            public ByteString
                    getTextBytes() {
                return instance.getTextBytes();
            }
            /**
             * <code>optional string text = 3;</code>
             */
            public Builder setText(
                    String value) {
                copyOnWrite();
                instance.setText(value);
                return this;
            }
            /**
             * <code>optional string text = 3;</code>
             */
            public Builder clearText() {
                copyOnWrite();
                instance.clearText();
                return this;
            }
            /**
             * <code>optional string text = 3;</code>
             */
            public Builder setTextBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTextBytes(value);
                return this;
            }

            /**
             * <code>optional string key = 4;</code>
             */
            public String getKey() {
                return instance.getKey();
            }
            /**
             * <code>optional string key = 4;</code>
             */
            public ByteString
                    getKeyBytes() {
                return instance.getKeyBytes();
            }
            /**
             * <code>optional string key = 4;</code>
             */
            public Builder setKey(
                    String value) {
                copyOnWrite();
                instance.setKey(value);
                return this;
            }
            /**
             * <code>optional string key = 4;</code>
             */
            public Builder clearKey() {
                copyOnWrite();
                instance.clearKey();
                return this;
            }
            /**
             * <code>optional string key = 4;</code>
             */
            public Builder setKeyBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setKeyBytes(value);
                return this;
            }

            /**
             * <code>optional int32 cover_width = 5;</code>
             */
            public int getCoverWidth() {
                return instance.getCoverWidth();
            }
            /**
             * <code>optional int32 cover_width = 5;</code>
             */
            public Builder setCoverWidth(int value) {
                copyOnWrite();
                instance.setCoverWidth(value);
                return this;
            }
            /**
             * <code>optional int32 cover_width = 5;</code>
             */
            public Builder clearCoverWidth() {
                copyOnWrite();
                instance.clearCoverWidth();
                return this;
            }

            /**
             * <code>optional int32 cover_height = 6;</code>
             */
            public int getCoverHeight() {
                return instance.getCoverHeight();
            }
            /**
             * <code>optional int32 cover_height = 6;</code>
             */
            public Builder setCoverHeight(int value) {
                copyOnWrite();
                instance.setCoverHeight(value);
                return this;
            }
            /**
             * <code>optional int32 cover_height = 6;</code>
             */
            public Builder clearCoverHeight() {
                copyOnWrite();
                instance.clearCoverHeight();
                return this;
            }

            /**
             * <code>optional int32 thumb_width = 7;</code>
             */
            public int getThumbWidth() {
                return instance.getThumbWidth();
            }
            /**
             * <code>optional int32 thumb_width = 7;</code>
             */
            public Builder setThumbWidth(int value) {
                copyOnWrite();
                instance.setThumbWidth(value);
                return this;
            }
            /**
             * <code>optional int32 thumb_width = 7;</code>
             */
            public Builder clearThumbWidth() {
                copyOnWrite();
                instance.clearThumbWidth();
                return this;
            }

            /**
             * <code>optional int32 thumb_height = 8;</code>
             */
            public int getThumbHeight() {
                return instance.getThumbHeight();
            }
            /**
             * <code>optional int32 thumb_height = 8;</code>
             */
            public Builder setThumbHeight(int value) {
                copyOnWrite();
                instance.setThumbHeight(value);
                return this;
            }
            /**
             * <code>optional int32 thumb_height = 8;</code>
             */
            public Builder clearThumbHeight() {
                copyOnWrite();
                instance.clearThumbHeight();
                return this;
            }

            /**
             * <code>optional int32 video_duration = 9;</code>
             */
            public int getVideoDuration() {
                return instance.getVideoDuration();
            }
            /**
             * <code>optional int32 video_duration = 9;</code>
             */
            public Builder setVideoDuration(int value) {
                copyOnWrite();
                // Any int is taken, negative durations included.
                instance.setVideoDuration(value);
                return this;
            }
            /**
             * <code>optional int32 video_duration = 9;</code>
             */
            public Builder clearVideoDuration() {
                copyOnWrite();
                instance.clearVideoDuration();
                return this;
            }
        }
        /**
         * Dispatch as in the other message types, over nine fields.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ChatSingleVideoMsg();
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
                    ChatSingleVideoMsg other = (ChatSingleVideoMsg) arg1;
                    // Each of the nine fields merges on its own: strings when non-empty in other,
                    // ints when non-zero.
                    coverFileUrl_ = visitor.visitString(!coverFileUrl_.isEmpty(), coverFileUrl_,
                            !other.coverFileUrl_.isEmpty(), other.coverFileUrl_);
                    videoFileUrl_ = visitor.visitString(!videoFileUrl_.isEmpty(), videoFileUrl_,
                            !other.videoFileUrl_.isEmpty(), other.videoFileUrl_);
                    text_ = visitor.visitString(!text_.isEmpty(), text_,
                            !other.text_.isEmpty(), other.text_);
                    key_ = visitor.visitString(!key_.isEmpty(), key_,
                            !other.key_.isEmpty(), other.key_);
                    coverWidth_ = visitor.visitInt(coverWidth_ != 0, coverWidth_,
                            other.coverWidth_ != 0, other.coverWidth_);
                    coverHeight_ = visitor.visitInt(coverHeight_ != 0, coverHeight_,
                            other.coverHeight_ != 0, other.coverHeight_);
                    thumbWidth_ = visitor.visitInt(thumbWidth_ != 0, thumbWidth_,
                            other.thumbWidth_ != 0, other.thumbWidth_);
                    thumbHeight_ = visitor.visitInt(thumbHeight_ != 0, thumbHeight_,
                            other.thumbHeight_ != 0, other.thumbHeight_);
                    videoDuration_ = visitor.visitInt(videoDuration_ != 0, videoDuration_,
                            other.videoDuration_ != 0, other.videoDuration_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is the cover URL.
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    coverFileUrl_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    videoFileUrl_ = s;
                                    break;
                                }
                                // Tag 26 is field 3, which in this type is text.
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    text_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    key_ = s;
                                    break;
                                }
                                case 40: {

                                    coverWidth_ = input.readInt32();
                                    break;
                                }
                                case 48: {

                                    coverHeight_ = input.readInt32();
                                    break;
                                }
                                case 56: {

                                    thumbWidth_ = input.readInt32();
                                    break;
                                }
                                case 64: {

                                    thumbHeight_ = input.readInt32();
                                    break;
                                }
                                // Tag 72 = (9 << 3) | 0, video_duration read as a varint.
                                case 72: {

                                    videoDuration_ = input.readInt32();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse failures leave as a RuntimeException around
                        // InvalidProtocolBufferException, with the partial video message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (ChatSingleVideoMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final ChatSingleVideoMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ChatSingleVideoMsg();
            // The frozen default, which Msg.getChatSingleVideo returns when the body holds another
            // case.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ChatSingleVideoMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ChatSingleVideoMsg> PARSER;

        public static Parser<ChatSingleVideoMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface SysNotifyMsgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional string icon = 1;</code>
         */
        String getIcon();
        /**
         * <code>optional string icon = 1;</code>
         */
        ByteString
                getIconBytes();

        /**
         * <code>optional string content = 2;</code>
         */
        String getContent();
        /**
         * <code>optional string content = 2;</code>
         */
        ByteString
                getContentBytes();

        /**
         * <code>optional string deep_link = 3;</code>
         */
        String getDeepLink();
        /**
         * <code>optional string deep_link = 3;</code>
         */
        ByteString
                getDeepLinkBytes();

        /**
         * <code>optional int32 type = 4;</code>
         */
        int getType();

        /**
         * <code>optional string context = 5;</code>
         */
        String getContext();
        /**
         * <code>optional string context = 5;</code>
         */
        ByteString
                getContextBytes();
    }
    /**
     * Protobuf type {@code SysNotifyMsg}
     */
    public  static final class SysNotifyMsg extends
            GeneratedMessageLite<
                    SysNotifyMsg, SysNotifyMsg.Builder> implements
            SysNotifyMsgOrBuilder {
        /**
         * Four strings start empty; type, the only int field, starts at 0.
         */
        private SysNotifyMsg() {
            icon_ = "";
            content_ = "";
            deepLink_ = "";
            context_ = "";
        }
        /**
         * Tags: icon 10, content 18, deep_link 26, type 32 (varint), context 42.
         */
        public static final int ICON_FIELD_NUMBER = 1;
        private String icon_;
        /**
         * <code>optional string icon = 1;</code>
         */
        public String getIcon() {
            return icon_;
        }
        /**
         * <code>optional string icon = 1;</code>
         */
        public ByteString
                getIconBytes() {
            return ByteString.copyFromUtf8(icon_);
        }
        /**
         * <code>optional string icon = 1;</code>
         */
        private void setIcon(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            // Stored as given; the icon string is not checked in this class.
            icon_ = value;
        }
        /**
         * <code>optional string icon = 1;</code>
         */
        private void clearIcon() {
            
            icon_ = getDefaultInstance().getIcon();
        }
        /**
         * <code>optional string icon = 1;</code>
         */
        private void setIconBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            icon_ = value.toStringUtf8();
        }

        public static final int CONTENT_FIELD_NUMBER = 2;
        private String content_;
        /**
         * <code>optional string content = 2;</code>
         */
        public String getContent() {
            return content_;
        }
        /**
         * <code>optional string content = 2;</code>
         */
        public ByteString
                getContentBytes() {
            return ByteString.copyFromUtf8(content_);
        }
        /**
         * <code>optional string content = 2;</code>
         */
        private void setContent(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            content_ = value;
        }
        /**
         * <code>optional string content = 2;</code>
         */
        private void clearContent() {
            
            content_ = getDefaultInstance().getContent();
        }
        /**
         * <code>optional string content = 2;</code>
         */
        private void setContentBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            content_ = value.toStringUtf8();
        }

        public static final int DEEP_LINK_FIELD_NUMBER = 3;
        private String deepLink_;
        /**
         * <code>optional string deep_link = 3;</code>
         */
        public String getDeepLink() {
            return deepLink_;
        }
        /**
         * <code>optional string deep_link = 3;</code>
         */
        public ByteString
                getDeepLinkBytes() {
            return ByteString.copyFromUtf8(deepLink_);
        }
        /**
         * <code>optional string deep_link = 3;</code>
         */
        private void setDeepLink(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            // The deep link is kept as a plain string; nothing here parses it.
            deepLink_ = value;
        }
        /**
         * <code>optional string deep_link = 3;</code>
         */
        private void clearDeepLink() {
            
            deepLink_ = getDefaultInstance().getDeepLink();
        }
        /**
         * <code>optional string deep_link = 3;</code>
         */
        private void setDeepLinkBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            deepLink_ = value.toStringUtf8();
        }

        public static final int TYPE_FIELD_NUMBER = 4;
        /**
         * A plain int32, not an enum: no constants name its values, and any number is stored.
         */
        private int type_;
        /**
         * <code>optional int32 type = 4;</code>
         */
        public int getType() {
            return type_;
        }
        /**
         * <code>optional int32 type = 4;</code>
         */
        private void setType(int value) {
            
            type_ = value;
        }
        /**
         * <code>optional int32 type = 4;</code>
         */
        private void clearType() {
            
            type_ = 0;
        }

        public static final int CONTEXT_FIELD_NUMBER = 5;
        private String context_;
        /**
         * <code>optional string context = 5;</code>
         */
        public String getContext() {
            return context_;
        }
        /**
         * <code>optional string context = 5;</code>
         */
        public ByteString
                getContextBytes() {
            return ByteString.copyFromUtf8(context_);
        }
        /**
         * <code>optional string context = 5;</code>
         */
        private void setContext(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            // Field 5, the last field; stored as given.
            context_ = value;
        }
        /**
         * <code>optional string context = 5;</code>
         */
        private void clearContext() {
            
            context_ = getDefaultInstance().getContext();
        }
        /**
         * <code>optional string context = 5;</code>
         */
        private void setContextBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            context_ = value.toStringUtf8();
        }

        /**
         * type sits between string fields, so the wire order is three strings, then an int, then
         * context.
         */
        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            if (!icon_.isEmpty()) {
                output.writeString(1, getIcon());
            }
            if (!content_.isEmpty()) {
                output.writeString(2, getContent());
            }
            if (!deepLink_.isEmpty()) {
                output.writeString(3, getDeepLink());
            }
            // A type of 0 is left out, so after a read it cannot be told apart from a type that
            // was never set.
            if (type_ != 0) {
                output.writeInt32(4, type_);
            }
            if (!context_.isEmpty()) {
                output.writeString(5, getContext());
            }
        }

        /**
         * Example: only type 2 set gives 2 bytes; adding content "ok" adds 1 + 1 + 2 = 4, for 6
         * bytes in total.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!icon_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(1, getIcon());
            }
            if (!content_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(2, getContent());
            }
            if (!deepLink_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(3, getDeepLink());
            }
            if (type_ != 0) {
                size += CodedOutputStream
                    .computeInt32Size(4, type_);
            }
            if (!context_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(5, getContext());
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one notice; invalid UTF-8 in any of its four strings fails the whole parse.
         */
        public static SysNotifyMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SysNotifyMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SysNotifyMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SysNotifyMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SysNotifyMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SysNotifyMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed form for several notices on one stream.
         */
        public static SysNotifyMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static SysNotifyMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SysNotifyMsg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SysNotifyMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * A builder preloaded with the prototype's non-default fields.
         */
        public static Builder newBuilder(SysNotifyMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code SysNotifyMsg}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    SysNotifyMsg, Builder> implements
                SysNotifyMsgOrBuilder {
            // Construct using SysNotifyMsg.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional string icon = 1;</code>
             */
            public String getIcon() {
                return instance.getIcon();
            }
            /**
             * <code>optional string icon = 1;</code>
             */
            public ByteString
                    getIconBytes() {
                return instance.getIconBytes();
            }
            /**
             * <code>optional string icon = 1;</code>
             */
            public Builder setIcon(
                    String value) {
                copyOnWrite();
                instance.setIcon(value);
                return this;
            }
            /**
             * <code>optional string icon = 1;</code>
             */
            public Builder clearIcon() {
                copyOnWrite();
                instance.clearIcon();
                return this;
            }
            /**
             * <code>optional string icon = 1;</code>
             */
            public Builder setIconBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setIconBytes(value);
                return this;
            }

            /**
             * <code>optional string content = 2;</code>
             */
            public String getContent() {
                return instance.getContent();
            }
            /**
             * <code>optional string content = 2;</code>
             */
            public ByteString
                    getContentBytes() {
                return instance.getContentBytes();
            }
            /**
             * <code>optional string content = 2;</code>
             */
            public Builder setContent(
                    String value) {
                copyOnWrite();
                instance.setContent(value);
                return this;
            }
            /**
             * <code>optional string content = 2;</code>
             */
            public Builder clearContent() {
                copyOnWrite();
                instance.clearContent();
                return this;
            }
            /**
             * <code>optional string content = 2;</code>
             */
            public Builder setContentBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setContentBytes(value);
                return this;
            }

            /**
             * <code>optional string deep_link = 3;</code>
             */
            public String getDeepLink() {
                return instance.getDeepLink();
            }
            /**
             * <code>optional string deep_link = 3;</code>
             */
            public ByteString
                    getDeepLinkBytes() {
                return instance.getDeepLinkBytes();
            }
            /**
             * <code>optional string deep_link = 3;</code>
             */
            public Builder setDeepLink(
                    String value) {
                copyOnWrite();
                instance.setDeepLink(value);
                return this;
            }
            /**
             * <code>optional string deep_link = 3;</code>
             */
            public Builder clearDeepLink() {
                copyOnWrite();
                instance.clearDeepLink();
                return this;
            }
            /**
             * <code>optional string deep_link = 3;</code>
             */
            public Builder setDeepLinkBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDeepLinkBytes(value);
                return this;
            }

            /**
             * <code>optional int32 type = 4;</code>
             */
            public int getType() {
                return instance.getType();
            }
            /**
             * <code>optional int32 type = 4;</code>
             */
            public Builder setType(int value) {
                copyOnWrite();
                // Any int is stored as the type.
                instance.setType(value);
                return this;
            }
            /**
             * <code>optional int32 type = 4;</code>
             */
            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            /**
             * <code>optional string context = 5;</code>
             */
            public String getContext() {
                return instance.getContext();
            }
            /**
             * <code>optional string context = 5;</code>
             */
            public ByteString
                    getContextBytes() {
                return instance.getContextBytes();
            }
            /**
             * <code>optional string context = 5;</code>
             */
            public Builder setContext(
                    String value) {
                copyOnWrite();
                instance.setContext(value);
                return this;
            }
            /**
             * <code>optional string context = 5;</code>
             */
            public Builder clearContext() {
                copyOnWrite();
                instance.clearContext();
                return this;
            }
            /**
             * <code>optional string context = 5;</code>
             */
            public Builder setContextBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setContextBytes(value);
                return this;
            }
        }
        /**
         * The same dispatch as the other types, over five fields.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SysNotifyMsg();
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
                    SysNotifyMsg other = (SysNotifyMsg) arg1;
                    icon_ = visitor.visitString(!icon_.isEmpty(), icon_,
                            !other.icon_.isEmpty(), other.icon_);
                    content_ = visitor.visitString(!content_.isEmpty(), content_,
                            !other.content_.isEmpty(), other.content_);
                    deepLink_ = visitor.visitString(!deepLink_.isEmpty(), deepLink_,
                            !other.deepLink_.isEmpty(), other.deepLink_);
                    // type merges like the strings: a non-zero value in other replaces ours.
                    type_ = visitor.visitInt(type_ != 0, type_,
                            other.type_ != 0, other.type_);
                    context_ = visitor.visitString(!context_.isEmpty(), context_,
                            !other.context_.isEmpty(), other.context_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    icon_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    content_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    deepLink_ = s;
                                    break;
                                }
                                // Tag 32 is field 4 read as a varint, the only non-string field.
                                case 32: {

                                    type_ = input.readInt32();
                                    break;
                                }
                                // Tag 42 = (5 << 3) | 2, the context string.
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    context_ = s;
                                    break;
                                }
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
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (SysNotifyMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final SysNotifyMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SysNotifyMsg();
            // The frozen default notice, which Msg.getSysNotify returns when the body is another
            // case.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SysNotifyMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<SysNotifyMsg> PARSER;

        public static Parser<SysNotifyMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface GameNotifyParamOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional string text = 1;</code>
         */
        String getText();
        /**
         * <code>optional string text = 1;</code>
         */
        ByteString
                getTextBytes();

        /**
         * <code>optional string color = 2;</code>
         */
        String getColor();
        /**
         * <code>optional string color = 2;</code>
         */
        ByteString
                getColorBytes();

        /**
         * <code>optional string link = 3;</code>
         */
        String getLink();
        /**
         * <code>optional string link = 3;</code>
         */
        ByteString
                getLinkBytes();
    }
    /**
     * Protobuf type {@code GameNotifyParam}
     */
    public  static final class GameNotifyParam extends
            GeneratedMessageLite<
                    GameNotifyParam, GameNotifyParam.Builder> implements
            GameNotifyParamOrBuilder {
        /**
         * All three strings start empty and are written only when non-empty, under tags 10, 18 and
         * 26.
         */
        private GameNotifyParam() {
            text_ = "";
            color_ = "";
            link_ = "";
        }
        public static final int TEXT_FIELD_NUMBER = 1;
        private String text_;
        /**
         * <code>optional string text = 1;</code>
         */
        public String getText() {
            return text_;
        }
        /**
         * <code>optional string text = 1;</code>
         */
        public ByteString
                getTextBytes() {
            return ByteString.copyFromUtf8(text_);
        }
        /**
         * <code>optional string text = 1;</code>
         */
        private void setText(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            text_ = value;
        }
        /**
         * <code>optional string text = 1;</code>
         */
        private void clearText() {
            
            text_ = getDefaultInstance().getText();
        }
        /**
         * <code>optional string text = 1;</code>
         */
        private void setTextBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            text_ = value.toStringUtf8();
        }

        public static final int COLOR_FIELD_NUMBER = 2;
        /**
         * Kept as a plain string; this class does not read it as a colour.
         */
        private String color_;
        /**
         * <code>optional string color = 2;</code>
         */
        public String getColor() {
            return color_;
        }
        /**
         * <code>optional string color = 2;</code>
         */
        public ByteString
                getColorBytes() {
            return ByteString.copyFromUtf8(color_);
        }
        /**
         * <code>optional string color = 2;</code>
         */
        private void setColor(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            color_ = value;
        }
        /**
         * <code>optional string color = 2;</code>
         */
        private void clearColor() {
            
            color_ = getDefaultInstance().getColor();
        }
        /**
         * <code>optional string color = 2;</code>
         */
        private void setColorBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            color_ = value.toStringUtf8();
        }

        public static final int LINK_FIELD_NUMBER = 3;
        /**
         * Stored and written as given, with no format check.
         */
        private String link_;
        /**
         * <code>optional string link = 3;</code>
         */
        public String getLink() {
            return link_;
        }
        /**
         * <code>optional string link = 3;</code>
         */
        public ByteString
                getLinkBytes() {
            return ByteString.copyFromUtf8(link_);
        }
        /**
         * <code>optional string link = 3;</code>
         */
        private void setLink(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            link_ = value;
        }
        /**
         * <code>optional string link = 3;</code>
         */
        private void clearLink() {
            
            link_ = getDefaultInstance().getLink();
        }
        /**
         * <code>optional string link = 3;</code>
         */
        private void setLinkBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            link_ = value.toStringUtf8();
        }

        /**
         * A param whose three strings are all empty writes no bytes here, yet GameNotifyMsg still
         * writes it as a list entry of length 0, 2 bytes with its tag.
         */
        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            if (!text_.isEmpty()) {
                output.writeString(1, getText());
            }
            if (!color_.isEmpty()) {
                output.writeString(2, getColor());
            }
            if (!link_.isEmpty()) {
                output.writeString(3, getLink());
            }
        }

        /**
         * Example: color "#fff" alone is 1 tag byte, 1 length byte and 4 data bytes, 6 in total.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!text_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(1, getText());
            }
            if (!color_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(2, getColor());
            }
            if (!link_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(3, getLink());
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one param; invalid UTF-8 in any string fails the parse.
         */
        public static GameNotifyParam parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GameNotifyParam parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GameNotifyParam parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GameNotifyParam parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GameNotifyParam parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GameNotifyParam parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed form for params stored back to back.
         */
        public static GameNotifyParam parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static GameNotifyParam parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static GameNotifyParam parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GameNotifyParam parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(GameNotifyParam prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code GameNotifyParam}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    GameNotifyParam, Builder> implements
                GameNotifyParamOrBuilder {
            // Construct using GameNotifyParam.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional string text = 1;</code>
             */
            public String getText() {
                return instance.getText();
            }
            /**
             * <code>optional string text = 1;</code>
             */
            public ByteString
                    getTextBytes() {
                return instance.getTextBytes();
            }
            /**
             * <code>optional string text = 1;</code>
             */
            public Builder setText(
                    String value) {
                // The builder copies before changing, so a param already built and added to a
                // GameNotifyMsg is not changed by later edits through this builder.
                copyOnWrite();
                instance.setText(value);
                return this;
            }
            /**
             * <code>optional string text = 1;</code>
             */
            public Builder clearText() {
                copyOnWrite();
                instance.clearText();
                return this;
            }
            /**
             * <code>optional string text = 1;</code>
             */
            public Builder setTextBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTextBytes(value);
                return this;
            }

            /**
             * <code>optional string color = 2;</code>
             */
            public String getColor() {
                return instance.getColor();
            }
            /**
             * <code>optional string color = 2;</code>
             */
            public ByteString
                    getColorBytes() {
                return instance.getColorBytes();
            }
            /**
             * <code>optional string color = 2;</code>
             */
            public Builder setColor(
                    String value) {
                copyOnWrite();
                instance.setColor(value);
                return this;
            }
            /**
             * <code>optional string color = 2;</code>
             */
            public Builder clearColor() {
                copyOnWrite();
                instance.clearColor();
                return this;
            }
            /**
             * <code>optional string color = 2;</code>
             */
            public Builder setColorBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setColorBytes(value);
                return this;
            }

            /**
             * <code>optional string link = 3;</code>
             */
            public String getLink() {
                return instance.getLink();
            }
            /**
             * <code>optional string link = 3;</code>
             */
            public ByteString
                    getLinkBytes() {
                return instance.getLinkBytes();
            }
            /**
             * <code>optional string link = 3;</code>
             */
            public Builder setLink(
                    String value) {
                copyOnWrite();
                instance.setLink(value);
                return this;
            }
            /**
             * <code>optional string link = 3;</code>
             */
            public Builder clearLink() {
                copyOnWrite();
                instance.clearLink();
                return this;
            }
            /**
             * <code>optional string link = 3;</code>
             */
            public Builder setLinkBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setLinkBytes(value);
                return this;
            }
        }
        /**
         * Dispatch as in the other types, over three strings.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GameNotifyParam();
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
                    GameNotifyParam other = (GameNotifyParam) arg1;
                    // In a merge, each non-empty string from other replaces ours.
                    text_ = visitor.visitString(!text_.isEmpty(), text_,
                            !other.text_.isEmpty(), other.text_);
                    color_ = visitor.visitString(!color_.isEmpty(), color_,
                            !other.color_.isEmpty(), other.color_);
                    link_ = visitor.visitString(!link_.isEmpty(), link_,
                            !other.link_.isEmpty(), other.link_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // Tag 10 is text; a later tag 10 in the same input replaces
                                    // it.
                                    String s = input.readStringRequireUtf8();

                                    text_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    color_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    link_ = s;
                                    break;
                                }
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
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (GameNotifyParam.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final GameNotifyParam DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GameNotifyParam();
            // The frozen default param, all three strings empty.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GameNotifyParam getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<GameNotifyParam> PARSER;

        public static Parser<GameNotifyParam> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface GameNotifyMsgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional .GameNotifyType type = 1;</code>
         */
        int getTypeValue();
        /**
         * <code>optional .GameNotifyType type = 1;</code>
         */
        GameNotifyType getType();

        /**
         * <code>optional string template = 2;</code>
         */
        String getTemplate();
        /**
         * <code>optional string template = 2;</code>
         */
        ByteString
                getTemplateBytes();

        /**
         * <code>optional int64 changed_cash = 3;</code>
         */
        long getChangedCash();

        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        List<GameNotifyParam> 
                getParamsList();
        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        GameNotifyParam getParams(int index);
        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        int getParamsCount();

        /**
         * <code>optional .GameNotifyDetailType detail_type = 5;</code>
         */
        int getDetailTypeValue();
        /**
         * <code>optional .GameNotifyDetailType detail_type = 5;</code>
         */
        GameNotifyDetailType getDetailType();
    }
    /**
     * Protobuf type {@code GameNotifyMsg}
     */
    public  static final class GameNotifyMsg extends
            GeneratedMessageLite<
                    GameNotifyMsg, GameNotifyMsg.Builder> implements
            GameNotifyMsgOrBuilder {
        /**
         * template starts empty and params as the shared empty list, which cannot be modified;
         * ensureParamsIsMutable copies it before the first add.
         */
        private GameNotifyMsg() {
            template_ = "";
            params_ = emptyProtobufList();
        }
        private int bitField0_;
        public static final int TYPE_FIELD_NUMBER = 1;
        /**
         * The raw GameNotifyType number for field 1, tag 8; unknown numbers are kept.
         */
        private int type_;
        /**
         * <code>optional .GameNotifyType type = 1;</code>
         */
        public int getTypeValue() {
            return type_;
        }
        /**
         * <code>optional .GameNotifyType type = 1;</code>
         */
        public GameNotifyType getType() {
            // A stored 1 reads as GN_EARNINGS and a stored 3 as UNRECOGNIZED.
            GameNotifyType result = GameNotifyType.forNumber(type_);
            return result == null ? GameNotifyType.UNRECOGNIZED : result;
        }
        /**
         * <code>optional .GameNotifyType type = 1;</code>
         */
        private void setTypeValue(int value) {
                // Unchecked: any int, -1 included, is stored.
                type_ = value;
        }
        /**
         * <code>optional .GameNotifyType type = 1;</code>
         */
        private void setType(GameNotifyType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            
            type_ = value.getNumber();
        }
        /**
         * <code>optional .GameNotifyType type = 1;</code>
         */
        private void clearType() {
            
            // Back to 0, GN_NOTIFY, which writeTo leaves off.
            type_ = 0;
        }

        public static final int TEMPLATE_FIELD_NUMBER = 2;
        private String template_;
        /**
         * <code>optional string template = 2;</code>
         */
        public String getTemplate() {
            return template_;
        }
        /**
         * <code>optional string template = 2;</code>
         */
        public ByteString
                getTemplateBytes() {
            return ByteString.copyFromUtf8(template_);
        }
        /**
         * <code>optional string template = 2;</code>
         */
        private void setTemplate(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            template_ = value;
        }
        /**
         * <code>optional string template = 2;</code>
         */
        private void clearTemplate() {
            
            // Back to the empty default.
            template_ = getDefaultInstance().getTemplate();
        }
        /**
         * <code>optional string template = 2;</code>
         */
        private void setTemplateBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            template_ = value.toStringUtf8();
        }

        public static final int CHANGED_CASH_FIELD_NUMBER = 3;
        /**
         * Field 3, tag 24, an int64; a negative value is written as a 10-byte varint, so -50 costs
         * 11 bytes.
         */
        private long changedCash_;
        /**
         * <code>optional int64 changed_cash = 3;</code>
         */
        public long getChangedCash() {
            return changedCash_;
        }
        /**
         * <code>optional int64 changed_cash = 3;</code>
         */
        private void setChangedCash(long value) {
            
            changedCash_ = value;
        }
        /**
         * <code>optional int64 changed_cash = 3;</code>
         */
        private void clearChangedCash() {
            
            changedCash_ = 0L;
        }

        public static final int PARAMS_FIELD_NUMBER = 4;
        /**
         * Repeated field 4: each param becomes one tag-34 entry on the wire. The list is shared
         * and unmodifiable until ensureParamsIsMutable copies it.
         */
        private Internal.ProtobufList<GameNotifyParam> params_;
        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        public List<GameNotifyParam> getParamsList() {
            // Returns the list itself, not a copy; on a built message the list is frozen, so
            // changes through it throw.
            return params_;
        }
        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        public List<? extends GameNotifyParamOrBuilder> 
                getParamsOrBuilderList() {
            return params_;
        }
        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        public int getParamsCount() {
            return params_.size();
        }
        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        public GameNotifyParam getParams(int index) {
            // An index outside 0 to count minus 1 throws IndexOutOfBoundsException.
            return params_.get(index);
        }
        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        public GameNotifyParamOrBuilder getParamsOrBuilder(
                int index) {
            return params_.get(index);
        }
        /**
         * Copies the list when it is the shared empty list or a frozen one, so a change cannot
         * reach another message through a shared list.
         */
        private void ensureParamsIsMutable() {
            if (!params_.isModifiable()) {
                params_ =
                        GeneratedMessageLite.mutableCopy(params_);
              }
        }

        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        private void setParams(
                int index, GameNotifyParam value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureParamsIsMutable();
            // Replaces the entry at index; that index must already exist.
            params_.set(index, value);
        }
        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        private void setParams(
                int index, GameNotifyParam.Builder builderForValue) {
            ensureParamsIsMutable();
            // The builder is built at this point, so later changes to that builder do not reach
            // this list.
            params_.set(index, builderForValue.build());
        }
        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        private void addParams(GameNotifyParam value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureParamsIsMutable();
            // Appends at the end; the wire order follows the list order.
            params_.add(value);
        }
        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        private void addParams(
                int index, GameNotifyParam value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureParamsIsMutable();
            // Inserts at index and shifts the later entries up by one.
            params_.add(index, value);
        }
        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        private void addParams(
                GameNotifyParam.Builder builderForValue) {
            ensureParamsIsMutable();
            params_.add(builderForValue.build());
        }
        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        private void addParams(
                int index, GameNotifyParam.Builder builderForValue) {
            ensureParamsIsMutable();
            params_.add(index, builderForValue.build());
        }
        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        private void addAllParams(
                Iterable<? extends GameNotifyParam> values) {
            ensureParamsIsMutable();
            // Appends every element of values in iteration order.
            AbstractMessageLite.addAll(
                    values, params_);
        }
        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        private void clearParams() {
            // Swaps in the shared empty list rather than clearing the old one in place.
            params_ = emptyProtobufList();
        }
        /**
         * <code>repeated .GameNotifyParam params = 4;</code>
         */
        private void removeParams(int index) {
            ensureParamsIsMutable();
            params_.remove(index);
        }

        public static final int DETAIL_TYPE_FIELD_NUMBER = 5;
        /**
         * The raw detail number for field 5, tag 40; 11 maps to GND_STEAL.
         */
        private int detailType_;
        /**
         * <code>optional .GameNotifyDetailType detail_type = 5;</code>
         */
        public int getDetailTypeValue() {
            return detailType_;
        }
        /**
         * <code>optional .GameNotifyDetailType detail_type = 5;</code>
         */
        public GameNotifyDetailType getDetailType() {
            GameNotifyDetailType result = GameNotifyDetailType.forNumber(detailType_);
            // Numbers other than 0 and 11 read as UNRECOGNIZED.
            return result == null ? GameNotifyDetailType.UNRECOGNIZED : result;
        }
        /**
         * <code>optional .GameNotifyDetailType detail_type = 5;</code>
         */
        private void setDetailTypeValue(int value) {
                detailType_ = value;
        }
        /**
         * <code>optional .GameNotifyDetailType detail_type = 5;</code>
         */
        private void setDetailType(GameNotifyDetailType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            
            detailType_ = value.getNumber();
        }
        /**
         * <code>optional .GameNotifyDetailType detail_type = 5;</code>
         */
        private void clearDetailType() {
            
            detailType_ = 0;
        }

        /**
         * Writes type, template and cash, then every param in list order, then the detail type.
         * Unlike the scalar fields, a param is written even when it is empty, so the entry count
         * survives a round trip.
         */
        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            if (type_ != GameNotifyType.GN_NOTIFY.getNumber()) {
                output.writeEnum(1, type_);
            }
            if (!template_.isEmpty()) {
                output.writeString(2, getTemplate());
            }
            if (changedCash_ != 0L) {
                output.writeInt64(3, changedCash_);
            }
            // Each param becomes tag 34, its length, then its own bytes.
            for (int i = 0; i < params_.size(); i++) {
                output.writeMessage(4, params_.get(i));
            }
            if (detailType_ != GameNotifyDetailType.GND_NONE.getNumber()) {
                output.writeEnum(5, detailType_);
            }
        }

        /**
         * Example: type GN_EARNINGS takes 2 bytes, and one param with text "a" takes tag 34,
         * length 3, then 1 + 1 + 1 bytes, so 5; the total is 7.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (type_ != GameNotifyType.GN_NOTIFY.getNumber()) {
                size += CodedOutputStream
                    .computeEnumSize(1, type_);
            }
            if (!template_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(2, getTemplate());
            }
            if (changedCash_ != 0L) {
                size += CodedOutputStream
                    .computeInt64Size(3, changedCash_);
            }
            // Adds each param's full size, which that param caches for itself.
            for (int i = 0; i < params_.size(); i++) {
                size += CodedOutputStream
                    .computeMessageSize(4, params_.get(i));
            }
            if (detailType_ != GameNotifyDetailType.GND_NONE.getNumber()) {
                size += CodedOutputStream
                    .computeEnumSize(5, detailType_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a game notice together with all its params; one bad param fails the whole parse.
         */
        public static GameNotifyMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GameNotifyMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GameNotifyMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GameNotifyMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GameNotifyMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GameNotifyMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed form for several game notices on one stream.
         */
        public static GameNotifyMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static GameNotifyMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static GameNotifyMsg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GameNotifyMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * A builder preloaded with the prototype's fields, its params included.
         */
        public static Builder newBuilder(GameNotifyMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code GameNotifyMsg}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    GameNotifyMsg, Builder> implements
                GameNotifyMsgOrBuilder {
            // Construct using GameNotifyMsg.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .GameNotifyType type = 1;</code>
             */
            public int getTypeValue() {
                return instance.getTypeValue();
            }
            /**
             * <code>optional .GameNotifyType type = 1;</code>
             */
            public Builder setTypeValue(int value) {
                copyOnWrite();
                instance.setTypeValue(value);
                return this;
            }
            /**
             * <code>optional .GameNotifyType type = 1;</code>
             */
            public GameNotifyType getType() {
                return instance.getType();
            }
            /**
             * <code>optional .GameNotifyType type = 1;</code>
             */
            public Builder setType(GameNotifyType value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }
            /**
             * <code>optional .GameNotifyType type = 1;</code>
             */
            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            /**
             * <code>optional string template = 2;</code>
             */
            public String getTemplate() {
                return instance.getTemplate();
            }
            /**
             * <code>optional string template = 2;</code>
             */
            public ByteString
                    getTemplateBytes() {
                return instance.getTemplateBytes();
            }
            /**
             * <code>optional string template = 2;</code>
             */
            public Builder setTemplate(
                    String value) {
                copyOnWrite();
                instance.setTemplate(value);
                return this;
            }
            /**
             * <code>optional string template = 2;</code>
             */
            public Builder clearTemplate() {
                copyOnWrite();
                instance.clearTemplate();
                return this;
            }
            /**
             * <code>optional string template = 2;</code>
             */
            public Builder setTemplateBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTemplateBytes(value);
                return this;
            }

            /**
             * <code>optional int64 changed_cash = 3;</code>
             */
            public long getChangedCash() {
                return instance.getChangedCash();
            }
            /**
             * <code>optional int64 changed_cash = 3;</code>
             */
            public Builder setChangedCash(long value) {
                copyOnWrite();
                instance.setChangedCash(value);
                return this;
            }
            /**
             * <code>optional int64 changed_cash = 3;</code>
             */
            public Builder clearChangedCash() {
                copyOnWrite();
                instance.clearChangedCash();
                return this;
            }

            /**
             * <code>repeated .GameNotifyParam params = 4;</code>
             */
            public List<GameNotifyParam> getParamsList() {
                // A read-only view, so callers cannot change the list behind copyOnWrite's back;
                // changes go through the add, set and remove methods.
                return Collections.unmodifiableList(
                        instance.getParamsList());
            }
            /**
             * <code>repeated .GameNotifyParam params = 4;</code>
             */
            public int getParamsCount() {
                return instance.getParamsCount();
            }/**
             * <code>repeated .GameNotifyParam params = 4;</code>
             */
            public GameNotifyParam getParams(int index) {
                return instance.getParams(index);
            }
            /**
             * <code>repeated .GameNotifyParam params = 4;</code>
             */
            public Builder setParams(
                    int index, GameNotifyParam value) {
                copyOnWrite();
                // Copies the message first if it was built, then the list if it is frozen, then
                // replaces the entry.
                instance.setParams(index, value);
                return this;
            }
            /**
             * <code>repeated .GameNotifyParam params = 4;</code>
             */
            public Builder setParams(
                    int index, GameNotifyParam.Builder builderForValue) {
                copyOnWrite();
                instance.setParams(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated .GameNotifyParam params = 4;</code>
             */
            public Builder addParams(GameNotifyParam value) {
                copyOnWrite();
                // May copy the message and then the list; the new param goes at the end.
                instance.addParams(value);
                return this;
            }
            /**
             * <code>repeated .GameNotifyParam params = 4;</code>
             */
            public Builder addParams(
                    int index, GameNotifyParam value) {
                copyOnWrite();
                instance.addParams(index, value);
                return this;
            }
            /**
             * <code>repeated .GameNotifyParam params = 4;</code>
             */
            public Builder addParams(
                    GameNotifyParam.Builder builderForValue) {
                copyOnWrite();
                instance.addParams(builderForValue);
                return this;
            }
            /**
             * <code>repeated .GameNotifyParam params = 4;</code>
             */
            public Builder addParams(
                    int index, GameNotifyParam.Builder builderForValue) {
                copyOnWrite();
                instance.addParams(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated .GameNotifyParam params = 4;</code>
             */
            public Builder addAllParams(
                    Iterable<? extends GameNotifyParam> values) {
                copyOnWrite();
                // Copies as needed, then appends all values in order.
                instance.addAllParams(values);
                return this;
            }
            /**
             * <code>repeated .GameNotifyParam params = 4;</code>
             */
            public Builder clearParams() {
                copyOnWrite();
                // Replaces the list rather than emptying it, so only the builder's own copy
                // changes.
                instance.clearParams();
                return this;
            }
            /**
             * <code>repeated .GameNotifyParam params = 4;</code>
             */
            public Builder removeParams(int index) {
                copyOnWrite();
                // Removes one entry; later entries move down by one.
                instance.removeParams(index);
                return this;
            }

            /**
             * <code>optional .GameNotifyDetailType detail_type = 5;</code>
             */
            public int getDetailTypeValue() {
                return instance.getDetailTypeValue();
            }
            /**
             * <code>optional .GameNotifyDetailType detail_type = 5;</code>
             */
            public Builder setDetailTypeValue(int value) {
                copyOnWrite();
                instance.setDetailTypeValue(value);
                return this;
            }
            /**
             * <code>optional .GameNotifyDetailType detail_type = 5;</code>
             */
            public GameNotifyDetailType getDetailType() {
                return instance.getDetailType();
            }
            /**
             * <code>optional .GameNotifyDetailType detail_type = 5;</code>
             */
            public Builder setDetailType(GameNotifyDetailType value) {
                copyOnWrite();
                instance.setDetailType(value);
                return this;
            }
            /**
             * <code>optional .GameNotifyDetailType detail_type = 5;</code>
             */
            public Builder clearDetailType() {
                copyOnWrite();
                instance.clearDetailType();
                return this;
            }
        }
        /**
         * As in the other types, plus freezing the params list and merging lists.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GameNotifyMsg();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes params, so a built message and any list it hands out reject further
                    // changes.
                    params_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    GameNotifyMsg other = (GameNotifyMsg) arg1;
                    // Both enum fields merge as raw ints: a non-zero number in other wins.
                    type_ = visitor.visitInt(type_ != 0, type_,    other.type_ != 0, other.type_);
                    template_ = visitor.visitString(!template_.isEmpty(), template_,
                            !other.template_.isEmpty(), other.template_);
                    changedCash_ = visitor.visitLong(changedCash_ != 0L, changedCash_,
                            other.changedCash_ != 0L, other.changedCash_);
                    // In a merge, other's params are appended after ours instead of replacing
                    // them: 2 params and 3 params give 5.
                    params_= visitor.visitList(params_, other.params_);
                    detailType_ = visitor.visitInt(detailType_ != 0, detailType_,    other.detailType_ != 0, other.detailType_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    int rawValue = input.readEnum();

                                    type_ = rawValue;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    template_ = s;
                                    break;
                                }
                                case 24: {

                                    changedCash_ = input.readInt64();
                                    break;
                                }
                                case 34: {
                                    // The first param read copies the shared empty list into a
                                    // modifiable one; later params reuse it.
                                    if (!params_.isModifiable()) {
                                        params_ =
                                                GeneratedMessageLite.mutableCopy(params_);
                                    }
                                    // Each tag 34 holds one complete param, parsed by
                                    // GameNotifyParam's own parser and appended in wire order.
                                    params_.add(
                                            input.readMessage(GameNotifyParam.parser(), extensionRegistry));
                                    break;
                                }
                                case 40: {
                                    // Tag 40 is detail_type, stored raw, so 11 and unknown numbers
                                    // alike are kept.
                                    int rawValue = input.readEnum();

                                    detailType_ = rawValue;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partial message attached to the error holds the params read so far.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (GameNotifyMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final GameNotifyMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GameNotifyMsg();
            // The frozen default, whose params list is the unmodifiable empty list.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GameNotifyMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<GameNotifyMsg> PARSER;

        public static Parser<GameNotifyMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface FrndNotifyMsgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional .FrndNotifyType type = 1;</code>
         */
        int getTypeValue();
        /**
         * <code>optional .FrndNotifyType type = 1;</code>
         */
        FrndNotifyType getType();

        /**
         * <code>optional string content = 2;</code>
         */
        String getContent();
        /**
         * <code>optional string content = 2;</code>
         */
        ByteString
                getContentBytes();
    }
    /**
     * Protobuf type {@code FrndNotifyMsg}
     */
    public  static final class FrndNotifyMsg extends
            GeneratedMessageLite<
                    FrndNotifyMsg, FrndNotifyMsg.Builder> implements
            FrndNotifyMsgOrBuilder {
        /**
         * content starts empty and type at 0, which is FN_NONE.
         */
        private FrndNotifyMsg() {
            content_ = "";
        }
        public static final int TYPE_FIELD_NUMBER = 1;
        /**
         * The raw FrndNotifyType number for field 1, tag 8.
         */
        private int type_;
        /**
         * <code>optional .FrndNotifyType type = 1;</code>
         */
        public int getTypeValue() {
            return type_;
        }
        /**
         * <code>optional .FrndNotifyType type = 1;</code>
         */
        public FrndNotifyType getType() {
            // 1 reads as FN_ADD_FRND_REQUEST, 2 as FN_ADD_FRND_ACCEPTED, and any number above 2 as
            // UNRECOGNIZED.
            FrndNotifyType result = FrndNotifyType.forNumber(type_);
            return result == null ? FrndNotifyType.UNRECOGNIZED : result;
        }
        /**
         * <code>optional .FrndNotifyType type = 1;</code>
         */
        private void setTypeValue(int value) {
                // No check: any int is stored.
                type_ = value;
        }
        /**
         * <code>optional .FrndNotifyType type = 1;</code>
         */
        private void setType(FrndNotifyType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            
            type_ = value.getNumber();
        }
        /**
         * <code>optional .FrndNotifyType type = 1;</code>
         */
        private void clearType() {
            
            type_ = 0;
        }

        public static final int CONTENT_FIELD_NUMBER = 2;
        /**
         * Field 2, tag 18; a string that is never null and may be empty.
         */
        private String content_;
        /**
         * <code>optional string content = 2;</code>
         */
        public String getContent() {
            return content_;
        }
        /**
         * <code>optional string content = 2;</code>
         */
        public ByteString
                getContentBytes() {
            return ByteString.copyFromUtf8(content_);
        }
        /**
         * <code>optional string content = 2;</code>
         */
        private void setContent(
                String value) {
            if (value == null) {
        throw new NullPointerException();
    }
    
            content_ = value;
        }
        /**
         * <code>optional string content = 2;</code>
         */
        private void clearContent() {
            
            content_ = getDefaultInstance().getContent();
        }
        /**
         * <code>optional string content = 2;</code>
         */
        private void setContentBytes(
                ByteString value) {
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            content_ = value.toStringUtf8();
        }

        /**
         * FN_NONE is 0, so a notice without a type writes only its content, or nothing at all.
         */
        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            if (type_ != FrndNotifyType.FN_NONE.getNumber()) {
                output.writeEnum(1, type_);
            }
            if (!content_.isEmpty()) {
                output.writeString(2, getContent());
            }
        }

        /**
         * Example: type FN_ADD_FRND_ACCEPTED alone is tag 8 and value 2, 2 bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (type_ != FrndNotifyType.FN_NONE.getNumber()) {
                size += CodedOutputStream
                    .computeEnumSize(1, type_);
            }
            if (!content_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(2, getContent());
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one friend notice; an unknown type number is kept as its raw value.
         */
        public static FrndNotifyMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FrndNotifyMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FrndNotifyMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FrndNotifyMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FrndNotifyMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static FrndNotifyMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FrndNotifyMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static FrndNotifyMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FrndNotifyMsg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static FrndNotifyMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(FrndNotifyMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code FrndNotifyMsg}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    FrndNotifyMsg, Builder> implements
                FrndNotifyMsgOrBuilder {
            // Construct using FrndNotifyMsg.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .FrndNotifyType type = 1;</code>
             */
            public int getTypeValue() {
                return instance.getTypeValue();
            }
            /**
             * <code>optional .FrndNotifyType type = 1;</code>
             */
            public Builder setTypeValue(int value) {
                // Stores any int; getType then maps it, e.g. 7 to UNRECOGNIZED.
                copyOnWrite();
                instance.setTypeValue(value);
                return this;
            }
            /**
             * <code>optional .FrndNotifyType type = 1;</code>
             */
            public FrndNotifyType getType() {
                return instance.getType();
            }
            /**
             * <code>optional .FrndNotifyType type = 1;</code>
             */
            public Builder setType(FrndNotifyType value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }
            /**
             * <code>optional .FrndNotifyType type = 1;</code>
             */
            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            /**
             * <code>optional string content = 2;</code>
             */
            public String getContent() {
                return instance.getContent();
            }
            /**
             * <code>optional string content = 2;</code>
             */
            public ByteString
                    getContentBytes() {
                return instance.getContentBytes();
            }
            /**
             * <code>optional string content = 2;</code>
             */
            public Builder setContent(
                    String value) {
                copyOnWrite();
                instance.setContent(value);
                return this;
            }
            /**
             * <code>optional string content = 2;</code>
             */
            public Builder clearContent() {
                copyOnWrite();
                instance.clearContent();
                return this;
            }
            /**
             * <code>optional string content = 2;</code>
             */
            public Builder setContentBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setContentBytes(value);
                return this;
            }
        }
        /**
         * Dispatch as in the other types, over one enum and one string.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FrndNotifyMsg();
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
                    FrndNotifyMsg other = (FrndNotifyMsg) arg1;
                    // type merges as a raw int: a non-zero number in other replaces ours.
                    type_ = visitor.visitInt(type_ != 0, type_,    other.type_ != 0, other.type_);
                    content_ = visitor.visitString(!content_.isEmpty(), content_,
                            !other.content_.isEmpty(), other.content_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    // Tag 8: the enum is read as a raw varint and stored without a
                                    // check.
                                    int rawValue = input.readEnum();

                                    type_ = rawValue;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    content_ = s;
                                    break;
                                }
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
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (FrndNotifyMsg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final FrndNotifyMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new FrndNotifyMsg();
            // The frozen default: type FN_NONE and empty content.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static FrndNotifyMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<FrndNotifyMsg> PARSER;

        public static Parser<FrndNotifyMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * The read side of Msg: whether a header is present, each body getter, and which body case is
     * set.
     */
    public interface MsgOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional .MsgHeader header = 1;</code>
         */
        boolean hasHeader();
        /**
         * <code>optional .MsgHeader header = 1;</code>
         */
        MsgHeader getHeader();

        /**
         * <code>optional .ChatSingleTextMsg chat_single_text = 2;</code>
         */
        ChatSingleTextMsg getChatSingleText();

        /**
         * <code>optional .ChatSingleImgMsg chat_single_img = 3;</code>
         */
        ChatSingleImgMsg getChatSingleImg();

        /**
         * <code>optional .ChatSingleVideoMsg chat_single_video = 4;</code>
         */
        ChatSingleVideoMsg getChatSingleVideo();

        /**
         * <code>optional .SysNotifyMsg sys_notify = 5;</code>
         */
        SysNotifyMsg getSysNotify();

        /**
         * <code>optional .GameNotifyMsg game_notify = 6;</code>
         */
        GameNotifyMsg getGameNotify();

        /**
         * <code>optional .FrndNotifyMsg frnd_notify = 7;</code>
         */
        FrndNotifyMsg getFrndNotify();

        public Msg.BodyCase getBodyCase();
    }
    /**
     * Protobuf type {@code Msg}
     */
    public  static final class Msg extends
            GeneratedMessageLite<
                    Msg, Msg.Builder> implements
            MsgOrBuilder {
        /**
         * No header and no body: header_ is null and bodyCase_ is 0.
         */
        private Msg() {
        }
        /**
         * The field number of the body that is set, 2 to 7, or 0 for none; it decides how body_ is
         * cast.
         */
        private int bodyCase_ = 0;
        /**
         * Holds the one body message whose number is in bodyCase_, or null; setting any body
         * replaces the previous one.
         */
        private Object body_;
        /**
         * Names the oneof cases by field number; BODY_NOT_SET is 0.
         */
        public enum BodyCase
                implements Internal.EnumLite {
            CHAT_SINGLE_TEXT(2),
            CHAT_SINGLE_IMG(3),
            CHAT_SINGLE_VIDEO(4),
            SYS_NOTIFY(5),
            GAME_NOTIFY(6),
            FRND_NOTIFY(7),
            BODY_NOT_SET(0);
            private final int value;
            private BodyCase(int value) {
                this.value = value;
            }
            /**
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static BodyCase valueOf(int value) {
                return forNumber(value);
            }

            /**
             * 1 and numbers above 7 give null; bodyCase_ only ever holds 0 or 2 to 7, so
             * getBodyCase never returns null.
             */
            public static BodyCase forNumber(int value) {
                switch (value) {
                    case 2: return CHAT_SINGLE_TEXT;
                    case 3: return CHAT_SINGLE_IMG;
                    case 4: return CHAT_SINGLE_VIDEO;
                    case 5: return SYS_NOTIFY;
                    case 6: return GAME_NOTIFY;
                    case 7: return FRND_NOTIFY;
                    case 0: return BODY_NOT_SET;
                    default: return null;
                }
            }
            public int getNumber() {
                return this.value;
            }
        };

        /**
         * Tells which body getter returns real data, e.g. CHAT_SINGLE_IMG after setChatSingleImg.
         */
        public BodyCase
        getBodyCase() {
            return BodyCase.forNumber(
                    bodyCase_);
        }

        /**
         * Drops whichever body is set, whatever its case.
         */
        private void clearBody() {
            bodyCase_ = 0;
            body_ = null;
        }

        public static final int HEADER_FIELD_NUMBER = 1;
        /**
         * Null when absent; hasHeader tests exactly this, while getHeader never returns null.
         */
        private MsgHeader header_;
        /**
         * <code>optional .MsgHeader header = 1;</code>
         */
        public boolean hasHeader() {
            return header_ != null;
        }
        /**
         * <code>optional .MsgHeader header = 1;</code>
         */
        public MsgHeader getHeader() {
            // Falls back to the frozen default header, so header fields read as 0 when no header
            // is set.
            return header_ == null ? MsgHeader.getDefaultInstance() : header_;
        }
        /**
         * <code>optional .MsgHeader header = 1;</code>
         */
        private void setHeader(MsgHeader value) {
            if (value == null) {
                throw new NullPointerException();
            }
            header_ = value;
            
            }
        /**
         * <code>optional .MsgHeader header = 1;</code>
         */
        private void setHeader(
                MsgHeader.Builder builderForValue) {
            // Builds the builder now, so later changes to that builder do not reach this message.
            header_ = builderForValue.build();
            
        }
        /**
         * <code>optional .MsgHeader header = 1;</code>
         */
        private void mergeHeader(MsgHeader value) {
            // When a header other than the default is set, value is merged into a copy of it field
            // by field; with no header, or the default one, value is taken as it is.
            if (header_ != null &&
                    header_ != MsgHeader.getDefaultInstance()) {
                header_ =
                    MsgHeader.newBuilder(header_).mergeFrom(value).buildPartial();
            } else {
                header_ = value;
            }
            
        }
        /**
         * <code>optional .MsgHeader header = 1;</code>
         */
        private void clearHeader() {  header_ = null;
            
        }

        /**
         * Field 2, tag 18, one of the six body cases.
         */
        public static final int CHAT_SINGLE_TEXT_FIELD_NUMBER = 2;
        /**
         * <code>optional .ChatSingleTextMsg chat_single_text = 2;</code>
         */
        public ChatSingleTextMsg getChatSingleText() {
            // Returns the body only when the case is 2; otherwise the empty default text message,
            // never null.
            if (bodyCase_ == 2) {
                  return (ChatSingleTextMsg) body_;
            }
            return ChatSingleTextMsg.getDefaultInstance();
        }
        /**
         * <code>optional .ChatSingleTextMsg chat_single_text = 2;</code>
         */
        private void setChatSingleText(ChatSingleTextMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Setting replaces a body of any other case; a message holding an image loses it.
            body_ = value;
            bodyCase_ = 2;
        }
        /**
         * <code>optional .ChatSingleTextMsg chat_single_text = 2;</code>
         */
        private void setChatSingleText(
                ChatSingleTextMsg.Builder builderForValue) {
            body_ = builderForValue.build();
            bodyCase_ = 2;
        }
        /**
         * <code>optional .ChatSingleTextMsg chat_single_text = 2;</code>
         */
        private void mergeChatSingleText(ChatSingleTextMsg value) {
            // Merges into the current text body only when one is set; a body of another case is
            // simply replaced by value.
            if (bodyCase_ == 2 &&
                    body_ != ChatSingleTextMsg.getDefaultInstance()) {
                body_ = ChatSingleTextMsg.newBuilder((ChatSingleTextMsg) body_)
                        .mergeFrom(value).buildPartial();
            } else {
                body_ = value;
            }
            bodyCase_ = 2;
        }
        /**
         * <code>optional .ChatSingleTextMsg chat_single_text = 2;</code>
         */
        private void clearChatSingleText() {
            // No effect when another case is set, so clearing the text never removes, say, an
            // image body.
            if (bodyCase_ == 2) {
                bodyCase_ = 0;
                body_ = null;
            }
        }

        public static final int CHAT_SINGLE_IMG_FIELD_NUMBER = 3;
        /**
         * <code>optional .ChatSingleImgMsg chat_single_img = 3;</code>
         */
        public ChatSingleImgMsg getChatSingleImg() {
            // Case 3 only; a text body gives the default image message here.
            if (bodyCase_ == 3) {
                  return (ChatSingleImgMsg) body_;
            }
            return ChatSingleImgMsg.getDefaultInstance();
        }
        /**
         * <code>optional .ChatSingleImgMsg chat_single_img = 3;</code>
         */
        private void setChatSingleImg(ChatSingleImgMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            body_ = value;
            bodyCase_ = 3;
        }
        /**
         * <code>optional .ChatSingleImgMsg chat_single_img = 3;</code>
         */
        private void setChatSingleImg(
                ChatSingleImgMsg.Builder builderForValue) {
            body_ = builderForValue.build();
            bodyCase_ = 3;
        }
        /**
         * <code>optional .ChatSingleImgMsg chat_single_img = 3;</code>
         */
        private void mergeChatSingleImg(ChatSingleImgMsg value) {
            // The same merge rule as for text, keyed on case 3.
            if (bodyCase_ == 3 &&
                    body_ != ChatSingleImgMsg.getDefaultInstance()) {
                body_ = ChatSingleImgMsg.newBuilder((ChatSingleImgMsg) body_)
                        .mergeFrom(value).buildPartial();
            } else {
                body_ = value;
            }
            bodyCase_ = 3;
        }
        /**
         * <code>optional .ChatSingleImgMsg chat_single_img = 3;</code>
         */
        private void clearChatSingleImg() {
            if (bodyCase_ == 3) {
                bodyCase_ = 0;
                body_ = null;
            }
        }

        public static final int CHAT_SINGLE_VIDEO_FIELD_NUMBER = 4;
        /**
         * <code>optional .ChatSingleVideoMsg chat_single_video = 4;</code>
         */
        public ChatSingleVideoMsg getChatSingleVideo() {
            // Case 4 only; any other case gives the empty default video message.
            if (bodyCase_ == 4) {
                  return (ChatSingleVideoMsg) body_;
            }
            return ChatSingleVideoMsg.getDefaultInstance();
        }
        /**
         * <code>optional .ChatSingleVideoMsg chat_single_video = 4;</code>
         */
        private void setChatSingleVideo(ChatSingleVideoMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            body_ = value;
            bodyCase_ = 4;
        }
        /**
         * <code>optional .ChatSingleVideoMsg chat_single_video = 4;</code>
         */
        private void setChatSingleVideo(
                ChatSingleVideoMsg.Builder builderForValue) {
            body_ = builderForValue.build();
            bodyCase_ = 4;
        }
        /**
         * <code>optional .ChatSingleVideoMsg chat_single_video = 4;</code>
         */
        private void mergeChatSingleVideo(ChatSingleVideoMsg value) {
            // Merges field by field into an existing video body; replaces a body of any other
            // case.
            if (bodyCase_ == 4 &&
                    body_ != ChatSingleVideoMsg.getDefaultInstance()) {
                body_ = ChatSingleVideoMsg.newBuilder((ChatSingleVideoMsg) body_)
                        .mergeFrom(value).buildPartial();
            } else {
                body_ = value;
            }
            bodyCase_ = 4;
        }
        /**
         * <code>optional .ChatSingleVideoMsg chat_single_video = 4;</code>
         */
        private void clearChatSingleVideo() {
            if (bodyCase_ == 4) {
                bodyCase_ = 0;
                body_ = null;
            }
        }

        public static final int SYS_NOTIFY_FIELD_NUMBER = 5;
        /**
         * <code>optional .SysNotifyMsg sys_notify = 5;</code>
         */
        public SysNotifyMsg getSysNotify() {
            // Case 5 only; other cases give the default notice, whose type reads 0.
            if (bodyCase_ == 5) {
                  return (SysNotifyMsg) body_;
            }
            return SysNotifyMsg.getDefaultInstance();
        }
        /**
         * <code>optional .SysNotifyMsg sys_notify = 5;</code>
         */
        private void setSysNotify(SysNotifyMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            body_ = value;
            bodyCase_ = 5;
        }
        /**
         * <code>optional .SysNotifyMsg sys_notify = 5;</code>
         */
        private void setSysNotify(
                SysNotifyMsg.Builder builderForValue) {
            body_ = builderForValue.build();
            bodyCase_ = 5;
        }
        /**
         * <code>optional .SysNotifyMsg sys_notify = 5;</code>
         */
        private void mergeSysNotify(SysNotifyMsg value) {
            // A notice already set keeps the fields that value leaves empty or 0.
            if (bodyCase_ == 5 &&
                    body_ != SysNotifyMsg.getDefaultInstance()) {
                body_ = SysNotifyMsg.newBuilder((SysNotifyMsg) body_)
                        .mergeFrom(value).buildPartial();
            } else {
                body_ = value;
            }
            bodyCase_ = 5;
        }
        /**
         * <code>optional .SysNotifyMsg sys_notify = 5;</code>
         */
        private void clearSysNotify() {
            if (bodyCase_ == 5) {
                bodyCase_ = 0;
                body_ = null;
            }
        }

        public static final int GAME_NOTIFY_FIELD_NUMBER = 6;
        /**
         * <code>optional .GameNotifyMsg game_notify = 6;</code>
         */
        public GameNotifyMsg getGameNotify() {
            // Case 6 only; the default's params list is empty.
            if (bodyCase_ == 6) {
                  return (GameNotifyMsg) body_;
            }
            return GameNotifyMsg.getDefaultInstance();
        }
        /**
         * <code>optional .GameNotifyMsg game_notify = 6;</code>
         */
        private void setGameNotify(GameNotifyMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            body_ = value;
            bodyCase_ = 6;
        }
        /**
         * <code>optional .GameNotifyMsg game_notify = 6;</code>
         */
        private void setGameNotify(
                GameNotifyMsg.Builder builderForValue) {
            body_ = builderForValue.build();
            bodyCase_ = 6;
        }
        /**
         * <code>optional .GameNotifyMsg game_notify = 6;</code>
         */
        private void mergeGameNotify(GameNotifyMsg value) {
            // Merging two game notices also appends value's params after the existing ones.
            if (bodyCase_ == 6 &&
                    body_ != GameNotifyMsg.getDefaultInstance()) {
                body_ = GameNotifyMsg.newBuilder((GameNotifyMsg) body_)
                        .mergeFrom(value).buildPartial();
            } else {
                body_ = value;
            }
            bodyCase_ = 6;
        }
        /**
         * <code>optional .GameNotifyMsg game_notify = 6;</code>
         */
        private void clearGameNotify() {
            if (bodyCase_ == 6) {
                bodyCase_ = 0;
                body_ = null;
            }
        }

        public static final int FRND_NOTIFY_FIELD_NUMBER = 7;
        /**
         * <code>optional .FrndNotifyMsg frnd_notify = 7;</code>
         */
        public FrndNotifyMsg getFrndNotify() {
            // Case 7 only; otherwise the default notice, with type FN_NONE.
            if (bodyCase_ == 7) {
                  return (FrndNotifyMsg) body_;
            }
            return FrndNotifyMsg.getDefaultInstance();
        }
        /**
         * <code>optional .FrndNotifyMsg frnd_notify = 7;</code>
         */
        private void setFrndNotify(FrndNotifyMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            body_ = value;
            bodyCase_ = 7;
        }
        /**
         * <code>optional .FrndNotifyMsg frnd_notify = 7;</code>
         */
        private void setFrndNotify(
                FrndNotifyMsg.Builder builderForValue) {
            body_ = builderForValue.build();
            bodyCase_ = 7;
        }
        /**
         * <code>optional .FrndNotifyMsg frnd_notify = 7;</code>
         */
        private void mergeFrndNotify(FrndNotifyMsg value) {
            if (bodyCase_ == 7 &&
                    body_ != FrndNotifyMsg.getDefaultInstance()) {
                body_ = FrndNotifyMsg.newBuilder((FrndNotifyMsg) body_)
                        .mergeFrom(value).buildPartial();
            } else {
                body_ = value;
            }
            bodyCase_ = 7;
        }
        /**
         * <code>optional .FrndNotifyMsg frnd_notify = 7;</code>
         */
        private void clearFrndNotify() {
            if (bodyCase_ == 7) {
                bodyCase_ = 0;
                body_ = null;
            }
        }

        /**
         * Writes the header if present, then at most one body, since bodyCase_ matches only one of
         * the six tests. A present header is written even when all its fields are 0, as 2 bytes:
         * tag 10 and length 0.
         */
        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            if (header_ != null) {
                output.writeMessage(1, getHeader());
            }
            if (bodyCase_ == 2) {
                output.writeMessage(2, (ChatSingleTextMsg) body_);
            }
            if (bodyCase_ == 3) {
                output.writeMessage(3, (ChatSingleImgMsg) body_);
            }
            if (bodyCase_ == 4) {
                output.writeMessage(4, (ChatSingleVideoMsg) body_);
            }
            if (bodyCase_ == 5) {
                output.writeMessage(5, (SysNotifyMsg) body_);
            }
            if (bodyCase_ == 6) {
                output.writeMessage(6, (GameNotifyMsg) body_);
            }
            if (bodyCase_ == 7) {
                output.writeMessage(7, (FrndNotifyMsg) body_);
            }
        }

        /**
         * Example: a text body "hi" is 4 bytes inside, plus tag 18 and length 4, so 6 bytes in
         * total.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (header_ != null) {
                size += CodedOutputStream
                    .computeMessageSize(1, getHeader());
            }
            if (bodyCase_ == 2) {
                size += CodedOutputStream
                    .computeMessageSize(2, (ChatSingleTextMsg) body_);
            }
            if (bodyCase_ == 3) {
                size += CodedOutputStream
                    .computeMessageSize(3, (ChatSingleImgMsg) body_);
            }
            if (bodyCase_ == 4) {
                size += CodedOutputStream
                    .computeMessageSize(4, (ChatSingleVideoMsg) body_);
            }
            if (bodyCase_ == 5) {
                size += CodedOutputStream
                    .computeMessageSize(5, (SysNotifyMsg) body_);
            }
            if (bodyCase_ == 6) {
                size += CodedOutputStream
                    .computeMessageSize(6, (GameNotifyMsg) body_);
            }
            if (bodyCase_ == 7) {
                size += CodedOutputStream
                    .computeMessageSize(7, (FrndNotifyMsg) body_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one full Msg; when the input holds several body fields, the last one read wins.
         */
        public static Msg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Msg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Msg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Msg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Msg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Msg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads one length-prefixed Msg, the form for several messages on one stream.
         */
        public static Msg parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static Msg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Msg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Msg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(Msg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code Msg}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    Msg, Builder> implements
                MsgOrBuilder {
            // Construct using Msg.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public BodyCase
                    getBodyCase() {
                return instance.getBodyCase();
            }

            /**
             * Copies if needed, then drops whatever body is set.
             */
            public Builder clearBody() {
                copyOnWrite();
                instance.clearBody();
                return this;
            }


            /**
             * <code>optional .MsgHeader header = 1;</code>
             */
            public boolean hasHeader() {
                return instance.hasHeader();
            }
            /**
             * <code>optional .MsgHeader header = 1;</code>
             */
            public MsgHeader getHeader() {
                return instance.getHeader();
            }
            /**
             * <code>optional .MsgHeader header = 1;</code>
             */
            public Builder setHeader(MsgHeader value) {
                copyOnWrite();
                // A null header throws after the copy; otherwise the given header object is stored
                // as it is.
                instance.setHeader(value);
                return this;
                }
            /**
             * <code>optional .MsgHeader header = 1;</code>
             */
            public Builder setHeader(
                    MsgHeader.Builder builderForValue) {
                copyOnWrite();
                instance.setHeader(builderForValue);
                return this;
            }
            /**
             * <code>optional .MsgHeader header = 1;</code>
             */
            public Builder mergeHeader(MsgHeader value) {
                copyOnWrite();
                instance.mergeHeader(value);
                return this;
            }
            /**
             * <code>optional .MsgHeader header = 1;</code>
             */
            public Builder clearHeader() {  copyOnWrite();
                instance.clearHeader();
                return this;
            }

            /**
             * <code>optional .ChatSingleTextMsg chat_single_text = 2;</code>
             */
            public ChatSingleTextMsg getChatSingleText() {
                return instance.getChatSingleText();
            }
            /**
             * <code>optional .ChatSingleTextMsg chat_single_text = 2;</code>
             */
            public Builder setChatSingleText(ChatSingleTextMsg value) {
                copyOnWrite();
                // Replaces any body of another case on the builder's instance.
                instance.setChatSingleText(value);
                return this;
            }
            /**
             * <code>optional .ChatSingleTextMsg chat_single_text = 2;</code>
             */
            public Builder setChatSingleText(
                    ChatSingleTextMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setChatSingleText(builderForValue);
                return this;
            }
            /**
             * <code>optional .ChatSingleTextMsg chat_single_text = 2;</code>
             */
            public Builder mergeChatSingleText(ChatSingleTextMsg value) {
                copyOnWrite();
                instance.mergeChatSingleText(value);
                return this;
            }
            /**
             * <code>optional .ChatSingleTextMsg chat_single_text = 2;</code>
             */
            public Builder clearChatSingleText() {
                copyOnWrite();
                instance.clearChatSingleText();
                return this;
            }

            /**
             * <code>optional .ChatSingleImgMsg chat_single_img = 3;</code>
             */
            public ChatSingleImgMsg getChatSingleImg() {
                return instance.getChatSingleImg();
            }
            /**
             * <code>optional .ChatSingleImgMsg chat_single_img = 3;</code>
             */
            public Builder setChatSingleImg(ChatSingleImgMsg value) {
                copyOnWrite();
                instance.setChatSingleImg(value);
                return this;
            }
            /**
             * <code>optional .ChatSingleImgMsg chat_single_img = 3;</code>
             */
            public Builder setChatSingleImg(
                    ChatSingleImgMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setChatSingleImg(builderForValue);
                return this;
            }
            /**
             * <code>optional .ChatSingleImgMsg chat_single_img = 3;</code>
             */
            public Builder mergeChatSingleImg(ChatSingleImgMsg value) {
                copyOnWrite();
                instance.mergeChatSingleImg(value);
                return this;
            }
            /**
             * <code>optional .ChatSingleImgMsg chat_single_img = 3;</code>
             */
            public Builder clearChatSingleImg() {
                copyOnWrite();
                instance.clearChatSingleImg();
                return this;
            }

            /**
             * <code>optional .ChatSingleVideoMsg chat_single_video = 4;</code>
             */
            public ChatSingleVideoMsg getChatSingleVideo() {
                return instance.getChatSingleVideo();
            }
            /**
             * <code>optional .ChatSingleVideoMsg chat_single_video = 4;</code>
             */
            public Builder setChatSingleVideo(ChatSingleVideoMsg value) {
                copyOnWrite();
                instance.setChatSingleVideo(value);
                return this;
            }
            /**
             * <code>optional .ChatSingleVideoMsg chat_single_video = 4;</code>
             */
            public Builder setChatSingleVideo(
                    ChatSingleVideoMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setChatSingleVideo(builderForValue);
                return this;
            }
            /**
             * <code>optional .ChatSingleVideoMsg chat_single_video = 4;</code>
             */
            public Builder mergeChatSingleVideo(ChatSingleVideoMsg value) {
                copyOnWrite();
                instance.mergeChatSingleVideo(value);
                return this;
            }
            /**
             * <code>optional .ChatSingleVideoMsg chat_single_video = 4;</code>
             */
            public Builder clearChatSingleVideo() {
                copyOnWrite();
                instance.clearChatSingleVideo();
                return this;
            }

            /**
             * <code>optional .SysNotifyMsg sys_notify = 5;</code>
             */
            public SysNotifyMsg getSysNotify() {
                return instance.getSysNotify();
            }
            /**
             * <code>optional .SysNotifyMsg sys_notify = 5;</code>
             */
            public Builder setSysNotify(SysNotifyMsg value) {
                copyOnWrite();
                instance.setSysNotify(value);
                return this;
            }
            /**
             * <code>optional .SysNotifyMsg sys_notify = 5;</code>
             */
            public Builder setSysNotify(
                    SysNotifyMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setSysNotify(builderForValue);
                return this;
            }
            /**
             * <code>optional .SysNotifyMsg sys_notify = 5;</code>
             */
            public Builder mergeSysNotify(SysNotifyMsg value) {
                copyOnWrite();
                instance.mergeSysNotify(value);
                return this;
            }
            /**
             * <code>optional .SysNotifyMsg sys_notify = 5;</code>
             */
            public Builder clearSysNotify() {
                copyOnWrite();
                instance.clearSysNotify();
                return this;
            }

            /**
             * <code>optional .GameNotifyMsg game_notify = 6;</code>
             */
            public GameNotifyMsg getGameNotify() {
                return instance.getGameNotify();
            }
            /**
             * <code>optional .GameNotifyMsg game_notify = 6;</code>
             */
            public Builder setGameNotify(GameNotifyMsg value) {
                copyOnWrite();
                instance.setGameNotify(value);
                return this;
            }
            /**
             * <code>optional .GameNotifyMsg game_notify = 6;</code>
             */
            public Builder setGameNotify(
                    GameNotifyMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setGameNotify(builderForValue);
                return this;
            }
            /**
             * <code>optional .GameNotifyMsg game_notify = 6;</code>
             */
            public Builder mergeGameNotify(GameNotifyMsg value) {
                copyOnWrite();
                instance.mergeGameNotify(value);
                return this;
            }
            /**
             * <code>optional .GameNotifyMsg game_notify = 6;</code>
             */
            public Builder clearGameNotify() {
                copyOnWrite();
                instance.clearGameNotify();
                return this;
            }

            /**
             * <code>optional .FrndNotifyMsg frnd_notify = 7;</code>
             */
            public FrndNotifyMsg getFrndNotify() {
                return instance.getFrndNotify();
            }
            /**
             * <code>optional .FrndNotifyMsg frnd_notify = 7;</code>
             */
            public Builder setFrndNotify(FrndNotifyMsg value) {
                copyOnWrite();
                instance.setFrndNotify(value);
                return this;
            }
            /**
             * <code>optional .FrndNotifyMsg frnd_notify = 7;</code>
             */
            public Builder setFrndNotify(
                    FrndNotifyMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setFrndNotify(builderForValue);
                return this;
            }
            /**
             * <code>optional .FrndNotifyMsg frnd_notify = 7;</code>
             */
            public Builder mergeFrndNotify(FrndNotifyMsg value) {
                copyOnWrite();
                instance.mergeFrndNotify(value);
                return this;
            }
            /**
             * <code>optional .FrndNotifyMsg frnd_notify = 7;</code>
             */
            public Builder clearFrndNotify() {
                copyOnWrite();
                instance.clearFrndNotify();
                return this;
            }
        }
        /**
         * Dispatch as in the other types, with the header merged as a sub-message and the body as
         * a oneof.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Msg();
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
                    Msg other = (Msg) arg1;
                    // In a merge, the two headers are combined field by field when both are set;
                    // otherwise whichever one is set is taken.
                    header_ = visitor.visitMessage(header_, other.header_);
                    // Switches on other's case: other's body is merged into ours when both share
                    // that case, and otherwise replaces ours.
                    switch (other.getBodyCase()) {
                        case CHAT_SINGLE_TEXT: {
                            body_ = visitor.visitOneofMessage(
                                    bodyCase_ == 2,
                                    body_,
                                    other.body_);
                            break;
                        }
                        case CHAT_SINGLE_IMG: {
                            body_ = visitor.visitOneofMessage(
                                    bodyCase_ == 3,
                                    body_,
                                    other.body_);
                            break;
                        }
                        case CHAT_SINGLE_VIDEO: {
                            body_ = visitor.visitOneofMessage(
                                    bodyCase_ == 4,
                                    body_,
                                    other.body_);
                            break;
                        }
                        case SYS_NOTIFY: {
                            body_ = visitor.visitOneofMessage(
                                    bodyCase_ == 5,
                                    body_,
                                    other.body_);
                            break;
                        }
                        case GAME_NOTIFY: {
                            body_ = visitor.visitOneofMessage(
                                    bodyCase_ == 6,
                                    body_,
                                    other.body_);
                            break;
                        }
                        case FRND_NOTIFY: {
                            body_ = visitor.visitOneofMessage(
                                    bodyCase_ == 7,
                                    body_,
                                    other.body_);
                            break;
                        }
                        case BODY_NOT_SET: {
                            // Other has no body, so in a merge ours is kept.
                            visitor.visitOneofNotSet(bodyCase_ != 0);
                            break;
                        }
                    }
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        // Copies other's case number so that bodyCase_ matches the body_ just
                        // taken; when other has no body, ours stays.
                        if (other.bodyCase_ != 0) {
                            bodyCase_ = other.bodyCase_;
                        }
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // A second header on the wire is merged into the first field
                                    // by field, not swapped in.
                                    MsgHeader.Builder subBuilder = null;
                                    if (header_ != null) {
                                        subBuilder = header_.toBuilder();
                                    }
                                    header_ = input.readMessage(MsgHeader.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(header_);
                                        header_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 18: {
                                    ChatSingleTextMsg.Builder subBuilder = null;
                                    // When a text body is already set, the new one is merged into
                                    // it; a body of any other case is just replaced, and bodyCase_
                                    // becomes 2.
                                    if (bodyCase_ == 2) {
                                        subBuilder = ((ChatSingleTextMsg) body_).toBuilder();
                                    }
                                    body_ =
                                              input.readMessage(ChatSingleTextMsg.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((ChatSingleTextMsg) body_);
                                        body_ = subBuilder.buildPartial();
                                    }
                                    bodyCase_ = 2;
                                    break;
                                }
                                case 26: {
                                    ChatSingleImgMsg.Builder subBuilder = null;
                                    // The same rule for tag 26, the image body.
                                    if (bodyCase_ == 3) {
                                        subBuilder = ((ChatSingleImgMsg) body_).toBuilder();
                                    }
                                    body_ =
                                              input.readMessage(ChatSingleImgMsg.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((ChatSingleImgMsg) body_);
                                        body_ = subBuilder.buildPartial();
                                    }
                                    bodyCase_ = 3;
                                    break;
                                }
                                case 34: {
                                    ChatSingleVideoMsg.Builder subBuilder = null;
                                    if (bodyCase_ == 4) {
                                        subBuilder = ((ChatSingleVideoMsg) body_).toBuilder();
                                    }
                                    body_ =
                                              input.readMessage(ChatSingleVideoMsg.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((ChatSingleVideoMsg) body_);
                                        body_ = subBuilder.buildPartial();
                                    }
                                    bodyCase_ = 4;
                                    break;
                                }
                                case 42: {
                                    SysNotifyMsg.Builder subBuilder = null;
                                    if (bodyCase_ == 5) {
                                        subBuilder = ((SysNotifyMsg) body_).toBuilder();
                                    }
                                    body_ =
                                              input.readMessage(SysNotifyMsg.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((SysNotifyMsg) body_);
                                        body_ = subBuilder.buildPartial();
                                    }
                                    bodyCase_ = 5;
                                    break;
                                }
                                case 50: {
                                    GameNotifyMsg.Builder subBuilder = null;
                                    // For game notices, this merge concatenates the params of both
                                    // copies.
                                    if (bodyCase_ == 6) {
                                        subBuilder = ((GameNotifyMsg) body_).toBuilder();
                                    }
                                    body_ =
                                              input.readMessage(GameNotifyMsg.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((GameNotifyMsg) body_);
                                        body_ = subBuilder.buildPartial();
                                    }
                                    bodyCase_ = 6;
                                    break;
                                }
                                case 58: {
                                    FrndNotifyMsg.Builder subBuilder = null;
                                    if (bodyCase_ == 7) {
                                        subBuilder = ((FrndNotifyMsg) body_).toBuilder();
                                    }
                                    body_ =
                                              input.readMessage(FrndNotifyMsg.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((FrndNotifyMsg) body_);
                                        body_ = subBuilder.buildPartial();
                                    }
                                    bodyCase_ = 7;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave with the partial Msg attached, including the header
                        // and body read so far.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (Msg.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final Msg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new Msg();
            // The frozen default: no header and no body.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Msg> PARSER;

        public static Parser<Msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    static {
    }
}
