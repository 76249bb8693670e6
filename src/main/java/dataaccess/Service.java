/*
 * Defines twelve lite protocol buffer message types. Each type has a read-only OrBuilder
 * interface, an immutable message class and a Builder that changes a private copy through
 * copyOnWrite. Every type whose name ends in Request carries a RequestHeader as field 1, and every
 * type whose name ends in Response carries a Ret as field 1; both are nested messages. Output goes
 * through writeTo and a memoized getSerializedSize, and both skip any field left at its default.
 * Input goes through GeneratedMessageLite into each type's dynamicMethod, whose MERGE_FROM_STREAM
 * case decodes the wire tags one by one, and whose VISIT case carries out mergeFrom.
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
 * Holder for the DataAccess request and response types; it has no state of its own.
 */
public final class Service {
    /**
     * Private and never called here: Service only groups the nested message types and their static
     * parse and builder entry points, so nothing creates an instance of it.
     */
    private Service() {}
    /**
     * Leaves the registry unchanged. None of the types below extend an extendable message, so a
     * registry passed to their parse methods has nothing from them to hold.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
    /**
     * Read-only view shared by RequestHeader and its Builder. Code that only reads the token and
     * uid can accept either a finished message or one that is still being filled in.
     */
    public interface RequestHeaderOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional string token = 1;</code>
         */
        String getToken();
        /**
         * <code>optional string token = 1;</code>
         */
        ByteString
                getTokenBytes();

