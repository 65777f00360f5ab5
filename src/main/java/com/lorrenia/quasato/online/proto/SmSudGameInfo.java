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

public final class SmSudGameInfo extends GeneratedMessageLite<SmSudGameInfo, SmSudGameInfo.SmSudGameInfoBuilder> implements MessageLiteOrBuilder {
    public static final int ANDROID_CONFIG_FIELD_NUMBER = 6;
    public static final int APP_ID_FIELD_NUMBER = 1;
    public static final int APP_KEY_FIELD_NUMBER = 2;
    public static final int BEFORE_ROOM_MODE_INFO_FIELD_NUMBER = 4;
    public static final int GAME_ID_FIELD_NUMBER = 3;
    public static final int IOS_CONFIG_FIELD_NUMBER = 5;
    private static volatile Parser<SmSudGameInfo> PARSER = null;
    public static final int ROOM_MODE_FLAG_FIELD_NUMBER = 7;
    private SmSudGameConfig androidConfig_;
    private SudGameBeforeRoomModeInfo beforeRoomModeInfo_;
    private int bitField0_;
    private SmSudGameConfig iosConfig_;
    private static final SmSudGameInfo DEFAULT_INSTANCE = new SmSudGameInfo();
    private String appId_ = "";
    private String appKey_ = "";
    private String gameId_ = "";
    private String roomModeFlag_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(SmSudGameInfo.class, DEFAULT_INSTANCE);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SmSudGameInfo();
            case NEW_BUILDER:
                return new SmSudGameInfoBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"bitField0_", "appId_", "appKey_", "gameId_", "beforeRoomModeInfo_", "iosConfig_", "androidConfig_", "roomModeFlag_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0007\0\u0001\u0001\u0007\u0007\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u1009\0\u0005\u1009\u0001\u0006\u1009\u0002\u0007\u0208", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SmSudGameInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (SmSudGameInfo.class) {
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

    private SmSudGameInfo() {
    }

    public String getAppId() {
        return this.appId_;
    }

    public ByteString getAppIdBytes() {
        return ByteString.copyFromUtf8(this.appId_);
    }

    private void setAppId(String value) {
        value.getClass();
        this.appId_ = value;
    }

    private void clearAppId() {
        this.appId_ = getDefaultInstance().getAppId();
    }

    private void setAppIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.appId_ = value.toStringUtf8();
    }

    public String getAppKey() {
        return this.appKey_;
    }

    public ByteString getAppKeyBytes() {
        return ByteString.copyFromUtf8(this.appKey_);
    }

    private void setAppKey(String value) {
        value.getClass();
        this.appKey_ = value;
    }

    private void clearAppKey() {
        this.appKey_ = getDefaultInstance().getAppKey();
    }

