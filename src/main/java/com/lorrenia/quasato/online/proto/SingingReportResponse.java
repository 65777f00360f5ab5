package com.lorrenia.quasato.online.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SingingReportResponse extends
    GeneratedMessageLite<SingingReportResponse, SingingReportResponse.Builder> implements
    MessageLiteOrBuilder {

    private static final com.lorrenia.quasato.online.proto.SingingReportResponse DEFAULT_INSTANCE = new com.lorrenia.quasato.online.proto.SingingReportResponse();
    public static final int BASE_FIELD_NUMBER = 1;
    private com.lorrenia.quasato.online.proto.BaseResponse base_;

    private int bitField0_;

    static {
        GeneratedMessageLite.registerDefaultInstance(com.lorrenia.quasato.online.proto.SingingReportResponse.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<com.lorrenia.quasato.online.proto.SingingReportResponse, Builder> implements
        MessageLiteOrBuilder {
        // Construct using com.lorrenia.quasato.online.proto.SingingReportResponse.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new com.lorrenia.quasato.online.proto.SingingReportResponse();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[]{"bitField0_", "base_",};
                java.lang.String info =
                    "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<com.lorrenia.quasato.online.proto.SingingReportResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (com.lorrenia.quasato.online.proto.SingingReportResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                new DefaultInstanceBasedParser<com.lorrenia.quasato.online.proto.SingingReportResponse>(
                                    DEFAULT_INSTANCE);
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

    public static com.lorrenia.quasato.online.proto.SingingReportResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<com.lorrenia.quasato.online.proto.SingingReportResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private SingingReportResponse() {

    }

    private void setBase(com.lorrenia.quasato.online.proto.BaseResponse request) {
        if (request == null) {
            throw new NullPointerException();
        }
        base_ = request;
        bitField0_ |= 0x0001;
    }

    private void mergeBase(com.lorrenia.quasato.online.proto.BaseResponse response) {
        if (response == null) {
            throw new NullPointerException();
        }
        if (base_ != null &&
            base_ != com.lorrenia.quasato.online.proto.BaseResponse.getDefaultInstance()) {
            base_ = com.lorrenia.quasato.online.proto.BaseResponse.newBuilder(base_).mergeFrom(response).buildPartial();
        } else {
            base_ = response;
        }
        bitField0_ |= 0x0001;
    }

    private void clearBase() {
        base_ = null;
        bitField0_ &= ~0x0001;
    }

    public com.lorrenia.quasato.online.proto.BaseResponse getBase() {
        return base_ == null ? com.lorrenia.quasato.online.proto.BaseResponse.getDefaultInstance() : base_;
    }

    public boolean hasBase() {
        return ((bitField0_ & 0x0001) != 0);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(com.lorrenia.quasato.online.proto.SingingReportResponse prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportResponse parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportResponse parseDelimitedFrom(
        java.io.InputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
        return parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportResponse parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportResponse parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportResponse parseFrom(
        ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportResponse parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportResponse parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportResponse parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private static volatile com.google.protobuf.Parser<com.lorrenia.quasato.online.proto.SingingReportResponse> PARSER;

}
