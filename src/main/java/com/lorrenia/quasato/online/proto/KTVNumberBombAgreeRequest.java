package com.lorrenia.quasato.online.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class KTVNumberBombAgreeRequest extends GeneratedMessageLite<KTVNumberBombAgreeRequest, KTVNumberBombAgreeRequest.Builder> implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    public static final int OP_UID_FIELD_NUMBER = 3;
    public static final int TARGET_UID_FIELD_NUMBER = 4;
    private static final KTVNumberBombAgreeRequest DEFAULT_INSTANCE = new KTVNumberBombAgreeRequest();
    private static volatile Parser<KTVNumberBombAgreeRequest> PARSER;
    private BaseRequest base_;
    private int bitField0_;
    private String ktvToken_ = "";
    private long opUid_;
    private long targetUid_;

    static {
        GeneratedMessageLite.registerDefaultInstance(KTVNumberBombAgreeRequest.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<KTVNumberBombAgreeRequest, Builder> implements MessageLiteOrBuilder {
        public Builder setBase(BaseRequest value) {
            copyOnWrite();
            KTVNumberBombAgreeRequest.assignBase(this.instance, value);
            return this;
        }

        public Builder setKtvToken(String value) {
            copyOnWrite();
            KTVNumberBombAgreeRequest.assignKtvToken(this.instance, value);
            return this;
        }

        public Builder setOpUid(long value) {
            copyOnWrite();
            KTVNumberBombAgreeRequest.assignOpUid(this.instance, value);
            return this;
        }

        public Builder setTargetUid(long value) {
            copyOnWrite();
            KTVNumberBombAgreeRequest.assignTargetUid(this.instance, value);
            return this;
        }

        private Builder() {
            super(KTVNumberBombAgreeRequest.defaultInstance());
        }
    }

    private KTVNumberBombAgreeRequest() {
    }

    static void assignBase(KTVNumberBombAgreeRequest instance, BaseRequest value) {
        instance.setBase(value);
    }

    static void assignKtvToken(KTVNumberBombAgreeRequest instance, String value) {
        instance.setKtvToken(value);
    }

    static void assignOpUid(KTVNumberBombAgreeRequest instance, long value) {
        instance.setOpUid(value);
    }

    static void assignTargetUid(KTVNumberBombAgreeRequest instance, long value) {
        instance.setTargetUid(value);
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    private void clearKtvToken() {
        this.ktvToken_ = getDefaultInstance().getKtvToken();
    }

    private void clearOpUid() {
        this.opUid_ = 0;
    }

    private void clearTargetUid() {
        this.targetUid_ = 0;
    }

    static KTVNumberBombAgreeRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static KTVNumberBombAgreeRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBase(BaseRequest value) {
        value.getClass();
        if (this.base_ == null || this.base_ == BaseRequest.getDefaultInstance()) {
            this.base_ = value;
        } else {
            this.base_ = BaseRequest.newBuilder(this.base_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KTVNumberBombAgreeRequest parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombAgreeRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<KTVNumberBombAgreeRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setBase(BaseRequest value) {
        value.getClass();
        this.base_ = value;
        this.bitField0_ |= 1;
    }

    private void setKtvToken(String value) {
        value.getClass();
        this.ktvToken_ = value;
    }

    private void setKtvTokenBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.ktvToken_ = value.toStringUtf8();
    }

    private void setOpUid(long value) {
        this.opUid_ = value;
    }

    private void setTargetUid(long value) {
        this.targetUid_ = value;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new KTVNumberBombAgreeRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\u0001\u0001\u0004\u0004\0\0\0\u0001\u1009\0\u0002\u0208\u0003\u0003\u0004\u0003", new Object[]{"bitField0_", "base_", "ktvToken_", "opUid_", "targetUid_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<KTVNumberBombAgreeRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (KTVNumberBombAgreeRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public BaseRequest getBase() {
        return this.base_ == null ? BaseRequest.getDefaultInstance() : this.base_;
    }

    public String getKtvToken() {
        return this.ktvToken_;
    }

    public ByteString getKtvTokenBytes() {
        return ByteString.copyFromUtf8(this.ktvToken_);
    }

    public long getOpUid() {
        return this.opUid_;
    }

    public long getTargetUid() {
        return this.targetUid_;
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    public static Builder newBuilder(KTVNumberBombAgreeRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static KTVNumberBombAgreeRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KTVNumberBombAgreeRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVNumberBombAgreeRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVNumberBombAgreeRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVNumberBombAgreeRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVNumberBombAgreeRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVNumberBombAgreeRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombAgreeRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KTVNumberBombAgreeRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombAgreeRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
