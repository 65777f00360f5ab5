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

public final class HeartbeatChorusSongAddResponse extends GeneratedMessageLite<HeartbeatChorusSongAddResponse, HeartbeatChorusSongAddResponse.HeartbeatChorusSongAddResponseBuilder> implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    private static volatile Parser<HeartbeatChorusSongAddResponse> PARSER;
    private static final HeartbeatChorusSongAddResponse DEFAULT_INSTANCE;
    private BaseResponse base_;
    private int bitField0_;

    private HeartbeatChorusSongAddResponse() {
    }

    public static final class HeartbeatChorusSongAddResponseBuilder extends GeneratedMessageLite.Builder<HeartbeatChorusSongAddResponse, HeartbeatChorusSongAddResponseBuilder> implements MessageLiteOrBuilder {
        private HeartbeatChorusSongAddResponseBuilder() {
            super(HeartbeatChorusSongAddResponse.defaultInstance());
        }
    }

    static HeartbeatChorusSongAddResponse defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    private void setBase(BaseResponse value) {
        value.getClass();
        this.base_ = value;
        this.bitField0_ |= 1;
    }

    private void mergeBase(BaseResponse value) {
        value.getClass();
        BaseResponse baseResponse = this.base_;
        if (baseResponse == null || baseResponse == BaseResponse.getDefaultInstance()) {
            this.base_ = value;
        } else {
            this.base_ = BaseResponse.newBuilder(this.base_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    public BaseResponse getBase() {
        BaseResponse baseResponse = this.base_;
        return baseResponse == null ? BaseResponse.getDefaultInstance() : baseResponse;
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    public static HeartbeatChorusSongAddResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static HeartbeatChorusSongAddResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HeartbeatChorusSongAddResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static HeartbeatChorusSongAddResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HeartbeatChorusSongAddResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static HeartbeatChorusSongAddResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HeartbeatChorusSongAddResponse parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static HeartbeatChorusSongAddResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static HeartbeatChorusSongAddResponse parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static HeartbeatChorusSongAddResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static HeartbeatChorusSongAddResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static HeartbeatChorusSongAddResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static HeartbeatChorusSongAddResponseBuilder newBuilder() {
        return (HeartbeatChorusSongAddResponseBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static HeartbeatChorusSongAddResponseBuilder newBuilder(HeartbeatChorusSongAddResponse prototype) {
        return (HeartbeatChorusSongAddResponseBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new HeartbeatChorusSongAddResponse();
            case NEW_BUILDER:
                return new HeartbeatChorusSongAddResponseBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"bitField0_", "base_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\u0001\u0001\u0001\u0001\0\0\0\u0001\u1009\0", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<HeartbeatChorusSongAddResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (HeartbeatChorusSongAddResponse.class) {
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

    static {
        HeartbeatChorusSongAddResponse defaultInstance = new HeartbeatChorusSongAddResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(HeartbeatChorusSongAddResponse.class, defaultInstance);
    }

    public static HeartbeatChorusSongAddResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<HeartbeatChorusSongAddResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
