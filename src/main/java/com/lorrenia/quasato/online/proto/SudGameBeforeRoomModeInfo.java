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

public final class SudGameBeforeRoomModeInfo extends GeneratedMessageLite<SudGameBeforeRoomModeInfo, SudGameBeforeRoomModeInfo.SudGameBeforeRoomModeInfoBuilder> implements MessageLiteOrBuilder {
    public static final int BEFORE_ROOM_MODE_FIELD_NUMBER = 1;
    public static final int BEFORE_SUB_ROOM_MODE_FIELD_NUMBER = 2;
    private static volatile Parser<SudGameBeforeRoomModeInfo> PARSER;
    private int beforeRoomMode_;
    private int beforeSubRoomMode_;
    private static final SudGameBeforeRoomModeInfo DEFAULT_INSTANCE = new SudGameBeforeRoomModeInfo();

    static {
        GeneratedMessageLite.registerDefaultInstance(SudGameBeforeRoomModeInfo.class, DEFAULT_INSTANCE);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SudGameBeforeRoomModeInfo();
            case NEW_BUILDER:
                return new SudGameBeforeRoomModeInfoBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"beforeRoomMode_", "beforeSubRoomMode_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0004\u0002\u0004", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SudGameBeforeRoomModeInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (SudGameBeforeRoomModeInfo.class) {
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

    private SudGameBeforeRoomModeInfo() {
    }

    public int getBeforeRoomMode() {
        return this.beforeRoomMode_;
    }

    private void setBeforeRoomMode(int value) {
        this.beforeRoomMode_ = value;
    }

    private void clearBeforeRoomMode() {
        this.beforeRoomMode_ = 0;
    }

    public int getBeforeSubRoomMode() {
        return this.beforeSubRoomMode_;
    }

    private void setBeforeSubRoomMode(int value) {
        this.beforeSubRoomMode_ = value;
    }

    private void clearBeforeSubRoomMode() {
        this.beforeSubRoomMode_ = 0;
    }

    public static SudGameBeforeRoomModeInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class SudGameBeforeRoomModeInfoBuilder extends GeneratedMessageLite.Builder<SudGameBeforeRoomModeInfo, SudGameBeforeRoomModeInfoBuilder> implements MessageLiteOrBuilder {
        private SudGameBeforeRoomModeInfoBuilder() {
            super(SudGameBeforeRoomModeInfo.DEFAULT_INSTANCE);
        }
    }

    public static SudGameBeforeRoomModeInfoBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static SudGameBeforeRoomModeInfoBuilder newBuilder(SudGameBeforeRoomModeInfo prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static SudGameBeforeRoomModeInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (SudGameBeforeRoomModeInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SudGameBeforeRoomModeInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SudGameBeforeRoomModeInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SudGameBeforeRoomModeInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (SudGameBeforeRoomModeInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SudGameBeforeRoomModeInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SudGameBeforeRoomModeInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SudGameBeforeRoomModeInfo parseFrom(InputStream input) throws IOException {
        return (SudGameBeforeRoomModeInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SudGameBeforeRoomModeInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (SudGameBeforeRoomModeInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SudGameBeforeRoomModeInfo parseDelimitedFrom(InputStream input) throws IOException {
        return (SudGameBeforeRoomModeInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static SudGameBeforeRoomModeInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (SudGameBeforeRoomModeInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SudGameBeforeRoomModeInfo parseFrom(CodedInputStream input) throws IOException {
        return (SudGameBeforeRoomModeInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SudGameBeforeRoomModeInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (SudGameBeforeRoomModeInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SudGameBeforeRoomModeInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (SudGameBeforeRoomModeInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SudGameBeforeRoomModeInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SudGameBeforeRoomModeInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<SudGameBeforeRoomModeInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
