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

public final class GamingoLucky extends
        GeneratedMessageLite<GamingoLucky, GamingoLucky.GamingoLuckyBuilder> implements
        MessageLiteOrBuilder {
    public static final int IS_WIN_FIELD_NUMBER = 5;
    public static final int LUCKY_DIAMONDS_FIELD_NUMBER = 2;
    public static final int LUCKY_NUMBER_FIELD_NUMBER = 4;
    public static final int STARLIGHT_FIELD_NUMBER = 3;
    public static final int TO_NAME_FIELD_NUMBER = 1;
    private static final GamingoLucky DEFAULT_INSTANCE = new GamingoLucky();
    private static volatile Parser<GamingoLucky> PARSER;
    private boolean isWin_;
    private long luckyDiamonds_;
    private long luckyNumber_;
    private long starlight_;
    private String toName_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(GamingoLucky.class, DEFAULT_INSTANCE);
    }

    private GamingoLucky() {
    }

    static GamingoLucky defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearIsWin() {
        this.isWin_ = false;
    }

    private void clearLuckyDiamonds() {
        this.luckyDiamonds_ = 0L;
    }

    private void clearLuckyNumber() {
        this.luckyNumber_ = 0L;
    }

    private void clearStarlight() {
        this.starlight_ = 0L;
    }

    private void clearToName() {
        this.toName_ = getDefaultInstance().getToName();
    }

    public static GamingoLucky getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static GamingoLuckyBuilder newBuilder() {
        return (GamingoLuckyBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static GamingoLuckyBuilder newBuilder(GamingoLucky other) {
        return (GamingoLuckyBuilder) DEFAULT_INSTANCE.createBuilder(other);
    }

    public static GamingoLucky parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static GamingoLucky parseDelimitedFrom(InputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static GamingoLucky parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GamingoLucky parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GamingoLucky parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GamingoLucky parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GamingoLucky parseFrom(CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static GamingoLucky parseFrom(CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static GamingoLucky parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static GamingoLucky parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static GamingoLucky parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GamingoLucky parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<GamingoLucky> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setIsWin(boolean value) {
        this.isWin_ = value;
    }

    private void setLuckyDiamonds(long value) {
        this.luckyDiamonds_ = value;
    }

    private void setLuckyNumber(long value) {
        this.luckyNumber_ = value;
    }

    private void setStarlight(long value) {
        this.starlight_ = value;
    }

    private void setToName(String value) {
        value.getClass();
        this.toName_ = value;
    }

    private void setToNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.toName_ = value.toStringUtf8();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new GamingoLucky();
            case NEW_BUILDER:
                return new GamingoLuckyBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001Ȉ\u0002\u0002\u0003\u0002\u0004\u0002\u0005\u0007", new Object[]{"toName_", "luckyDiamonds_", "starlight_", "luckyNumber_", "isWin_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<GamingoLucky> cachedParser = PARSER;
                Parser<GamingoLucky> parser = cachedParser;
                if (cachedParser == null) {
                    synchronized (GamingoLucky.class) {
                        Parser<GamingoLucky> lockedParser = PARSER;
                        parser = lockedParser;
                        if (lockedParser == null) {
                            parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public boolean getIsWin() {
        return this.isWin_;
    }

    public long getLuckyDiamonds() {
        return this.luckyDiamonds_;
    }

    public long getLuckyNumber() {
        return this.luckyNumber_;
    }

    public long getStarlight() {
        return this.starlight_;
    }

    public String getToName() {
        return this.toName_;
    }

    public ByteString getToNameBytes() {
        return ByteString.copyFromUtf8(this.toName_);
    }

    public static final class GamingoLuckyBuilder extends Builder<GamingoLucky, GamingoLuckyBuilder> implements MessageLiteOrBuilder {
        private GamingoLuckyBuilder() {
            super(GamingoLucky.defaultInstance());
        }
    }
}
