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

public final class KTVQueueVideoOpRequest extends GeneratedMessageLite<KTVQueueVideoOpRequest, KTVQueueVideoOpRequest.Builder> implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    public static final int OP_FIELD_NUMBER = 4;
    private static final KTVQueueVideoOpRequest DEFAULT_INSTANCE;
    private static volatile Parser<KTVQueueVideoOpRequest> PARSER = null;
    public static final int SINGING_ID_FIELD_NUMBER = 3;
    private BaseRequest base_;
    private int bitField0_;
    private String ktvToken_ = "";
    private String op_ = "";
    private long singingId_;

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<KTVQueueVideoOpRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(KTVQueueVideoOpRequest.defaultInstance());
        }

        public Builder setBase(BaseRequest value) {
            copyOnWrite();
            KTVQueueVideoOpRequest.assignBase(this.instance, value);
            return this;
        }

        public Builder setKtvToken(String value) {
            copyOnWrite();
            KTVQueueVideoOpRequest.assignKtvToken(this.instance, value);
            return this;
        }

        public Builder setSingingId(long value) {
            copyOnWrite();
            KTVQueueVideoOpRequest.assignSingingId(this.instance, value);
            return this;
        }

        public Builder setOp(String value) {
            copyOnWrite();
            KTVQueueVideoOpRequest.assignOp(this.instance, value);
            return this;
        }
    }

    static void assignBase(KTVQueueVideoOpRequest instance, BaseRequest request) {
        instance.setBase(request);
    }

    static void assignKtvToken(KTVQueueVideoOpRequest instance, String request) {
        instance.setKtvToken(request);
    }

    static void assignSingingId(KTVQueueVideoOpRequest instance, long request) {
        instance.setSingingId(request);
    }

    static void assignOp(KTVQueueVideoOpRequest instance, String request) {
        instance.setOp(request);
    }

    static KTVQueueVideoOpRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        KTVQueueVideoOpRequest defaultInstance = new KTVQueueVideoOpRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(KTVQueueVideoOpRequest.class, defaultInstance);
    }

    private KTVQueueVideoOpRequest() {
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    public BaseRequest getBase() {
        return this.base_ == null ? BaseRequest.getDefaultInstance() : this.base_;
    }

    private void setBase(BaseRequest value) {
        value.getClass();
        this.base_ = value;
        this.bitField0_ |= 1;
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

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    public String getKtvToken() {
        return this.ktvToken_;
    }

    public ByteString getKtvTokenBytes() {
        return ByteString.copyFromUtf8(this.ktvToken_);
    }

    private void setKtvToken(String value) {
        value.getClass();
        this.ktvToken_ = value;
    }

    private void clearKtvToken() {
        this.ktvToken_ = getDefaultInstance().getKtvToken();
    }

    private void setKtvTokenBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.ktvToken_ = value.toStringUtf8();
    }

    public long getSingingId() {
        return this.singingId_;
    }

    private void setSingingId(long value) {
        this.singingId_ = value;
    }

    private void clearSingingId() {
        this.singingId_ = 0;
    }

    public String getOp() {
        return this.op_;
    }

    public ByteString getOpBytes() {
        return ByteString.copyFromUtf8(this.op_);
    }

    private void setOp(String value) {
        value.getClass();
        this.op_ = value;
    }

    private void clearOp() {
        this.op_ = getDefaultInstance().getOp();
    }

    private void setOpBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.op_ = value.toStringUtf8();
    }

    public static KTVQueueVideoOpRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(KTVQueueVideoOpRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static KTVQueueVideoOpRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVQueueVideoOpRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVQueueVideoOpRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVQueueVideoOpRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVQueueVideoOpRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVQueueVideoOpRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVQueueVideoOpRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVQueueVideoOpRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KTVQueueVideoOpRequest parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVQueueVideoOpRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KTVQueueVideoOpRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVQueueVideoOpRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<KTVQueueVideoOpRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new KTVQueueVideoOpRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\u0001\u0001\u0004\u0004\0\0\0\u0001\u1009\0\u0002\u0208\u0003\u0003\u0004\u0208", new Object[]{"bitField0_", "base_", "ktvToken_", "singingId_", "op_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (KTVQueueVideoOpRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
}
