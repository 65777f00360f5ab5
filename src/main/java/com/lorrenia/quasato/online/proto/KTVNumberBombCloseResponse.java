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

public final class KTVNumberBombCloseResponse extends
        GeneratedMessageLite<
                KTVNumberBombCloseResponse, KTVNumberBombCloseResponse.Builder> implements
        MessageLiteOrBuilder {
    private KTVNumberBombCloseResponse() {
        base_ = null;
    }

    private int bitField0_;
    public static final int BASE_FIELD_NUMBER = 1;
    private BaseResponse base_;

    public boolean hasBase() {
        return ((bitField0_ & 0x00000001) != 0);
    }

    public BaseResponse getBase() {
        BaseResponse __baseValue = base_;
        return __baseValue == null ? BaseResponse.getDefaultInstance() : __baseValue;
    }

    private void setBase(BaseResponse __baseValue) {
        __baseValue.getClass();
        base_ = __baseValue;
        bitField0_ |= 0x00000001;
    }

    private void mergeBase(BaseResponse __baseValue) {
        __baseValue.getClass();
        if (base_ != null &&
                base_ != BaseResponse.getDefaultInstance()) {
            base_
                    = BaseResponse.newBuilder(base_).mergeFrom(__baseValue).buildPartial();
        } else {
            base_ = __baseValue;
        }
        bitField0_ |= 0x00000001;
    }

    private void clearBase() {
        base_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static KTVNumberBombCloseResponse parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static KTVNumberBombCloseResponse parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVNumberBombCloseResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static KTVNumberBombCloseResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVNumberBombCloseResponse parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static KTVNumberBombCloseResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVNumberBombCloseResponse parseFrom(
            InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombCloseResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KTVNumberBombCloseResponse parseDelimitedFrom(
            InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombCloseResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KTVNumberBombCloseResponse parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombCloseResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<
            KTVNumberBombCloseResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(KTVNumberBombCloseResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new KTVNumberBombCloseResponse();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "base_",
                };
                String info
                        = "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<KTVNumberBombCloseResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (KTVNumberBombCloseResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser
                                    = new DefaultInstanceBasedParser<
                                    KTVNumberBombCloseResponse>(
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

    private static final KTVNumberBombCloseResponse DEFAULT_INSTANCE;
    static {
        KTVNumberBombCloseResponse defaultInstance = new KTVNumberBombCloseResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                KTVNumberBombCloseResponse.class, defaultInstance);
    }

    public static KTVNumberBombCloseResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<KTVNumberBombCloseResponse> PARSER;

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    KTVNumberBombCloseResponse, Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

}
