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

public final class KTVNumberBombSignUpRequest extends
        GeneratedMessageLite<
                KTVNumberBombSignUpRequest, KTVNumberBombSignUpRequest.Builder> implements
        MessageLiteOrBuilder {
    private KTVNumberBombSignUpRequest() {
        ktvToken_ = "";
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
    private String ktvToken_;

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

    public static final int OP_UID_FIELD_NUMBER = 3;
    private long opUid_;

    public long getOpUid() {
        return opUid_;
    }

    private void setOpUid(long value) {

        opUid_ = value;
    }

    @SuppressWarnings("unused")
    private void clearOpUid() {

        opUid_ = 0L;
    }

    public static KTVNumberBombSignUpRequest parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static KTVNumberBombSignUpRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static KTVNumberBombSignUpRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static KTVNumberBombSignUpRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static KTVNumberBombSignUpRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static KTVNumberBombSignUpRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static KTVNumberBombSignUpRequest parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static KTVNumberBombSignUpRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static KTVNumberBombSignUpRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static KTVNumberBombSignUpRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static KTVNumberBombSignUpRequest parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static KTVNumberBombSignUpRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(KTVNumberBombSignUpRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    KTVNumberBombSignUpRequest, Builder> implements
            MessageLiteOrBuilder {
        // Construct using com.lorrenia.quasato.online.proto.KTVNumberBombSignUpRequest.newBuilder()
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
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new KTVNumberBombSignUpRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "base_",
                        "ktvToken_",
                        "opUid_",
                };
                String info =
                        "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1009\u0000" +
                                "\u0002\u0208\u0003\u0003";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<KTVNumberBombSignUpRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (KTVNumberBombSignUpRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<KTVNumberBombSignUpRequest>(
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


    private static final KTVNumberBombSignUpRequest DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new KTVNumberBombSignUpRequest();
        GeneratedMessageLite.registerDefaultInstance(
                KTVNumberBombSignUpRequest.class, DEFAULT_INSTANCE);
    }

    public static KTVNumberBombSignUpRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<KTVNumberBombSignUpRequest> PARSER;

    public static Parser<KTVNumberBombSignUpRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
