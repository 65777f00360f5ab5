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

public final class KtvTeamFightSeatApplyHandleResp extends GeneratedMessageLite<KtvTeamFightSeatApplyHandleResp, KtvTeamFightSeatApplyHandleResp.RespBuilder> implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    private static final KtvTeamFightSeatApplyHandleResp DEFAULT_INSTANCE = new KtvTeamFightSeatApplyHandleResp();
    private static volatile Parser<KtvTeamFightSeatApplyHandleResp> PARSER = null;
    private int bitField0_;
    private BaseResponse base_;

    public static final class RespBuilder extends Builder<KtvTeamFightSeatApplyHandleResp, RespBuilder> implements MessageLiteOrBuilder {
        private RespBuilder() {
            super(KtvTeamFightSeatApplyHandleResp.defaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(KtvTeamFightSeatApplyHandleResp.class, DEFAULT_INSTANCE);
    }

    private KtvTeamFightSeatApplyHandleResp() {
    }

    static KtvTeamFightSeatApplyHandleResp defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) == 1;
    }

    public BaseResponse getBase() {
        return this.base_ == null ? BaseResponse.getDefaultInstance() : this.base_;
    }

    private void setBase(BaseResponse value) {
        if (value != null) {
            this.base_ = value;
            this.bitField0_ |= 1;
            return;
        }
        throw null;
    }

    private void mergeBase(BaseResponse value) {
        if (value != null) {
            BaseResponse baseResponse = this.base_;
            if (baseResponse == null || baseResponse == BaseResponse.getDefaultInstance()) {
                this.base_ = value;
            } else {
                this.base_ = BaseResponse.newBuilder(this.base_).mergeFrom(value).buildPartial();
            }
            this.bitField0_ |= 1;
            return;
        }
        throw null;
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    public static KtvTeamFightSeatApplyHandleResp parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KtvTeamFightSeatApplyHandleResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KtvTeamFightSeatApplyHandleResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KtvTeamFightSeatApplyHandleResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KtvTeamFightSeatApplyHandleResp parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KtvTeamFightSeatApplyHandleResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KtvTeamFightSeatApplyHandleResp parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static KtvTeamFightSeatApplyHandleResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KtvTeamFightSeatApplyHandleResp parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KtvTeamFightSeatApplyHandleResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KtvTeamFightSeatApplyHandleResp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KtvTeamFightSeatApplyHandleResp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RespBuilder newBuilder() {
        return (RespBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static RespBuilder newBuilder(KtvTeamFightSeatApplyHandleResp prototype) {
        return (RespBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new KtvTeamFightSeatApplyHandleResp();
            case NEW_BUILDER:
                return new RespBuilder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"bitField0_", "base_"};
                // Encoded field layout consumed by the lite runtime
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0001\0\u0001\u0001\u0001\u0001\0\0\0\u0001\u1009\0", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (KtvTeamFightSeatApplyHandleResp.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static KtvTeamFightSeatApplyHandleResp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<KtvTeamFightSeatApplyHandleResp> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
