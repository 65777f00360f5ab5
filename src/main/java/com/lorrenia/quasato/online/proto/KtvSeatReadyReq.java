package com.lorrenia.quasato.online.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class KtvSeatReadyReq extends
        GeneratedMessageLite<KtvSeatReadyReq, KtvSeatReadyReq.Builder> implements
        MessageLiteOrBuilder {
    private KtvSeatReadyReq() {
    }
    private int bitField0_;
    public static final int BASE_FIELD_NUMBER = 1;
    private BaseRequest base_;
    public boolean hasBase() {
        return ((bitField0_ & 0x00000001) != 0);
    }
    public BaseRequest getBase() {
        return base_ == null ? BaseRequest.getDefaultInstance() : base_;
    }
    private void setBase(BaseRequest value) {
        value.getClass();
        base_ = value;
        bitField0_ |= 0x00000001;
        }
    @SuppressWarnings("unused")
    private void mergeBase(BaseRequest value) {
        value.getClass();
        if (base_ != null &&
                base_ != BaseRequest.getDefaultInstance()) {
            base_ =
            BaseRequest.newBuilder(base_).mergeFrom(value).buildPartial();
        } else {
            base_ = value;
        }
        bitField0_ |= 0x00000001;
    }
    @SuppressWarnings("unused")
    private void clearBase() {  base_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    private String ktvToken_ = "";
    public String getKtvToken() {
        return ktvToken_;
    }
    public ByteString
            getKtvTokenBytes() {
        return ByteString.copyFromUtf8(ktvToken_);
    }
    private void setKtvToken(
            String value) {
        value.getClass();

        ktvToken_ = value;
    }
    @SuppressWarnings("unused")
    private void clearKtvToken() {

        ktvToken_ = getDefaultInstance().getKtvToken();
    }
    @SuppressWarnings("unused")
    private void setKtvTokenBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ktvToken_ = value.toStringUtf8();


    }

    public static final int SEAT_ID_FIELD_NUMBER = 3;
    private int seatId_;
    public int getSeatId() {
        return seatId_;
    }
    private void setSeatId(int value) {

        seatId_ = value;
    }
    @SuppressWarnings("unused")
    private void clearSeatId() {

        seatId_ = 0;
    }

    public static final int IS_READY_FIELD_NUMBER = 4;
    private int isReady_;
    public int getIsReady() {
        return isReady_;
    }
    private void setIsReady(int value) {

        isReady_ = value;
    }
    @SuppressWarnings("unused")
    private void clearIsReady() {

        isReady_ = 0;
    }

    public static KtvSeatReadyReq parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static KtvSeatReadyReq parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static KtvSeatReadyReq parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static KtvSeatReadyReq parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static KtvSeatReadyReq parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static KtvSeatReadyReq parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static KtvSeatReadyReq parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static KtvSeatReadyReq parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static KtvSeatReadyReq parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static KtvSeatReadyReq parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static KtvSeatReadyReq parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static KtvSeatReadyReq parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(KtvSeatReadyReq prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    KtvSeatReadyReq, Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        public Builder setBase(BaseRequest value) {
            copyOnWrite();
            instance.setBase(value);
            return this;
            }

        public Builder setKtvToken(
                String value) {
            copyOnWrite();
            instance.setKtvToken(value);
            return this;
        }

        public Builder setSeatId(int value) {
            copyOnWrite();
            instance.setSeatId(value);
            return this;
        }

        public Builder setIsReady(int value) {
            copyOnWrite();
            instance.setIsReady(value);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new KtvSeatReadyReq();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "base_",
                        "ktvToken_",
                        "seatId_",
                        "isReady_",
                };
                String info =
                        "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u1009\u0000" +
                                "\u0002\u0208\u0003\u000b\u0004\u000b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<KtvSeatReadyReq> parser = PARSER;
                if (parser == null) {
                    synchronized (KtvSeatReadyReq.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<KtvSeatReadyReq>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final KtvSeatReadyReq DEFAULT_INSTANCE;
    static {
        KtvSeatReadyReq defaultInstance = new KtvSeatReadyReq();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                KtvSeatReadyReq.class, defaultInstance);
    }

    public static KtvSeatReadyReq getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<KtvSeatReadyReq> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private static volatile com.google.protobuf.Parser<KtvSeatReadyReq> PARSER;

}
