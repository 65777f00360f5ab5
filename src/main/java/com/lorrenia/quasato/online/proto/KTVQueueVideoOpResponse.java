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

public final class KTVQueueVideoOpResponse extends GeneratedMessageLite<KTVQueueVideoOpResponse, KTVQueueVideoOpResponse.Builder> implements MessageLiteOrBuilder {
    public static final int BAN_INFO_FIELD_NUMBER = 2;
    public static final int BASE_FIELD_NUMBER = 1;
    private static final KTVQueueVideoOpResponse DEFAULT_INSTANCE;
    private static volatile Parser<KTVQueueVideoOpResponse> PARSER;
    private BanInfo banInfo_;
    private BaseResponse base_;
    private int bitField0_;

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<KTVQueueVideoOpResponse, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(KTVQueueVideoOpResponse.defaultInstance());
        }
    }

    static KTVQueueVideoOpResponse defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        KTVQueueVideoOpResponse defaultInstance = new KTVQueueVideoOpResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(KTVQueueVideoOpResponse.class, defaultInstance);
    }

    private KTVQueueVideoOpResponse() {
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    public BaseResponse getBase() {
        return this.base_ == null ? BaseResponse.getDefaultInstance() : this.base_;
    }

    private void setBase(BaseResponse value) {
        value.getClass();
        this.base_ = value;
        this.bitField0_ |= 1;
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

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    public boolean hasBanInfo() {
        return (this.bitField0_ & 2) != 0;
    }

    public BanInfo getBanInfo() {
        return this.banInfo_ == null ? BanInfo.getDefaultInstance() : this.banInfo_;
    }

    private void setBanInfo(BanInfo value) {
        value.getClass();
        this.banInfo_ = value;
        this.bitField0_ |= 2;
    }

    private void mergeBanInfo(BanInfo value) {
        value.getClass();
        if (this.banInfo_ == null || this.banInfo_ == BanInfo.getDefaultInstance()) {
            this.banInfo_ = value;
        } else {
            this.banInfo_ = BanInfo.newBuilder(this.banInfo_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 2;
    }

    private void clearBanInfo() {
        this.banInfo_ = null;
        this.bitField0_ &= -3;
    }

    public static KTVQueueVideoOpResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(KTVQueueVideoOpResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static KTVQueueVideoOpResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVQueueVideoOpResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVQueueVideoOpResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVQueueVideoOpResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVQueueVideoOpResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVQueueVideoOpResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVQueueVideoOpResponse parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVQueueVideoOpResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KTVQueueVideoOpResponse parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVQueueVideoOpResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KTVQueueVideoOpResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVQueueVideoOpResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<KTVQueueVideoOpResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new KTVQueueVideoOpResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\u0001\u0001\u0002\u0002\0\0\0\u0001\u1009\0\u0002\u1009\u0001", new Object[]{"bitField0_", "base_", "banInfo_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (KTVQueueVideoOpResponse.class) {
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
