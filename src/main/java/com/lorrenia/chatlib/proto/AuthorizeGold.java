package com.lorrenia.chatlib.proto;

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

public final class AuthorizeGold extends GeneratedMessageLite<AuthorizeGold, AuthorizeGold.AuthorizeGoldBuilder> implements MessageLiteOrBuilder {
    private static final AuthorizeGold DEFAULT_INSTANCE = new AuthorizeGold();
    public static final int ICON_FIELD_NUMBER = 3;
    private static volatile Parser<AuthorizeGold> PARSER = null;
    public static final int TEXT_FIELD_NUMBER = 2;
    public static final int TITLE_FIELD_NUMBER = 1;
    private String icon_;
    private String text_;
    private String title_;

    static {
        GeneratedMessageLite.registerDefaultInstance(AuthorizeGold.class, DEFAULT_INSTANCE);
    }

    private AuthorizeGold() {
        String str = "";
        this.title_ = str;
        this.text_ = str;
        this.icon_ = str;
    }

    private void clearIcon() {
        this.icon_ = getDefaultInstance().getIcon();
    }

    private void clearText() {
        this.text_ = getDefaultInstance().getText();
    }

    private void clearTitle() {
        this.title_ = getDefaultInstance().getTitle();
    }

    public static AuthorizeGold getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AuthorizeGoldBuilder newBuilder() {
        return (AuthorizeGoldBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static AuthorizeGoldBuilder newBuilder(AuthorizeGold prototype) {
        return (AuthorizeGoldBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static AuthorizeGold parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static AuthorizeGold parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AuthorizeGold parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AuthorizeGold parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AuthorizeGold parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AuthorizeGold parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AuthorizeGold parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AuthorizeGold parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AuthorizeGold parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AuthorizeGold parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AuthorizeGold parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AuthorizeGold parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<AuthorizeGold> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setIcon(String value) {
        value.getClass();
        this.icon_ = value;
    }

    private void setIconBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.icon_ = value.toStringUtf8();
    }

    private void setText(String value) {
        value.getClass();
        this.text_ = value;
    }

    private void setTextBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.text_ = value.toStringUtf8();
    }

    private void setTitle(String value) {
        value.getClass();
        this.title_ = value;
    }

    private void setTitleBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.title_ = value.toStringUtf8();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AuthorizeGold();
            case NEW_BUILDER:
                return new AuthorizeGoldBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"title_", "text_", "icon_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AuthorizeGold> parser = PARSER;
                if (parser == null) {
                    synchronized (AuthorizeGold.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    public String getIcon() {
        return this.icon_;
    }

    public ByteString getIconBytes() {
        return ByteString.copyFromUtf8(this.icon_);
    }

    public String getText() {
        return this.text_;
    }

    public ByteString getTextBytes() {
        return ByteString.copyFromUtf8(this.text_);
    }

    public String getTitle() {
        return this.title_;
    }

    public ByteString getTitleBytes() {
        return ByteString.copyFromUtf8(this.title_);
    }

    public static final class AuthorizeGoldBuilder extends Builder<AuthorizeGold, AuthorizeGoldBuilder> implements MessageLiteOrBuilder {
        private AuthorizeGoldBuilder() {
            super(AuthorizeGold.DEFAULT_INSTANCE);
        }

        public AuthorizeGoldBuilder setTitle(String value) {
            copyOnWrite();
            instance.setTitle(value);
            return this;
        }

        public AuthorizeGoldBuilder setText(String value) {
            copyOnWrite();
            instance.setText(value);
            return this;
        }

        public AuthorizeGoldBuilder setIcon(String value) {
            copyOnWrite();
            instance.setIcon(value);
            return this;
        }
    }
}
