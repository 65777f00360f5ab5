package com.lorrenia.quasato.online.proto;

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

public final class KTVNumberBombSelectRequest extends
        GeneratedMessageLite<KTVNumberBombSelectRequest, KTVNumberBombSelectRequest.RequestBuilder> implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    private BaseRequest base_;
    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    private String ktvToken_ = "";
    public static final int OP_UID_FIELD_NUMBER = 3;
    private long opUid_;
    public static final int NUMBER_FIELD_NUMBER = 4;
    private int number_;
    private int bitField0_;
    private static final KTVNumberBombSelectRequest DEFAULT_INSTANCE;
    private static volatile Parser<KTVNumberBombSelectRequest> PARSER;

    private KTVNumberBombSelectRequest() {
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch(method) {
        case NEW_MUTABLE_INSTANCE:
            return new KTVNumberBombSelectRequest();
        case NEW_BUILDER:
            return new RequestBuilder();
        case BUILD_MESSAGE_INFO:
            Object[] objects = new Object[]{"bitField0_", "base_", "ktvToken_", "opUid_", "number_"};
            return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u0208\u0003\u0003\u0004\u0004", objects);
        case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
        case GET_PARSER:
            Parser<KTVNumberBombSelectRequest> parser = PARSER;
            if (parser == null) {
                synchronized(KTVNumberBombSelectRequest.class) {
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

    static KTVNumberBombSelectRequest getBuilderDefault() {
        return DEFAULT_INSTANCE;
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    public BaseRequest getBase() {
        return this.base_ == null ? BaseRequest.getDefaultInstance() : this.base_;
    }

    private void setBase(BaseRequest base) {
        base.getClass();
        this.base_ = base;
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

    private void setKtvToken(String ktvToken) {
        ktvToken.getClass();
        this.ktvToken_ = ktvToken;
    }

    private void setKtvTokenBytes(ByteString bytes) {
        checkByteStringIsUtf8(bytes);
        this.ktvToken_ = bytes.toStringUtf8();
    }

    private void clearKtvToken() {
        this.ktvToken_ = getDefaultInstance().getKtvToken();
    }

    public long getOpUid() {
        return this.opUid_;
    }

    private void setOpUid(long opUid) {
        this.opUid_ = opUid;
    }

    private void clearOpUid() {
        this.opUid_ = 0L;
    }

    public int getNumber() {
        return this.number_;
    }

    private void setNumber(int number) {
        this.number_ = number;
    }

    private void clearNumber() {
        this.number_ = 0;
    }

    public static KTVNumberBombSelectRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBase(BaseRequest base) {
        base.getClass();
        if (this.base_ != null && this.base_ != BaseRequest.getDefaultInstance()) {
            this.base_ = BaseRequest.newBuilder(this.base_).mergeFrom(base).buildPartial();
        } else {
            this.base_ = base;
        }

        this.bitField0_ |= 1;
    }

    public static RequestBuilder newBuilder() {
        return (RequestBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static RequestBuilder newBuilder(KTVNumberBombSelectRequest prototype) {
        return (RequestBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static KTVNumberBombSelectRequest parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static KTVNumberBombSelectRequest parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, buffer, registry);
    }

    public static KTVNumberBombSelectRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVNumberBombSelectRequest parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static KTVNumberBombSelectRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVNumberBombSelectRequest parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static KTVNumberBombSelectRequest parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombSelectRequest parseFrom(InputStream input, ExtensionRegistryLite registry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, registry);
    }

    public static KTVNumberBombSelectRequest parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombSelectRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite registry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, registry);
    }

    public static KTVNumberBombSelectRequest parseFrom(CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombSelectRequest parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, registry);
    }

    static void assignBase(KTVNumberBombSelectRequest request, BaseRequest base) {
        request.setBase(base);
    }

    static void assignKtvToken(KTVNumberBombSelectRequest request, String ktvToken) {
        request.setKtvToken(ktvToken);
    }

    static void assignOpUid(KTVNumberBombSelectRequest request, long opUid) {
        request.setOpUid(opUid);
    }

    static void assignNumber(KTVNumberBombSelectRequest request, int number) {
        request.setNumber(number);
    }

    static {
        DEFAULT_INSTANCE = new KTVNumberBombSelectRequest();
        registerDefaultInstance(KTVNumberBombSelectRequest.class, DEFAULT_INSTANCE);
    }

    public static final class RequestBuilder extends Builder<KTVNumberBombSelectRequest, RequestBuilder> implements MessageLiteOrBuilder {
        private RequestBuilder() {
            super(KTVNumberBombSelectRequest.getBuilderDefault());
        }

        public RequestBuilder setBase(BaseRequest base) {
            this.copyOnWrite();
            KTVNumberBombSelectRequest.assignBase(this.instance, base);
            return this;
        }

        public RequestBuilder setKtvToken(String ktvToken) {
            this.copyOnWrite();
            KTVNumberBombSelectRequest.assignKtvToken(this.instance, ktvToken);
            return this;
        }

        public RequestBuilder setOpUid(long opUid) {
            this.copyOnWrite();
            KTVNumberBombSelectRequest.assignOpUid(this.instance, opUid);
            return this;
        }

        public RequestBuilder setNumber(int number) {
            this.copyOnWrite();
            KTVNumberBombSelectRequest.assignNumber(this.instance, number);
            return this;
        }
    }
}
