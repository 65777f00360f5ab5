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

public final class NumberBombNumber extends GeneratedMessageLite<NumberBombNumber, NumberBombNumber.NumberBombNumberBuilder> implements NumberBombNumberOrBuilder {
    public static final int NUMBER_FIELD_NUMBER = 1;
    private static volatile Parser<NumberBombNumber> PARSER;
    public static final int STATUS_FIELD_NUMBER = 2;
    private static final NumberBombNumber DEFAULT_INSTANCE = new NumberBombNumber();
    private int number_;
    private int status_;

    private NumberBombNumber() {
    }

    static NumberBombNumber defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearNumber() {
        this.number_ = 0;
    }

    private void clearStatus() {
        this.status_ = 0;
    }

    public static NumberBombNumber getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NumberBombNumberBuilder newBuilder() {
        return (NumberBombNumberBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NumberBombNumber parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NumberBombNumber parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<NumberBombNumber> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setNumber(int i) {
        this.number_ = i;
    }

    private void setStatus(int i) {
        this.status_ = i;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new NumberBombNumber();
            case NEW_BUILDER:
                return new NumberBombNumberBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objArr = new Object[]{"number_", "status_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0004", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (NumberBombNumber.class) {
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

    public int getNumber() {
        return this.number_;
    }

    public int getStatus() {
        return this.status_;
    }

    public static NumberBombNumberBuilder newBuilder(NumberBombNumber numberBombNumber) {
        return (NumberBombNumberBuilder) DEFAULT_INSTANCE.createBuilder(numberBombNumber);
    }

    public static NumberBombNumber parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static NumberBombNumber parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static NumberBombNumber parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static NumberBombNumber parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static NumberBombNumber parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static NumberBombNumber parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static NumberBombNumber parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NumberBombNumber parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static NumberBombNumber parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static NumberBombNumber parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(NumberBombNumber.class, DEFAULT_INSTANCE);
    }

    public static final class NumberBombNumberBuilder extends Builder<NumberBombNumber, NumberBombNumberBuilder> implements NumberBombNumberOrBuilder {
        private NumberBombNumberBuilder() {
            super(NumberBombNumber.defaultInstance());
        }
    }
}
