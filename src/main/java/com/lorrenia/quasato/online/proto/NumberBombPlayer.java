package com.lorrenia.quasato.online.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class NumberBombPlayer extends GeneratedMessageLite<NumberBombPlayer, NumberBombPlayer.NumberBombPlayerBuilder> implements NumberBombPlayerOrBuilder {
    public static final int AGREE_FIELD_NUMBER = 2;
    private static volatile Parser<NumberBombPlayer> PARSER;
    public static final int USER_FIELD_NUMBER = 1;
    private static final NumberBombPlayer DEFAULT_INSTANCE = new NumberBombPlayer();
    private boolean agree_;
    private int bitField0_;
    private CommonUserInfo user_;

    private NumberBombPlayer() {
    }

    static NumberBombPlayer defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearAgree() {
        this.agree_ = false;
    }

    private void clearUser() {
        this.user_ = null;
        this.bitField0_ &= -2;
    }

    public static NumberBombPlayer getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeUser(CommonUserInfo commonUserInfo) {
        commonUserInfo.getClass();
        CommonUserInfo commonUserInfo2 = this.user_;
        if (commonUserInfo2 == null || commonUserInfo2 == CommonUserInfo.getDefaultInstance()) {
            this.user_ = commonUserInfo;
        } else {
            this.user_ = CommonUserInfo.newBuilder(this.user_).mergeFrom(commonUserInfo).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    public static NumberBombPlayerBuilder newBuilder() {
        return (NumberBombPlayerBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NumberBombPlayer parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NumberBombPlayer parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<NumberBombPlayer> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAgree(boolean z) {
        this.agree_ = z;
    }

    private void setUser(CommonUserInfo commonUserInfo) {
        commonUserInfo.getClass();
        this.user_ = commonUserInfo;
        this.bitField0_ |= 1;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new NumberBombPlayer();
            case NEW_BUILDER:
                return new NumberBombPlayerBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objArr = new Object[]{"bitField0_", "user_", "agree_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u0007", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (NumberBombPlayer.class) {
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

    public boolean getAgree() {
        return this.agree_;
    }

    public CommonUserInfo getUser() {
        CommonUserInfo commonUserInfo = this.user_;
        return commonUserInfo == null ? CommonUserInfo.getDefaultInstance() : commonUserInfo;
    }

    public boolean hasUser() {
        return (this.bitField0_ & 1) != 0;
    }

    public static NumberBombPlayerBuilder newBuilder(NumberBombPlayer numberBombPlayer) {
        return (NumberBombPlayerBuilder) DEFAULT_INSTANCE.createBuilder(numberBombPlayer);
    }

    public static NumberBombPlayer parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static NumberBombPlayer parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static NumberBombPlayer parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static NumberBombPlayer parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static NumberBombPlayer parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static NumberBombPlayer parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static NumberBombPlayer parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NumberBombPlayer parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static NumberBombPlayer parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static NumberBombPlayer parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(NumberBombPlayer.class, DEFAULT_INSTANCE);
    }

    public static final class NumberBombPlayerBuilder extends Builder<NumberBombPlayer, NumberBombPlayerBuilder> implements NumberBombPlayerOrBuilder {
        private NumberBombPlayerBuilder() {
            super(NumberBombPlayer.defaultInstance());
        }
    }
}
