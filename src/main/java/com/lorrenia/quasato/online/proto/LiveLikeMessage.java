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

public final class LiveLikeMessage extends GeneratedMessageLite<LiveLikeMessage, LiveLikeMessage.Builder> implements MessageLiteOrBuilder {

    private static final LiveLikeMessage DEFAULT_INSTANCE;
    public static final int NUM_FIELD_NUMBER = 1;
    private static volatile Parser<LiveLikeMessage> PARSER = null;
    private int num_;

    private LiveLikeMessage() {
    }

    // Lets the builder set the private field.
    static void setNumOf(LiveLikeMessage liveLikeMessage, int i) {
        liveLikeMessage.setNum(i);
    }

    // Gives the builder access to the default instance.
    static LiveLikeMessage defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    private void clearNum() {
        this.num_ = 0;
    }

    public static LiveLikeMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static LiveLikeMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (LiveLikeMessage) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LiveLikeMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (LiveLikeMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<LiveLikeMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setNum(int i) {
        this.num_ = i;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new LiveLikeMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004", new Object[]{"num_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<LiveLikeMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (LiveLikeMessage.class) {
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

    public int getNum() {
        return this.num_;
    }

    static {
        LiveLikeMessage liveLikeMessage = new LiveLikeMessage();
        DEFAULT_INSTANCE = liveLikeMessage;
        GeneratedMessageLite.registerDefaultInstance(LiveLikeMessage.class, liveLikeMessage);
    }

    public static Builder newBuilder(LiveLikeMessage liveLikeMessage) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(liveLikeMessage);
    }

    public static LiveLikeMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (LiveLikeMessage) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static LiveLikeMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (LiveLikeMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static LiveLikeMessage parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (LiveLikeMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static LiveLikeMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (LiveLikeMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static LiveLikeMessage parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (LiveLikeMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static LiveLikeMessage parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (LiveLikeMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static LiveLikeMessage parseFrom(InputStream inputStream) throws IOException {
        return (LiveLikeMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LiveLikeMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (LiveLikeMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static LiveLikeMessage parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (LiveLikeMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static LiveLikeMessage parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (LiveLikeMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<LiveLikeMessage, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(LiveLikeMessage.defaultInstanceForBuilder());
        }

        public Builder setNum(int i) {
            copyOnWrite();
            LiveLikeMessage.setNumOf((LiveLikeMessage) this.instance, i);
            return this;
        }
    }
}
