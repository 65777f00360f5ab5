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

public final class KTVNumberBombCloseRequest extends
        GeneratedMessageLite<
            KTVNumberBombCloseRequest, KTVNumberBombCloseRequest.Builder> implements
        MessageLiteOrBuilder {
    private KTVNumberBombCloseRequest() {
        base_ = null;
        ktvToken_ = "";
    }

    private int bitField0_;
    public static final int BASE_FIELD_NUMBER = 1;
    private BaseRequest base_;

    public boolean hasBase() {
        return ((bitField0_ & 0x00000001) != 0);
    }

    public BaseRequest getBase() {
        BaseRequest __baseValue = base_;
        return __baseValue == null ? BaseRequest.getDefaultInstance() : __baseValue;
    }

    private void setBase(BaseRequest __baseValue) {
        __baseValue.getClass();
        base_ = __baseValue;
        bitField0_ |= 0x00000001;
    }

    private void mergeBase(BaseRequest __baseValue) {
        __baseValue.getClass();
        if (base_ != null &&
                base_ != BaseRequest.getDefaultInstance()) {
            base_ =
                BaseRequest.newBuilder(base_).mergeFrom(__baseValue).buildPartial();
        } else {
            base_ = __baseValue;
        }
        bitField0_ |= 0x00000001;
    }

    private void clearBase() {  base_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    private String ktvToken_;

    public String getKtvToken() {
        return ktvToken_;
    }

    public com.google.protobuf.ByteString
            getKtvTokenBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(ktvToken_);
    }

    private void setKtvToken(
            String value) {
        value.getClass();

        ktvToken_ = value;
    }

    private void clearKtvToken() {

        ktvToken_ = getDefaultInstance().getKtvToken();
    }

    private void setKtvTokenBytes(
            com.google.protobuf.ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ktvToken_ = value.toStringUtf8();

    }

    public static final int OP_UID_FIELD_NUMBER = 3;
    private long opUid_;

    public long getOpUid() {
        return opUid_;
    }

    private void setOpUid(long value) {

        opUid_ = value;
    }

    private void clearOpUid() {

        opUid_ = 0L;
    }

    public static KTVNumberBombCloseRequest parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static KTVNumberBombCloseRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVNumberBombCloseRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static KTVNumberBombCloseRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVNumberBombCloseRequest parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static KTVNumberBombCloseRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVNumberBombCloseRequest parseFrom(
            InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombCloseRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KTVNumberBombCloseRequest parseDelimitedFrom(
            InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombCloseRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KTVNumberBombCloseRequest parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombCloseRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<
            KTVNumberBombCloseRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(KTVNumberBombCloseRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                KTVNumberBombCloseRequest, Builder> implements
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

        public Builder setOpUid(long value) {
            copyOnWrite();
            instance.setOpUid(value);
            return this;
        }
    }
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
            MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new KTVNumberBombCloseRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[] {
                "bitField0_",
                "base_",
                "ktvToken_",
                "opUid_",
                };
                String info =
                    "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u0208\u0003\u0003";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<KTVNumberBombCloseRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (KTVNumberBombCloseRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                new DefaultInstanceBasedParser<
                                    KTVNumberBombCloseRequest>(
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

    private static final KTVNumberBombCloseRequest DEFAULT_INSTANCE;
    static {
        KTVNumberBombCloseRequest defaultInstance = new KTVNumberBombCloseRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                KTVNumberBombCloseRequest.class, defaultInstance);
    }

    public static KTVNumberBombCloseRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<KTVNumberBombCloseRequest> PARSER;

}
