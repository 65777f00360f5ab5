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

public final class HeartbeatChorusErrorRequest extends GeneratedMessageLite<HeartbeatChorusErrorRequest, HeartbeatChorusErrorRequest.RequestBuilder> implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    public static final int ERROR_CODE_FIELD_NUMBER = 3;
    public static final int ERROR_MSG_FIELD_NUMBER = 4;
    private static final HeartbeatChorusErrorRequest DEFAULT_INSTANCE;
    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    private static volatile Parser<HeartbeatChorusErrorRequest> PARSER;
    private BaseRequest base_;
    private int bitField0_;
    private int errorCode_;
    private String errorMsg_ = "";
    private String ktvToken_ = "";

    private HeartbeatChorusErrorRequest() {
    }

    // Accessors used by the builder to mutate its instance.
    static void accessSetBase(HeartbeatChorusErrorRequest request, BaseRequest value) {
        request.setBase(value);
    }

    static void accessSetErrorMsg(HeartbeatChorusErrorRequest request, String value) {
        request.setErrorMsg(value);
    }

    static void accessSetErrorCode(HeartbeatChorusErrorRequest request, int value) {
        request.setErrorCode(value);
    }

    static void accessSetKtvToken(HeartbeatChorusErrorRequest request, String value) {
        request.setKtvToken(value);
    }

    static HeartbeatChorusErrorRequest accessDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= ~1;
    }

    private void clearErrorCode() {
        this.errorCode_ = 0;
    }

    private void clearErrorMsg() {
        this.errorMsg_ = getDefaultInstance().getErrorMsg();
    }

    private void clearKtvToken() {
        this.ktvToken_ = getDefaultInstance().getKtvToken();
    }

    public static HeartbeatChorusErrorRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBase(BaseRequest value) {
        value.getClass();
        BaseRequest baseRequest = this.base_;
        if (baseRequest == null || baseRequest == BaseRequest.getDefaultInstance()) {
            this.base_ = value;
        } else {
            this.base_ = BaseRequest.newBuilder(this.base_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ = 1 | this.bitField0_;
    }

    public static RequestBuilder newBuilder() {
        return (RequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static HeartbeatChorusErrorRequest parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static HeartbeatChorusErrorRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<HeartbeatChorusErrorRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setBase(BaseRequest value) {
        value.getClass();
        this.base_ = value;
        this.bitField0_ |= 1;
    }

    private void setErrorCode(int value) {
        this.errorCode_ = value;
    }

    private void setErrorMsg(String value) {
        value.getClass();
        this.errorMsg_ = value;
    }

    private void setErrorMsgBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.errorMsg_ = value.toStringUtf8();
    }

    private void setKtvToken(String value) {
        value.getClass();
        this.ktvToken_ = value;
    }

    private void setKtvTokenBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.ktvToken_ = value.toStringUtf8();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new HeartbeatChorusErrorRequest();
            case NEW_BUILDER:
                return new RequestBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\u0001\u0001\u0004\u0004\0\0\0\u0001\u1009\0\u0002\u0208\u0003\u0004\u0004\u0208", new Object[]{"bitField0_", "base_", "ktvToken_", "errorCode_", "errorMsg_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<HeartbeatChorusErrorRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (HeartbeatChorusErrorRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
        BaseRequest baseRequest = this.base_;
        return baseRequest == null ? BaseRequest.getDefaultInstance() : baseRequest;
    }

    public int getErrorCode() {
        return this.errorCode_;
    }

    public String getErrorMsg() {
        return this.errorMsg_;
    }

    public ByteString getErrorMsgBytes() {
        return ByteString.copyFromUtf8(this.errorMsg_);
    }

    public String getKtvToken() {
        return this.ktvToken_;
    }

    public ByteString getKtvTokenBytes() {
        return ByteString.copyFromUtf8(this.ktvToken_);
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    static {
        HeartbeatChorusErrorRequest defaultInstance = new HeartbeatChorusErrorRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(HeartbeatChorusErrorRequest.class, defaultInstance);
    }

    public static RequestBuilder newBuilder(HeartbeatChorusErrorRequest prototype) {
        return (RequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static HeartbeatChorusErrorRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static HeartbeatChorusErrorRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HeartbeatChorusErrorRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static HeartbeatChorusErrorRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HeartbeatChorusErrorRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static HeartbeatChorusErrorRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HeartbeatChorusErrorRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static HeartbeatChorusErrorRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static HeartbeatChorusErrorRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static HeartbeatChorusErrorRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static final class RequestBuilder extends GeneratedMessageLite.Builder<HeartbeatChorusErrorRequest, RequestBuilder> implements MessageLiteOrBuilder {
        private RequestBuilder() {
            super(HeartbeatChorusErrorRequest.accessDefaultInstance());
        }

        public RequestBuilder setBase4(BaseRequest value) {
            copyOnWrite();
            HeartbeatChorusErrorRequest.accessSetBase(this.instance, value);
            return this;
        }

        public RequestBuilder setKtvToken2(String value) {
            copyOnWrite();
            HeartbeatChorusErrorRequest.accessSetKtvToken(this.instance, value);
            return this;
        }

        public RequestBuilder setErrorCode2(int value) {
            copyOnWrite();
            HeartbeatChorusErrorRequest.accessSetErrorCode(this.instance, value);
            return this;
        }

        public RequestBuilder setErrorMsg2(String value) {
            copyOnWrite();
            HeartbeatChorusErrorRequest.accessSetErrorMsg(this.instance, value);
            return this;
        }
    }
}
