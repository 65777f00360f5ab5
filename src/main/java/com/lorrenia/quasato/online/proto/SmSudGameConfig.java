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

public final class SmSudGameConfig extends GeneratedMessageLite<SmSudGameConfig, SmSudGameConfig.Builder> implements MessageLiteOrBuilder {
    private static final SmSudGameConfig DEFAULT_INSTANCE = new SmSudGameConfig();
    public static final int SM_SAFE_AREA_FIELD_NUMBER = 1;
    private static volatile Parser<SmSudGameConfig> PARSER;
    private int bitField0_;
    private SudGameSafeAreaConfig smSafeArea_;

    private SmSudGameConfig() {
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SmSudGameConfig();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objArr = {"bitField0_", "smSafeArea_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000", objArr);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<SmSudGameConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (SmSudGameConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(SmSudGameConfig.class, DEFAULT_INSTANCE);
    }

    public boolean hasSmSafeArea() {
        return (this.bitField0_ & 1) != 0;
    }

    public SudGameSafeAreaConfig getSmSafeArea() {
        SudGameSafeAreaConfig sudGameSafeAreaConfig = this.smSafeArea_;
        return sudGameSafeAreaConfig == null ? SudGameSafeAreaConfig.getDefaultInstance() : sudGameSafeAreaConfig;
    }

    private void setSmSafeArea(SudGameSafeAreaConfig sudGameSafeAreaConfig) {
        sudGameSafeAreaConfig.getClass();
        this.smSafeArea_ = sudGameSafeAreaConfig;
        this.bitField0_ |= 1;
    }

    private void clearSmSafeArea() {
        this.smSafeArea_ = null;
        this.bitField0_ &= -2;
    }

    private void mergeSmSafeArea(SudGameSafeAreaConfig sudGameSafeAreaConfig) {
        sudGameSafeAreaConfig.getClass();
        SudGameSafeAreaConfig sudGameSafeAreaConfig2 = this.smSafeArea_;
        if (sudGameSafeAreaConfig2 == null || sudGameSafeAreaConfig2 == SudGameSafeAreaConfig.getDefaultInstance()) {
            this.smSafeArea_ = sudGameSafeAreaConfig;
        } else {
            this.smSafeArea_ = SudGameSafeAreaConfig.newBuilder(this.smSafeArea_).mergeFrom(sudGameSafeAreaConfig).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    public static SmSudGameConfig parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (SmSudGameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static SmSudGameConfig parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (SmSudGameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static SmSudGameConfig parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (SmSudGameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static SmSudGameConfig parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (SmSudGameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static SmSudGameConfig parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (SmSudGameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static SmSudGameConfig parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (SmSudGameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static SmSudGameConfig parseFrom(InputStream inputStream) throws IOException {
        return (SmSudGameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static SmSudGameConfig parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (SmSudGameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static SmSudGameConfig parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (SmSudGameConfig) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static SmSudGameConfig parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (SmSudGameConfig) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static SmSudGameConfig parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (SmSudGameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static SmSudGameConfig parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (SmSudGameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(SmSudGameConfig smSudGameConfig) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(smSudGameConfig);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SmSudGameConfig, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(SmSudGameConfig.DEFAULT_INSTANCE);
        }
    }

    public static SmSudGameConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<SmSudGameConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
