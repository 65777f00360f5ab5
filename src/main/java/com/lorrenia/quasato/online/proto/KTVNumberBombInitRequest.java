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

public final class KTVNumberBombInitRequest
        extends GeneratedMessageLite<KTVNumberBombInitRequest, KTVNumberBombInitRequest.RequestBuilder>
        implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    public static final int FROM_NEXT_FIELD_NUMBER = 4;
    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    public static final int OP_UID_FIELD_NUMBER = 3;
    private static volatile Parser<KTVNumberBombInitRequest> PARSER;
    private static final KTVNumberBombInitRequest DEFAULT_INSTANCE = new KTVNumberBombInitRequest();
    private BaseRequest base_;
    private int bitField0_;
    private boolean fromNext_;
    private long opUid_;
    private String ktvToken_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(KTVNumberBombInitRequest.class, DEFAULT_INSTANCE);
    }

    private KTVNumberBombInitRequest() {}

    static void applyBase(KTVNumberBombInitRequest request, BaseRequest request1) {
        request.setBase(request1);
    }

    static void applyFromNext(KTVNumberBombInitRequest request, boolean z) {
        request.setFromNext(z);
    }

    static void applyKtvToken(KTVNumberBombInitRequest request, String s) {
        request.setKtvToken(s);
    }

    private void clearBase() {
        base_ = null;
        bitField0_ &= ~1;
    }

    private void clearFromNext() {
        fromNext_ = false;
    }

    private void clearKtvToken() {
        ktvToken_ = getDefaultInstance().getKtvToken();
    }

    private void clearOpUid() {
        opUid_ = 0L;
    }

    static void applyOpUid(KTVNumberBombInitRequest request, long l) {
        request.setOpUid(l);
    }

    static KTVNumberBombInitRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static KTVNumberBombInitRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBase(BaseRequest base_) {
        base_.getClass();
        BaseRequest base_1 = this.base_;
        if (base_1 != null && base_1 != BaseRequest.getDefaultInstance()) {
            this.base_ = BaseRequest.newBuilder(this.base_).mergeFrom(base_).buildPartial();
        } else {
            this.base_ = base_;
        }
        bitField0_ |= 1;
    }

    public static KTVNumberBombInitRequest.RequestBuilder newBuilder() {
        return (KTVNumberBombInitRequest.RequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KTVNumberBombInitRequest parseDelimitedFrom(InputStream stream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
    }

    public static KTVNumberBombInitRequest parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static Parser<KTVNumberBombInitRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setBase(BaseRequest base_) {
        base_.getClass();
        this.base_ = base_;
        bitField0_ |= 1;
    }

    private void setFromNext(boolean fromNext_) {
        this.fromNext_ = fromNext_;
    }

    private void setKtvToken(String ktvToken_) {
        ktvToken_.getClass();
        this.ktvToken_ = ktvToken_;
    }

    private void setKtvTokenBytes(ByteString string) {
        AbstractMessageLite.checkByteStringIsUtf8(string);
        ktvToken_ = string.toStringUtf8();
    }

    private void setOpUid(long opUid_) {
        this.opUid_ = opUid_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object o, Object o1) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new KTVNumberBombInitRequest();
            case NEW_BUILDER:
                return new KTVNumberBombInitRequest.RequestBuilder();
            case BUILD_MESSAGE_INFO:
                {
                    Object[] os = {"bitField0_", "base_", "ktvToken_", "opUid_", "fromNext_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                            "\0\u0004\0\u0001\u0001\u0004\u0004\0\0\0\u0001\u1009\0\u0002\u0208\u0003\u0003\u0004\u0007",
                            os);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (KTVNumberBombInitRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public BaseRequest getBase() {
        BaseRequest base_ = this.base_;
        return base_ == null ? BaseRequest.getDefaultInstance() : base_;
    }

    public boolean getFromNext() {
        return fromNext_;
    }

    public String getKtvToken() {
        return ktvToken_;
    }

    public ByteString getKtvTokenBytes() {
        return ByteString.copyFromUtf8(ktvToken_);
    }

    public long getOpUid() {
        return opUid_;
    }

    public boolean hasBase() {
        return (bitField0_ & 1) != 0;
    }

    public static KTVNumberBombInitRequest.RequestBuilder newBuilder(KTVNumberBombInitRequest request) {
        return (KTVNumberBombInitRequest.RequestBuilder) DEFAULT_INSTANCE.createBuilder(request);
    }

    public static KTVNumberBombInitRequest parseDelimitedFrom(InputStream stream, ExtensionRegistryLite lite)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, lite);
    }

    public static KTVNumberBombInitRequest parseFrom(ByteBuffer buffer, ExtensionRegistryLite lite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, lite);
    }

    public static KTVNumberBombInitRequest parseFrom(ByteString string) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string);
    }

    public static KTVNumberBombInitRequest parseFrom(ByteString string, ExtensionRegistryLite lite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string, lite);
    }

    public static KTVNumberBombInitRequest parseFrom(byte[] bs) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs);
    }

    public static KTVNumberBombInitRequest parseFrom(byte[] bs, ExtensionRegistryLite lite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs, lite);
    }

    public static KTVNumberBombInitRequest parseFrom(InputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static KTVNumberBombInitRequest parseFrom(InputStream stream, ExtensionRegistryLite lite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, lite);
    }

    public static KTVNumberBombInitRequest parseFrom(CodedInputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static KTVNumberBombInitRequest parseFrom(CodedInputStream stream, ExtensionRegistryLite lite)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, lite);
    }

    public static final class RequestBuilder
            extends GeneratedMessageLite.Builder<KTVNumberBombInitRequest, KTVNumberBombInitRequest.RequestBuilder>
            implements MessageLiteOrBuilder {
        public KTVNumberBombInitRequest.RequestBuilder setBase(BaseRequest request) {
            copyOnWrite();
            KTVNumberBombInitRequest.applyBase(instance, request);
            return this;
        }

        public KTVNumberBombInitRequest.RequestBuilder setFromNext(boolean z) {
            copyOnWrite();
            KTVNumberBombInitRequest.applyFromNext(instance, z);
            return this;
        }

        public KTVNumberBombInitRequest.RequestBuilder setKtvToken(String s) {
            copyOnWrite();
            KTVNumberBombInitRequest.applyKtvToken(instance, s);
            return this;
        }

        public KTVNumberBombInitRequest.RequestBuilder setOpUid(long l) {
            copyOnWrite();
            KTVNumberBombInitRequest.applyOpUid(instance, l);
            return this;
        }

        private RequestBuilder() {
            super(KTVNumberBombInitRequest.defaultInstance());
        }
    }
}
