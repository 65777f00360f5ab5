package com.lorrenia.quasato.online.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class LIVESettingRequest extends GeneratedMessageLite<LIVESettingRequest, LIVESettingRequest.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    private static final LIVESettingRequest DEFAULT_INSTANCE;
    public static final int LIVE_TOKEN_FIELD_NUMBER = 2;
    public static final int OPERATION_FIELD_NUMBER = 3;
    private static volatile Parser<LIVESettingRequest> PARSER = null;
    public static final int STATUS_FIELD_NUMBER = 4;
    private BaseRequest base_;
    private String liveToken_;
    private String operation_;
    private int status_;

    private LIVESettingRequest() {
        this.liveToken_ = "";
        this.operation_ = "";
    }

    static {
        LIVESettingRequest defaultInstance = new LIVESettingRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(LIVESettingRequest.class, defaultInstance);
    }

    public static LIVESettingRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<LIVESettingRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public BaseRequest getBase() {
        BaseRequest baseRequest = this.base_;
        return baseRequest != null ? baseRequest : BaseRequest.getDefaultInstance();
    }

    private void setBase(BaseRequest baseRequest) {
        baseRequest.getClass();
        this.base_ = baseRequest;
    }

    private void mergeBase(BaseRequest baseRequest) {
        baseRequest.getClass();
        BaseRequest currentBase = this.base_;
        if (currentBase == null || currentBase == BaseRequest.getDefaultInstance()) {
            this.base_ = baseRequest;
        } else {
            this.base_ = (BaseRequest) ((BaseRequest.Builder) BaseRequest.newBuilder(this.base_).mergeFrom(baseRequest)).buildPartial();
        }
    }

    private void clearBase() {
        this.base_ = null;
    }

    public boolean hasBase() {
        return this.base_ != null;
    }

    public String getLiveToken() {
        return this.liveToken_;
    }

    public com.google.protobuf.ByteString getLiveTokenBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(this.liveToken_);
    }

    private void setLiveToken(String str) {
        str.getClass();
        this.liveToken_ = str;
    }

    private void clearLiveToken() {
        this.liveToken_ = getDefaultInstance().getLiveToken();
    }

    private void setLiveTokenBytes(com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        this.liveToken_ = value.toStringUtf8();
    }

    public String getOperation() {
        return this.operation_;
    }

    public com.google.protobuf.ByteString getOperationBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(this.operation_);
    }

    private void setOperation(String str) {
        str.getClass();
        this.operation_ = str;
    }

    private void clearOperation() {
        this.operation_ = getDefaultInstance().getOperation();
    }

    private void setOperationBytes(com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        this.operation_ = value.toStringUtf8();
    }

    public int getStatus() {
        return this.status_;
    }

    private void setStatus(int i) {
        this.status_ = i;
    }

    private void clearStatus() {
        this.status_ = 0;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LIVESettingRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\0\u0001\u0004\u0004\0\0\0\u0001\t\u0002\u0208\u0003\u0208\u0004\u000b", new Object[]{"base_", "liveToken_", "operation_", "status_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily create the parser with double-checked locking
                Parser<LIVESettingRequest> parser = PARSER;
                Parser<LIVESettingRequest> result = parser;
                if (parser == null) {
                    synchronized (LIVESettingRequest.class) {
                        Parser<LIVESettingRequest> current = PARSER;
                        result = current;
                        if (current == null) {
                            Parser<LIVESettingRequest> created = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            result = created;
                            PARSER = created;
                        }
                    }
                }
                return result;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(LIVESettingRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<LIVESettingRequest, LIVESettingRequest.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        private Builder() {
            super(LIVESettingRequest.DEFAULT_INSTANCE);
        }

        public Builder setBase2(BaseRequest BaseRequest) {
            copyOnWrite();
            ((LIVESettingRequest) this.instance).setBase(BaseRequest);
            return this;
        }

        public Builder setLiveToken2(String str) {
            copyOnWrite();
            ((LIVESettingRequest) this.instance).setLiveToken(str);
            return this;
        }

        public Builder setOperation2(String str) {
            copyOnWrite();
            ((LIVESettingRequest) this.instance).setOperation(str);
            return this;
        }

        public Builder setStatus2(int i) {
            copyOnWrite();
            ((LIVESettingRequest) this.instance).setStatus(i);
            return this;
        }
    }

    public static LIVESettingRequest parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LIVESettingRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LIVESettingRequest parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static LIVESettingRequest parseFrom(byte[] bArr, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
    }

    public static LIVESettingRequest parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LIVESettingRequest parseFrom(InputStream inputStream, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static LIVESettingRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LIVESettingRequest parseDelimitedFrom(InputStream inputStream, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static LIVESettingRequest parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static LIVESettingRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static LIVESettingRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static LIVESettingRequest parseFrom(ByteBuffer byteBuffer, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }
}
