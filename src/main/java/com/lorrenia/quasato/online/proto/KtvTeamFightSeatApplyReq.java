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

public final class KtvTeamFightSeatApplyReq extends GeneratedMessageLite<KtvTeamFightSeatApplyReq, KtvTeamFightSeatApplyReq.Builder> implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    private static final KtvTeamFightSeatApplyReq DEFAULT_INSTANCE;
    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    private static volatile Parser<KtvTeamFightSeatApplyReq> PARSER;
    public static final int SEAT_ID_FIELD_NUMBER = 3;
    private BaseRequest base_;
    private int bitField0_;
    private String ktvToken_ = "";
    private int seatId_;

    static {
        GeneratedMessageLite.registerDefaultInstance(KtvTeamFightSeatApplyReq.class, DEFAULT_INSTANCE = new KtvTeamFightSeatApplyReq());
    }

    private KtvTeamFightSeatApplyReq() {
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    private void clearKtvToken() {
        this.ktvToken_ = getDefaultInstance().getKtvToken();
    }

    private void clearSeatId() {
        this.seatId_ = 0;
    }

    public static KtvTeamFightSeatApplyReq getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBase(BaseRequest baseRequest) {
        Objects.requireNonNull(baseRequest);
        BaseRequest baseRequest2 = this.base_;
        if (baseRequest2 == null || baseRequest2 == BaseRequest.getDefaultInstance()) {
            this.base_ = baseRequest;
        } else {
            this.base_ = BaseRequest.newBuilder(baseRequest2).mergeFrom(baseRequest).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KtvTeamFightSeatApplyReq parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static KtvTeamFightSeatApplyReq parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<KtvTeamFightSeatApplyReq> parser() {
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

    private void setSeatId(int i) {
        this.seatId_ = i;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new KtvTeamFightSeatApplyReq();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u0208\u0003\u000b", new Object[]{"bitField0_", "base_", "ktvToken_", "seatId_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<KtvTeamFightSeatApplyReq> parser = PARSER;
                if (parser == null) {
                    synchronized (KtvTeamFightSeatApplyReq.class) {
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

    public int getSeatId() {
        return this.seatId_;
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    public static Builder newBuilder(KtvTeamFightSeatApplyReq ktvTeamFightSeatApplyReq) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(ktvTeamFightSeatApplyReq);
    }

    public static KtvTeamFightSeatApplyReq parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static KtvTeamFightSeatApplyReq parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static KtvTeamFightSeatApplyReq parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static KtvTeamFightSeatApplyReq parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static KtvTeamFightSeatApplyReq parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static KtvTeamFightSeatApplyReq parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static KtvTeamFightSeatApplyReq parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static KtvTeamFightSeatApplyReq parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static KtvTeamFightSeatApplyReq parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static KtvTeamFightSeatApplyReq parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KtvTeamFightSeatApplyReq, Builder> implements MessageLiteOrBuilder {

        public Builder setBase(BaseRequest baseRequest) {
            copyOnWrite();
            instance.setBase(baseRequest);
            return this;
        }

        public Builder setKtvToken(String str) {
            copyOnWrite();
            instance.setKtvToken(str);
            return this;
        }

        public Builder setSeatId(int i) {
            copyOnWrite();
            instance.setSeatId(i);
            return this;
        }

        private Builder() {
            super(KtvTeamFightSeatApplyReq.DEFAULT_INSTANCE);
        }
    }
}
