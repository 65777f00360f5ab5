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

public final class BestListenerInfo extends
        GeneratedMessageLite<BestListenerInfo, BestListenerInfo.Builder> implements
        MessageLiteOrBuilder {
    private BestListenerInfo() {
    }

    // Default instance handed to the builder.
    static BestListenerInfo internalGetDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private int bitField0_;
    public static final int USER_INFO_FIELD_NUMBER = 1;
    private UserInfo userInfo_;

    public UserInfo getUserInfo() {
        UserInfo diff = userInfo_;
        return diff == null ? UserInfo.getDefaultInstance() : diff;
    }

    public boolean hasUserInfo() {
        return ((bitField0_ & 0x00000001) != 0);
    }

    private void setUserInfo(UserInfo value) {
        value.getClass();
        userInfo_ = value;
        bitField0_ |= 0x00000001;
    }

    private void mergeUserInfo(UserInfo value) {
        value.getClass();
        if (userInfo_ != null &&
                userInfo_ != UserInfo.getDefaultInstance()) {
            userInfo_ =
                    UserInfo.newBuilder(userInfo_).mergeFrom(value).buildPartial();
        } else {
            userInfo_ = value;
        }
        bitField0_ |= 0x00000001;
    }

    private void clearUserInfo() {
        userInfo_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int STARLIGHT_FIELD_NUMBER = 2;
    private int starlight_;

    public int getStarlight() {
        return starlight_;
    }

    private void setStarlight(int value) {

        starlight_ = value;
    }

    private void clearStarlight() {

        starlight_ = 0;
    }

    public static BestListenerInfo parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BestListenerInfo parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BestListenerInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BestListenerInfo parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BestListenerInfo parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BestListenerInfo parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BestListenerInfo parseDelimitedFrom(
            InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static BestListenerInfo parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BestListenerInfo parseFrom(
            CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BestListenerInfo parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BestListenerInfo parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static BestListenerInfo parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(BestListenerInfo prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    BestListenerInfo, Builder>
            implements
            MessageLiteOrBuilder {
        private Builder() {
            super(BestListenerInfo.internalGetDefaultInstance());
        }
    }

    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new BestListenerInfo();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                // Field names in the order the encoded message info refers to them.
                Object[] objects = new Object[] {
                        "bitField0_",
                        "userInfo_",
                        "starlight_",
                };
                String info =
                        "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1009"
                                + "\u0000\u0002\u000b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<BestListenerInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (BestListenerInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<BestListenerInfo>(DEFAULT_INSTANCE);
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


    private static final BestListenerInfo DEFAULT_INSTANCE;

    static {
        BestListenerInfo defaultInstance = new BestListenerInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                BestListenerInfo.class, defaultInstance);
    }

    public static BestListenerInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<BestListenerInfo> PARSER;

    public static Parser<BestListenerInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
