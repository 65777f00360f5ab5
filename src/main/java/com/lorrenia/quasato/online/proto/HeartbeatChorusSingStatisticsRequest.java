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
import java.util.Objects;

public final class HeartbeatChorusSingStatisticsRequest extends GeneratedMessageLite<HeartbeatChorusSingStatisticsRequest, HeartbeatChorusSingStatisticsRequest.Builder> implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    public static final int LINE_INDEX_FIELD_NUMBER = 4;
    private static volatile Parser<HeartbeatChorusSingStatisticsRequest> PARSER = null;
    public static final int SINGING_ID_FIELD_NUMBER = 3;
    private static final HeartbeatChorusSingStatisticsRequest DEFAULT_INSTANCE = new HeartbeatChorusSingStatisticsRequest();
    private BaseRequest base_;
    private int bitField0_;
    private int lineIndex_;
    private String ktvToken_ = "";
    private String singingId_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(HeartbeatChorusSingStatisticsRequest.class, DEFAULT_INSTANCE);
    }

    private HeartbeatChorusSingStatisticsRequest() {
    }

    static void applyBase(HeartbeatChorusSingStatisticsRequest heartbeatChorusSingStatisticsRequest, BaseRequest baseRequest) {
        heartbeatChorusSingStatisticsRequest.setBase(baseRequest);
    }

    static void applyLineIndex(HeartbeatChorusSingStatisticsRequest heartbeatChorusSingStatisticsRequest, int i) {
        heartbeatChorusSingStatisticsRequest.setLineIndex(i);
    }

    static void applyKtvToken(HeartbeatChorusSingStatisticsRequest heartbeatChorusSingStatisticsRequest, String str) {
        heartbeatChorusSingStatisticsRequest.setKtvToken(str);
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    private void clearKtvToken() {
        this.ktvToken_ = getDefaultInstance().getKtvToken();
    }

    private void clearLineIndex() {
        this.lineIndex_ = 0;
    }

    private void clearSingingId() {
        this.singingId_ = getDefaultInstance().getSingingId();
    }

    public static HeartbeatChorusSingStatisticsRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBase(BaseRequest baseRequest) {
        Objects.requireNonNull(baseRequest);
        BaseRequest baseRequest2 = this.base_;
        if (baseRequest2 == null || baseRequest2 == BaseRequest.getDefaultInstance()) {
            this.base_ = baseRequest;
        } else {
            this.base_ = BaseRequest.newBuilder(this.base_).mergeFrom(baseRequest).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static HeartbeatChorusSingStatisticsRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static HeartbeatChorusSingStatisticsRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<HeartbeatChorusSingStatisticsRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setBase(BaseRequest baseRequest) {
        Objects.requireNonNull(baseRequest);
        this.base_ = baseRequest;
        this.bitField0_ |= 1;
    }

    private void setKtvToken(String str) {
        Objects.requireNonNull(str);
        this.ktvToken_ = str;
    }

    private void setKtvTokenBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.ktvToken_ = byteString.toStringUtf8();
    }

    private void setLineIndex(int i) {
        this.lineIndex_ = i;
    }

    private void setSingingId(String str) {
        Objects.requireNonNull(str);
        this.singingId_ = str;
    }

    private void setSingingIdBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.singingId_ = byteString.toStringUtf8();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new HeartbeatChorusSingStatisticsRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u0208\u0003\u0208\u0004\u0004", new Object[]{"bitField0_", "base_", "ktvToken_", "singingId_", "lineIndex_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<HeartbeatChorusSingStatisticsRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (HeartbeatChorusSingStatisticsRequest.class) {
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

    public BaseRequest getBase() {
        BaseRequest baseRequest = this.base_;
        return baseRequest == null ? BaseRequest.getDefaultInstance() : baseRequest;
    }

    public String getKtvToken() {
        return this.ktvToken_;
    }

    public ByteString getKtvTokenBytes() {
        return ByteString.copyFromUtf8(this.ktvToken_);
    }

    public int getLineIndex() {
        return this.lineIndex_;
    }

    public String getSingingId() {
        return this.singingId_;
    }

    public ByteString getSingingIdBytes() {
        return ByteString.copyFromUtf8(this.singingId_);
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    static void applySingingId(HeartbeatChorusSingStatisticsRequest heartbeatChorusSingStatisticsRequest, String str) {
        heartbeatChorusSingStatisticsRequest.setSingingId(str);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<HeartbeatChorusSingStatisticsRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(HeartbeatChorusSingStatisticsRequest.DEFAULT_INSTANCE);
        }

        public Builder setBase(BaseRequest value) {
            copyOnWrite();
            HeartbeatChorusSingStatisticsRequest.applyBase(this.instance, value);
            return this;
        }

        public Builder setKtvToken(String value) {
            copyOnWrite();
            HeartbeatChorusSingStatisticsRequest.applyKtvToken(this.instance, value);
            return this;
        }

        public Builder setLineIndex(int value) {
            copyOnWrite();
            HeartbeatChorusSingStatisticsRequest.applyLineIndex(this.instance, value);
            return this;
        }

        public Builder setSingingId(String value) {
            copyOnWrite();
            HeartbeatChorusSingStatisticsRequest.applySingingId(this.instance, value);
            return this;
        }
    }

    public static Builder newBuilder(HeartbeatChorusSingStatisticsRequest prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static HeartbeatChorusSingStatisticsRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static HeartbeatChorusSingStatisticsRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static HeartbeatChorusSingStatisticsRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static HeartbeatChorusSingStatisticsRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static HeartbeatChorusSingStatisticsRequest parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static HeartbeatChorusSingStatisticsRequest parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static HeartbeatChorusSingStatisticsRequest parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static HeartbeatChorusSingStatisticsRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static HeartbeatChorusSingStatisticsRequest parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static HeartbeatChorusSingStatisticsRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }
}
