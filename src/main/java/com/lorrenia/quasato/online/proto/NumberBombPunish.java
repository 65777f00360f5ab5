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

public final class NumberBombPunish extends GeneratedMessageLite<NumberBombPunish, NumberBombPunish.NumberBombPunishBuilder> implements MessageLiteOrBuilder {
    public static final int ANIM_FIELD_NUMBER = 1;
    private static volatile Parser<NumberBombPunish> PARSER;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private static final NumberBombPunish DEFAULT_INSTANCE = new NumberBombPunish();
    private String anim_ = "";
    private long timestamp_;

    private NumberBombPunish() {
    }

    static NumberBombPunish defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearAnim() {
        this.anim_ = getDefaultInstance().getAnim();
    }

    private void clearTimestamp() {
        this.timestamp_ = 0;
    }

    public static NumberBombPunish getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NumberBombPunishBuilder newBuilder() {
        return (NumberBombPunishBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NumberBombPunish parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NumberBombPunish parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<NumberBombPunish> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAnim(String str) {
        str.getClass();
        this.anim_ = str;
    }

    private void setAnimBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.anim_ = byteString.toStringUtf8();
    }

    private void setTimestamp(long j) {
        this.timestamp_ = j;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new NumberBombPunish();
            case NEW_BUILDER:
                return new NumberBombPunishBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objArr = new Object[]{"anim_", "timestamp_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0002", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (NumberBombPunish.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    public String getAnim() {
        return this.anim_;
    }

    public ByteString getAnimBytes() {
        return ByteString.copyFromUtf8(this.anim_);
    }

    public long getTimestamp() {
        return this.timestamp_;
    }

    public static NumberBombPunishBuilder newBuilder(NumberBombPunish numberBombPunish) {
        return (NumberBombPunishBuilder) DEFAULT_INSTANCE.createBuilder(numberBombPunish);
    }

    public static NumberBombPunish parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static NumberBombPunish parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static NumberBombPunish parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static NumberBombPunish parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static NumberBombPunish parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static NumberBombPunish parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static NumberBombPunish parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NumberBombPunish parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static NumberBombPunish parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static NumberBombPunish parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(NumberBombPunish.class, DEFAULT_INSTANCE);
    }

    public static final class NumberBombPunishBuilder extends Builder<NumberBombPunish, NumberBombPunishBuilder> implements MessageLiteOrBuilder {
        private NumberBombPunishBuilder() {
            super(NumberBombPunish.defaultInstance());
        }
    }
}
