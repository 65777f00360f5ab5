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

public final class KTVNumberBombConfResponse extends GeneratedMessageLite<KTVNumberBombConfResponse, KTVNumberBombConfResponse.Builder> implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    private static final KTVNumberBombConfResponse DEFAULT_INSTANCE;
    private static volatile Parser<KTVNumberBombConfResponse> PARSER;
    private BaseResponse base_;
    private int bitField0_;

    private KTVNumberBombConfResponse() {
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    public static KTVNumberBombConfResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBase(BaseResponse value) {
        value.getClass();
        if (this.base_ == null || this.base_ == BaseResponse.getDefaultInstance()) {
            this.base_ = value;
        } else {
            this.base_ = BaseResponse.newBuilder(this.base_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KTVNumberBombConfResponse parseDelimitedFrom(InputStream input) throws IOException {
        return (KTVNumberBombConfResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombConfResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (KTVNumberBombConfResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<KTVNumberBombConfResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setBase(BaseResponse base) {
        base.getClass();
        this.base_ = base;
        this.bitField0_ |= 1;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new KTVNumberBombConfResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000", new Object[]{"bitField0_", "base_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<KTVNumberBombConfResponse> tmpParser = PARSER;
                if (tmpParser == null) {
                    synchronized (KTVNumberBombConfResponse.class) {
                        tmpParser = PARSER;
                        if (tmpParser == null) {
                            tmpParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = tmpParser;
                        }
                    }
                }
                return tmpParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public BaseResponse getBase() {
        return this.base_ == null ? BaseResponse.getDefaultInstance() : this.base_;
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    static {
        KTVNumberBombConfResponse r0 = new KTVNumberBombConfResponse();
        DEFAULT_INSTANCE = r0;
        GeneratedMessageLite.registerDefaultInstance(KTVNumberBombConfResponse.class, r0);
    }

    public static Builder newBuilder(KTVNumberBombConfResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static KTVNumberBombConfResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (KTVNumberBombConfResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KTVNumberBombConfResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (KTVNumberBombConfResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVNumberBombConfResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (KTVNumberBombConfResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVNumberBombConfResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (KTVNumberBombConfResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVNumberBombConfResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (KTVNumberBombConfResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVNumberBombConfResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (KTVNumberBombConfResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVNumberBombConfResponse parseFrom(InputStream input) throws IOException {
        return (KTVNumberBombConfResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombConfResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (KTVNumberBombConfResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KTVNumberBombConfResponse parseFrom(CodedInputStream input) throws IOException {
        return (KTVNumberBombConfResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombConfResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (KTVNumberBombConfResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KTVNumberBombConfResponse, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(KTVNumberBombConfResponse.getDefaultInstanceForBuilder());
        }
    }

    static KTVNumberBombConfResponse getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }
}
