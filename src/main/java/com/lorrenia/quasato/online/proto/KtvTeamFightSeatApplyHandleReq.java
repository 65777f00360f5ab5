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

public final class KtvTeamFightSeatApplyHandleReq extends GeneratedMessageLite<KtvTeamFightSeatApplyHandleReq, KtvTeamFightSeatApplyHandleReq.ReqBuilder> implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    private static final KtvTeamFightSeatApplyHandleReq DEFAULT_INSTANCE = new KtvTeamFightSeatApplyHandleReq();
    public static final int IS_AGREE_FIELD_NUMBER = 4;
    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    private static volatile Parser<KtvTeamFightSeatApplyHandleReq> PARSER = null;
    public static final int UID_FIELD_NUMBER = 3;
    private int bitField0_;
    private long uid_;
    private String ktvToken_ = "";
    private BaseRequest base_;
    private boolean isAgree_;

    public static final class ReqBuilder extends Builder<KtvTeamFightSeatApplyHandleReq, ReqBuilder> implements MessageLiteOrBuilder {
        public ReqBuilder setBase(BaseRequest request) {
            copyOnWrite();
            KtvTeamFightSeatApplyHandleReq.accessSetBase(instance, request);
            return this;
        }

        public ReqBuilder setIsAgree(boolean value) {
            copyOnWrite();
            KtvTeamFightSeatApplyHandleReq.accessSetIsAgree(instance, value);
            return this;
        }

        public ReqBuilder setKtvToken(String value) {
            copyOnWrite();
            KtvTeamFightSeatApplyHandleReq.accessSetKtvToken(instance, value);
            return this;
        }

        public ReqBuilder setUid(long value) {
            copyOnWrite();
            KtvTeamFightSeatApplyHandleReq.accessSetUid(instance, value);
            return this;
        }

        private ReqBuilder() {
            super(KtvTeamFightSeatApplyHandleReq.defaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(KtvTeamFightSeatApplyHandleReq.class, DEFAULT_INSTANCE);
    }

    private KtvTeamFightSeatApplyHandleReq() {
    }

    static void accessSetBase(KtvTeamFightSeatApplyHandleReq req, BaseRequest request) {
        req.setBase(request);
    }

    static void accessSetIsAgree(KtvTeamFightSeatApplyHandleReq req, boolean value) {
        req.setIsAgree(value);
    }

    static void accessSetKtvToken(KtvTeamFightSeatApplyHandleReq req, String value) {
        req.setKtvToken(value);
    }

    static void accessSetUid(KtvTeamFightSeatApplyHandleReq req, long value) {
        req.setUid(value);
    }

    static KtvTeamFightSeatApplyHandleReq defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public String getKtvToken() {
        return this.ktvToken_;
    }

    private void setKtvToken(String value) {
        if (value != null) {
            this.ktvToken_ = value;
            return;
        }
        throw null;
    }

    public ByteString getKtvTokenBytes() {
        return ByteString.copyFromUtf8(this.ktvToken_);
    }

    private void setKtvTokenBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.ktvToken_ = value.toStringUtf8();
    }

    private void clearKtvToken() {
        this.ktvToken_ = getDefaultInstance().getKtvToken();
    }

    public long getUid() {
        return this.uid_;
    }

    private void setUid(long value) {
        this.uid_ = value;
    }

    private void clearUid() {
        this.uid_ = 0;
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) == 1;
    }

    public BaseRequest getBase() {
        return this.base_ == null ? BaseRequest.getDefaultInstance() : this.base_;
    }

    private void setBase(BaseRequest value) {
        if (value != null) {
            this.base_ = value;
            this.bitField0_ |= 1;
            return;
        }
        throw null;
    }

    private void mergeBase(BaseRequest value) {
        if (value != null) {
            BaseRequest baseRequest = this.base_;
            if (baseRequest == null || baseRequest == BaseRequest.getDefaultInstance()) {
                this.base_ = value;
            } else {
                this.base_ = BaseRequest.newBuilder(this.base_).mergeFrom(value).buildPartial();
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

    public boolean getIsAgree() {
        return this.isAgree_;
    }

    private void setIsAgree(boolean value) {
        this.isAgree_ = value;
    }

    private void clearIsAgree() {
        this.isAgree_ = false;
    }

    public static KtvTeamFightSeatApplyHandleReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KtvTeamFightSeatApplyHandleReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KtvTeamFightSeatApplyHandleReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KtvTeamFightSeatApplyHandleReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KtvTeamFightSeatApplyHandleReq parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KtvTeamFightSeatApplyHandleReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KtvTeamFightSeatApplyHandleReq parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static KtvTeamFightSeatApplyHandleReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KtvTeamFightSeatApplyHandleReq parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KtvTeamFightSeatApplyHandleReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KtvTeamFightSeatApplyHandleReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KtvTeamFightSeatApplyHandleReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ReqBuilder newBuilder() {
        return (ReqBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ReqBuilder newBuilder(KtvTeamFightSeatApplyHandleReq prototype) {
        return (ReqBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new KtvTeamFightSeatApplyHandleReq();
            case NEW_BUILDER:
                return new ReqBuilder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"bitField0_", "base_", "ktvToken_", "uid_", "isAgree_"};
                // Encoded field layout consumed by the lite runtime
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0004\0\u0001\u0001\u0004\u0004\0\0\0\u0001\u1009\0\u0002\u0208\u0003\u0003\u0004\u0007",
                        objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (KtvTeamFightSeatApplyHandleReq.class) {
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

    public static KtvTeamFightSeatApplyHandleReq getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<KtvTeamFightSeatApplyHandleReq> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
