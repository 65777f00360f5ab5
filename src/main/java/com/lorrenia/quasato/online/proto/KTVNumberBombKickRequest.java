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

public final class KTVNumberBombKickRequest extends GeneratedMessageLite<KTVNumberBombKickRequest, KTVNumberBombKickRequest.Builder> implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    private static final KTVNumberBombKickRequest DEFAULT_INSTANCE = new KTVNumberBombKickRequest();
    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    public static final int OP_UID_FIELD_NUMBER = 3;
    private static volatile Parser<KTVNumberBombKickRequest> PARSER = null;
    public static final int TARGET_UID_FIELD_NUMBER = 4;
    private BaseRequest base_;
    private int bitField0_;
    private String ktvToken_ = "";
    private long opUid_;
    private long targetUid_;

    private KTVNumberBombKickRequest() {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KTVNumberBombKickRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(KTVNumberBombKickRequest.defaultInstance());
        }

        public Builder setKtvToken(String str) {
            copyOnWrite();
            KTVNumberBombKickRequest.applyKtvToken(this.instance, str);
            return this;
        }

        public Builder setOpUid(long j) {
            copyOnWrite();
            KTVNumberBombKickRequest.applyOpUid(this.instance, j);
            return this;
        }

        public Builder setTargetUid(long j) {
            copyOnWrite();
            KTVNumberBombKickRequest.applyTargetUid(this.instance, j);
            return this;
        }

        public Builder setBase(BaseRequest baseRequest) {
            copyOnWrite();
            KTVNumberBombKickRequest.applyBase(this.instance, baseRequest);
            return this;
        }
    }

    private void setOpUid(long j) {
        this.opUid_ = j;
    }

    static void applyOpUid(KTVNumberBombKickRequest kTVNumberBombKickRequest, long j) {
        kTVNumberBombKickRequest.setOpUid(j);
    }

    private void setTargetUid(long j) {
        this.targetUid_ = j;
    }

    static void applyTargetUid(KTVNumberBombKickRequest kTVNumberBombKickRequest, long j) {
        kTVNumberBombKickRequest.setTargetUid(j);
    }

    private void setBase(BaseRequest baseRequest) {
        baseRequest.getClass();
        this.base_ = baseRequest;
        this.bitField0_ |= 1;
    }

    static void applyBase(KTVNumberBombKickRequest kTVNumberBombKickRequest, BaseRequest baseRequest) {
        kTVNumberBombKickRequest.setBase(baseRequest);
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    private void setKtvToken(String str) {
        str.getClass();
        this.ktvToken_ = str;
    }

    static void applyKtvToken(KTVNumberBombKickRequest kTVNumberBombKickRequest, String str) {
        kTVNumberBombKickRequest.setKtvToken(str);
    }

    private void clearKtvToken() {
        this.ktvToken_ = getDefaultInstance().getKtvToken();
    }

    private void setKtvTokenBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.ktvToken_ = byteString.toStringUtf8();
    }

    private void clearOpUid() {
        this.opUid_ = 0;
    }

    private void clearTargetUid() {
        this.targetUid_ = 0;
    }

    public static KTVNumberBombKickRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    public BaseRequest getBase() {
        BaseRequest baseRequest = this.base_;
        return baseRequest == null ? BaseRequest.getDefaultInstance() : baseRequest;
    }

    private void mergeBase(BaseRequest baseRequest) {
        baseRequest.getClass();
        BaseRequest baseRequest2 = this.base_;
        if (baseRequest2 == null || baseRequest2 == BaseRequest.getDefaultInstance()) {
            this.base_ = baseRequest;
        } else {
            this.base_ = BaseRequest.newBuilder(this.base_).mergeFrom(baseRequest).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    public String getKtvToken() {
        return this.ktvToken_;
    }

    public ByteString getKtvTokenBytes() {
        return ByteString.copyFromUtf8(this.ktvToken_);
    }

    public long getOpUid() {
        return this.opUid_;
    }

    public long getTargetUid() {
        return this.targetUid_;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(KTVNumberBombKickRequest kTVNumberBombKickRequest) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(kTVNumberBombKickRequest);
    }

    public static KTVNumberBombKickRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static KTVNumberBombKickRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static KTVNumberBombKickRequest parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static KTVNumberBombKickRequest parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static KTVNumberBombKickRequest parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static KTVNumberBombKickRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static KTVNumberBombKickRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static KTVNumberBombKickRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static KTVNumberBombKickRequest parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static KTVNumberBombKickRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static KTVNumberBombKickRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static KTVNumberBombKickRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new KTVNumberBombKickRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"bitField0_", "base_", "ktvToken_", "opUid_", "targetUid_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\u0001\u0001\u0004\u0004\0\0\0\u0001\u1009\0\u0002\u0208\u0003\u0003\u0004\u0003", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<KTVNumberBombKickRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (KTVNumberBombKickRequest.class) {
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

    static KTVNumberBombKickRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(KTVNumberBombKickRequest.class, DEFAULT_INSTANCE);
    }
}