    private void setAppKeyBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.appKey_ = value.toStringUtf8();
    }

    public String getGameId() {
        return this.gameId_;
    }

    public ByteString getGameIdBytes() {
        return ByteString.copyFromUtf8(this.gameId_);
    }

    private void setGameId(String value) {
        value.getClass();
        this.gameId_ = value;
    }

    private void clearGameId() {
        this.gameId_ = getDefaultInstance().getGameId();
    }

    private void setGameIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.gameId_ = value.toStringUtf8();
    }

    public boolean hasBeforeRoomModeInfo() {
        return (this.bitField0_ & 1) != 0;
    }

    public SudGameBeforeRoomModeInfo getBeforeRoomModeInfo() {
        SudGameBeforeRoomModeInfo sudGameBeforeRoomModeInfo = this.beforeRoomModeInfo_;
        return sudGameBeforeRoomModeInfo == null ? SudGameBeforeRoomModeInfo.getDefaultInstance() : sudGameBeforeRoomModeInfo;
    }

    private void setBeforeRoomModeInfo(SudGameBeforeRoomModeInfo value) {
        value.getClass();
        this.beforeRoomModeInfo_ = value;
        this.bitField0_ |= 1;
    }

    private void mergeBeforeRoomModeInfo(SudGameBeforeRoomModeInfo value) {
        value.getClass();
        SudGameBeforeRoomModeInfo sudGameBeforeRoomModeInfo = this.beforeRoomModeInfo_;
        if (sudGameBeforeRoomModeInfo != null && sudGameBeforeRoomModeInfo != SudGameBeforeRoomModeInfo.getDefaultInstance()) {
            this.beforeRoomModeInfo_ = SudGameBeforeRoomModeInfo.newBuilder(this.beforeRoomModeInfo_).mergeFrom(value).buildPartial();
        } else {
            this.beforeRoomModeInfo_ = value;
        }
        this.bitField0_ |= 1;
    }

    private void clearBeforeRoomModeInfo() {
        this.beforeRoomModeInfo_ = null;
        this.bitField0_ &= -2;
    }

    public boolean hasIosConfig() {
        return (this.bitField0_ & 2) != 0;
    }

    public SmSudGameConfig getIosConfig() {
        SmSudGameConfig smSudGameConfig = this.iosConfig_;
        return smSudGameConfig == null ? SmSudGameConfig.getDefaultInstance() : smSudGameConfig;
    }

    private void setIosConfig(SmSudGameConfig value) {
        value.getClass();
        this.iosConfig_ = value;
        this.bitField0_ |= 2;
    }

    private void mergeIosConfig(SmSudGameConfig value) {
        value.getClass();
        SmSudGameConfig smSudGameConfig = this.iosConfig_;
        if (smSudGameConfig != null && smSudGameConfig != SmSudGameConfig.getDefaultInstance()) {
            this.iosConfig_ = SmSudGameConfig.newBuilder(this.iosConfig_).mergeFrom(value).buildPartial();
        } else {
            this.iosConfig_ = value;
        }
        this.bitField0_ |= 2;
    }

    private void clearIosConfig() {
        this.iosConfig_ = null;
        this.bitField0_ &= -3;
    }

    public boolean hasAndroidConfig() {
        return (this.bitField0_ & 4) != 0;
    }

    public SmSudGameConfig getAndroidConfig() {
        SmSudGameConfig smSudGameConfig = this.androidConfig_;
        return smSudGameConfig == null ? SmSudGameConfig.getDefaultInstance() : smSudGameConfig;
    }

    private void setAndroidConfig(SmSudGameConfig value) {
        value.getClass();
        this.androidConfig_ = value;
        this.bitField0_ |= 4;
    }

    private void mergeAndroidConfig(SmSudGameConfig value) {
        value.getClass();
        SmSudGameConfig smSudGameConfig = this.androidConfig_;
        if (smSudGameConfig != null && smSudGameConfig != SmSudGameConfig.getDefaultInstance()) {
            this.androidConfig_ = SmSudGameConfig.newBuilder(this.androidConfig_).mergeFrom(value).buildPartial();
        } else {
            this.androidConfig_ = value;
        }
        this.bitField0_ |= 4;
    }

    private void clearAndroidConfig() {
        this.androidConfig_ = null;
        this.bitField0_ &= -5;
    }

    public String getRoomModeFlag() {
        return this.roomModeFlag_;
    }

    public ByteString getRoomModeFlagBytes() {
        return ByteString.copyFromUtf8(this.roomModeFlag_);
    }

    private void setRoomModeFlag(String value) {
        value.getClass();
        this.roomModeFlag_ = value;
    }

    private void clearRoomModeFlag() {
        this.roomModeFlag_ = getDefaultInstance().getRoomModeFlag();
    }

    private void setRoomModeFlagBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.roomModeFlag_ = value.toStringUtf8();
    }

    public static SmSudGameInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class SmSudGameInfoBuilder extends GeneratedMessageLite.Builder<SmSudGameInfo, SmSudGameInfoBuilder> implements MessageLiteOrBuilder {
        private SmSudGameInfoBuilder() {
            super(SmSudGameInfo.DEFAULT_INSTANCE);
        }
    }

    public static SmSudGameInfoBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static SmSudGameInfoBuilder newBuilder(SmSudGameInfo prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static SmSudGameInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (SmSudGameInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SmSudGameInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SmSudGameInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SmSudGameInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (SmSudGameInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SmSudGameInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SmSudGameInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SmSudGameInfo parseFrom(InputStream input) throws IOException {
        return (SmSudGameInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SmSudGameInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (SmSudGameInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SmSudGameInfo parseDelimitedFrom(InputStream input) throws IOException {
        return (SmSudGameInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static SmSudGameInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (SmSudGameInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SmSudGameInfo parseFrom(CodedInputStream input) throws IOException {
        return (SmSudGameInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SmSudGameInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (SmSudGameInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SmSudGameInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (SmSudGameInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SmSudGameInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SmSudGameInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<SmSudGameInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
