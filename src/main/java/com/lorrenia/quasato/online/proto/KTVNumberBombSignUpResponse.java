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

public final class KTVNumberBombSignUpResponse extends
        GeneratedMessageLite<
                KTVNumberBombSignUpResponse, KTVNumberBombSignUpResponse.Builder> implements
        MessageLiteOrBuilder {
    private KTVNumberBombSignUpResponse() {
    }

    private int bitField0_;
    public static final int BASE_FIELD_NUMBER = 1;
    private BaseResponse base_;

    public boolean hasBase() {
        return ((bitField0_ & 0x00000001) != 0);
    }

    public BaseResponse getBase() {
        return base_ == null ? BaseResponse.getDefaultInstance() : base_;
    }

    @SuppressWarnings("unused")
    private void setBase(BaseResponse value) {
        value.getClass();
  base_ = value;
        bitField0_ |= 0x00000001;
    }

    @SuppressWarnings("unused")
    private void mergeBase(BaseResponse value) {
        value.getClass();
  if (base_ != null &&
        base_ != BaseResponse.getDefaultInstance()) {
      base_ =
        BaseResponse.newBuilder(base_).mergeFrom(value).buildPartial();
    } else {
      base_ = value;
    }
        bitField0_ |= 0x00000001;
    }

    @SuppressWarnings("unused")
    private void clearBase() {  base_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static KTVNumberBombSignUpResponse parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static KTVNumberBombSignUpResponse parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static KTVNumberBombSignUpResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static KTVNumberBombSignUpResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static KTVNumberBombSignUpResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static KTVNumberBombSignUpResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static KTVNumberBombSignUpResponse parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static KTVNumberBombSignUpResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static KTVNumberBombSignUpResponse parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static KTVNumberBombSignUpResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static KTVNumberBombSignUpResponse parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static KTVNumberBombSignUpResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(KTVNumberBombSignUpResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    KTVNumberBombSignUpResponse, Builder> implements
            MessageLiteOrBuilder {
        // Construct using com.lorrenia.quasato.online.proto.KTVNumberBombSignUpResponse.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new KTVNumberBombSignUpResponse();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "base_",
                };
                String info =
                        "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<KTVNumberBombSignUpResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (KTVNumberBombSignUpResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<KTVNumberBombSignUpResponse>(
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


    private static final KTVNumberBombSignUpResponse DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new KTVNumberBombSignUpResponse();
        GeneratedMessageLite.registerDefaultInstance(
                KTVNumberBombSignUpResponse.class, DEFAULT_INSTANCE);
    }

    public static KTVNumberBombSignUpResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<KTVNumberBombSignUpResponse> PARSER;

    public static Parser<KTVNumberBombSignUpResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