        /**
         * <code>optional int64 uid = 2;</code>
         */
        long getUid();
    }
    /**
     * Protobuf type {@code RequestHeader}
     */
    public  static final class RequestHeader extends
            GeneratedMessageLite<
                    RequestHeader, RequestHeader.Builder> implements
            RequestHeaderOrBuilder {
        /**
         * Private, so instances come only from DEFAULT_INSTANCE, the parser and builders. The
         * token starts as the empty string rather than null, which lets writeTo, getSerializedSize
         * and VISIT call isEmpty on it directly; uid_ keeps the Java default of 0.
         */
        private RequestHeader() {
            token_ = "";
        }
        /**
         * Field 1 is length-delimited on the wire, so its tag is (1 << 3) | 2 = 10, the value
         * MERGE_FROM_STREAM matches.
         */
        public static final int TOKEN_FIELD_NUMBER = 1;
        /**
         * Never null: the constructor, setToken, setTokenBytes, clearToken and the parser all
         * store a non-null String. The empty string stands for an unset token and is never written
         * out.
         */
        private String token_;
        /**
         * <code>optional string token = 1;</code>
         */
        public String getToken() {
            // Returns the stored String as it is; a token that was never set reads as the empty
            // string, not null.
            return token_;
        }
        /**
         * <code>optional string token = 1;</code>
         */
        public ByteString
                getTokenBytes() {
            // Encodes the token to UTF-8 on every call and builds a new ByteString each time, so a
            // caller that needs the bytes often should keep the result. For example, a token of
            // "ab" gives a two-byte ByteString.
            return ByteString.copyFromUtf8(token_);
        }
        /**
         * <code>optional string token = 1;</code>
         */
        private void setToken(
                String value) {
            // Refuses null so that token_ keeps its never-null rule. An empty string is accepted
            // but counts as unset, so writeTo will not emit it.
            if (value == null) {
        throw new NullPointerException();
    }
    
            token_ = value;
        }
        /**
         * <code>optional string token = 1;</code>
         */
        private void clearToken() {
            
            // Copies the default instance's token, which that instance's constructor set to the
            // empty string, so afterwards the field is no longer written.
            token_ = getDefaultInstance().getToken();
        }
        /**
         * <code>optional string token = 1;</code>
         */
        private void setTokenBytes(
                ByteString value) {
            // Null is refused first. Then checkByteStringIsUtf8 throws on malformed bytes, so
            // token_ never holds text decoded from invalid UTF-8.
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            // Runs only after the check above has passed, so this decoding always sees well-formed
            // UTF-8.
            token_ = value.toStringUtf8();
        }

        /**
         * uid is an int64 sent as a varint, so its tag is (2 << 3) | 0 = 16.
         */
        public static final int UID_FIELD_NUMBER = 2;
        /**
         * Zero doubles as unset: writeTo, getSerializedSize and VISIT all test uid_ != 0L, so on
         * the wire a uid of 0 looks the same as a missing one.
         */
        private long uid_;
        /**
         * <code>optional int64 uid = 2;</code>
         */
        public long getUid() {
            // Reads 0 both when no uid was ever set and when 0 was set on purpose; nothing here
            // tells the two apart.
            return uid_;
        }
        /**
         * <code>optional int64 uid = 2;</code>
         */
        private void setUid(long value) {
            
            // Any long is accepted, including 0 and negative values. A negative uid is
            // sign-extended and costs a ten-byte varint in writeInt64.
            uid_ = value;
        }
        /**
         * <code>optional int64 uid = 2;</code>
         */
        private void clearUid() {
            
            // Back to 0, the value that writeTo treats as absent.
            uid_ = 0L;
        }

        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            // Writes fields in field-number order and only when they differ from their defaults,
            // so a header with an empty token and uid 0 writes zero bytes. getSerializedSize
            // applies the same two tests; if one is changed without the other, the memoized size
            // will no longer match the bytes written.
            if (!token_.isEmpty()) {
                output.writeString(1, getToken());
            }
            if (uid_ != 0L) {
                output.writeInt64(2, uid_);
            }
        }

        public int getSerializedSize() {
            // memoizedSerializedSize is -1 until the first call and then holds the total. The
            // cache stays correct because a built message is not changed later: Builder setters
            // call copyOnWrite before touching their instance.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Example: token "abc" and uid 5 give computeStringSize(1, "abc") = 1 tag + 1 length +
            // 3 bytes = 5, plus computeInt64Size(2, 5) = 1 tag + 1 varint byte = 2, for a total of
            // 7.
            size = 0;
            if (!token_.isEmpty()) {
                size += CodedOutputStream
                    .computeStringSize(1, getToken());
            }
            if (uid_ != 0L) {
                size += CodedOutputStream
                    .computeInt64Size(2, uid_);
            }
            // Stored before returning, so later calls return at once. That includes the call
            // writeMessage makes for the length prefix when this header sits inside a request.
            memoizedSerializedSize = size;
            return size;
        }

        public static RequestHeader parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Every parse overload passes DEFAULT_INSTANCE to GeneratedMessageLite, which fills a
            // new instance through this type's dynamicMethod. Bytes that cannot be decoded surface
            // as InvalidProtocolBufferException.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static RequestHeader parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Same as the overload above, with a registry that is handed down to nested reads; no
            // type here declares extensions for it to resolve.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RequestHeader parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // The whole array is read as one message, until readTag reports its end. If the bytes
            // of a second header were appended, their fields would be merged into this one rather
            // than left over.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static RequestHeader parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RequestHeader parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end as a single header. To read several messages in a row
            // from one stream, write them with length prefixes and use parseDelimitedFrom.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static RequestHeader parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RequestHeader parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a varint length prefix and then exactly that many bytes, so several headers
            // written with writeDelimitedTo can follow one another on one stream. At a clean end
            // of stream it returns null instead of throwing.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static RequestHeader parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Delimited read with a registry; the length prefix bounds the read in the same way.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RequestHeader parseFrom(
                CodedInputStream input)
                throws IOException {
            // Starts at the current position of a CodedInputStream the caller already holds, which
            // lets a header be read out of a larger buffer under the caller's own limits.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static RequestHeader parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // The builder starts from the default instance, so every field reads as empty or zero
            // until a setter is called.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(RequestHeader prototype) {
            // Merges prototype onto the defaults. Merging takes every set field of the prototype,
            // so the new builder reads the same values: a prototype with token "t" and uid 3 gives
            // a builder with token "t" and uid 3.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code RequestHeader}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    RequestHeader, Builder> implements
                RequestHeaderOrBuilder {
            // Construct using RequestHeader.newBuilder()
            private Builder() {
                // Hands DEFAULT_INSTANCE to the base builder as its prototype. Every setter below
                // calls copyOnWrite before it changes instance, so neither the shared default nor
                // a message already returned by build() is changed.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional string token = 1;</code>
             */
            public String getToken() {
                // Reads through to the instance being built, so it reflects every setter called so
                // far.
                return instance.getToken();
            }
            /**
             * <code>optional string token = 1;</code>
             */
            public ByteString
                    getTokenBytes() {
                // Encodes the current token to a new ByteString on every call, like the message's
                // own getter.
                return instance.getTokenBytes();
            }
            /**
             * <code>optional string token = 1;</code>
             */
            public Builder setToken(
                    String value) {
                // copyOnWrite runs first, so a message already returned by build() keeps its old
                // token. The null check happens inside the message's setToken, so a null value
                // throws NullPointerException.
                copyOnWrite();
                instance.setToken(value);
                return this;
            }
            /**
             * <code>optional string token = 1;</code>
             */
            public Builder clearToken() {
                // Afterwards getToken reads the empty string and the token is no longer written;
                // the builder is returned for chaining.
                copyOnWrite();
                instance.clearToken();
                return this;
            }
            /**
             * <code>optional string token = 1;</code>
             */
            public Builder setTokenBytes(
                    ByteString value) {
                // Bytes that are not valid UTF-8 make the message's setter throw before anything
                // is stored, so the token the builder already had is kept.
                copyOnWrite();
                instance.setTokenBytes(value);
                return this;
            }

            /**
             * <code>optional int64 uid = 2;</code>
             */
            public long getUid() {
                // Reads the uid currently on the instance being built.
                return instance.getUid();
            }
            /**
             * <code>optional int64 uid = 2;</code>
             */
            public Builder setUid(long value) {
                // Stores any long; 0 is the same as clearing.
                copyOnWrite();
                instance.setUid(value);
                return this;
            }
            /**
             * <code>optional int64 uid = 2;</code>
             */
            public Builder clearUid() {
                // Resets uid to 0 and returns the builder so calls can be chained.
                copyOnWrite();
                instance.clearUid();
                return this;
            }
        }
        /**
         * The one hook through which GeneratedMessageLite asks for this type's behaviour: making
         * instances and builders, merging, parsing, and getting the parser. Any MethodToInvoke
         * value with no case below ends at the UnsupportedOperationException at the bottom.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh mutable RequestHeader with an empty token and uid 0, ready for the
                    // parser or a builder to fill.
                    return new RequestHeader();
                }
                case IS_INITIALIZED: {
                    // Every field is optional, so nothing is checked; the non-null default
                    // instance is returned for every call.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // A String and a long need no freezing, so there is nothing to do here.
                    return null;
                }
                case NEW_BUILDER: {
                    // A new Builder that wraps DEFAULT_INSTANCE, as its private constructor shows.
                    return new Builder();
                }
                case VISIT: {
                    // Each field is passed with a flag saying whether it is set, meaning non-empty
                    // or non-zero. Under the merge visitor, a set field in other replaces ours and
                    // an unset one leaves ours alone. Example: ours token "a", uid 5; other token
                    // "", uid 9; the result is token "a", uid 9.
                    Visitor visitor = (Visitor) arg0;
                    RequestHeader other = (RequestHeader) arg1;
                    token_ = visitor.visitString(!token_.isEmpty(), token_,
                            !other.token_.isEmpty(), other.token_);
                    uid_ = visitor.visitLong(uid_ != 0L, uid_,
                            other.uid_ != 0L, other.uid_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    // Hands this merged instance back to the visitor's caller.
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Reads tags until the input ends and stores each known field into this
                    // instance. Values it already holds are overwritten field by field, so a field
                    // that occurs twice keeps its last value.
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // readTag returns 0 at the end of the input, and case 0 then ends the
                            // loop.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown tags are skipped, not kept, so they are lost after a
                                    // parse and a later writeTo. skipField returns false on an
                                    // end-group tag, which also stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // Tag 10 is field 1 with the length-delimited wire type.
                                    // readStringRequireUtf8 throws InvalidProtocolBufferException
                                    // on malformed UTF-8, which the catch below wraps.
                                    String s = input.readStringRequireUtf8();

                                    token_ = s;
                                    break;
                                }
                                case 16: {

                                    // Tag 16 is field 2 as a varint. A later occurrence overwrites
                                    // an earlier one, so the uid, like the token, follows
                                    // last-one-wins.
                                    uid_ = input.readInt64();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so parse errors leave
                        // wrapped in a RuntimeException. setUnfinishedMessage attaches this partly
                        // filled instance so a caller can see what was read before the error.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // A plain I/O failure is first turned into an
                        // InvalidProtocolBufferException with the same message, then wrapped in
                        // the same way.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // MERGE_FROM_STREAM has no return of its own and falls through to this case, so a
                // completed parse returns DEFAULT_INSTANCE. The parsed values stay in the instance
                // that ran the parse, not in the returned object.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Creates one parser per class on first use, with double-checked locking.
                    // PARSER is volatile, so a thread that sees it non-null outside the lock also
                    // sees a fully built parser.
                    if (PARSER == null) {    synchronized (RequestHeader.class) {
                            if (PARSER == null) {
                                // The parser makes new headers from DEFAULT_INSTANCE through this
                                // same dynamicMethod.
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    // Once PARSER is set, later calls return it without taking the lock.
                    return PARSER;
                }
            }
            // Reached only for a MethodToInvoke value that has no case above.
            throw new UnsupportedOperationException();
        }
        /**
         * One shared instance with every field at its default. Builders and parsers start from it,
         * and getHeader in the request types returns it when no header is stored.
         */
        private static final RequestHeader DEFAULT_INSTANCE;
        static {
            // Built in the static initializer, so it exists before any code outside this class can
            // reach it.
            DEFAULT_INSTANCE = new RequestHeader();
            // Frozen before publication, so every thread and every getter that falls back to it
            // sees the same unchanging empty header.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RequestHeader getDefaultInstance() {
            // Always the same object. mergeHeader in the request types compares against it by
            // identity to decide between merging and plain replacement.
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until the first GET_PARSER request; volatile so that the double-checked lock
         * publishes it correctly.
         */
        private static volatile Parser<RequestHeader> PARSER;

        public static Parser<RequestHeader> parser() {
            // Goes through getParserForType, which ends in the GET_PARSER case, so it returns the
            // same lazily created PARSER every time.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of Ret shared with its Builder. The code can be read both as a raw int and as
     * a RetCode constant.
     */
    public interface RetOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional .RetCode code = 1;</code>
         */
        int getCodeValue();
        /**
         * <code>optional .RetCode code = 1;</code>
         */
        ReturnCode.RetCode getCode();
    }
    /**
     * Protobuf type {@code Ret}
     */
    public  static final class Ret extends
            GeneratedMessageLite<
                    Ret, Ret.Builder> implements
            RetOrBuilder {
        /**
         * Nothing to set up: code_ starts at the Java default of 0, and there are no strings to
         * initialize.
         */
        private Ret() {
        }
        /**
         * An enum field goes on the wire as a varint, so field 1 has tag (1 << 3) | 0 = 8, the
         * case MERGE_FROM_STREAM matches.
         */
        public static final int CODE_FIELD_NUMBER = 1;
        /**
         * Holds the raw number rather than a RetCode, so a number that RetCode has no constant for
         * is kept and written back unchanged.
         */
        private int code_;
        /**
         * <code>optional .RetCode code = 1;</code>
         */
        public int getCodeValue() {
            // Gives the stored or parsed number as it is, even when RetCode has no constant for
            // it.
            return code_;
        }
        /**
         * <code>optional .RetCode code = 1;</code>
         */
        public ReturnCode.RetCode getCode() {
            // forNumber maps the stored number to a constant and may give null when there is none;
            // that case becomes UNRECOGNIZED, so this getter never returns null. For such a code,
            // getCode reads UNRECOGNIZED while getCodeValue still returns the original number.
            ReturnCode.RetCode result = ReturnCode.RetCode.forNumber(code_);
            return result == null ? ReturnCode.RetCode.UNRECOGNIZED : result;
        }
        /**
         * <code>optional .RetCode code = 1;</code>
         */
        private void setCodeValue(int value) {
                // Stores any int without checking it against RetCode; this, along with parsing, is
                // how an unknown number can end up in code_.
                code_ = value;
        }
        /**
         * <code>optional .RetCode code = 1;</code>
         */
        private void setCode(ReturnCode.RetCode value) {
            // Refuses null; for a valid constant only its number is kept.
            if (value == null) {
                throw new NullPointerException();
            }
            
            code_ = value.getNumber();
        }
        /**
         * <code>optional .RetCode code = 1;</code>
         */
        private void clearCode() {
            
            // Resets to 0, the same value the constructor leaves.
            code_ = 0;
        }

        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            // Field 1 is skipped when the code equals the number of RetCode.SUCCESS, so a Ret
            // holding that code serializes to zero bytes. getSerializedSize uses the same test,
            // and the two must stay in step.
            if (code_ != ReturnCode.RetCode.SUCCESS.getNumber()) {
                output.writeEnum(1, code_);
            }
        }

        public int getSerializedSize() {
            // Memoized like every other type here: -1 means not yet computed, and any other value
            // is returned at once.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (code_ != ReturnCode.RetCode.SUCCESS.getNumber()) {
                // An enum is sized like an int32 varint: a code of 5 costs 1 tag byte plus 1 value
                // byte, 2 in all, while a negative code costs 1 + 10 = 11.
                size += CodedOutputStream
                    .computeEnumSize(1, code_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static Ret parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a whole ByteString as one Ret through DEFAULT_INSTANCE and this type's
            // dynamicMethod.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Ret parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Ret parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // The whole array is one Ret; if field 1 appears more than once, the last value wins.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Ret parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Ret parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end as one Ret, so a stream holding several messages needs
            // parseDelimitedFrom instead.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Ret parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Ret parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a varint length prefix and then that many bytes; returns null at a clean end
            // of stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static Ret parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Ret parseFrom(
                CodedInputStream input)
                throws IOException {
            // Reads from wherever the CodedInputStream currently stands, up to its end or current
            // limit.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Ret parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // A builder whose code reads 0 until it is set.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(Ret prototype) {
            // Copies prototype's code onto a fresh builder when that code is non-zero. A prototype
            // holding code 0 leaves the builder at 0 anyway, so in either case the builder reads
            // the same code.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code Ret}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    Ret, Builder> implements
                RetOrBuilder {
            // Construct using Ret.newBuilder()
            private Builder() {
                // The base builder takes DEFAULT_INSTANCE as its prototype; setters below call
                // copyOnWrite before changing instance.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .RetCode code = 1;</code>
             */
            public int getCodeValue() {
                // Raw number currently on the instance being built.
                return instance.getCodeValue();
            }
            /**
             * <code>optional .RetCode code = 1;</code>
             */
            public Builder setCodeValue(int value) {
                // Lets a caller store a number RetCode does not define; it is sent as it is.
                copyOnWrite();
                instance.setCodeValue(value);
                return this;
            }
            /**
             * <code>optional .RetCode code = 1;</code>
             */
            public ReturnCode.RetCode getCode() {
                // Same mapping as the message getter: an unknown number reads as UNRECOGNIZED.
                return instance.getCode();
            }
            /**
             * <code>optional .RetCode code = 1;</code>
             */
            public Builder setCode(ReturnCode.RetCode value) {
                // copyOnWrite first, so a Ret already built from this builder keeps its code; a
                // null constant then throws in the message's setCode.
                copyOnWrite();
                instance.setCode(value);
                return this;
            }
            /**
             * <code>optional .RetCode code = 1;</code>
             */
            public Builder clearCode() {
                // Back to 0 and returns the builder for chaining.
                copyOnWrite();
                instance.clearCode();
                return this;
            }
        }
        /**
         * Dispatch hook for GeneratedMessageLite, laid out like RequestHeader's but with one enum
         * field.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh mutable Ret with code 0.
                    return new Ret();
                }
                case IS_INITIALIZED: {
                    // No field is checked; the non-null default instance is returned.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // A single int needs no freezing.
                    return null;
                }
                case NEW_BUILDER: {
                    // A Builder over DEFAULT_INSTANCE.
                    return new Builder();
                }
                case VISIT: {
                    // The code counts as set when it is not 0. Under the merge visitor a set code
                    // in other replaces ours: ours 3 and other 0 keep 3, while ours 3 and other 7
                    // give 7.
                    Visitor visitor = (Visitor) arg0;
                    Ret other = (Ret) arg1;
                    code_ = visitor.visitInt(code_ != 0, code_,    other.code_ != 0, other.code_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    // Returns this instance, now holding the merged code.
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Decodes tags into this Ret until the input ends; if the code field repeats,
                    // its last value wins.
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // 0 marks the end of the input and is handled by case 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Any tag other than 8 is skipped and dropped; an end-group
                                    // tag makes skipField return false and stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    // Tag 8 is field 1 as a varint. readEnum returns the raw
                                    // number, and it is stored without checking it against
                                    // RetCode, so unknown codes survive a parse.
                                    int rawValue = input.readEnum();

                                    code_ = rawValue;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped because dynamicMethod cannot throw checked exceptions; the
                        // partly read Ret travels with the exception.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // An I/O failure becomes an InvalidProtocolBufferException first, so
                        // callers see one exception type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // The parse case above falls through to here and so returns DEFAULT_INSTANCE; the
                // decoded code stays in the instance that ran the parse.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // One parser per class, created lazily under the class lock with a second null
                    // check inside.
                    if (PARSER == null) {    synchronized (Ret.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached for any MethodToInvoke value not handled above.
            throw new UnsupportedOperationException();
        }
        /**
         * Shared Ret with code 0. Every getRet in the response types returns it when no Ret is
         * stored.
         */
        private static final Ret DEFAULT_INSTANCE;
        static {
            // Created and frozen during class initialization, before any caller can use it.
            DEFAULT_INSTANCE = new Ret();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Ret getDefaultInstance() {
            // Always returns the same instance; mergeRet compares against it by identity.
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until the first GET_PARSER call; volatile for the double-checked lock.
         */
        private static volatile Parser<Ret> PARSER;

        public static Parser<Ret> parser() {
            // Returns the lazily created PARSER through getParserForType.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of PullMsgRequest for both the message and its Builder: an optional header
     * plus the limit and msg_seq numbers.
     */
    public interface PullMsgRequestOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        boolean hasHeader();
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        RequestHeader getHeader();

        /**
         * <code>optional int32 limit = 2;</code>
         */
        int getLimit();

        /**
         * <code>optional int64 msg_seq = 3;</code>
         */
        long getMsgSeq();
    }
    /**
     * Protobuf type {@code PullMsgRequest}
     */
    public  static final class PullMsgRequest extends
            GeneratedMessageLite<
                    PullMsgRequest, PullMsgRequest.Builder> implements
            PullMsgRequestOrBuilder {
        /**
         * Nothing to set: header_ starts null, which means absent, and both numbers start at 0.
         */
        private PullMsgRequest() {
        }
        /**
         * Field 1 is a nested message, length-delimited, so its tag is 10.
         */
        public static final int HEADER_FIELD_NUMBER = 1;
        /**
         * Null means no header. Unlike the numbers, presence is tracked here: a header whose
         * fields are all at their defaults is still written, as a tag byte and a zero length byte.
         */
        private RequestHeader header_;
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        public boolean hasHeader() {
            // True for any stored header, even one whose token is empty and whose uid is 0.
            return header_ != null;
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        public RequestHeader getHeader() {
            // Never returns null: when no header is stored it returns RequestHeader's shared
            // default, so getHeader().getUid() reads 0 without a check. Use hasHeader to tell an
            // absent header from an empty one.
            return header_ == null ? RequestHeader.getDefaultInstance() : header_;
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void setHeader(RequestHeader value) {
            // Refuses null; clearHeader is the way to remove the header.
            if (value == null) {
                throw new NullPointerException();
            }
            header_ = value;
            
            }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void setHeader(
                RequestHeader.Builder builderForValue) {
            // Calls build() on the given builder, so later changes to that builder do not reach
            // the header stored here.
            header_ = builderForValue.build();
            
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void mergeHeader(RequestHeader value) {
            // If a header other than the shared default is already stored, the given one is merged
            // into a copy of it field by field; otherwise the given one simply replaces it.
            // Example: stored token "a", uid 5, given token "", uid 9 gives token "a", uid 9,
            // because an empty token does not count as set.
            if (header_ != null &&
                    header_ != RequestHeader.getDefaultInstance()) {
                header_ =
                    RequestHeader.newBuilder(header_).mergeFrom(value).buildPartial();
            } else {
                // Also taken when the stored header is the default instance itself; merging into
                // an all-default header would yield the given value anyway.
                header_ = value;
            }
            
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void clearHeader() {  header_ = null;
            
        }

        /**
         * limit is an int32 varint at field 2, so its tag is 16.
         */
        public static final int LIMIT_FIELD_NUMBER = 2;
        /**
         * 0 doubles as unset, so a limit of 0 is never written and reads back as 0.
         */
        private int limit_;
        /**
         * <code>optional int32 limit = 2;</code>
         */
        public int getLimit() {
            // 0 when the limit was never set, cleared, or set to 0.
            return limit_;
        }
        /**
         * <code>optional int32 limit = 2;</code>
         */
        private void setLimit(int value) {
            
            // No range check. A negative limit is accepted and costs a ten-byte varint, because
            // int32 values are sign-extended to 64 bits before encoding.
            limit_ = value;
        }
        /**
         * <code>optional int32 limit = 2;</code>
         */
        private void clearLimit() {
            
            // Back to 0, which also removes the field from the output.
            limit_ = 0;
        }

        /**
         * msg_seq is an int64 varint at field 3, so its tag is (3 << 3) | 0 = 24.
         */
        public static final int MSG_SEQ_FIELD_NUMBER = 3;
        /**
         * Zero means unset, as with limit_; writeTo skips it.
         */
        private long msgSeq_;
        /**
         * <code>optional int64 msg_seq = 3;</code>
         */
        public long getMsgSeq() {
            // Reads 0 when no sequence was set.
            return msgSeq_;
        }
        /**
         * <code>optional int64 msg_seq = 3;</code>
         */
        private void setMsgSeq(long value) {
            
            // Any long is accepted; a sequence of 0 is not written.
            msgSeq_ = value;
        }
        /**
         * <code>optional int64 msg_seq = 3;</code>
         */
        private void clearMsgSeq() {
            
            // Resets to 0, the unset value.
            msgSeq_ = 0L;
        }

        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            // Writes the header first, then limit and msg_seq, each only when present or non-zero.
            // Example: an empty header that is present, limit 20 and msg_seq 0 give tag 10, length
            // 0, tag 16 and the varint 20, four bytes in all.
            if (header_ != null) {
                // writeMessage puts the header's size in front of its bytes, using the header's
                // memoized getSerializedSize.
                output.writeMessage(1, getHeader());
            }
            if (limit_ != 0) {
                output.writeInt32(2, limit_);
            }
            if (msgSeq_ != 0L) {
                output.writeInt64(3, msgSeq_);
            }
        }

        public int getSerializedSize() {
            // Cached after the first call; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (header_ != null) {
                // computeMessageSize counts tag, length prefix and body: a header whose body is 7
                // bytes costs 1 + 1 + 7 = 9.
                size += CodedOutputStream
                    .computeMessageSize(1, getHeader());
            }
            if (limit_ != 0) {
                // A limit of 300 needs a two-byte varint, since it is above 127, so it costs 1 + 2
                // = 3 bytes.
                size += CodedOutputStream
                    .computeInt32Size(2, limit_);
            }
            if (msgSeq_ != 0L) {
                // A sequence below 128 costs 2 bytes with its tag; each further 7 bits of value
                // adds one byte.
                size += CodedOutputStream
                    .computeInt64Size(3, msgSeq_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static PullMsgRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a whole ByteString as one PullMsgRequest, nested header included.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static PullMsgRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PullMsgRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // The whole array is one request; a header field that appears twice is merged rather
            // than replaced, as the tag 10 case shows.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static PullMsgRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PullMsgRequest parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end, so only one request per stream unless length prefixes
            // are used.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static PullMsgRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static PullMsgRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a length prefix first, so several requests can share one stream; returns null
            // at a clean end of stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static PullMsgRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static PullMsgRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            // Reads from the CodedInputStream's current position to its end or current limit.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static PullMsgRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // A builder with no header, limit 0 and msg_seq 0.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(PullMsgRequest prototype) {
            // Merges prototype onto the defaults. The header is taken if present, and each number
            // is taken if non-zero, which reproduces the prototype field by field.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code PullMsgRequest}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    PullMsgRequest, Builder> implements
                PullMsgRequestOrBuilder {
            // Construct using PullMsgRequest.newBuilder()
            private Builder() {
                // Builds on DEFAULT_INSTANCE; every setter below calls copyOnWrite before changing
                // instance.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public boolean hasHeader() {
                // Reports whether the instance being built holds a header.
                return instance.hasHeader();
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public RequestHeader getHeader() {
                // Like the message getter, falls back to RequestHeader's default instead of
                // returning null.
                return instance.getHeader();
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder setHeader(RequestHeader value) {
                // copyOnWrite first, then the message's setHeader, which throws
                // NullPointerException for null.
                copyOnWrite();
                instance.setHeader(value);
                return this;
                }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder setHeader(
                    RequestHeader.Builder builderForValue) {
                // Builds the given header builder right away and stores the result.
                copyOnWrite();
                instance.setHeader(builderForValue);
                return this;
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder mergeHeader(RequestHeader value) {
                // Merges into the header being built, following the rule in the message's
                // mergeHeader.
                copyOnWrite();
                instance.mergeHeader(value);
                return this;
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder clearHeader() {  copyOnWrite();
                // Afterwards hasHeader is false and field 1 is left out of the output.
                instance.clearHeader();
                return this;
            }

            /**
             * <code>optional int32 limit = 2;</code>
             */
            public int getLimit() {
                // Current limit on the instance being built.
                return instance.getLimit();
            }
            /**
             * <code>optional int32 limit = 2;</code>
             */
            public Builder setLimit(int value) {
                // Stores any int; 0 is the same as clearing.
                copyOnWrite();
                instance.setLimit(value);
                return this;
            }
            /**
             * <code>optional int32 limit = 2;</code>
             */
            public Builder clearLimit() {
                // Resets the limit to 0.
                copyOnWrite();
                instance.clearLimit();
                return this;
            }

            /**
             * <code>optional int64 msg_seq = 3;</code>
             */
            public long getMsgSeq() {
                // Current sequence on the instance being built.
                return instance.getMsgSeq();
            }
            /**
             * <code>optional int64 msg_seq = 3;</code>
             */
            public Builder setMsgSeq(long value) {
                // Stores any long; negative values cost ten bytes on the wire.
                copyOnWrite();
                instance.setMsgSeq(value);
                return this;
            }
            /**
             * <code>optional int64 msg_seq = 3;</code>
             */
            public Builder clearMsgSeq() {
                // Resets the sequence to 0.
                copyOnWrite();
                instance.clearMsgSeq();
                return this;
            }
        }
        /**
         * Dispatch hook for GeneratedMessageLite, with one nested message and two numbers.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh mutable request with no header and both numbers at 0.
                    return new PullMsgRequest();
                }
                case IS_INITIALIZED: {
                    // Nothing is checked; the non-null default instance comes back.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No list fields, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    // A new Builder over DEFAULT_INSTANCE.
                    return new Builder();
                }
                case VISIT: {
                    // visitMessage handles the header, while the numbers follow the non-zero-wins
                    // rule. Example: ours limit 10 and other limit 0 keep 10; other msg_seq 42
                    // replaces our msg_seq.
                    Visitor visitor = (Visitor) arg0;
                    PullMsgRequest other = (PullMsgRequest) arg1;
                    header_ = visitor.visitMessage(header_, other.header_);
                    limit_ = visitor.visitInt(limit_ != 0, limit_,
                            other.limit_ != 0, other.limit_);
                    msgSeq_ = visitor.visitLong(msgSeq_ != 0L, msgSeq_,
                            other.msgSeq_ != 0L, other.msgSeq_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Decodes tags until the input ends, merging a repeated header and overwriting
                    // repeated numbers.
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // 0 ends the loop through case 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown fields are skipped and dropped; an end-group tag
                                    // also stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // A header that was already read is merged with the new one
                                    // rather than replaced. Example: header {token "a"} followed
                                    // later by header {uid 9} ends as {token "a", uid 9}.
                                    RequestHeader.Builder subBuilder = null;
                                    if (header_ != null) {
                                        subBuilder = header_.toBuilder();
                                    }
                                    // readMessage reads the nested bytes, bounded by their length
                                    // prefix, with RequestHeader's parser.
                                    header_ = input.readMessage(RequestHeader.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(header_);
                                        // The combined header comes from buildPartial, which skips
                                        // the initialization check.
                                        header_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 16: {

                                    // Tag 16 is field 2 as a varint; readInt32 keeps the low 32
                                    // bits of the value read.
                                    limit_ = input.readInt32();
                                    break;
                                }
                                case 24: {

                                    // Tag 24 is field 3 as a varint, read as a full 64-bit value.
                                    msgSeq_ = input.readInt64();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped so it can leave dynamicMethod; the partly read request is
                        // attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // I/O errors become InvalidProtocolBufferException first.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // The parse case falls through to here; the parsed fields stay in the instance
                // that ran it.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily creates the single parser under the class lock.
                    if (PARSER == null) {    synchronized (PullMsgRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for a MethodToInvoke value with no case above.
            throw new UnsupportedOperationException();
        }
        /**
         * Shared request with no header and zero numbers, frozen in the static block below.
         */
        private static final PullMsgRequest DEFAULT_INSTANCE;
        static {
            // Created once, during class initialization.
            DEFAULT_INSTANCE = new PullMsgRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static PullMsgRequest getDefaultInstance() {
            // Returns the same frozen instance every time.
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until first requested; volatile for the double-checked lock.
         */
        private static volatile Parser<PullMsgRequest> PARSER;

        public static Parser<PullMsgRequest> parser() {
            // Returns the lazily created PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of PullMsgResponse: the optional Ret and the repeated msgs list, readable by
     * index or as a whole.
     */
    public interface PullMsgResponseOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional .Ret ret = 1;</code>
         */
        boolean hasRet();
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        Ret getRet();

        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        List<Message.Msg> 
                getMsgsList();
        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        Message.Msg getMsgs(int index);
        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        int getMsgsCount();
    }
    /**
     * Protobuf type {@code PullMsgResponse}
     */
    public  static final class PullMsgResponse extends
            GeneratedMessageLite<
                    PullMsgResponse, PullMsgResponse.Builder> implements
            PullMsgResponseOrBuilder {
        /**
         * Starts msgs_ as the shared empty ProtobufList, which cannot be changed. The first add
         * copies it through ensureMsgsIsMutable, so the shared empty list is never written.
         */
        private PullMsgResponse() {
            msgs_ = emptyProtobufList();
        }
        private int bitField0_;
        /**
         * Field 1 is a nested Ret, length-delimited, tag 10.
         */
        public static final int RET_FIELD_NUMBER = 1;
        /**
         * Null means no Ret; whether it is present is tracked apart from what it holds.
         */
        private Ret ret_;
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        public boolean hasRet() {
            // True for any stored Ret, including one whose code is 0.
            return ret_ != null;
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        public Ret getRet() {
            // Falls back to Ret's shared default, so getRet().getCodeValue() reads 0 when no Ret
            // was set.
            return ret_ == null ? Ret.getDefaultInstance() : ret_;
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void setRet(Ret value) {
            // Refuses null; clearRet removes the field.
            if (value == null) {
                throw new NullPointerException();
            }
            ret_ = value;
            
            }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void setRet(
                Ret.Builder builderForValue) {
            // Builds the given Ret builder right away, so later changes to it are not seen here.
            ret_ = builderForValue.build();
            
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void mergeRet(Ret value) {
            // Merges into a copy when a Ret other than the shared default is stored. Ret has one
            // field, so the result takes the given code when it is non-zero and otherwise keeps
            // ours: stored 3 merged with given 0 stays 3.
            if (ret_ != null &&
                    ret_ != Ret.getDefaultInstance()) {
                ret_ =
                    Ret.newBuilder(ret_).mergeFrom(value).buildPartial();
            } else {
                // Plain replacement when there is no stored Ret or only the shared default.
                ret_ = value;
            }
            
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void clearRet() {  ret_ = null;
            
        }

        /**
         * Repeated nested message at field 2, each element its own record with tag (2 << 3) | 2 =
         * 18.
         */
        public static final int MSGS_FIELD_NUMBER = 2;
        /**
         * Never null. It is frozen once the message is made immutable, while a builder's instance
         * may hold a modifiable copy.
         */
        private Internal.ProtobufList<Message.Msg> msgs_;
        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        public List<Message.Msg> getMsgsList() {
            // Returns the list itself, not a copy; on a built message it is frozen, so changing it
            // throws.
            return msgs_;
        }
        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        public List<? extends Message.MsgOrBuilder> 
                getMsgsOrBuilderList() {
            // The same list as getMsgsList, typed for readers that accept MsgOrBuilder elements.
            return msgs_;
        }
        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        public int getMsgsCount() {
            // Number of elements; 0 for a response with no messages.
            return msgs_.size();
        }
        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        public Message.Msg getMsgs(int index) {
            // index must lie in 0 to count - 1; anything else throws IndexOutOfBoundsException
            // from the list.
            return msgs_.get(index);
        }
        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        public Message.MsgOrBuilder getMsgsOrBuilder(
                int index) {
            // Same element as getMsgs(index), typed as MsgOrBuilder.
            return msgs_.get(index);
        }
        private void ensureMsgsIsMutable() {
            // Copies the list the first time a frozen or shared one is about to change; later
            // calls find it modifiable and do nothing. This is what keeps an already built
            // response's list unchanged while its builder goes on.
            if (!msgs_.isModifiable()) {
                // mutableCopy gives a new, changeable list holding the same elements.
                msgs_ =
                        GeneratedMessageLite.mutableCopy(msgs_);
              }
        }

        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        private void setMsgs(
                int index, Message.Msg value) {
            // Null elements are refused before the list is touched, so the list never holds null.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureMsgsIsMutable();
            // Replaces the element at index without growing the list, so index must already exist.
            msgs_.set(index, value);
        }
        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        private void setMsgs(
                int index, Message.Msg.Builder builderForValue) {
            // Makes the list changeable before building the element.
            ensureMsgsIsMutable();
            // Builds the element from the given builder and stores the result.
            msgs_.set(index, builderForValue.build());
        }
        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        private void addMsgs(Message.Msg value) {
            // Checks for null, then appends at the end.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureMsgsIsMutable();
            // The new element goes last, after every existing one.
            msgs_.add(value);
        }
        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        private void addMsgs(
                int index, Message.Msg value) {
            // Inserts at index and shifts later elements up by one; index may equal the count,
            // which appends. Example: [a, b] with addMsgs(1, c) gives [a, c, b].
            if (value == null) {
                throw new NullPointerException();
            }
            ensureMsgsIsMutable();
            msgs_.add(index, value);
        }
        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        private void addMsgs(
                Message.Msg.Builder builderForValue) {
            ensureMsgsIsMutable();
            // Builds the element and appends it.
            msgs_.add(builderForValue.build());
        }
        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        private void addMsgs(
                int index, Message.Msg.Builder builderForValue) {
            ensureMsgsIsMutable();
            // Builds the element and inserts it at index, shifting later elements up.
            msgs_.add(index, builderForValue.build());
        }
        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        private void addAllMsgs(
                Iterable<? extends Message.Msg> values) {
            // Copies the list if needed, then appends every element of values in iteration order.
            ensureMsgsIsMutable();
            AbstractMessageLite.addAll(
                    values, msgs_);
        }
        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        private void clearMsgs() {
            // Swaps in the shared empty list instead of clearing in place; the next add copies it
            // again through ensureMsgsIsMutable.
            msgs_ = emptyProtobufList();
        }
        /**
         * <code>repeated .Msg msgs = 2;</code>
         */
        private void removeMsgs(int index) {
            // Removes the element at index and shifts later ones down: [a, b, c] with index 0
            // gives [b, c].
            ensureMsgsIsMutable();
            msgs_.remove(index);
        }

        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            // Ret first, then one length-delimited record per element in list order, so a reader
            // rebuilds the list in the same order. An empty list adds nothing.
            if (ret_ != null) {
                output.writeMessage(1, getRet());
            }
            for (int i = 0; i < msgs_.size(); i++) {
                // Each element is written with its own tag 18 and length prefix.
                output.writeMessage(2, msgs_.get(i));
            }
        }

        public int getSerializedSize() {
            // Memoized; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (ret_ != null) {
                size += CodedOutputStream
                    .computeMessageSize(1, getRet());
            }
            for (int i = 0; i < msgs_.size(); i++) {
                // Each element adds its tag, length prefix and body: two Msgs of 10 and 20 bytes
                // cost (1 + 1 + 10) + (1 + 1 + 20) = 34 bytes.
                size += CodedOutputStream
                    .computeMessageSize(2, msgs_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static PullMsgResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a whole ByteString, appending one Msg per tag 18 record.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static PullMsgResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PullMsgResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // The whole array is one response; its msgs records are appended in the order they
            // appear.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static PullMsgResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PullMsgResponse parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end as a single response.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static PullMsgResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static PullMsgResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a length prefix first, so several responses can share a stream; returns null
            // at a clean end.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static PullMsgResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static PullMsgResponse parseFrom(
                CodedInputStream input)
                throws IOException {
            // Reads from the CodedInputStream's current position.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static PullMsgResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // A builder with no Ret and an empty list.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(PullMsgResponse prototype) {
            // Merging onto the default appends the prototype's elements to an empty list, so the
            // builder starts with the same Msgs in the same order.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code PullMsgResponse}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    PullMsgResponse, Builder> implements
                PullMsgResponseOrBuilder {
            // Construct using PullMsgResponse.newBuilder()
            private Builder() {
                // Builds on DEFAULT_INSTANCE; mutators call copyOnWrite first.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public boolean hasRet() {
                // Whether the instance being built holds a Ret.
                return instance.hasRet();
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Ret getRet() {
                // Falls back to the default Ret instead of null.
                return instance.getRet();
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder setRet(Ret value) {
                // copyOnWrite, then the null-checked setter.
                copyOnWrite();
                instance.setRet(value);
                return this;
                }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder setRet(
                    Ret.Builder builderForValue) {
                // Stores the built result of the given Ret builder.
                copyOnWrite();
                instance.setRet(builderForValue);
                return this;
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder mergeRet(Ret value) {
                // Merges into the Ret being built, following the message's mergeRet rule.
                copyOnWrite();
                instance.mergeRet(value);
                return this;
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder clearRet() {  copyOnWrite();
                // Afterwards hasRet is false and field 1 is left out of the output.
                instance.clearRet();
                return this;
            }

            /**
             * <code>repeated .Msg msgs = 2;</code>
             */
            public List<Message.Msg> getMsgsList() {
                // Wrapped as unmodifiable because the builder's instance may hold a modifiable
                // list; without the wrapper a caller could change the builder's contents without
                // going through copyOnWrite.
                return Collections.unmodifiableList(
                        instance.getMsgsList());
            }
            /**
             * <code>repeated .Msg msgs = 2;</code>
             */
            public int getMsgsCount() {
                // Element count on the instance being built.
                return instance.getMsgsCount();
            }/**
             * <code>repeated .Msg msgs = 2;</code>
             */
            public Message.Msg getMsgs(int index) {
                // Element at index; out of range throws from the list.
                return instance.getMsgs(index);
            }
            /**
             * <code>repeated .Msg msgs = 2;</code>
             */
            public Builder setMsgs(
                    int index, Message.Msg value) {
                // Replaces one element; null throws NullPointerException.
                copyOnWrite();
                instance.setMsgs(index, value);
                return this;
            }
            /**
             * <code>repeated .Msg msgs = 2;</code>
             */
            public Builder setMsgs(
                    int index, Message.Msg.Builder builderForValue) {
                // Replaces one element with the built result of the given builder.
                copyOnWrite();
                instance.setMsgs(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated .Msg msgs = 2;</code>
             */
            public Builder addMsgs(Message.Msg value) {
                // Appends one element; null throws NullPointerException.
                copyOnWrite();
                instance.addMsgs(value);
                return this;
            }
            /**
             * <code>repeated .Msg msgs = 2;</code>
             */
            public Builder addMsgs(
                    int index, Message.Msg value) {
                // Inserts at index, shifting later elements up.
                copyOnWrite();
                instance.addMsgs(index, value);
                return this;
            }
            /**
             * <code>repeated .Msg msgs = 2;</code>
             */
            public Builder addMsgs(
                    Message.Msg.Builder builderForValue) {
                // Appends the built result of the given builder.
                copyOnWrite();
                instance.addMsgs(builderForValue);
                return this;
            }
            /**
             * <code>repeated .Msg msgs = 2;</code>
             */
            public Builder addMsgs(
                    int index, Message.Msg.Builder builderForValue) {
                // Inserts the built result of the given builder at index.
                copyOnWrite();
                instance.addMsgs(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated .Msg msgs = 2;</code>
             */
            public Builder addAllMsgs(
                    Iterable<? extends Message.Msg> values) {
                // Appends every element of values in iteration order.
                copyOnWrite();
                instance.addAllMsgs(values);
                return this;
            }
            /**
             * <code>repeated .Msg msgs = 2;</code>
             */
            public Builder clearMsgs() {
                // Empties the list by swapping in the shared empty list.
                copyOnWrite();
                instance.clearMsgs();
                return this;
            }
            /**
             * <code>repeated .Msg msgs = 2;</code>
             */
            public Builder removeMsgs(int index) {
                // Removes the element at index, shifting later ones down.
                copyOnWrite();
                instance.removeMsgs(index);
                return this;
            }
        }
        /**
         * Dispatch hook for GeneratedMessageLite; the only type here whose MAKE_IMMUTABLE case
         * does any work.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh mutable response with no Ret and the shared empty list.
                    return new PullMsgResponse();
                }
                case IS_INITIALIZED: {
                    // Nothing is checked; the non-null default instance comes back.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the list. After this, add, set or remove on msgs_ throws, which is
                    // why every mutator first calls ensureMsgsIsMutable.
                    msgs_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    // A new Builder over DEFAULT_INSTANCE.
                    return new Builder();
                }
                case VISIT: {
                    // Under the merge visitor, visitList appends other's elements after ours, so
                    // merging [a] with [b, c] gives [a, b, c]; ret follows the nested-message
                    // rule.
                    Visitor visitor = (Visitor) arg0;
                    PullMsgResponse other = (PullMsgResponse) arg1;
                    ret_ = visitor.visitMessage(ret_, other.ret_);
                    msgs_= visitor.visitList(msgs_, other.msgs_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Decodes tags until the input ends, merging a repeated Ret and appending one
                    // Msg per record.
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // 0 ends the loop through case 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown fields are skipped and dropped; an end-group tag
                                    // also stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // A Ret that was already read is merged with the new one
                                    // instead of being replaced.
                                    Ret.Builder subBuilder = null;
                                    if (ret_ != null) {
                                        subBuilder = ret_.toBuilder();
                                    }
                                    // Reads the nested Ret, bounded by its length prefix.
                                    ret_ = input.readMessage(Ret.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(ret_);
                                        // Keeps the merged Ret, built without an initialization
                                        // check.
                                        ret_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 18: {
                                    // Each tag 18 record adds exactly one Msg at the end. The list
                                    // is copied first if it is frozen or shared, such as the empty
                                    // list the constructor set.
                                    if (!msgs_.isModifiable()) {
                                        msgs_ =
                                                GeneratedMessageLite.mutableCopy(msgs_);
                                    }
                                    // Reads one nested Msg, bounded by its length prefix, with
                                    // Msg's parser.
                                    msgs_.add(
                                            input.readMessage(Message.Msg.parser(), extensionRegistry));
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped so it can leave dynamicMethod, with the partly read response
                        // attached, including any Msgs already appended.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // I/O errors become InvalidProtocolBufferException first.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // The parse case falls through to here; the decoded Ret and list stay in the
                // instance that ran the parse.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily creates the single parser under the class lock.
                    if (PARSER == null) {    synchronized (PullMsgResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for a MethodToInvoke value with no case above.
            throw new UnsupportedOperationException();
        }
        /**
         * Shared response with no Ret and the shared empty list.
         */
        private static final PullMsgResponse DEFAULT_INSTANCE;
        static {
            // Created once; makeImmutable below freezes its list too.
            DEFAULT_INSTANCE = new PullMsgResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static PullMsgResponse getDefaultInstance() {
            // Returns the same frozen instance every time.
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until first requested; volatile for the double-checked lock.
         */
        private static volatile Parser<PullMsgResponse> PARSER;

        public static Parser<PullMsgResponse> parser() {
            // Returns the lazily created PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of SetReceivedMsgSeqRequest: an optional header and one sequence number.
     */
    public interface SetReceivedMsgSeqRequestOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        boolean hasHeader();
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        RequestHeader getHeader();

        /**
         * <code>optional int64 msg_seq = 2;</code>
         */
        long getMsgSeq();
    }
    /**
     * Protobuf type {@code SetReceivedMsgSeqRequest}
     */
    public  static final class SetReceivedMsgSeqRequest extends
            GeneratedMessageLite<
                    SetReceivedMsgSeqRequest, SetReceivedMsgSeqRequest.Builder> implements
            SetReceivedMsgSeqRequestOrBuilder {
        /**
         * header_ starts null, meaning absent, and msgSeq_ starts at 0.
         */
        private SetReceivedMsgSeqRequest() {
        }
        /**
         * Field 1 is a nested RequestHeader, length-delimited, tag 10.
         */
        public static final int HEADER_FIELD_NUMBER = 1;
        /**
         * Null means no header; a header that is present but empty is still written, as two bytes.
         */
        private RequestHeader header_;
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        public boolean hasHeader() {
            // True whenever a header is stored, whatever its contents.
            return header_ != null;
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        public RequestHeader getHeader() {
            // Returns RequestHeader's shared default when none is stored, never null.
            return header_ == null ? RequestHeader.getDefaultInstance() : header_;
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void setHeader(RequestHeader value) {
            // Refuses null; clearHeader removes the header.
            if (value == null) {
                throw new NullPointerException();
            }
            header_ = value;
            
            }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void setHeader(
                RequestHeader.Builder builderForValue) {
            // Stores the built result of the given builder, so later changes to that builder are
            // not seen.
            header_ = builderForValue.build();
            
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void mergeHeader(RequestHeader value) {
            // Merges into a copy of a stored header other than the default; otherwise replaces.
            // Stored uid 5 merged with a given token "x" and uid 0 gives token "x" and uid 5.
            if (header_ != null &&
                    header_ != RequestHeader.getDefaultInstance()) {
                header_ =
                    RequestHeader.newBuilder(header_).mergeFrom(value).buildPartial();
            } else {
                // Plain replacement when nothing, or only the shared default, is stored.
                header_ = value;
            }
            
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void clearHeader() {  header_ = null;
            
        }

        /**
         * msg_seq here is field 2, not field 3 as in PullMsgRequest, so its tag is (2 << 3) | 0 =
         * 16.
         */
        public static final int MSG_SEQ_FIELD_NUMBER = 2;
        /**
         * Zero means unset and is never written.
         */
        private long msgSeq_;
        /**
         * <code>optional int64 msg_seq = 2;</code>
         */
        public long getMsgSeq() {
            // Reads 0 when no sequence was set.
            return msgSeq_;
        }
        /**
         * <code>optional int64 msg_seq = 2;</code>
         */
        private void setMsgSeq(long value) {
            
            // Any long is accepted; 0 is the same as clearing.
            msgSeq_ = value;
        }
        /**
         * <code>optional int64 msg_seq = 2;</code>
         */
        private void clearMsgSeq() {
            
            // Resets to 0, removing the field from the output.
            msgSeq_ = 0L;
        }

        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            // Header first, then msg_seq if non-zero. Example: a header holding only uid 7 has a
            // 2-byte body, so it is written as 1 + 1 + 2 = 4 bytes; msg_seq 100 adds a tag and one
            // varint byte, 6 bytes in all.
            if (header_ != null) {
                output.writeMessage(1, getHeader());
            }
            if (msgSeq_ != 0L) {
                output.writeInt64(2, msgSeq_);
            }
        }

        public int getSerializedSize() {
            // Memoized; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (header_ != null) {
                // The header costs tag, length prefix and body.
                size += CodedOutputStream
                    .computeMessageSize(1, getHeader());
            }
            if (msgSeq_ != 0L) {
                // A sequence of 100 fits in one varint byte, so it costs 2 bytes with its tag.
                size += CodedOutputStream
                    .computeInt64Size(2, msgSeq_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static SetReceivedMsgSeqRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a whole ByteString as one request.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SetReceivedMsgSeqRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SetReceivedMsgSeqRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // The whole array is one request; a repeated header is merged and a repeated msg_seq
            // keeps its last value.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SetReceivedMsgSeqRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SetReceivedMsgSeqRequest parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end as one request.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SetReceivedMsgSeqRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SetReceivedMsgSeqRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            // Length-prefixed read; returns null at a clean end of stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static SetReceivedMsgSeqRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SetReceivedMsgSeqRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            // Reads from the CodedInputStream's current position.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SetReceivedMsgSeqRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // A builder with no header and msg_seq 0.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(SetReceivedMsgSeqRequest prototype) {
            // Merges prototype onto the defaults, taking its header if present and its sequence if
            // non-zero.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code SetReceivedMsgSeqRequest}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    SetReceivedMsgSeqRequest, Builder> implements
                SetReceivedMsgSeqRequestOrBuilder {
            // Construct using SetReceivedMsgSeqRequest.newBuilder()
            private Builder() {
                // Builds on DEFAULT_INSTANCE; mutators call copyOnWrite first.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public boolean hasHeader() {
                // Whether the instance being built holds a header.
                return instance.hasHeader();
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public RequestHeader getHeader() {
                // Falls back to the default header instead of null.
                return instance.getHeader();
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder setHeader(RequestHeader value) {
                // copyOnWrite, then the null-checked setter.
                copyOnWrite();
                instance.setHeader(value);
                return this;
                }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder setHeader(
                    RequestHeader.Builder builderForValue) {
                // Stores the built result of the given header builder.
                copyOnWrite();
                instance.setHeader(builderForValue);
                return this;
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder mergeHeader(RequestHeader value) {
                // Merges into the header being built, following the message's mergeHeader rule.
                copyOnWrite();
                instance.mergeHeader(value);
                return this;
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder clearHeader() {  copyOnWrite();
                // Afterwards hasHeader is false.
                instance.clearHeader();
                return this;
            }

            /**
             * <code>optional int64 msg_seq = 2;</code>
             */
            public long getMsgSeq() {
                // Current sequence on the instance being built.
                return instance.getMsgSeq();
            }
            /**
             * <code>optional int64 msg_seq = 2;</code>
             */
            public Builder setMsgSeq(long value) {
                // Stores any long; negative values cost ten bytes on the wire.
                copyOnWrite();
                instance.setMsgSeq(value);
                return this;
            }
            /**
             * <code>optional int64 msg_seq = 2;</code>
             */
            public Builder clearMsgSeq() {
                // Resets the sequence to 0.
                copyOnWrite();
                instance.clearMsgSeq();
                return this;
            }
        }
        /**
         * Dispatch hook for GeneratedMessageLite with one nested header and one long.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh mutable request with no header and msg_seq 0.
                    return new SetReceivedMsgSeqRequest();
                }
                case IS_INITIALIZED: {
                    // Nothing is checked; the non-null default instance comes back.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No list fields, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    // A new Builder over DEFAULT_INSTANCE.
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SetReceivedMsgSeqRequest other = (SetReceivedMsgSeqRequest) arg1;
                    // The header goes through visitMessage; a non-zero msg_seq in other replaces
                    // ours, and other's 0 keeps ours.
                    header_ = visitor.visitMessage(header_, other.header_);
                    msgSeq_ = visitor.visitLong(msgSeq_ != 0L, msgSeq_,
                            other.msgSeq_ != 0L, other.msgSeq_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Decodes tags until the input ends.
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // 0 ends the loop through case 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown fields are skipped and dropped; an end-group tag
                                    // also stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // A header that was already read is merged with the new one
                                    // instead of being replaced.
                                    RequestHeader.Builder subBuilder = null;
                                    if (header_ != null) {
                                        subBuilder = header_.toBuilder();
                                    }
                                    // Reads the nested header, bounded by its length prefix.
                                    header_ = input.readMessage(RequestHeader.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(header_);
                                        // Keeps the merged header, built without an initialization
                                        // check.
                                        header_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 16: {

                                    // Tag 16 is field 2 as a varint; a later occurrence overwrites
                                    // an earlier one.
                                    msgSeq_ = input.readInt64();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped so it can leave dynamicMethod, with the partly read request
                        // attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // I/O errors become InvalidProtocolBufferException first.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // The parse case falls through to here; the decoded fields stay in the instance
                // that ran the parse.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily creates the single parser under the class lock.
                    if (PARSER == null) {    synchronized (SetReceivedMsgSeqRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for a MethodToInvoke value with no case above.
            throw new UnsupportedOperationException();
        }
        /**
         * Shared request with no header and msg_seq 0.
         */
        private static final SetReceivedMsgSeqRequest DEFAULT_INSTANCE;
        static {
            // Created once and frozen in this static block.
            DEFAULT_INSTANCE = new SetReceivedMsgSeqRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SetReceivedMsgSeqRequest getDefaultInstance() {
            // Returns the same frozen instance every time.
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until first requested; volatile for the double-checked lock.
         */
        private static volatile Parser<SetReceivedMsgSeqRequest> PARSER;

        public static Parser<SetReceivedMsgSeqRequest> parser() {
            // Returns the lazily created PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of SetReceivedMsgSeqResponse, which carries only an optional Ret.
     */
    public interface SetReceivedMsgSeqResponseOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional .Ret ret = 1;</code>
         */
        boolean hasRet();
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        Ret getRet();
    }
    /**
     * Protobuf type {@code SetReceivedMsgSeqResponse}
     */
    public  static final class SetReceivedMsgSeqResponse extends
            GeneratedMessageLite<
                    SetReceivedMsgSeqResponse, SetReceivedMsgSeqResponse.Builder> implements
            SetReceivedMsgSeqResponseOrBuilder {
        /**
         * ret_ starts null, meaning absent; there is nothing else to set up.
         */
        private SetReceivedMsgSeqResponse() {
        }
        /**
         * Field 1 is a nested Ret, length-delimited, tag 10.
         */
        public static final int RET_FIELD_NUMBER = 1;
        /**
         * Null means no Ret; a Ret that is present but empty is still written as two bytes.
         */
        private Ret ret_;
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        public boolean hasRet() {
            // True whenever a Ret is stored, even one with code 0.
            return ret_ != null;
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        public Ret getRet() {
            // Falls back to Ret's shared default, whose code reads 0.
            return ret_ == null ? Ret.getDefaultInstance() : ret_;
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void setRet(Ret value) {
            // Refuses null; clearRet removes the field.
            if (value == null) {
                throw new NullPointerException();
            }
            ret_ = value;
            
            }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void setRet(
                Ret.Builder builderForValue) {
            // Stores the built result of the given Ret builder.
            ret_ = builderForValue.build();
            
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void mergeRet(Ret value) {
            // Merges into a copy of a stored Ret other than the default; the given code wins only
            // if it is non-zero.
            if (ret_ != null &&
                    ret_ != Ret.getDefaultInstance()) {
                ret_ =
                    Ret.newBuilder(ret_).mergeFrom(value).buildPartial();
            } else {
                // Plain replacement when nothing, or only the shared default, is stored.
                ret_ = value;
            }
            
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void clearRet() {  ret_ = null;
            
        }

        /**
         * Only field 1. With no Ret the response is zero bytes; with a Ret whose code equals
         * SUCCESS's number it is two bytes, tag 10 and length 0, because that Ret's own body is
         * empty.
         */
        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            if (ret_ != null) {
                output.writeMessage(1, getRet());
            }
        }

        public int getSerializedSize() {
            // Memoized; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (ret_ != null) {
                // The Ret costs tag, length prefix and body; a Ret with code 5 has a 2-byte body,
                // so 4 bytes here.
                size += CodedOutputStream
                    .computeMessageSize(1, getRet());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static SetReceivedMsgSeqResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a whole ByteString as one response.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SetReceivedMsgSeqResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SetReceivedMsgSeqResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // The whole array is one response; a repeated Ret field is merged.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static SetReceivedMsgSeqResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SetReceivedMsgSeqResponse parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end as one response.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SetReceivedMsgSeqResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SetReceivedMsgSeqResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            // Length-prefixed read; returns null at a clean end of stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static SetReceivedMsgSeqResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SetReceivedMsgSeqResponse parseFrom(
                CodedInputStream input)
                throws IOException {
            // Reads from the CodedInputStream's current position.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static SetReceivedMsgSeqResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // A builder with no Ret.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(SetReceivedMsgSeqResponse prototype) {
            // Merges prototype onto the default, taking its Ret if present.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code SetReceivedMsgSeqResponse}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    SetReceivedMsgSeqResponse, Builder> implements
                SetReceivedMsgSeqResponseOrBuilder {
            // Construct using SetReceivedMsgSeqResponse.newBuilder()
            private Builder() {
                // Builds on DEFAULT_INSTANCE; mutators call copyOnWrite first.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public boolean hasRet() {
                // Whether the instance being built holds a Ret.
                return instance.hasRet();
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Ret getRet() {
                // Falls back to the default Ret instead of null.
                return instance.getRet();
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder setRet(Ret value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setRet(value);
                return this;
                }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder setRet(
                    Ret.Builder builderForValue) {
                copyOnWrite();
                // Stores the built result of the given Ret builder.
                instance.setRet(builderForValue);
                return this;
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder mergeRet(Ret value) {
                copyOnWrite();
                // Merges into the Ret being built, following the message's mergeRet rule.
                instance.mergeRet(value);
                return this;
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder clearRet() {  copyOnWrite();
                // Afterwards hasRet is false and the response serializes to zero bytes.
                instance.clearRet();
                return this;
            }
        }
        /**
         * Dispatch hook for GeneratedMessageLite with a single nested Ret.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh mutable response with no Ret.
                    return new SetReceivedMsgSeqResponse();
                }
                case IS_INITIALIZED: {
                    // Nothing is checked; the non-null default instance comes back.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No list fields, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    // A new Builder over DEFAULT_INSTANCE.
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SetReceivedMsgSeqResponse other = (SetReceivedMsgSeqResponse) arg1;
                    // Only the Ret is visited; under merge, two Rets are combined and a single one
                    // is kept.
                    ret_ = visitor.visitMessage(ret_, other.ret_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Decodes tags until the input ends.
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // 0 ends the loop through case 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown fields are skipped and dropped; an end-group tag
                                    // also stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // A Ret that was already read is merged with the new one
                                    // instead of being replaced.
                                    Ret.Builder subBuilder = null;
                                    if (ret_ != null) {
                                        subBuilder = ret_.toBuilder();
                                    }
                                    // Reads the nested Ret, bounded by its length prefix.
                                    ret_ = input.readMessage(Ret.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(ret_);
                                        // Keeps the merged Ret, built without an initialization
                                        // check.
                                        ret_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped so it can leave dynamicMethod, with the partly read response
                        // attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // I/O errors become InvalidProtocolBufferException first.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // The parse case falls through to here; the decoded Ret stays in the instance that
                // ran the parse.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily creates the single parser under the class lock.
                    if (PARSER == null) {    synchronized (SetReceivedMsgSeqResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for a MethodToInvoke value with no case above.
            throw new UnsupportedOperationException();
        }
        /**
         * Shared response with no Ret.
         */
        private static final SetReceivedMsgSeqResponse DEFAULT_INSTANCE;
        static {
            // Created once and frozen in this static block.
            DEFAULT_INSTANCE = new SetReceivedMsgSeqResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SetReceivedMsgSeqResponse getDefaultInstance() {
            // Returns the same frozen instance every time.
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until first requested; volatile for the double-checked lock.
         */
        private static volatile Parser<SetReceivedMsgSeqResponse> PARSER;

        public static Parser<SetReceivedMsgSeqResponse> parser() {
            // Returns the lazily created PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of ChatSingleTextRequest: an optional header, a receiver uid and a text
     * content field.
     */
    public interface ChatSingleTextRequestOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        boolean hasHeader();
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        RequestHeader getHeader();

        /**
         * <code>optional int64 recv_uid = 2;</code>
         */
        long getRecvUid();

        /**
         * <code>optional string content = 3;</code>
         */
        String getContent();
        /**
         * <code>optional string content = 3;</code>
         */
        ByteString
                getContentBytes();
    }
    /**
     * Protobuf type {@code ChatSingleTextRequest}
     */
    public  static final class ChatSingleTextRequest extends
            GeneratedMessageLite<
                    ChatSingleTextRequest, ChatSingleTextRequest.Builder> implements
            ChatSingleTextRequestOrBuilder {
        /**
         * content_ starts as the empty string so that isEmpty can be called on it without a null
         * check; header_ starts null and recvUid_ at 0.
         */
        private ChatSingleTextRequest() {
            content_ = "";
        }
        /**
         * Field 1 is a nested RequestHeader, tag 10.
         */
        public static final int HEADER_FIELD_NUMBER = 1;
        /**
         * Null means no header; an empty header that is present is still written.
         */
        private RequestHeader header_;
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        public boolean hasHeader() {
            // True whenever a header is stored.
            return header_ != null;
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        public RequestHeader getHeader() {
            // Returns RequestHeader's shared default when none is stored, never null.
            return header_ == null ? RequestHeader.getDefaultInstance() : header_;
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void setHeader(RequestHeader value) {
            // Refuses null; clearHeader removes the header.
            if (value == null) {
                throw new NullPointerException();
            }
            header_ = value;
            
            }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void setHeader(
                RequestHeader.Builder builderForValue) {
            // Stores the built result of the given builder.
            header_ = builderForValue.build();
            
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void mergeHeader(RequestHeader value) {
            // Merges into a copy of a stored header other than the default; otherwise replaces.
            // Stored token "a" merged with a given uid 4 gives token "a" and uid 4.
            if (header_ != null &&
                    header_ != RequestHeader.getDefaultInstance()) {
                header_ =
                    RequestHeader.newBuilder(header_).mergeFrom(value).buildPartial();
            } else {
                // Plain replacement when nothing, or only the shared default, is stored.
                header_ = value;
            }
            
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void clearHeader() {  header_ = null;
            
        }

        /**
         * recv_uid is an int64 varint at field 2, tag 16.
         */
        public static final int RECV_UID_FIELD_NUMBER = 2;
        /**
         * Zero means unset and is never written.
         */
        private long recvUid_;
        /**
         * <code>optional int64 recv_uid = 2;</code>
         */
        public long getRecvUid() {
            // Reads 0 when no receiver uid was set.
            return recvUid_;
        }
        /**
         * <code>optional int64 recv_uid = 2;</code>
         */
        private void setRecvUid(long value) {
            
            // Any long is accepted; negative values cost ten bytes.
            recvUid_ = value;
        }
        /**
         * <code>optional int64 recv_uid = 2;</code>
         */
        private void clearRecvUid() {
            
            // Resets to 0, removing the field from the output.
            recvUid_ = 0L;
        }

        /**
         * content is length-delimited at field 3, so its tag is (3 << 3) | 2 = 26.
         */
        public static final int CONTENT_FIELD_NUMBER = 3;
        /**
         * Never null; the empty string means unset and is not written.
         */
        private String content_;
        /**
         * <code>optional string content = 3;</code>
         */
        public String getContent() {
            // Returns the stored String, or the empty string when unset.
            return content_;
        }
        /**
         * <code>optional string content = 3;</code>
         */
        public ByteString
                getContentBytes() {
            // Encodes the content to UTF-8 anew on each call.
            return ByteString.copyFromUtf8(content_);
        }
        /**
         * <code>optional string content = 3;</code>
         */
        private void setContent(
                String value) {
            // Refuses null; an empty string is accepted but not written.
            if (value == null) {
        throw new NullPointerException();
    }
    
            content_ = value;
        }
        /**
         * <code>optional string content = 3;</code>
         */
        private void clearContent() {
            
            // Takes the default instance's content, the empty string.
            content_ = getDefaultInstance().getContent();
        }
        /**
         * <code>optional string content = 3;</code>
         */
        private void setContentBytes(
                ByteString value) {
            // Null is refused, then checkByteStringIsUtf8 throws on malformed bytes before
            // anything is stored.
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            // Decodes only bytes that passed the UTF-8 check above.
            content_ = value.toStringUtf8();
        }

        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            // Header, recv_uid, then content, each only when present, non-zero or non-empty.
            if (header_ != null) {
                output.writeMessage(1, getHeader());
            }
            if (recvUid_ != 0L) {
                output.writeInt64(2, recvUid_);
            }
            if (!content_.isEmpty()) {
                output.writeString(3, getContent());
            }
        }

        public int getSerializedSize() {
            // Memoized; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (header_ != null) {
                // The header costs tag, length prefix and body.
                size += CodedOutputStream
                    .computeMessageSize(1, getHeader());
            }
            if (recvUid_ != 0L) {
                // A receiver uid of 1000 needs a two-byte varint, so it costs 3 bytes with its
                // tag.
                size += CodedOutputStream
                    .computeInt64Size(2, recvUid_);
            }
            if (!content_.isEmpty()) {
                // Counts UTF-8 bytes, not characters: "hello" costs 1 + 1 + 5 = 7, "héllo" costs 1
                // + 1 + 6 = 8, and a 200-byte content needs a two-byte length prefix, 1 + 2 + 200
                // = 203.
                size += CodedOutputStream
                    .computeStringSize(3, getContent());
            }
            // Cached so that writeMessage and later calls skip recomputing.
            memoizedSerializedSize = size;
            return size;
        }

        public static ChatSingleTextRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a whole ByteString as one request.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleTextRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ChatSingleTextRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // The whole array is one request; repeated scalar fields keep their last value.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleTextRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ChatSingleTextRequest parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end as one request.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleTextRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ChatSingleTextRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            // Length-prefixed read; returns null at a clean end of stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ChatSingleTextRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ChatSingleTextRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            // Reads from the CodedInputStream's current position.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleTextRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // A builder with no header, uid 0 and empty content.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(ChatSingleTextRequest prototype) {
            // Merges prototype onto the defaults, taking each field that is present, non-zero or
            // non-empty.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code ChatSingleTextRequest}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    ChatSingleTextRequest, Builder> implements
                ChatSingleTextRequestOrBuilder {
            // Construct using ChatSingleTextRequest.newBuilder()
            private Builder() {
                // Builds on DEFAULT_INSTANCE; mutators call copyOnWrite first.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public boolean hasHeader() {
                // Whether the instance being built holds a header.
                return instance.hasHeader();
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public RequestHeader getHeader() {
                // Falls back to the default header instead of null.
                return instance.getHeader();
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder setHeader(RequestHeader value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setHeader(value);
                return this;
                }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder setHeader(
                    RequestHeader.Builder builderForValue) {
                copyOnWrite();
                // Stores the built result of the given header builder.
                instance.setHeader(builderForValue);
                return this;
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder mergeHeader(RequestHeader value) {
                copyOnWrite();
                // Merges into the header being built, following the message's mergeHeader rule.
                instance.mergeHeader(value);
                return this;
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder clearHeader() {  copyOnWrite();
                // Afterwards hasHeader is false.
                instance.clearHeader();
                return this;
            }

            /**
             * <code>optional int64 recv_uid = 2;</code>
             */
            public long getRecvUid() {
                // Current receiver uid on the instance being built.
                return instance.getRecvUid();
            }
            /**
             * <code>optional int64 recv_uid = 2;</code>
             */
            public Builder setRecvUid(long value) {
                copyOnWrite();
                // Stores any long; 0 is the same as clearing.
                instance.setRecvUid(value);
                return this;
            }
            /**
             * <code>optional int64 recv_uid = 2;</code>
             */
            public Builder clearRecvUid() {
                copyOnWrite();
                // Resets the receiver uid to 0.
                instance.clearRecvUid();
                return this;
            }

            /**
             * <code>optional string content = 3;</code>
             */
            public String getContent() {
                // Current content on the instance being built.
                return instance.getContent();
            }
            /**
             * <code>optional string content = 3;</code>
             */
            public ByteString
                    getContentBytes() {
                // UTF-8 bytes of the current content, encoded afresh.
                return instance.getContentBytes();
            }
            /**
             * <code>optional string content = 3;</code>
             */
            public Builder setContent(
                    String value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setContent(value);
                return this;
            }
            /**
             * <code>optional string content = 3;</code>
             */
            public Builder clearContent() {
                copyOnWrite();
                // Resets the content to the empty string.
                instance.clearContent();
                return this;
            }
            /**
             * <code>optional string content = 3;</code>
             */
            public Builder setContentBytes(
                    ByteString value) {
                copyOnWrite();
                // Malformed UTF-8 throws in the message's setter, leaving the content unchanged.
                instance.setContentBytes(value);
                return this;
            }
        }
        /**
         * Dispatch hook for GeneratedMessageLite with a header, a long and a string.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh mutable request with empty content.
                    return new ChatSingleTextRequest();
                }
                case IS_INITIALIZED: {
                    // Nothing is checked; the non-null default instance comes back.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No list fields, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    // A new Builder over DEFAULT_INSTANCE.
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ChatSingleTextRequest other = (ChatSingleTextRequest) arg1;
                    // The header goes through visitMessage; recv_uid counts as set when non-zero
                    // and content when non-empty. Merging ours content "hi" with other content ""
                    // keeps "hi".
                    header_ = visitor.visitMessage(header_, other.header_);
                    recvUid_ = visitor.visitLong(recvUid_ != 0L, recvUid_,
                            other.recvUid_ != 0L, other.recvUid_);
                    content_ = visitor.visitString(!content_.isEmpty(), content_,
                            !other.content_.isEmpty(), other.content_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Decodes tags until the input ends.
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // 0 ends the loop through case 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown fields are skipped and dropped; an end-group tag
                                    // also stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // A header that was already read is merged with the new one
                                    // instead of being replaced.
                                    RequestHeader.Builder subBuilder = null;
                                    if (header_ != null) {
                                        subBuilder = header_.toBuilder();
                                    }
                                    // Reads the nested header, bounded by its length prefix.
                                    header_ = input.readMessage(RequestHeader.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(header_);
                                        // Keeps the merged header, built without an initialization
                                        // check.
                                        header_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 16: {

                                    // Tag 16 is field 2 as a varint.
                                    recvUid_ = input.readInt64();
                                    break;
                                }
                                case 26: {
                                    // Tag 26 is field 3, length-delimited; malformed UTF-8 throws
                                    // InvalidProtocolBufferException.
                                    String s = input.readStringRequireUtf8();

                                    content_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped so it can leave dynamicMethod, with the partly read request
                        // attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // I/O errors become InvalidProtocolBufferException first.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // The parse case falls through to here; the decoded fields stay in the instance
                // that ran the parse.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily creates the single parser under the class lock.
                    if (PARSER == null) {    synchronized (ChatSingleTextRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for a MethodToInvoke value with no case above.
            throw new UnsupportedOperationException();
        }
        /**
         * Shared request with every field at its default.
         */
        private static final ChatSingleTextRequest DEFAULT_INSTANCE;
        static {
            // Created once and frozen in this static block.
            DEFAULT_INSTANCE = new ChatSingleTextRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ChatSingleTextRequest getDefaultInstance() {
            // Returns the same frozen instance every time.
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until first requested; volatile for the double-checked lock.
         */
        private static volatile Parser<ChatSingleTextRequest> PARSER;

        public static Parser<ChatSingleTextRequest> parser() {
            // Returns the lazily created PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of ChatSingleTextResponse: an optional Ret and an optional rsp_msg of type
     * MsgHeader.
     */
    public interface ChatSingleTextResponseOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional .Ret ret = 1;</code>
         */
        boolean hasRet();
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        Ret getRet();

        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        boolean hasRspMsg();
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        Message.MsgHeader getRspMsg();
    }
    /**
     * Protobuf type {@code ChatSingleTextResponse}
     */
    public  static final class ChatSingleTextResponse extends
            GeneratedMessageLite<
                    ChatSingleTextResponse, ChatSingleTextResponse.Builder> implements
            ChatSingleTextResponseOrBuilder {
        /**
         * Both nested fields start null, meaning absent.
         */
        private ChatSingleTextResponse() {
        }
        /**
         * Field 1 is a nested Ret, tag 10.
         */
        public static final int RET_FIELD_NUMBER = 1;
        /**
         * Null means no Ret.
         */
        private Ret ret_;
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        public boolean hasRet() {
            // True whenever a Ret is stored.
            return ret_ != null;
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        public Ret getRet() {
            // Falls back to Ret's shared default, whose code reads 0.
            return ret_ == null ? Ret.getDefaultInstance() : ret_;
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void setRet(Ret value) {
            // Refuses null; clearRet removes the field.
            if (value == null) {
                throw new NullPointerException();
            }
            ret_ = value;
            
            }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void setRet(
                Ret.Builder builderForValue) {
            // Stores the built result of the given builder.
            ret_ = builderForValue.build();
            
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void mergeRet(Ret value) {
            // Merges into a copy of a stored Ret other than the default; a non-zero code in the
            // given Ret wins.
            if (ret_ != null &&
                    ret_ != Ret.getDefaultInstance()) {
                ret_ =
                    Ret.newBuilder(ret_).mergeFrom(value).buildPartial();
            } else {
                // Plain replacement when nothing, or only the shared default, is stored.
                ret_ = value;
            }
            
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void clearRet() {  ret_ = null;
            
        }

        /**
         * rsp_msg is a nested message at field 2, so its tag is (2 << 3) | 2 = 18.
         */
        public static final int RSP_MSG_FIELD_NUMBER = 2;
        /**
         * Null means absent, tracked apart from what the MsgHeader holds.
         */
        private Message.MsgHeader rspMsg_;
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        public boolean hasRspMsg() {
            // True whenever a MsgHeader is stored.
            return rspMsg_ != null;
        }
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        public Message.MsgHeader getRspMsg() {
            // Falls back to MsgHeader's shared default instance, never null; use hasRspMsg to tell
            // absent from empty.
            return rspMsg_ == null ? Message.MsgHeader.getDefaultInstance() : rspMsg_;
        }
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        private void setRspMsg(Message.MsgHeader value) {
            // Refuses null; clearRspMsg removes the field.
            if (value == null) {
                throw new NullPointerException();
            }
            rspMsg_ = value;
            
            }
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        private void setRspMsg(
                Message.MsgHeader.Builder builderForValue) {
            // Stores the built result of the given MsgHeader builder.
            rspMsg_ = builderForValue.build();
            
        }
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        private void mergeRspMsg(Message.MsgHeader value) {
            // Merges the given MsgHeader into a copy of a stored one that is not the shared
            // default; otherwise replaces it.
            if (rspMsg_ != null &&
                    rspMsg_ != Message.MsgHeader.getDefaultInstance()) {
                rspMsg_ =
                    Message.MsgHeader.newBuilder(rspMsg_).mergeFrom(value).buildPartial();
            } else {
                // Plain replacement when nothing, or only the shared default, is stored.
                rspMsg_ = value;
            }
            
        }
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        private void clearRspMsg() {  rspMsg_ = null;
            
        }

        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            // Ret first, then rsp_msg, each only when present.
            if (ret_ != null) {
                output.writeMessage(1, getRet());
            }
            if (rspMsg_ != null) {
                output.writeMessage(2, getRspMsg());
            }
        }

        public int getSerializedSize() {
            // Memoized; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (ret_ != null) {
                // The Ret costs tag, length prefix and body.
                size += CodedOutputStream
                    .computeMessageSize(1, getRet());
            }
            if (rspMsg_ != null) {
                // rsp_msg likewise costs 1 tag byte, its length prefix and its body.
                size += CodedOutputStream
                    .computeMessageSize(2, getRspMsg());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static ChatSingleTextResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a whole ByteString as one response.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleTextResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ChatSingleTextResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // The whole array is one response; repeated nested fields are merged.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleTextResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ChatSingleTextResponse parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end as one response.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleTextResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ChatSingleTextResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            // Length-prefixed read; returns null at a clean end of stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ChatSingleTextResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ChatSingleTextResponse parseFrom(
                CodedInputStream input)
                throws IOException {
            // Reads from the CodedInputStream's current position.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleTextResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // A builder with neither nested field set.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(ChatSingleTextResponse prototype) {
            // Merges prototype onto the defaults, taking each nested field that is present.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code ChatSingleTextResponse}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    ChatSingleTextResponse, Builder> implements
                ChatSingleTextResponseOrBuilder {
            // Construct using ChatSingleTextResponse.newBuilder()
            private Builder() {
                // Builds on DEFAULT_INSTANCE; mutators call copyOnWrite first.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public boolean hasRet() {
                // Whether the instance being built holds a Ret.
                return instance.hasRet();
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Ret getRet() {
                // Falls back to the default Ret instead of null.
                return instance.getRet();
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder setRet(Ret value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setRet(value);
                return this;
                }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder setRet(
                    Ret.Builder builderForValue) {
                copyOnWrite();
                // Stores the built result of the given Ret builder.
                instance.setRet(builderForValue);
                return this;
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder mergeRet(Ret value) {
                copyOnWrite();
                // Merges into the Ret being built.
                instance.mergeRet(value);
                return this;
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder clearRet() {  copyOnWrite();
                // Afterwards hasRet is false.
                instance.clearRet();
                return this;
            }

            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public boolean hasRspMsg() {
                // Whether the instance being built holds a MsgHeader.
                return instance.hasRspMsg();
            }
            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public Message.MsgHeader getRspMsg() {
                // Falls back to the default MsgHeader instead of null.
                return instance.getRspMsg();
            }
            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public Builder setRspMsg(Message.MsgHeader value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setRspMsg(value);
                return this;
                }
            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public Builder setRspMsg(
                    Message.MsgHeader.Builder builderForValue) {
                copyOnWrite();
                // Stores the built result of the given MsgHeader builder.
                instance.setRspMsg(builderForValue);
                return this;
            }
            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public Builder mergeRspMsg(Message.MsgHeader value) {
                copyOnWrite();
                // Merges into the MsgHeader being built, following the message's mergeRspMsg rule.
                instance.mergeRspMsg(value);
                return this;
            }
            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public Builder clearRspMsg() {  copyOnWrite();
                // Afterwards hasRspMsg is false and field 2 is left out of the output.
                instance.clearRspMsg();
                return this;
            }
        }
        /**
         * Dispatch hook for GeneratedMessageLite with two nested messages.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh mutable response with both nested fields absent.
                    return new ChatSingleTextResponse();
                }
                case IS_INITIALIZED: {
                    // Nothing is checked; the non-null default instance comes back.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No list fields, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    // A new Builder over DEFAULT_INSTANCE.
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ChatSingleTextResponse other = (ChatSingleTextResponse) arg1;
                    // Both nested fields go through visitMessage; under merge, two present values
                    // are combined and a single one is kept.
                    ret_ = visitor.visitMessage(ret_, other.ret_);
                    rspMsg_ = visitor.visitMessage(rspMsg_, other.rspMsg_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Decodes tags until the input ends.
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // 0 ends the loop through case 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown fields are skipped and dropped; an end-group tag
                                    // also stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // A Ret that was already read is merged with the new one
                                    // instead of being replaced.
                                    Ret.Builder subBuilder = null;
                                    if (ret_ != null) {
                                        subBuilder = ret_.toBuilder();
                                    }
                                    // Reads the nested Ret, bounded by its length prefix.
                                    ret_ = input.readMessage(Ret.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(ret_);
                                        // Keeps the merged Ret.
                                        ret_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 18: {
                                    // Tag 18 is field 2; an earlier MsgHeader is merged with the
                                    // new one in the same way.
                                    Message.MsgHeader.Builder subBuilder = null;
                                    if (rspMsg_ != null) {
                                        subBuilder = rspMsg_.toBuilder();
                                    }
                                    // Reads the nested MsgHeader with its own parser, bounded by
                                    // its length prefix.
                                    rspMsg_ = input.readMessage(Message.MsgHeader.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(rspMsg_);
                                        // Keeps the merged MsgHeader, built without an
                                        // initialization check.
                                        rspMsg_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped so it can leave dynamicMethod, with the partly read response
                        // attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // I/O errors become InvalidProtocolBufferException first.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // The parse case falls through to here; the decoded fields stay in the instance
                // that ran the parse.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily creates the single parser under the class lock.
                    if (PARSER == null) {    synchronized (ChatSingleTextResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for a MethodToInvoke value with no case above.
            throw new UnsupportedOperationException();
        }
        /**
         * Shared response with both nested fields absent.
         */
        private static final ChatSingleTextResponse DEFAULT_INSTANCE;
        static {
            // Created once and frozen in this static block.
            DEFAULT_INSTANCE = new ChatSingleTextResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ChatSingleTextResponse getDefaultInstance() {
            // Returns the same frozen instance every time.
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until first requested; volatile for the double-checked lock.
         */
        private static volatile Parser<ChatSingleTextResponse> PARSER;

        public static Parser<ChatSingleTextResponse> parser() {
            // Returns the lazily created PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of ChatSingleImgRequest: a header, a receiver uid, two strings (img_file_name
     * and text) and two int32 sizes.
     */
    public interface ChatSingleImgRequestOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        boolean hasHeader();
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        RequestHeader getHeader();

        /**
         * <code>optional int64 recv_uid = 2;</code>
         */
        long getRecvUid();

        /**
         * <code>optional string img_file_name = 3;</code>
         */
        String getImgFileName();
        /**
         * <code>optional string img_file_name = 3;</code>
         */
        ByteString
                getImgFileNameBytes();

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
         * <code>optional int32 img_width = 5;</code>
         */
        int getImgWidth();

        /**
         * <code>optional int32 img_height = 6;</code>
         */
        int getImgHeight();
    }
    /**
     * Protobuf type {@code ChatSingleImgRequest}
     */
    public  static final class ChatSingleImgRequest extends
            GeneratedMessageLite<
                    ChatSingleImgRequest, ChatSingleImgRequest.Builder> implements
            ChatSingleImgRequestOrBuilder {
        /**
         * Both strings start empty rather than null so that the isEmpty checks in writeTo and
         * VISIT work at once; the numbers start at 0 and the header at null.
         */
        private ChatSingleImgRequest() {
            // The empty string marks img_file_name as unset.
            imgFileName_ = "";
            // The empty string marks text as unset.
            text_ = "";
        }
        /**
         * Field 1 is a nested RequestHeader, tag 10.
         */
        public static final int HEADER_FIELD_NUMBER = 1;
        /**
         * Null means no header; an empty header that is present is still written.
         */
        private RequestHeader header_;
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        public boolean hasHeader() {
            // True whenever a header is stored.
            return header_ != null;
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        public RequestHeader getHeader() {
            // Returns RequestHeader's shared default when none is stored, never null.
            return header_ == null ? RequestHeader.getDefaultInstance() : header_;
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void setHeader(RequestHeader value) {
            // Refuses null; clearHeader removes the header.
            if (value == null) {
                throw new NullPointerException();
            }
            header_ = value;
            
            }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void setHeader(
                RequestHeader.Builder builderForValue) {
            // Stores the built result of the given builder.
            header_ = builderForValue.build();
            
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void mergeHeader(RequestHeader value) {
            // Merges into a copy of a stored header other than the default; otherwise replaces it.
            if (header_ != null &&
                    header_ != RequestHeader.getDefaultInstance()) {
                header_ =
                    RequestHeader.newBuilder(header_).mergeFrom(value).buildPartial();
            } else {
                // Plain replacement when nothing, or only the shared default, is stored.
                header_ = value;
            }
            
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void clearHeader() {  header_ = null;
            
        }

        /**
         * recv_uid is an int64 varint at field 2, tag 16.
         */
        public static final int RECV_UID_FIELD_NUMBER = 2;
        /**
         * Zero means unset and is never written.
         */
        private long recvUid_;
        /**
         * <code>optional int64 recv_uid = 2;</code>
         */
        public long getRecvUid() {
            // Reads 0 when no receiver was set.
            return recvUid_;
        }
        /**
         * <code>optional int64 recv_uid = 2;</code>
         */
        private void setRecvUid(long value) {
            
            // Any long is accepted.
            recvUid_ = value;
        }
        /**
         * <code>optional int64 recv_uid = 2;</code>
         */
        private void clearRecvUid() {
            
            // Resets to 0.
            recvUid_ = 0L;
        }

        /**
         * img_file_name is length-delimited at field 3, tag 26.
         */
        public static final int IMG_FILE_NAME_FIELD_NUMBER = 3;
        /**
         * Never null; the empty string means unset.
         */
        private String imgFileName_;
        /**
         * <code>optional string img_file_name = 3;</code>
         */
        public String getImgFileName() {
            // Returns the stored name, or the empty string.
            return imgFileName_;
        }
        /**
         * <code>optional string img_file_name = 3;</code>
         */
        public ByteString
                getImgFileNameBytes() {
            // Encodes the name to UTF-8 anew on each call.
            return ByteString.copyFromUtf8(imgFileName_);
        }
        /**
         * <code>optional string img_file_name = 3;</code>
         */
        private void setImgFileName(
                String value) {
            // Refuses null; an empty name is accepted but not written.
            if (value == null) {
        throw new NullPointerException();
    }
    
            imgFileName_ = value;
        }
        /**
         * <code>optional string img_file_name = 3;</code>
         */
        private void clearImgFileName() {
            
            // Takes the default instance's value, the empty string.
            imgFileName_ = getDefaultInstance().getImgFileName();
        }
        /**
         * <code>optional string img_file_name = 3;</code>
         */
        private void setImgFileNameBytes(
                ByteString value) {
            // Null is refused, then the bytes must pass the UTF-8 check.
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            // Decodes only bytes that passed the check above.
            imgFileName_ = value.toStringUtf8();
        }

        /**
         * text is length-delimited at field 4, so its tag is (4 << 3) | 2 = 34.
         */
        public static final int TEXT_FIELD_NUMBER = 4;
        /**
         * Never null; the empty string means unset.
         */
        private String text_;
        /**
         * <code>optional string text = 4;</code>
         */
        public String getText() {
            // Returns the stored text, or the empty string.
            return text_;
        }
        /**
         * <code>optional string text = 4;</code>
         */
        public ByteString
                getTextBytes() {
            // Encodes the text to UTF-8 anew on each call.
            return ByteString.copyFromUtf8(text_);
        }
        /**
         * <code>optional string text = 4;</code>
         */
        private void setText(
                String value) {
            // Refuses null; an empty text is accepted but not written.
            if (value == null) {
        throw new NullPointerException();
    }
    
            text_ = value;
        }
        /**
         * <code>optional string text = 4;</code>
         */
        private void clearText() {
            
            // Takes the default instance's value, the empty string.
            text_ = getDefaultInstance().getText();
        }
        /**
         * <code>optional string text = 4;</code>
         */
        private void setTextBytes(
                ByteString value) {
            // Null is refused, then the bytes must pass the UTF-8 check.
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            // Decodes only bytes that passed the check above.
            text_ = value.toStringUtf8();
        }

        /**
         * img_width is an int32 varint at field 5, so its tag is (5 << 3) | 0 = 40.
         */
        public static final int IMG_WIDTH_FIELD_NUMBER = 5;
        /**
         * Zero means unset and is never written.
         */
        private int imgWidth_;
        /**
         * <code>optional int32 img_width = 5;</code>
         */
        public int getImgWidth() {
            // Reads 0 when no width was set.
            return imgWidth_;
        }
        /**
         * <code>optional int32 img_width = 5;</code>
         */
        private void setImgWidth(int value) {
            
            // No range check; a negative width costs a ten-byte varint.
            imgWidth_ = value;
        }
        /**
         * <code>optional int32 img_width = 5;</code>
         */
        private void clearImgWidth() {
            
            // Resets to 0.
            imgWidth_ = 0;
        }

        /**
         * img_height is an int32 varint at field 6, tag 48.
         */
        public static final int IMG_HEIGHT_FIELD_NUMBER = 6;
        /**
         * Zero means unset and is never written.
         */
        private int imgHeight_;
        /**
         * <code>optional int32 img_height = 6;</code>
         */
        public int getImgHeight() {
            // Reads 0 when no height was set.
            return imgHeight_;
        }
        /**
         * <code>optional int32 img_height = 6;</code>
         */
        private void setImgHeight(int value) {
            
            // No range check; a negative height costs a ten-byte varint.
            imgHeight_ = value;
        }
        /**
         * <code>optional int32 img_height = 6;</code>
         */
        private void clearImgHeight() {
            
            // Resets to 0.
            imgHeight_ = 0;
        }

        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            // Six fields in field-number order, each written only when present, non-zero or
            // non-empty; a request with only a width of 0 set writes nothing for it.
            if (header_ != null) {
                output.writeMessage(1, getHeader());
            }
            if (recvUid_ != 0L) {
                output.writeInt64(2, recvUid_);
            }
            if (!imgFileName_.isEmpty()) {
                output.writeString(3, getImgFileName());
            }
            if (!text_.isEmpty()) {
                output.writeString(4, getText());
            }
            if (imgWidth_ != 0) {
                output.writeInt32(5, imgWidth_);
            }
            if (imgHeight_ != 0) {
                output.writeInt32(6, imgHeight_);
            }
        }

        public int getSerializedSize() {
            // Memoized; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (header_ != null) {
                // The header costs tag, length prefix and body.
                size += CodedOutputStream
                    .computeMessageSize(1, getHeader());
            }
            if (recvUid_ != 0L) {
                size += CodedOutputStream
                    .computeInt64Size(2, recvUid_);
            }
            if (!imgFileName_.isEmpty()) {
                // The file name costs 1 tag byte, its length prefix and its UTF-8 bytes: "a.png"
                // is 1 + 1 + 5 = 7.
                size += CodedOutputStream
                    .computeStringSize(3, getImgFileName());
            }
            if (!text_.isEmpty()) {
                // text is counted in UTF-8 bytes, like the file name.
                size += CodedOutputStream
                    .computeStringSize(4, getText());
            }
            if (imgWidth_ != 0) {
                // A width of 1080 is above 127 and below 16384, so it takes a two-byte varint: 3
                // bytes with its tag.
                size += CodedOutputStream
                    .computeInt32Size(5, imgWidth_);
            }
            if (imgHeight_ != 0) {
                // A height of 1920 likewise takes 1 + 2 = 3 bytes.
                size += CodedOutputStream
                    .computeInt32Size(6, imgHeight_);
            }
            // Cached so that writeMessage and later calls skip recomputing.
            memoizedSerializedSize = size;
            return size;
        }

        public static ChatSingleImgRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a whole ByteString as one request.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleImgRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ChatSingleImgRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // The whole array is one request; repeated scalar fields keep their last value.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleImgRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ChatSingleImgRequest parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end as one request.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleImgRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ChatSingleImgRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            // Length-prefixed read; returns null at a clean end of stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ChatSingleImgRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ChatSingleImgRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            // Reads from the CodedInputStream's current position.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleImgRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // A builder with every field at its default.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(ChatSingleImgRequest prototype) {
            // Merges prototype onto the defaults, taking each field that is set.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code ChatSingleImgRequest}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    ChatSingleImgRequest, Builder> implements
                ChatSingleImgRequestOrBuilder {
            // Construct using ChatSingleImgRequest.newBuilder()
            private Builder() {
                // Builds on DEFAULT_INSTANCE; mutators call copyOnWrite first.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public boolean hasHeader() {
                // Whether the instance being built holds a header.
                return instance.hasHeader();
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public RequestHeader getHeader() {
                // Falls back to the default header instead of null.
                return instance.getHeader();
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder setHeader(RequestHeader value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setHeader(value);
                return this;
                }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder setHeader(
                    RequestHeader.Builder builderForValue) {
                copyOnWrite();
                // Stores the built result of the given header builder.
                instance.setHeader(builderForValue);
                return this;
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder mergeHeader(RequestHeader value) {
                copyOnWrite();
                // Merges into the header being built.
                instance.mergeHeader(value);
                return this;
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder clearHeader() {  copyOnWrite();
                // Afterwards hasHeader is false.
                instance.clearHeader();
                return this;
            }

            /**
             * <code>optional int64 recv_uid = 2;</code>
             */
            public long getRecvUid() {
                // Current receiver uid.
                return instance.getRecvUid();
            }
            /**
             * <code>optional int64 recv_uid = 2;</code>
             */
            public Builder setRecvUid(long value) {
                copyOnWrite();
                // Stores any long.
                instance.setRecvUid(value);
                return this;
            }
            /**
             * <code>optional int64 recv_uid = 2;</code>
             */
            public Builder clearRecvUid() {
                copyOnWrite();
                // Resets the receiver uid to 0.
                instance.clearRecvUid();
                return this;
            }

            /**
             * <code>optional string img_file_name = 3;</code>
             */
            public String getImgFileName() {
                // Current file name.
                return instance.getImgFileName();
            }
            /**
             * <code>optional string img_file_name = 3;</code>
             */
            public ByteString
                    getImgFileNameBytes() {
                // UTF-8 bytes of the current file name.
                return instance.getImgFileNameBytes();
            }
            /**
             * <code>optional string img_file_name = 3;</code>
             */
            public Builder setImgFileName(
                    String value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setImgFileName(value);
                return this;
            }
            /**
             * <code>optional string img_file_name = 3;</code>
             */
            public Builder clearImgFileName() {
                copyOnWrite();
                // Resets the file name to the empty string.
                instance.clearImgFileName();
                return this;
            }
            /**
             * <code>optional string img_file_name = 3;</code>
             */
            public Builder setImgFileNameBytes(
                    ByteString value) {
                copyOnWrite();
                // Malformed UTF-8 throws in the message's setter, leaving the name unchanged.
                instance.setImgFileNameBytes(value);
                return this;
            }

            /**
             * <code>optional string text = 4;</code>
             */
            public String getText() {
                // Current text.
                return instance.getText();
            }
            /**
             * <code>optional string text = 4;</code>
             */
            public ByteString
                    getTextBytes() {
                // UTF-8 bytes of the current text.
                return instance.getTextBytes();
            }
            /**
             * <code>optional string text = 4;</code>
             */
            public Builder setText(
                    String value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setText(value);
                return this;
            }
            /**
             * <code>optional string text = 4;</code>
             */
            public Builder clearText() {
                copyOnWrite();
                // Resets the text to the empty string.
                instance.clearText();
                return this;
            }
            /**
             * <code>optional string text = 4;</code>
             */
            public Builder setTextBytes(
                    ByteString value) {
                copyOnWrite();
                // Malformed UTF-8 throws in the message's setter, leaving the text unchanged.
                instance.setTextBytes(value);
                return this;
            }

            /**
             * <code>optional int32 img_width = 5;</code>
             */
            public int getImgWidth() {
                // Current width.
                return instance.getImgWidth();
            }
            /**
             * <code>optional int32 img_width = 5;</code>
             */
            public Builder setImgWidth(int value) {
                copyOnWrite();
                // Stores any int; 0 is the same as clearing.
                instance.setImgWidth(value);
                return this;
            }
            /**
             * <code>optional int32 img_width = 5;</code>
             */
            public Builder clearImgWidth() {
                copyOnWrite();
                // Resets the width to 0.
                instance.clearImgWidth();
                return this;
            }

            /**
             * <code>optional int32 img_height = 6;</code>
             */
            public int getImgHeight() {
                // Current height.
                return instance.getImgHeight();
            }
            /**
             * <code>optional int32 img_height = 6;</code>
             */
            public Builder setImgHeight(int value) {
                copyOnWrite();
                // Stores any int; 0 is the same as clearing.
                instance.setImgHeight(value);
                return this;
            }
            /**
             * <code>optional int32 img_height = 6;</code>
             */
            public Builder clearImgHeight() {
                copyOnWrite();
                // Resets the height to 0.
                instance.clearImgHeight();
                return this;
            }
        }
        /**
         * Dispatch hook for GeneratedMessageLite with a header, a long, two strings and two ints.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh mutable request with empty strings and zero numbers.
                    return new ChatSingleImgRequest();
                }
                case IS_INITIALIZED: {
                    // Nothing is checked; the non-null default instance comes back.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No list fields, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    // A new Builder over DEFAULT_INSTANCE.
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ChatSingleImgRequest other = (ChatSingleImgRequest) arg1;
                    // Each scalar counts as set when it is non-zero or non-empty; under merge only
                    // set values in other replace ours. Ours width 640 merged with other width 0
                    // and height 480 gives width 640 and height 480.
                    header_ = visitor.visitMessage(header_, other.header_);
                    recvUid_ = visitor.visitLong(recvUid_ != 0L, recvUid_,
                            other.recvUid_ != 0L, other.recvUid_);
                    imgFileName_ = visitor.visitString(!imgFileName_.isEmpty(), imgFileName_,
                            !other.imgFileName_.isEmpty(), other.imgFileName_);
                    text_ = visitor.visitString(!text_.isEmpty(), text_,
                            !other.text_.isEmpty(), other.text_);
                    imgWidth_ = visitor.visitInt(imgWidth_ != 0, imgWidth_,
                            other.imgWidth_ != 0, other.imgWidth_);
                    imgHeight_ = visitor.visitInt(imgHeight_ != 0, imgHeight_,
                            other.imgHeight_ != 0, other.imgHeight_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Decodes tags until the input ends.
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // 0 ends the loop through case 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown fields are skipped and dropped; an end-group tag
                                    // also stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // A header that was already read is merged with the new one
                                    // instead of being replaced.
                                    RequestHeader.Builder subBuilder = null;
                                    if (header_ != null) {
                                        subBuilder = header_.toBuilder();
                                    }
                                    // Reads the nested header, bounded by its length prefix.
                                    header_ = input.readMessage(RequestHeader.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(header_);
                                        // Keeps the merged header.
                                        header_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 16: {

                                    // Tag 16 is field 2 as a varint.
                                    recvUid_ = input.readInt64();
                                    break;
                                }
                                case 26: {
                                    // Tag 26 is field 3, length-delimited; malformed UTF-8 throws.
                                    String s = input.readStringRequireUtf8();

                                    imgFileName_ = s;
                                    break;
                                }
                                case 34: {
                                    // Tag 34 is field 4, length-delimited; malformed UTF-8 throws.
                                    String s = input.readStringRequireUtf8();

                                    text_ = s;
                                    break;
                                }
                                case 40: {

                                    // Tag 40 is field 5 as a varint; readInt32 keeps the low 32
                                    // bits.
                                    imgWidth_ = input.readInt32();
                                    break;
                                }
                                case 48: {

                                    // Tag 48 is field 6 as a varint.
                                    imgHeight_ = input.readInt32();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped so it can leave dynamicMethod, with the partly read request
                        // attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // I/O errors become InvalidProtocolBufferException first.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // The parse case falls through to here; the decoded fields stay in the instance
                // that ran the parse.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily creates the single parser under the class lock.
                    if (PARSER == null) {    synchronized (ChatSingleImgRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for a MethodToInvoke value with no case above.
            throw new UnsupportedOperationException();
        }
        /**
         * Shared request with every field at its default.
         */
        private static final ChatSingleImgRequest DEFAULT_INSTANCE;
        static {
            // Created once and frozen in this static block.
            DEFAULT_INSTANCE = new ChatSingleImgRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ChatSingleImgRequest getDefaultInstance() {
            // Returns the same frozen instance every time.
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until first requested; volatile for the double-checked lock.
         */
        private static volatile Parser<ChatSingleImgRequest> PARSER;

        public static Parser<ChatSingleImgRequest> parser() {
            // Returns the lazily created PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of ChatSingleImgResponse: an optional Ret, an optional MsgHeader and an
     * img_file_url string.
     */
    public interface ChatSingleImgResponseOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional .Ret ret = 1;</code>
         */
        boolean hasRet();
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        Ret getRet();

        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        boolean hasRspMsg();
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        Message.MsgHeader getRspMsg();

        /**
         * <code>optional string img_file_url = 3;</code>
         */
        String getImgFileUrl();
        /**
         * <code>optional string img_file_url = 3;</code>
         */
        ByteString
                getImgFileUrlBytes();
    }
    /**
     * Protobuf type {@code ChatSingleImgResponse}
     */
    public  static final class ChatSingleImgResponse extends
            GeneratedMessageLite<
                    ChatSingleImgResponse, ChatSingleImgResponse.Builder> implements
            ChatSingleImgResponseOrBuilder {
        /**
         * The string starts empty so that isEmpty works at once; both nested fields start null.
         */
        private ChatSingleImgResponse() {
            imgFileUrl_ = "";
        }
        /**
         * Field 1 is a nested Ret, tag 10.
         */
        public static final int RET_FIELD_NUMBER = 1;
        /**
         * Null means no Ret.
         */
        private Ret ret_;
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        public boolean hasRet() {
            // True whenever a Ret is stored.
            return ret_ != null;
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        public Ret getRet() {
            // Falls back to Ret's shared default, whose code reads 0.
            return ret_ == null ? Ret.getDefaultInstance() : ret_;
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void setRet(Ret value) {
            // Refuses null; clearRet removes the field.
            if (value == null) {
                throw new NullPointerException();
            }
            ret_ = value;
            
            }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void setRet(
                Ret.Builder builderForValue) {
            // Stores the built result of the given builder.
            ret_ = builderForValue.build();
            
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void mergeRet(Ret value) {
            // Merges into a copy of a stored Ret other than the default; a non-zero code in the
            // given Ret wins.
            if (ret_ != null &&
                    ret_ != Ret.getDefaultInstance()) {
                ret_ =
                    Ret.newBuilder(ret_).mergeFrom(value).buildPartial();
            } else {
                // Plain replacement when nothing, or only the shared default, is stored.
                ret_ = value;
            }
            
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void clearRet() {  ret_ = null;
            
        }

        /**
         * rsp_msg is a nested MsgHeader at field 2, tag 18.
         */
        public static final int RSP_MSG_FIELD_NUMBER = 2;
        /**
         * Null means absent.
         */
        private Message.MsgHeader rspMsg_;
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        public boolean hasRspMsg() {
            // True whenever a MsgHeader is stored.
            return rspMsg_ != null;
        }
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        public Message.MsgHeader getRspMsg() {
            // Falls back to MsgHeader's shared default, never null.
            return rspMsg_ == null ? Message.MsgHeader.getDefaultInstance() : rspMsg_;
        }
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        private void setRspMsg(Message.MsgHeader value) {
            // Refuses null; clearRspMsg removes the field.
            if (value == null) {
                throw new NullPointerException();
            }
            rspMsg_ = value;
            
            }
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        private void setRspMsg(
                Message.MsgHeader.Builder builderForValue) {
            // Stores the built result of the given MsgHeader builder.
            rspMsg_ = builderForValue.build();
            
        }
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        private void mergeRspMsg(Message.MsgHeader value) {
            // Merges into a copy of a stored MsgHeader that is not the default; otherwise replaces
            // it.
            if (rspMsg_ != null &&
                    rspMsg_ != Message.MsgHeader.getDefaultInstance()) {
                rspMsg_ =
                    Message.MsgHeader.newBuilder(rspMsg_).mergeFrom(value).buildPartial();
            } else {
                // Plain replacement when nothing, or only the shared default, is stored.
                rspMsg_ = value;
            }
            
        }
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        private void clearRspMsg() {  rspMsg_ = null;
            
        }

        /**
         * img_file_url is length-delimited at field 3, tag 26.
         */
        public static final int IMG_FILE_URL_FIELD_NUMBER = 3;
        /**
         * Never null; the empty string means unset.
         */
        private String imgFileUrl_;
        /**
         * <code>optional string img_file_url = 3;</code>
         */
        public String getImgFileUrl() {
            // Returns the stored value, or the empty string.
            return imgFileUrl_;
        }
        /**
         * <code>optional string img_file_url = 3;</code>
         */
        public ByteString
                getImgFileUrlBytes() {
            // Encodes the value to UTF-8 anew on each call.
            return ByteString.copyFromUtf8(imgFileUrl_);
        }
        /**
         * <code>optional string img_file_url = 3;</code>
         */
        private void setImgFileUrl(
                String value) {
            // Refuses null; an empty string is accepted but not written.
            if (value == null) {
        throw new NullPointerException();
    }
    
            imgFileUrl_ = value;
        }
        /**
         * <code>optional string img_file_url = 3;</code>
         */
        private void clearImgFileUrl() {
            
            // Takes the default instance's value, the empty string.
            imgFileUrl_ = getDefaultInstance().getImgFileUrl();
        }
        /**
         * <code>optional string img_file_url = 3;</code>
         */
        private void setImgFileUrlBytes(
                ByteString value) {
            // Null is refused, then the bytes must pass the UTF-8 check.
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            // Decodes only bytes that passed the check above.
            imgFileUrl_ = value.toStringUtf8();
        }

        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            // Ret, rsp_msg, then img_file_url, each only when present or non-empty.
            if (ret_ != null) {
                output.writeMessage(1, getRet());
            }
            if (rspMsg_ != null) {
                output.writeMessage(2, getRspMsg());
            }
            if (!imgFileUrl_.isEmpty()) {
                output.writeString(3, getImgFileUrl());
            }
        }

        public int getSerializedSize() {
            // Memoized; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (ret_ != null) {
                // The Ret costs tag, length prefix and body.
                size += CodedOutputStream
                    .computeMessageSize(1, getRet());
            }
            if (rspMsg_ != null) {
                // The MsgHeader costs tag, length prefix and body.
                size += CodedOutputStream
                    .computeMessageSize(2, getRspMsg());
            }
            if (!imgFileUrl_.isEmpty()) {
                // The string costs 1 tag byte, its length prefix and its UTF-8 bytes; 130 bytes of
                // text need a two-byte prefix, 1 + 2 + 130 = 133.
                size += CodedOutputStream
                    .computeStringSize(3, getImgFileUrl());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static ChatSingleImgResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a whole ByteString as one response.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleImgResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ChatSingleImgResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // The whole array is one response.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleImgResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ChatSingleImgResponse parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end as one response.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleImgResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ChatSingleImgResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            // Length-prefixed read; returns null at a clean end of stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ChatSingleImgResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ChatSingleImgResponse parseFrom(
                CodedInputStream input)
                throws IOException {
            // Reads from the CodedInputStream's current position.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleImgResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // A builder with every field at its default.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(ChatSingleImgResponse prototype) {
            // Merges prototype onto the defaults, taking each field that is set.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code ChatSingleImgResponse}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    ChatSingleImgResponse, Builder> implements
                ChatSingleImgResponseOrBuilder {
            // Construct using ChatSingleImgResponse.newBuilder()
            private Builder() {
                // Builds on DEFAULT_INSTANCE; mutators call copyOnWrite first.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public boolean hasRet() {
                // Whether the instance being built holds a Ret.
                return instance.hasRet();
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Ret getRet() {
                // Falls back to the default Ret instead of null.
                return instance.getRet();
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder setRet(Ret value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setRet(value);
                return this;
                }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder setRet(
                    Ret.Builder builderForValue) {
                copyOnWrite();
                // Stores the built result of the given Ret builder.
                instance.setRet(builderForValue);
                return this;
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder mergeRet(Ret value) {
                copyOnWrite();
                // Merges into the Ret being built.
                instance.mergeRet(value);
                return this;
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder clearRet() {  copyOnWrite();
                // Afterwards hasRet is false.
                instance.clearRet();
                return this;
            }

            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public boolean hasRspMsg() {
                // Whether the instance being built holds a MsgHeader.
                return instance.hasRspMsg();
            }
            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public Message.MsgHeader getRspMsg() {
                // Falls back to the default MsgHeader instead of null.
                return instance.getRspMsg();
            }
            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public Builder setRspMsg(Message.MsgHeader value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setRspMsg(value);
                return this;
                }
            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public Builder setRspMsg(
                    Message.MsgHeader.Builder builderForValue) {
                copyOnWrite();
                // Stores the built result of the given MsgHeader builder.
                instance.setRspMsg(builderForValue);
                return this;
            }
            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public Builder mergeRspMsg(Message.MsgHeader value) {
                copyOnWrite();
                // Merges into the MsgHeader being built.
                instance.mergeRspMsg(value);
                return this;
            }
            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public Builder clearRspMsg() {  copyOnWrite();
                // Afterwards hasRspMsg is false.
                instance.clearRspMsg();
                return this;
            }

            /**
             * <code>optional string img_file_url = 3;</code>
             */
            public String getImgFileUrl() {
                // Current img_file_url.
                return instance.getImgFileUrl();
            }
            /**
             * <code>optional string img_file_url = 3;</code>
             */
            public ByteString
                    getImgFileUrlBytes() {
                // UTF-8 bytes of the current value.
                return instance.getImgFileUrlBytes();
            }
            /**
             * <code>optional string img_file_url = 3;</code>
             */
            public Builder setImgFileUrl(
                    String value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setImgFileUrl(value);
                return this;
            }
            /**
             * <code>optional string img_file_url = 3;</code>
             */
            public Builder clearImgFileUrl() {
                copyOnWrite();
                // Resets the value to the empty string.
                instance.clearImgFileUrl();
                return this;
            }
            /**
             * <code>optional string img_file_url = 3;</code>
             */
            public Builder setImgFileUrlBytes(
                    ByteString value) {
                copyOnWrite();
                // Malformed UTF-8 throws in the message's setter, leaving the value unchanged.
                instance.setImgFileUrlBytes(value);
                return this;
            }
        }
        /**
         * Dispatch hook for GeneratedMessageLite with two nested messages and a string.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh mutable response with both nested fields absent and an empty string.
                    return new ChatSingleImgResponse();
                }
                case IS_INITIALIZED: {
                    // Nothing is checked; the non-null default instance comes back.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No list fields, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    // A new Builder over DEFAULT_INSTANCE.
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ChatSingleImgResponse other = (ChatSingleImgResponse) arg1;
                    // Nested fields go through visitMessage; the string counts as set when
                    // non-empty, so an empty value in other keeps ours.
                    ret_ = visitor.visitMessage(ret_, other.ret_);
                    rspMsg_ = visitor.visitMessage(rspMsg_, other.rspMsg_);
                    imgFileUrl_ = visitor.visitString(!imgFileUrl_.isEmpty(), imgFileUrl_,
                            !other.imgFileUrl_.isEmpty(), other.imgFileUrl_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Decodes tags until the input ends.
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // 0 ends the loop through case 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown fields are skipped and dropped; an end-group tag
                                    // also stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // A Ret that was already read is merged with the new one
                                    // instead of being replaced.
                                    Ret.Builder subBuilder = null;
                                    if (ret_ != null) {
                                        subBuilder = ret_.toBuilder();
                                    }
                                    // Reads the nested Ret, bounded by its length prefix.
                                    ret_ = input.readMessage(Ret.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(ret_);
                                        // Keeps the merged Ret.
                                        ret_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 18: {
                                    // Tag 18 is field 2; an earlier MsgHeader is merged with the
                                    // new one.
                                    Message.MsgHeader.Builder subBuilder = null;
                                    if (rspMsg_ != null) {
                                        subBuilder = rspMsg_.toBuilder();
                                    }
                                    // Reads the nested MsgHeader with its own parser.
                                    rspMsg_ = input.readMessage(Message.MsgHeader.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(rspMsg_);
                                        // Keeps the merged MsgHeader.
                                        rspMsg_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 26: {
                                    // Tag 26 is field 3, length-delimited; malformed UTF-8 throws.
                                    String s = input.readStringRequireUtf8();

                                    imgFileUrl_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped so it can leave dynamicMethod, with the partly read response
                        // attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // I/O errors become InvalidProtocolBufferException first.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // The parse case falls through to here; the decoded fields stay in the instance
                // that ran the parse.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily creates the single parser under the class lock.
                    if (PARSER == null) {    synchronized (ChatSingleImgResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for a MethodToInvoke value with no case above.
            throw new UnsupportedOperationException();
        }
        /**
         * Shared response with every field at its default.
         */
        private static final ChatSingleImgResponse DEFAULT_INSTANCE;
        static {
            // Created once and frozen in this static block.
            DEFAULT_INSTANCE = new ChatSingleImgResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ChatSingleImgResponse getDefaultInstance() {
            // Returns the same frozen instance every time.
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until first requested; volatile for the double-checked lock.
         */
        private static volatile Parser<ChatSingleImgResponse> PARSER;

        public static Parser<ChatSingleImgResponse> parser() {
            // Returns the lazily created PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of ChatSingleVideoRequest: a header, a receiver uid, three strings and three
     * int32 values, eight fields in all.
     */
    public interface ChatSingleVideoRequestOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        boolean hasHeader();
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        RequestHeader getHeader();

        /**
         * <code>optional int64 recv_uid = 2;</code>
         */
        long getRecvUid();

        /**
         * <code>optional string video_file_name = 3;</code>
         */
        String getVideoFileName();
        /**
         * <code>optional string video_file_name = 3;</code>
         */
        ByteString
                getVideoFileNameBytes();

        /**
         * <code>optional string cover_file_name = 4;</code>
         */
        String getCoverFileName();
        /**
         * <code>optional string cover_file_name = 4;</code>
         */
        ByteString
                getCoverFileNameBytes();

        /**
         * <code>optional string text = 5;</code>
         */
        String getText();
        /**
         * <code>optional string text = 5;</code>
         */
        ByteString
                getTextBytes();

        /**
         * <code>optional int32 video_duration = 6;</code>
         */
        int getVideoDuration();

        /**
         * <code>optional int32 cover_width = 7;</code>
         */
        int getCoverWidth();

        /**
         * <code>optional int32 cover_height = 8;</code>
         */
        int getCoverHeight();
    }
    /**
     * Protobuf type {@code ChatSingleVideoRequest}
     */
    public  static final class ChatSingleVideoRequest extends
            GeneratedMessageLite<
                    ChatSingleVideoRequest, ChatSingleVideoRequest.Builder> implements
            ChatSingleVideoRequestOrBuilder {
        /**
         * All three strings start empty rather than null so that the isEmpty checks work at once;
         * the header starts null and the numbers at 0.
         */
        private ChatSingleVideoRequest() {
            // The empty string marks video_file_name as unset.
            videoFileName_ = "";
            // The empty string marks cover_file_name as unset.
            coverFileName_ = "";
            // The empty string marks text as unset.
            text_ = "";
        }
        /**
         * Field 1 is a nested RequestHeader, tag 10.
         */
        public static final int HEADER_FIELD_NUMBER = 1;
        /**
         * Null means no header.
         */
        private RequestHeader header_;
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        public boolean hasHeader() {
            // True whenever a header is stored.
            return header_ != null;
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        public RequestHeader getHeader() {
            // Returns RequestHeader's shared default when none is stored, never null.
            return header_ == null ? RequestHeader.getDefaultInstance() : header_;
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void setHeader(RequestHeader value) {
            // Refuses null; clearHeader removes the header.
            if (value == null) {
                throw new NullPointerException();
            }
            header_ = value;
            
            }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void setHeader(
                RequestHeader.Builder builderForValue) {
            // Stores the built result of the given builder.
            header_ = builderForValue.build();
            
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void mergeHeader(RequestHeader value) {
            // Merges into a copy of a stored header other than the default; otherwise replaces it.
            if (header_ != null &&
                    header_ != RequestHeader.getDefaultInstance()) {
                header_ =
                    RequestHeader.newBuilder(header_).mergeFrom(value).buildPartial();
            } else {
                // Plain replacement when nothing, or only the shared default, is stored.
                header_ = value;
            }
            
        }
        /**
         * <code>optional .RequestHeader header = 1;</code>
         */
        private void clearHeader() {  header_ = null;
            
        }

        /**
         * recv_uid is an int64 varint at field 2, tag 16.
         */
        public static final int RECV_UID_FIELD_NUMBER = 2;
        /**
         * Zero means unset and is never written.
         */
        private long recvUid_;
        /**
         * <code>optional int64 recv_uid = 2;</code>
         */
        public long getRecvUid() {
            // Reads 0 when no receiver was set.
            return recvUid_;
        }
        /**
         * <code>optional int64 recv_uid = 2;</code>
         */
        private void setRecvUid(long value) {
            
            // Any long is accepted.
            recvUid_ = value;
        }
        /**
         * <code>optional int64 recv_uid = 2;</code>
         */
        private void clearRecvUid() {
            
            // Resets to 0.
            recvUid_ = 0L;
        }

        /**
         * video_file_name is length-delimited at field 3, tag 26.
         */
        public static final int VIDEO_FILE_NAME_FIELD_NUMBER = 3;
        /**
         * Never null; the empty string means unset.
         */
        private String videoFileName_;
        /**
         * <code>optional string video_file_name = 3;</code>
         */
        public String getVideoFileName() {
            // Returns the stored name, or the empty string.
            return videoFileName_;
        }
        /**
         * <code>optional string video_file_name = 3;</code>
         */
        public ByteString
                getVideoFileNameBytes() {
            // Encodes the name to UTF-8 anew on each call.
            return ByteString.copyFromUtf8(videoFileName_);
        }
        /**
         * <code>optional string video_file_name = 3;</code>
         */
        private void setVideoFileName(
                String value) {
            // Refuses null; an empty name is accepted but not written.
            if (value == null) {
        throw new NullPointerException();
    }
    
            videoFileName_ = value;
        }
        /**
         * <code>optional string video_file_name = 3;</code>
         */
        private void clearVideoFileName() {
            
            // Takes the default instance's value, the empty string.
            videoFileName_ = getDefaultInstance().getVideoFileName();
        }
        /**
         * <code>optional string video_file_name = 3;</code>
         */
        private void setVideoFileNameBytes(
                ByteString value) {
            // Null is refused, then the bytes must pass the UTF-8 check.
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            // Decodes only bytes that passed the check above.
            videoFileName_ = value.toStringUtf8();
        }

        /**
         * cover_file_name is length-delimited at field 4, tag 34.
         */
        public static final int COVER_FILE_NAME_FIELD_NUMBER = 4;
        /**
         * Never null; the empty string means unset.
         */
        private String coverFileName_;
        /**
         * <code>optional string cover_file_name = 4;</code>
         */
        public String getCoverFileName() {
            // Returns the stored name, or the empty string.
            return coverFileName_;
        }
        /**
         * <code>optional string cover_file_name = 4;</code>
         */
        public ByteString
                getCoverFileNameBytes() {
            // Encodes the name to UTF-8 anew on each call.
            return ByteString.copyFromUtf8(coverFileName_);
        }
        /**
         * <code>optional string cover_file_name = 4;</code>
         */
        private void setCoverFileName(
                String value) {
            // Refuses null; an empty name is accepted but not written.
            if (value == null) {
        throw new NullPointerException();
    }
    
            coverFileName_ = value;
        }
        /**
         * <code>optional string cover_file_name = 4;</code>
         */
        private void clearCoverFileName() {
            
            // Takes the default instance's value, the empty string.
            coverFileName_ = getDefaultInstance().getCoverFileName();
        }
        /**
         * <code>optional string cover_file_name = 4;</code>
         */
        private void setCoverFileNameBytes(
                ByteString value) {
            // Null is refused, then the bytes must pass the UTF-8 check.
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            // Decodes only bytes that passed the check above.
            coverFileName_ = value.toStringUtf8();
        }

        /**
         * text here is field 5, length-delimited, so its tag is (5 << 3) | 2 = 42; in
         * ChatSingleImgRequest text is field 4.
         */
        public static final int TEXT_FIELD_NUMBER = 5;
        /**
         * Never null; the empty string means unset.
         */
        private String text_;
        /**
         * <code>optional string text = 5;</code>
         */
        public String getText() {
            // Returns the stored text, or the empty string.
            return text_;
        }
        /**
         * <code>optional string text = 5;</code>
         */
        public ByteString
                getTextBytes() {
            // Encodes the text to UTF-8 anew on each call.
            return ByteString.copyFromUtf8(text_);
        }
        /**
         * <code>optional string text = 5;</code>
         */
        private void setText(
                String value) {
            // Refuses null; an empty text is accepted but not written.
            if (value == null) {
        throw new NullPointerException();
    }
    
            text_ = value;
        }
        /**
         * <code>optional string text = 5;</code>
         */
        private void clearText() {
            
            // Takes the default instance's value, the empty string.
            text_ = getDefaultInstance().getText();
        }
        /**
         * <code>optional string text = 5;</code>
         */
        private void setTextBytes(
                ByteString value) {
            // Null is refused, then the bytes must pass the UTF-8 check.
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            // Decodes only bytes that passed the check above.
            text_ = value.toStringUtf8();
        }

        /**
         * video_duration is an int32 varint at field 6, tag 48.
         */
        public static final int VIDEO_DURATION_FIELD_NUMBER = 6;
        /**
         * Zero means unset and is never written.
         */
        private int videoDuration_;
        /**
         * <code>optional int32 video_duration = 6;</code>
         */
        public int getVideoDuration() {
            // Reads 0 when no duration was set.
            return videoDuration_;
        }
        /**
         * <code>optional int32 video_duration = 6;</code>
         */
        private void setVideoDuration(int value) {
            
            // No range check; a negative duration costs a ten-byte varint.
            videoDuration_ = value;
        }
        /**
         * <code>optional int32 video_duration = 6;</code>
         */
        private void clearVideoDuration() {
            
            // Resets to 0.
            videoDuration_ = 0;
        }

        /**
         * cover_width is an int32 varint at field 7, tag 56.
         */
        public static final int COVER_WIDTH_FIELD_NUMBER = 7;
        /**
         * Zero means unset and is never written.
         */
        private int coverWidth_;
        /**
         * <code>optional int32 cover_width = 7;</code>
         */
        public int getCoverWidth() {
            // Reads 0 when no width was set.
            return coverWidth_;
        }
        /**
         * <code>optional int32 cover_width = 7;</code>
         */
        private void setCoverWidth(int value) {
            
            // No range check; a negative width costs a ten-byte varint.
            coverWidth_ = value;
        }
        /**
         * <code>optional int32 cover_width = 7;</code>
         */
        private void clearCoverWidth() {
            
            // Resets to 0.
            coverWidth_ = 0;
        }

        /**
         * cover_height is an int32 varint at field 8, so its tag is (8 << 3) | 0 = 64.
         */
        public static final int COVER_HEIGHT_FIELD_NUMBER = 8;
        /**
         * Zero means unset and is never written.
         */
        private int coverHeight_;
        /**
         * <code>optional int32 cover_height = 8;</code>
         */
        public int getCoverHeight() {
            // Reads 0 when no height was set.
            return coverHeight_;
        }
        /**
         * <code>optional int32 cover_height = 8;</code>
         */
        private void setCoverHeight(int value) {
            
            // No range check; a negative height costs a ten-byte varint.
            coverHeight_ = value;
        }
        /**
         * <code>optional int32 cover_height = 8;</code>
         */
        private void clearCoverHeight() {
            
            // Resets to 0.
            coverHeight_ = 0;
        }

        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            // Eight fields in field-number order, each written only when present, non-zero or
            // non-empty.
            if (header_ != null) {
                output.writeMessage(1, getHeader());
            }
            if (recvUid_ != 0L) {
                output.writeInt64(2, recvUid_);
            }
            if (!videoFileName_.isEmpty()) {
                output.writeString(3, getVideoFileName());
            }
            if (!coverFileName_.isEmpty()) {
                output.writeString(4, getCoverFileName());
            }
            if (!text_.isEmpty()) {
                output.writeString(5, getText());
            }
            if (videoDuration_ != 0) {
                output.writeInt32(6, videoDuration_);
            }
            if (coverWidth_ != 0) {
                output.writeInt32(7, coverWidth_);
            }
            if (coverHeight_ != 0) {
                output.writeInt32(8, coverHeight_);
            }
        }

        public int getSerializedSize() {
            // Memoized; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (header_ != null) {
                // The header costs tag, length prefix and body.
                size += CodedOutputStream
                    .computeMessageSize(1, getHeader());
            }
            if (recvUid_ != 0L) {
                size += CodedOutputStream
                    .computeInt64Size(2, recvUid_);
            }
            if (!videoFileName_.isEmpty()) {
                // The video file name costs 1 tag byte, its length prefix and its UTF-8 bytes.
                size += CodedOutputStream
                    .computeStringSize(3, getVideoFileName());
            }
            if (!coverFileName_.isEmpty()) {
                // The cover file name is counted the same way.
                size += CodedOutputStream
                    .computeStringSize(4, getCoverFileName());
            }
            if (!text_.isEmpty()) {
                // text is counted in UTF-8 bytes, like the names.
                size += CodedOutputStream
                    .computeStringSize(5, getText());
            }
            if (videoDuration_ != 0) {
                // A duration of 15 fits in one varint byte, 2 bytes with its tag; 200 needs two
                // bytes, 3 with its tag.
                size += CodedOutputStream
                    .computeInt32Size(6, videoDuration_);
            }
            if (coverWidth_ != 0) {
                // Width sized as an int32 varint; 720 takes 1 + 2 = 3 bytes.
                size += CodedOutputStream
                    .computeInt32Size(7, coverWidth_);
            }
            if (coverHeight_ != 0) {
                // Height sized the same way; 1280 takes 3 bytes.
                size += CodedOutputStream
                    .computeInt32Size(8, coverHeight_);
            }
            // Cached so that writeMessage and later calls skip recomputing.
            memoizedSerializedSize = size;
            return size;
        }

        public static ChatSingleVideoRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a whole ByteString as one request.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleVideoRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ChatSingleVideoRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // The whole array is one request; repeated scalar fields keep their last value.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleVideoRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ChatSingleVideoRequest parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end as one request.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleVideoRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ChatSingleVideoRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            // Length-prefixed read; returns null at a clean end of stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ChatSingleVideoRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ChatSingleVideoRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            // Reads from the CodedInputStream's current position.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleVideoRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // A builder with every field at its default.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(ChatSingleVideoRequest prototype) {
            // Merges prototype onto the defaults, taking each field that is set.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code ChatSingleVideoRequest}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    ChatSingleVideoRequest, Builder> implements
                ChatSingleVideoRequestOrBuilder {
            // Construct using ChatSingleVideoRequest.newBuilder()
            private Builder() {
                // Builds on DEFAULT_INSTANCE; mutators call copyOnWrite first.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public boolean hasHeader() {
                // Whether the instance being built holds a header.
                return instance.hasHeader();
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public RequestHeader getHeader() {
                // Falls back to the default header instead of null.
                return instance.getHeader();
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder setHeader(RequestHeader value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setHeader(value);
                return this;
                }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder setHeader(
                    RequestHeader.Builder builderForValue) {
                copyOnWrite();
                // Stores the built result of the given header builder.
                instance.setHeader(builderForValue);
                return this;
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder mergeHeader(RequestHeader value) {
                copyOnWrite();
                // Merges into the header being built.
                instance.mergeHeader(value);
                return this;
            }
            /**
             * <code>optional .RequestHeader header = 1;</code>
             */
            public Builder clearHeader() {  copyOnWrite();
                // Afterwards hasHeader is false.
                instance.clearHeader();
                return this;
            }

            /**
             * <code>optional int64 recv_uid = 2;</code>
             */
            public long getRecvUid() {
                // Current receiver uid.
                return instance.getRecvUid();
            }
            /**
             * <code>optional int64 recv_uid = 2;</code>
             */
            public Builder setRecvUid(long value) {
                copyOnWrite();
                // Stores any long.
                instance.setRecvUid(value);
                return this;
            }
            /**
             * <code>optional int64 recv_uid = 2;</code>
             */
            public Builder clearRecvUid() {
                copyOnWrite();
                // Resets the receiver uid to 0.
                instance.clearRecvUid();
                return this;
            }

            /**
             * <code>optional string video_file_name = 3;</code>
             */
            public String getVideoFileName() {
                // Current video file name.
                return instance.getVideoFileName();
            }
            /**
             * <code>optional string video_file_name = 3;</code>
             */
            public ByteString
                    getVideoFileNameBytes() {
                // UTF-8 bytes of the current video file name.
                return instance.getVideoFileNameBytes();
            }
            /**
             * <code>optional string video_file_name = 3;</code>
             */
            public Builder setVideoFileName(
                    String value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setVideoFileName(value);
                return this;
            }
            /**
             * <code>optional string video_file_name = 3;</code>
             */
            public Builder clearVideoFileName() {
                copyOnWrite();
                // Resets the video file name to the empty string.
                instance.clearVideoFileName();
                return this;
            }
            /**
             * <code>optional string video_file_name = 3;</code>
             */
            public Builder setVideoFileNameBytes(
                    ByteString value) {
                copyOnWrite();
                // Malformed UTF-8 throws in the message's setter, leaving the name unchanged.
                instance.setVideoFileNameBytes(value);
                return this;
            }

            /**
             * <code>optional string cover_file_name = 4;</code>
             */
            public String getCoverFileName() {
                // Current cover file name.
                return instance.getCoverFileName();
            }
            /**
             * <code>optional string cover_file_name = 4;</code>
             */
            public ByteString
                    getCoverFileNameBytes() {
                // UTF-8 bytes of the current cover file name.
                return instance.getCoverFileNameBytes();
            }
            /**
             * <code>optional string cover_file_name = 4;</code>
             */
            public Builder setCoverFileName(
                    String value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setCoverFileName(value);
                return this;
            }
            /**
             * <code>optional string cover_file_name = 4;</code>
             */
            public Builder clearCoverFileName() {
                copyOnWrite();
                // Resets the cover file name to the empty string.
                instance.clearCoverFileName();
                return this;
            }
            /**
             * <code>optional string cover_file_name = 4;</code>
             */
            public Builder setCoverFileNameBytes(
                    ByteString value) {
                copyOnWrite();
                // Malformed UTF-8 throws in the message's setter, leaving the name unchanged.
                instance.setCoverFileNameBytes(value);
                return this;
            }

            /**
             * <code>optional string text = 5;</code>
             */
            public String getText() {
                // Current text.
                return instance.getText();
            }
            /**
             * <code>optional string text = 5;</code>
             */
            public ByteString
                    getTextBytes() {
                // UTF-8 bytes of the current text.
                return instance.getTextBytes();
            }
            /**
             * <code>optional string text = 5;</code>
             */
            public Builder setText(
                    String value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setText(value);
                return this;
            }
            /**
             * <code>optional string text = 5;</code>
             */
            public Builder clearText() {
                copyOnWrite();
                // Resets the text to the empty string.
                instance.clearText();
                return this;
            }
            /**
             * <code>optional string text = 5;</code>
             */
            public Builder setTextBytes(
                    ByteString value) {
                copyOnWrite();
                // Malformed UTF-8 throws in the message's setter, leaving the text unchanged.
                instance.setTextBytes(value);
                return this;
            }

            /**
             * <code>optional int32 video_duration = 6;</code>
             */
            public int getVideoDuration() {
                // Current duration.
                return instance.getVideoDuration();
            }
            /**
             * <code>optional int32 video_duration = 6;</code>
             */
            public Builder setVideoDuration(int value) {
                copyOnWrite();
                // Stores any int; 0 is the same as clearing.
                instance.setVideoDuration(value);
                return this;
            }
            /**
             * <code>optional int32 video_duration = 6;</code>
             */
            public Builder clearVideoDuration() {
                copyOnWrite();
                // Resets the duration to 0.
                instance.clearVideoDuration();
                return this;
            }

            /**
             * <code>optional int32 cover_width = 7;</code>
             */
            public int getCoverWidth() {
                // Current cover width.
                return instance.getCoverWidth();
            }
            /**
             * <code>optional int32 cover_width = 7;</code>
             */
            public Builder setCoverWidth(int value) {
                copyOnWrite();
                // Stores any int; 0 is the same as clearing.
                instance.setCoverWidth(value);
                return this;
            }
            /**
             * <code>optional int32 cover_width = 7;</code>
             */
            public Builder clearCoverWidth() {
                copyOnWrite();
                // Resets the cover width to 0.
                instance.clearCoverWidth();
                return this;
            }

            /**
             * <code>optional int32 cover_height = 8;</code>
             */
            public int getCoverHeight() {
                // Current cover height.
                return instance.getCoverHeight();
            }
            /**
             * <code>optional int32 cover_height = 8;</code>
             */
            public Builder setCoverHeight(int value) {
                copyOnWrite();
                // Stores any int; 0 is the same as clearing.
                instance.setCoverHeight(value);
                return this;
            }
            /**
             * <code>optional int32 cover_height = 8;</code>
             */
            public Builder clearCoverHeight() {
                copyOnWrite();
                // Resets the cover height to 0.
                instance.clearCoverHeight();
                return this;
            }
        }
        /**
         * Dispatch hook for GeneratedMessageLite with a header, a long, three strings and three
         * ints.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh mutable request with empty strings and zero numbers.
                    return new ChatSingleVideoRequest();
                }
                case IS_INITIALIZED: {
                    // Nothing is checked; the non-null default instance comes back.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No list fields, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    // A new Builder over DEFAULT_INSTANCE.
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ChatSingleVideoRequest other = (ChatSingleVideoRequest) arg1;
                    // Each scalar counts as set when non-zero or non-empty; under merge only set
                    // values in other replace ours. Ours duration 30 and text "hi" merged with
                    // other duration 0 and text "yo" give duration 30 and text "yo".
                    header_ = visitor.visitMessage(header_, other.header_);
                    recvUid_ = visitor.visitLong(recvUid_ != 0L, recvUid_,
                            other.recvUid_ != 0L, other.recvUid_);
                    videoFileName_ = visitor.visitString(!videoFileName_.isEmpty(), videoFileName_,
                            !other.videoFileName_.isEmpty(), other.videoFileName_);
                    coverFileName_ = visitor.visitString(!coverFileName_.isEmpty(), coverFileName_,
                            !other.coverFileName_.isEmpty(), other.coverFileName_);
                    text_ = visitor.visitString(!text_.isEmpty(), text_,
                            !other.text_.isEmpty(), other.text_);
                    videoDuration_ = visitor.visitInt(videoDuration_ != 0, videoDuration_,
                            other.videoDuration_ != 0, other.videoDuration_);
                    coverWidth_ = visitor.visitInt(coverWidth_ != 0, coverWidth_,
                            other.coverWidth_ != 0, other.coverWidth_);
                    coverHeight_ = visitor.visitInt(coverHeight_ != 0, coverHeight_,
                            other.coverHeight_ != 0, other.coverHeight_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Decodes tags until the input ends.
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // 0 ends the loop through case 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown fields are skipped and dropped; an end-group tag
                                    // also stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // A header that was already read is merged with the new one
                                    // instead of being replaced.
                                    RequestHeader.Builder subBuilder = null;
                                    if (header_ != null) {
                                        subBuilder = header_.toBuilder();
                                    }
                                    // Reads the nested header, bounded by its length prefix.
                                    header_ = input.readMessage(RequestHeader.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(header_);
                                        // Keeps the merged header.
                                        header_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 16: {

                                    // Tag 16 is field 2 as a varint.
                                    recvUid_ = input.readInt64();
                                    break;
                                }
                                case 26: {
                                    // Tag 26 is field 3, length-delimited; malformed UTF-8 throws.
                                    String s = input.readStringRequireUtf8();

                                    videoFileName_ = s;
                                    break;
                                }
                                case 34: {
                                    // Tag 34 is field 4, length-delimited; malformed UTF-8 throws.
                                    String s = input.readStringRequireUtf8();

                                    coverFileName_ = s;
                                    break;
                                }
                                case 42: {
                                    // Tag 42 is field 5, length-delimited; malformed UTF-8 throws.
                                    String s = input.readStringRequireUtf8();

                                    text_ = s;
                                    break;
                                }
                                case 48: {

                                    // Tag 48 is field 6 as a varint; readInt32 keeps the low 32
                                    // bits.
                                    videoDuration_ = input.readInt32();
                                    break;
                                }
                                case 56: {

                                    // Tag 56 is field 7 as a varint.
                                    coverWidth_ = input.readInt32();
                                    break;
                                }
                                case 64: {

                                    // Tag 64 is field 8 as a varint.
                                    coverHeight_ = input.readInt32();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped so it can leave dynamicMethod, with the partly read request
                        // attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // I/O errors become InvalidProtocolBufferException first.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // The parse case falls through to here; the decoded fields stay in the instance
                // that ran the parse.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily creates the single parser under the class lock.
                    if (PARSER == null) {    synchronized (ChatSingleVideoRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for a MethodToInvoke value with no case above.
            throw new UnsupportedOperationException();
        }
        /**
         * Shared request with every field at its default.
         */
        private static final ChatSingleVideoRequest DEFAULT_INSTANCE;
        static {
            // Created once and frozen in this static block.
            DEFAULT_INSTANCE = new ChatSingleVideoRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ChatSingleVideoRequest getDefaultInstance() {
            // Returns the same frozen instance every time.
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until first requested; volatile for the double-checked lock.
         */
        private static volatile Parser<ChatSingleVideoRequest> PARSER;

        public static Parser<ChatSingleVideoRequest> parser() {
            // Returns the lazily created PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of ChatSingleVideoResponse: an optional Ret, an optional MsgHeader and two
     * strings, cover_file_url and video_file_url.
     */
    public interface ChatSingleVideoResponseOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional .Ret ret = 1;</code>
         */
        boolean hasRet();
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        Ret getRet();

        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        boolean hasRspMsg();
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        Message.MsgHeader getRspMsg();

        /**
         * <code>optional string cover_file_url = 3;</code>
         */
        String getCoverFileUrl();
        /**
         * <code>optional string cover_file_url = 3;</code>
         */
        ByteString
                getCoverFileUrlBytes();

        /**
         * <code>optional string video_file_url = 4;</code>
         */
        String getVideoFileUrl();
        /**
         * <code>optional string video_file_url = 4;</code>
         */
        ByteString
                getVideoFileUrlBytes();
    }
    /**
     * Protobuf type {@code ChatSingleVideoResponse}
     */
    public  static final class ChatSingleVideoResponse extends
            GeneratedMessageLite<
                    ChatSingleVideoResponse, ChatSingleVideoResponse.Builder> implements
            ChatSingleVideoResponseOrBuilder {
        /**
         * Both strings start empty so that isEmpty works at once; both nested fields start null.
         */
        private ChatSingleVideoResponse() {
            // The empty string marks cover_file_url as unset.
            coverFileUrl_ = "";
            // The empty string marks video_file_url as unset.
            videoFileUrl_ = "";
        }
        /**
         * Field 1 is a nested Ret, tag 10.
         */
        public static final int RET_FIELD_NUMBER = 1;
        /**
         * Null means no Ret.
         */
        private Ret ret_;
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        public boolean hasRet() {
            // True whenever a Ret is stored.
            return ret_ != null;
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        public Ret getRet() {
            // Falls back to Ret's shared default, whose code reads 0.
            return ret_ == null ? Ret.getDefaultInstance() : ret_;
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void setRet(Ret value) {
            // Refuses null; clearRet removes the field.
            if (value == null) {
                throw new NullPointerException();
            }
            ret_ = value;
            
            }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void setRet(
                Ret.Builder builderForValue) {
            // Stores the built result of the given builder.
            ret_ = builderForValue.build();
            
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void mergeRet(Ret value) {
            // Merges into a copy of a stored Ret other than the default; a non-zero code in the
            // given Ret wins.
            if (ret_ != null &&
                    ret_ != Ret.getDefaultInstance()) {
                ret_ =
                    Ret.newBuilder(ret_).mergeFrom(value).buildPartial();
            } else {
                // Plain replacement when nothing, or only the shared default, is stored.
                ret_ = value;
            }
            
        }
        /**
         * <code>optional .Ret ret = 1;</code>
         */
        private void clearRet() {  ret_ = null;
            
        }

        /**
         * rsp_msg is a nested MsgHeader at field 2, tag 18.
         */
        public static final int RSP_MSG_FIELD_NUMBER = 2;
        /**
         * Null means absent.
         */
        private Message.MsgHeader rspMsg_;
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        public boolean hasRspMsg() {
            // True whenever a MsgHeader is stored.
            return rspMsg_ != null;
        }
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        public Message.MsgHeader getRspMsg() {
            // Falls back to MsgHeader's shared default, never null.
            return rspMsg_ == null ? Message.MsgHeader.getDefaultInstance() : rspMsg_;
        }
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        private void setRspMsg(Message.MsgHeader value) {
            // Refuses null; clearRspMsg removes the field.
            if (value == null) {
                throw new NullPointerException();
            }
            rspMsg_ = value;
            
            }
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        private void setRspMsg(
                Message.MsgHeader.Builder builderForValue) {
            // Stores the built result of the given MsgHeader builder.
            rspMsg_ = builderForValue.build();
            
        }
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        private void mergeRspMsg(Message.MsgHeader value) {
            // Merges into a copy of a stored MsgHeader that is not the default; otherwise replaces
            // it.
            if (rspMsg_ != null &&
                    rspMsg_ != Message.MsgHeader.getDefaultInstance()) {
                rspMsg_ =
                    Message.MsgHeader.newBuilder(rspMsg_).mergeFrom(value).buildPartial();
            } else {
                // Plain replacement when nothing, or only the shared default, is stored.
                rspMsg_ = value;
            }
            
        }
        /**
         * <code>optional .MsgHeader rsp_msg = 2;</code>
         */
        private void clearRspMsg() {  rspMsg_ = null;
            
        }

        /**
         * cover_file_url is length-delimited at field 3, tag 26.
         */
        public static final int COVER_FILE_URL_FIELD_NUMBER = 3;
        /**
         * Never null; the empty string means unset.
         */
        private String coverFileUrl_;
        /**
         * <code>optional string cover_file_url = 3;</code>
         */
        public String getCoverFileUrl() {
            // Returns the stored value, or the empty string.
            return coverFileUrl_;
        }
        /**
         * <code>optional string cover_file_url = 3;</code>
         */
        public ByteString
                getCoverFileUrlBytes() {
            // Encodes the value to UTF-8 anew on each call.
            return ByteString.copyFromUtf8(coverFileUrl_);
        }
        /**
         * <code>optional string cover_file_url = 3;</code>
         */
        private void setCoverFileUrl(
                String value) {
            // Refuses null; an empty string is accepted but not written.
            if (value == null) {
        throw new NullPointerException();
    }
    
            coverFileUrl_ = value;
        }
        /**
         * <code>optional string cover_file_url = 3;</code>
         */
        private void clearCoverFileUrl() {
            
            // Takes the default instance's value, the empty string.
            coverFileUrl_ = getDefaultInstance().getCoverFileUrl();
        }
        /**
         * <code>optional string cover_file_url = 3;</code>
         */
        private void setCoverFileUrlBytes(
                ByteString value) {
            // Null is refused, then the bytes must pass the UTF-8 check.
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            // Decodes only bytes that passed the check above.
            coverFileUrl_ = value.toStringUtf8();
        }

        /**
         * video_file_url is length-delimited at field 4, tag 34.
         */
        public static final int VIDEO_FILE_URL_FIELD_NUMBER = 4;
        /**
         * Never null; the empty string means unset.
         */
        private String videoFileUrl_;
        /**
         * <code>optional string video_file_url = 4;</code>
         */
        public String getVideoFileUrl() {
            // Returns the stored value, or the empty string.
            return videoFileUrl_;
        }
        /**
         * <code>optional string video_file_url = 4;</code>
         */
        public ByteString
                getVideoFileUrlBytes() {
            // Encodes the value to UTF-8 anew on each call.
            return ByteString.copyFromUtf8(videoFileUrl_);
        }
        /**
         * <code>optional string video_file_url = 4;</code>
         */
        private void setVideoFileUrl(
                String value) {
            // Refuses null; an empty string is accepted but not written.
            if (value == null) {
        throw new NullPointerException();
    }
    
            videoFileUrl_ = value;
        }
        /**
         * <code>optional string video_file_url = 4;</code>
         */
        private void clearVideoFileUrl() {
            
            // Takes the default instance's value, the empty string.
            videoFileUrl_ = getDefaultInstance().getVideoFileUrl();
        }
        /**
         * <code>optional string video_file_url = 4;</code>
         */
        private void setVideoFileUrlBytes(
                ByteString value) {
            // Null is refused, then the bytes must pass the UTF-8 check.
            if (value == null) {
        throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
            
            // Decodes only bytes that passed the check above.
            videoFileUrl_ = value.toStringUtf8();
        }

        public void writeTo(CodedOutputStream output)
                                                throws IOException {
            // Ret, rsp_msg, then the two strings, each only when present or non-empty.
            if (ret_ != null) {
                output.writeMessage(1, getRet());
            }
            if (rspMsg_ != null) {
                output.writeMessage(2, getRspMsg());
            }
            if (!coverFileUrl_.isEmpty()) {
                output.writeString(3, getCoverFileUrl());
            }
            if (!videoFileUrl_.isEmpty()) {
                output.writeString(4, getVideoFileUrl());
            }
        }

        public int getSerializedSize() {
            // Memoized; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (ret_ != null) {
                // The Ret costs tag, length prefix and body.
                size += CodedOutputStream
                    .computeMessageSize(1, getRet());
            }
            if (rspMsg_ != null) {
                // The MsgHeader costs tag, length prefix and body.
                size += CodedOutputStream
                    .computeMessageSize(2, getRspMsg());
            }
            if (!coverFileUrl_.isEmpty()) {
                // The cover string costs 1 tag byte, its length prefix and its UTF-8 bytes.
                size += CodedOutputStream
                    .computeStringSize(3, getCoverFileUrl());
            }
            if (!videoFileUrl_.isEmpty()) {
                // The video string is counted the same way; 20 ASCII characters cost 1 + 1 + 20 =
                // 22.
                size += CodedOutputStream
                    .computeStringSize(4, getVideoFileUrl());
            }
            // Cached so that writeMessage and later calls skip recomputing.
            memoizedSerializedSize = size;
            return size;
        }

        public static ChatSingleVideoResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a whole ByteString as one response.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleVideoResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ChatSingleVideoResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // The whole array is one response.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ChatSingleVideoResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ChatSingleVideoResponse parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end as one response.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleVideoResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ChatSingleVideoResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            // Length-prefixed read; returns null at a clean end of stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ChatSingleVideoResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ChatSingleVideoResponse parseFrom(
                CodedInputStream input)
                throws IOException {
            // Reads from the CodedInputStream's current position.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ChatSingleVideoResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // A builder with every field at its default.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(ChatSingleVideoResponse prototype) {
            // Merges prototype onto the defaults, taking each field that is set.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code ChatSingleVideoResponse}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    ChatSingleVideoResponse, Builder> implements
                ChatSingleVideoResponseOrBuilder {
            // Construct using ChatSingleVideoResponse.newBuilder()
            private Builder() {
                // Builds on DEFAULT_INSTANCE; mutators call copyOnWrite first.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public boolean hasRet() {
                // Whether the instance being built holds a Ret.
                return instance.hasRet();
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Ret getRet() {
                // Falls back to the default Ret instead of null.
                return instance.getRet();
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder setRet(Ret value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setRet(value);
                return this;
                }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder setRet(
                    Ret.Builder builderForValue) {
                copyOnWrite();
                // Stores the built result of the given Ret builder.
                instance.setRet(builderForValue);
                return this;
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder mergeRet(Ret value) {
                copyOnWrite();
                // Merges into the Ret being built.
                instance.mergeRet(value);
                return this;
            }
            /**
             * <code>optional .Ret ret = 1;</code>
             */
            public Builder clearRet() {  copyOnWrite();
                // Afterwards hasRet is false.
                instance.clearRet();
                return this;
            }

            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public boolean hasRspMsg() {
                // Whether the instance being built holds a MsgHeader.
                return instance.hasRspMsg();
            }
            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public Message.MsgHeader getRspMsg() {
                // Falls back to the default MsgHeader instead of null.
                return instance.getRspMsg();
            }
            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public Builder setRspMsg(Message.MsgHeader value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setRspMsg(value);
                return this;
                }
            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public Builder setRspMsg(
                    Message.MsgHeader.Builder builderForValue) {
                copyOnWrite();
                // Stores the built result of the given MsgHeader builder.
                instance.setRspMsg(builderForValue);
                return this;
            }
            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public Builder mergeRspMsg(Message.MsgHeader value) {
                copyOnWrite();
                // Merges into the MsgHeader being built.
                instance.mergeRspMsg(value);
                return this;
            }
            /**
             * <code>optional .MsgHeader rsp_msg = 2;</code>
             */
            public Builder clearRspMsg() {  copyOnWrite();
                // Afterwards hasRspMsg is false.
                instance.clearRspMsg();
                return this;
            }

            /**
             * <code>optional string cover_file_url = 3;</code>
             */
            public String getCoverFileUrl() {
                // Current cover_file_url.
                return instance.getCoverFileUrl();
            }
            /**
             * <code>optional string cover_file_url = 3;</code>
             */
            public ByteString
                    getCoverFileUrlBytes() {
                // UTF-8 bytes of the current value.
                return instance.getCoverFileUrlBytes();
            }
            /**
             * <code>optional string cover_file_url = 3;</code>
             */
            public Builder setCoverFileUrl(
                    String value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setCoverFileUrl(value);
                return this;
            }
            /**
             * <code>optional string cover_file_url = 3;</code>
             */
            public Builder clearCoverFileUrl() {
                copyOnWrite();
                // Resets the value to the empty string.
                instance.clearCoverFileUrl();
                return this;
            }
            /**
             * <code>optional string cover_file_url = 3;</code>
             */
            public Builder setCoverFileUrlBytes(
                    ByteString value) {
                copyOnWrite();
                // Malformed UTF-8 throws in the message's setter, leaving the value unchanged.
                instance.setCoverFileUrlBytes(value);
                return this;
            }

            /**
             * <code>optional string video_file_url = 4;</code>
             */
            public String getVideoFileUrl() {
                // Current video_file_url.
                return instance.getVideoFileUrl();
            }
            /**
             * <code>optional string video_file_url = 4;</code>
             */
            public ByteString
                    getVideoFileUrlBytes() {
                // UTF-8 bytes of the current value.
                return instance.getVideoFileUrlBytes();
            }
            /**
             * <code>optional string video_file_url = 4;</code>
             */
            public Builder setVideoFileUrl(
                    String value) {
                copyOnWrite();
                // copyOnWrite, then the null-checked setter.
                instance.setVideoFileUrl(value);
                return this;
            }
            /**
             * <code>optional string video_file_url = 4;</code>
             */
            public Builder clearVideoFileUrl() {
                copyOnWrite();
                // Resets the value to the empty string.
                instance.clearVideoFileUrl();
                return this;
            }
            /**
             * <code>optional string video_file_url = 4;</code>
             */
            public Builder setVideoFileUrlBytes(
                    ByteString value) {
                copyOnWrite();
                // Malformed UTF-8 throws in the message's setter, leaving the value unchanged.
                instance.setVideoFileUrlBytes(value);
                return this;
            }
        }
        /**
         * Dispatch hook for GeneratedMessageLite with two nested messages and two strings.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh mutable response with both nested fields absent and empty strings.
                    return new ChatSingleVideoResponse();
                }
                case IS_INITIALIZED: {
                    // Nothing is checked; the non-null default instance comes back.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No list fields, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    // A new Builder over DEFAULT_INSTANCE.
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ChatSingleVideoResponse other = (ChatSingleVideoResponse) arg1;
                    // Nested fields go through visitMessage; each string counts as set when
                    // non-empty, so an empty value in other keeps ours.
                    ret_ = visitor.visitMessage(ret_, other.ret_);
                    rspMsg_ = visitor.visitMessage(rspMsg_, other.rspMsg_);
                    coverFileUrl_ = visitor.visitString(!coverFileUrl_.isEmpty(), coverFileUrl_,
                            !other.coverFileUrl_.isEmpty(), other.coverFileUrl_);
                    videoFileUrl_ = visitor.visitString(!videoFileUrl_.isEmpty(), videoFileUrl_,
                            !other.videoFileUrl_.isEmpty(), other.videoFileUrl_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Decodes tags until the input ends.
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // 0 ends the loop through case 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown fields are skipped and dropped; an end-group tag
                                    // also stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // A Ret that was already read is merged with the new one
                                    // instead of being replaced.
                                    Ret.Builder subBuilder = null;
                                    if (ret_ != null) {
                                        subBuilder = ret_.toBuilder();
                                    }
                                    // Reads the nested Ret, bounded by its length prefix.
                                    ret_ = input.readMessage(Ret.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(ret_);
                                        // Keeps the merged Ret.
                                        ret_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 18: {
                                    // Tag 18 is field 2; an earlier MsgHeader is merged with the
                                    // new one.
                                    Message.MsgHeader.Builder subBuilder = null;
                                    if (rspMsg_ != null) {
                                        subBuilder = rspMsg_.toBuilder();
                                    }
                                    // Reads the nested MsgHeader with its own parser.
                                    rspMsg_ = input.readMessage(Message.MsgHeader.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(rspMsg_);
                                        // Keeps the merged MsgHeader.
                                        rspMsg_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 26: {
                                    // Tag 26 is field 3, length-delimited; malformed UTF-8 throws.
                                    String s = input.readStringRequireUtf8();

                                    coverFileUrl_ = s;
                                    break;
                                }
                                case 34: {
                                    // Tag 34 is field 4, length-delimited; malformed UTF-8 throws.
                                    String s = input.readStringRequireUtf8();

                                    videoFileUrl_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped so it can leave dynamicMethod, with the partly read response
                        // attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // I/O errors become InvalidProtocolBufferException first.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // The parse case falls through to here; the decoded fields stay in the instance
                // that ran the parse.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily creates the single parser under the class lock.
                    if (PARSER == null) {    synchronized (ChatSingleVideoResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for a MethodToInvoke value with no case above.
            throw new UnsupportedOperationException();
        }
        /**
         * Shared response with every field at its default.
         */
        private static final ChatSingleVideoResponse DEFAULT_INSTANCE;
        static {
            // Created once and frozen in this static block.
            DEFAULT_INSTANCE = new ChatSingleVideoResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ChatSingleVideoResponse getDefaultInstance() {
            // Returns the same frozen instance every time.
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until first requested; volatile for the double-checked lock.
         */
        private static volatile Parser<ChatSingleVideoResponse> PARSER;

        public static Parser<ChatSingleVideoResponse> parser() {
            // Returns the lazily created PARSER, the same object on every call.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    static {
    }
}
