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

public final class KTVNumberBombSelectResponse extends GeneratedMessageLite<
        KTVNumberBombSelectResponse, KTVNumberBombSelectResponse.ResponseBuilder> implements MessageLiteOrBuilder {
    private KTVNumberBombSelectResponse() {
    }

    public static final int BASE_FIELD_NUMBER = 1;
    private BaseResponse base_;
    private int bitField0_;
    private static final KTVNumberBombSelectResponse DEFAULT_INSTANCE;
    private static volatile Parser<KTVNumberBombSelectResponse> PARSER;

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch(method) {
        case NEW_MUTABLE_INSTANCE:
            return new KTVNumberBombSelectResponse();
        case NEW_BUILDER:
            return new ResponseBuilder();
        case BUILD_MESSAGE_INFO:
            Object[] objects = new Object[]{"bitField0_", "base_"};
            return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000", objects);
        case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
        case GET_PARSER:
            Parser<KTVNumberBombSelectResponse> parser = PARSER;
            if (parser == null) {
                synchronized(KTVNumberBombSelectResponse.class) {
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

    static KTVNumberBombSelectResponse getBuilderDefault() {
        return DEFAULT_INSTANCE;
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    public BaseResponse getBase() {
        return this.base_ == null ? BaseResponse.getDefaultInstance() : this.base_;
    }

    private void setBase(BaseResponse base) {
        base.getClass();
        this.base_ = base;
        this.bitField0_ |= 1;
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    public static KTVNumberBombSelectResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBase(BaseResponse base) {
        base.getClass();
        if (this.base_ != null && this.base_ != BaseResponse.getDefaultInstance()) {
            this.base_ = BaseResponse.newBuilder(this.base_).mergeFrom(base).buildPartial();
        } else {
            this.base_ = base;
        }

        this.bitField0_ |= 1;
    }

    public static ResponseBuilder newBuilder() {
        return (ResponseBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static ResponseBuilder newBuilder(KTVNumberBombSelectResponse prototype) {
        return (ResponseBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static KTVNumberBombSelectResponse parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static KTVNumberBombSelectResponse parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, buffer, registry);
    }

    public static KTVNumberBombSelectResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVNumberBombSelectResponse parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static KTVNumberBombSelectResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVNumberBombSelectResponse parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static KTVNumberBombSelectResponse parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombSelectResponse parseFrom(InputStream input, ExtensionRegistryLite registry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, registry);
    }

    public static KTVNumberBombSelectResponse parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombSelectResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite registry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, registry);
    }

    public static KTVNumberBombSelectResponse parseFrom(CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombSelectResponse parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, registry);
    }

    static {
        DEFAULT_INSTANCE = new KTVNumberBombSelectResponse();
        registerDefaultInstance(KTVNumberBombSelectResponse.class, DEFAULT_INSTANCE);
    }

    public static final class ResponseBuilder extends Builder<KTVNumberBombSelectResponse, ResponseBuilder> implements MessageLiteOrBuilder {
        private ResponseBuilder() {
            super(KTVNumberBombSelectResponse.getBuilderDefault());
        }
    }
}
