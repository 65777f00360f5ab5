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

public final class KtvTeamFightSeatApplyResp extends GeneratedMessageLite<KtvTeamFightSeatApplyResp, KtvTeamFightSeatApplyResp.Builder> implements MessageLiteOrBuilder {

    public static final int BASE_FIELD_NUMBER = 1;
    private static final KtvTeamFightSeatApplyResp DEFAULT_INSTANCE;
    private static volatile Parser<KtvTeamFightSeatApplyResp> PARSER;
    private BaseResponse base_;
    private int bitField0_;

    private KtvTeamFightSeatApplyResp() {
    }

    // Gives the builder access to the default instance.
    static KtvTeamFightSeatApplyResp defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    public static KtvTeamFightSeatApplyResp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBase(BaseResponse baseResponse) {
        baseResponse.getClass();
        BaseResponse baseResponse2 = this.base_;
        if (baseResponse2 == null || baseResponse2 == BaseResponse.getDefaultInstance()) {
            this.base_ = baseResponse;
        } else {
            this.base_ = BaseResponse.newBuilder(this.base_).mergeFrom(baseResponse).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KtvTeamFightSeatApplyResp parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (KtvTeamFightSeatApplyResp) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static KtvTeamFightSeatApplyResp parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (KtvTeamFightSeatApplyResp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<KtvTeamFightSeatApplyResp> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setBase(BaseResponse baseResponse) {
        baseResponse.getClass();
        this.base_ = baseResponse;
        this.bitField0_ |= 1;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new KtvTeamFightSeatApplyResp();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000", new Object[]{"bitField0_", "base_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<KtvTeamFightSeatApplyResp> parser = PARSER;
                if (parser == null) {
                    synchronized (KtvTeamFightSeatApplyResp.class) {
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

    public BaseResponse getBase() {
        BaseResponse baseResponse = this.base_;
        return baseResponse == null ? BaseResponse.getDefaultInstance() : baseResponse;
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    static {
        KtvTeamFightSeatApplyResp ktvTeamFightSeatApplyResp = new KtvTeamFightSeatApplyResp();
        DEFAULT_INSTANCE = ktvTeamFightSeatApplyResp;
        GeneratedMessageLite.registerDefaultInstance(KtvTeamFightSeatApplyResp.class, ktvTeamFightSeatApplyResp);
    }

    public static Builder newBuilder(KtvTeamFightSeatApplyResp ktvTeamFightSeatApplyResp) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(ktvTeamFightSeatApplyResp);
    }

    public static KtvTeamFightSeatApplyResp parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (KtvTeamFightSeatApplyResp) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static KtvTeamFightSeatApplyResp parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (KtvTeamFightSeatApplyResp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static KtvTeamFightSeatApplyResp parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (KtvTeamFightSeatApplyResp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static KtvTeamFightSeatApplyResp parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (KtvTeamFightSeatApplyResp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static KtvTeamFightSeatApplyResp parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (KtvTeamFightSeatApplyResp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static KtvTeamFightSeatApplyResp parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (KtvTeamFightSeatApplyResp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static KtvTeamFightSeatApplyResp parseFrom(InputStream inputStream) throws IOException {
        return (KtvTeamFightSeatApplyResp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static KtvTeamFightSeatApplyResp parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (KtvTeamFightSeatApplyResp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static KtvTeamFightSeatApplyResp parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (KtvTeamFightSeatApplyResp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static KtvTeamFightSeatApplyResp parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (KtvTeamFightSeatApplyResp) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KtvTeamFightSeatApplyResp, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(KtvTeamFightSeatApplyResp.defaultInstanceForBuilder());
        }
    }
}
