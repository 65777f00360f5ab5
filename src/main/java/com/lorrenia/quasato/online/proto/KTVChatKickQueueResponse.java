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

public final class KTVChatKickQueueResponse extends GeneratedMessageLite<KTVChatKickQueueResponse, KTVChatKickQueueResponse.Builder> implements MessageLiteOrBuilder {

    public static final class Builder extends GeneratedMessageLite.Builder<KTVChatKickQueueResponse, KTVChatKickQueueResponse.Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(KTVChatKickQueueResponse.defaultInstance());
        }
    }
    public static final int BASE_FIELD_NUMBER = 1;
    private static final KTVChatKickQueueResponse DEFAULT_INSTANCE;
    private static volatile Parser<KTVChatKickQueueResponse> PARSER;
    private BaseResponse base_;
    private int bitField0_;

    static {
        KTVChatKickQueueResponse ktvChatKickQueueResponse = new KTVChatKickQueueResponse();
        DEFAULT_INSTANCE = ktvChatKickQueueResponse;
        GeneratedMessageLite.registerDefaultInstance(KTVChatKickQueueResponse.class, ktvChatKickQueueResponse);
    }

    private KTVChatKickQueueResponse() {
    }

    static KTVChatKickQueueResponse defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    public static KTVChatKickQueueResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBase(BaseResponse baseResponse) {
        baseResponse.getClass();
        BaseResponse baseResponse2 = this.base_;
        if (baseResponse2 != null && baseResponse2 != BaseResponse.getDefaultInstance()) {
            this.base_ = BaseResponse.newBuilder(this.base_).mergeFrom(baseResponse).buildPartial();
        } else {
            this.base_ = baseResponse;
        }
        this.bitField0_ |= 1;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KTVChatKickQueueResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static KTVChatKickQueueResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<KTVChatKickQueueResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setBase(BaseResponse baseResponse) {
        baseResponse.getClass();
        this.base_ = baseResponse;
        this.bitField0_ |= 1;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new KTVChatKickQueueResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"bitField0_", "base_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<KTVChatKickQueueResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (KTVChatKickQueueResponse.class) {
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

    public com.lorrenia.quasato.online.proto.BaseResponse getBase() {
        BaseResponse baseResponse = this.base_;
        if (baseResponse == null) {
            baseResponse = BaseResponse.getDefaultInstance();
        }
        return baseResponse;
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    public static Builder newBuilder(KTVChatKickQueueResponse  ktvChatKickQueueResponse) {
        return (Builder) DEFAULT_INSTANCE.createBuilder( ktvChatKickQueueResponse);
    }

    public static KTVChatKickQueueResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite  extensionRegistryLite) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream,  extensionRegistryLite);
    }

    public static KTVChatKickQueueResponse parseFrom(ByteBuffer byteBuffer,  ExtensionRegistryLite extensionRegistryLite) throws
            InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer,  extensionRegistryLite);
    }

    public static KTVChatKickQueueResponse parseFrom(ByteString byteString) throws
            InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static KTVChatKickQueueResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws
            InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString,  extensionRegistryLite);
    }

    public static KTVChatKickQueueResponse parseFrom(byte[] bArr) throws
            InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static KTVChatKickQueueResponse parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws
            InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bArr,  extensionRegistryLite);
    }

    public static KTVChatKickQueueResponse parseFrom(InputStream inputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static KTVChatKickQueueResponse parseFrom(InputStream inputStream,  ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream,  extensionRegistryLite);
    }

    public static KTVChatKickQueueResponse parseFrom(CodedInputStream  codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,  codedInputStream);
    }

    public static KTVChatKickQueueResponse parseFrom(CodedInputStream  codedInputStream,  ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,  codedInputStream,  extensionRegistryLite);
    }
}
