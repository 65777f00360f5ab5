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

public final class KTVNumberBombInitResponse
        extends GeneratedMessageLite<KTVNumberBombInitResponse, KTVNumberBombInitResponse.ResponseBuilder>
        implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    private static volatile Parser<KTVNumberBombInitResponse> PARSER;
    private static final KTVNumberBombInitResponse DEFAULT_INSTANCE = new KTVNumberBombInitResponse();
    private BaseResponse base_;
    private int bitField0_;

    static {
        GeneratedMessageLite.registerDefaultInstance(KTVNumberBombInitResponse.class, DEFAULT_INSTANCE);
    }

    private KTVNumberBombInitResponse() {}

    static KTVNumberBombInitResponse defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearBase() {
        base_ = null;
        bitField0_ &= ~1;
    }

    public static KTVNumberBombInitResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBase(BaseResponse base_) {
        base_.getClass();
        BaseResponse base_1 = this.base_;
        if (base_1 != null && base_1 != BaseResponse.getDefaultInstance()) {
            this.base_ = BaseResponse.newBuilder(this.base_).mergeFrom(base_).buildPartial();
        } else {
            this.base_ = base_;
        }
        bitField0_ |= 1;
    }

    public static KTVNumberBombInitResponse.ResponseBuilder newBuilder() {
        return (KTVNumberBombInitResponse.ResponseBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KTVNumberBombInitResponse parseDelimitedFrom(InputStream stream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
    }

    public static KTVNumberBombInitResponse parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static Parser<KTVNumberBombInitResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setBase(BaseResponse base_) {
        base_.getClass();
        this.base_ = base_;
        bitField0_ |= 1;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object o, Object o1) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new KTVNumberBombInitResponse();
            case NEW_BUILDER:
                return new KTVNumberBombInitResponse.ResponseBuilder();
            case BUILD_MESSAGE_INFO:
                {
                    Object[] os = {"bitField0_", "base_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                            "\0\u0001\0\u0001\u0001\u0001\u0001\0\0\0\u0001\u1009\0", os);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (KTVNumberBombInitResponse.class) {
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

    public BaseResponse getBase() {
        BaseResponse base_ = this.base_;
        return base_ == null ? BaseResponse.getDefaultInstance() : base_;
    }

    public boolean hasBase() {
        return (bitField0_ & 1) != 0;
    }

    public static KTVNumberBombInitResponse.ResponseBuilder newBuilder(KTVNumberBombInitResponse response) {
        return (KTVNumberBombInitResponse.ResponseBuilder) DEFAULT_INSTANCE.createBuilder(response);
    }

    public static KTVNumberBombInitResponse parseDelimitedFrom(InputStream stream, ExtensionRegistryLite lite)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, lite);
    }

    public static KTVNumberBombInitResponse parseFrom(ByteBuffer buffer, ExtensionRegistryLite lite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, lite);
    }

    public static KTVNumberBombInitResponse parseFrom(ByteString string) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string);
    }

    public static KTVNumberBombInitResponse parseFrom(ByteString string, ExtensionRegistryLite lite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string, lite);
    }

    public static KTVNumberBombInitResponse parseFrom(byte[] bs) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs);
    }

    public static KTVNumberBombInitResponse parseFrom(byte[] bs, ExtensionRegistryLite lite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs, lite);
    }

    public static KTVNumberBombInitResponse parseFrom(InputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static KTVNumberBombInitResponse parseFrom(InputStream stream, ExtensionRegistryLite lite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, lite);
    }

    public static KTVNumberBombInitResponse parseFrom(CodedInputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static KTVNumberBombInitResponse parseFrom(CodedInputStream stream, ExtensionRegistryLite lite)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, lite);
    }

    public static final class ResponseBuilder
            extends GeneratedMessageLite.Builder<KTVNumberBombInitResponse, KTVNumberBombInitResponse.ResponseBuilder>
            implements MessageLiteOrBuilder {
        private ResponseBuilder() {
            super(KTVNumberBombInitResponse.defaultInstance());
        }
    }
}
