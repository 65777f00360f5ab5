package com.lorrenia.chatlib.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ButtonKey extends GeneratedMessageLite<ButtonKey, ButtonKey.Builder> implements ButtonKeyOrBuilder {
    public static final int AGREEMENT_CONFIRM_FIELD_NUMBER = 4;
    private static final ButtonKey DEFAULT_INSTANCE = new ButtonKey();
    public static final int FONT_COLOR_FIELD_NUMBER = 3;
    public static final int KEY_FIELD_NUMBER = 2;
    private static volatile Parser<ButtonKey> PARSER = null;
    public static final int TEXT_FIELD_NUMBER = 1;
    private boolean agreementConfirm_;
    private String fontColor_ = "";
    private String key_ = "";
    private String text_ = "";

    private ButtonKey() {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ButtonKey, Builder> implements ButtonKeyOrBuilder {
        private Builder() {
            super(ButtonKey.defaultInstance());
        }

        public Builder setText(String str) {
            copyOnWrite();
            ButtonKey.applyText(this.instance, str);
            return this;
        }

        public Builder setKey(String str) {
            copyOnWrite();
            ButtonKey.applyKey(this.instance, str);
            return this;
        }

        public Builder setFontColor(String str) {
            copyOnWrite();
            ButtonKey.applyFontColor(this.instance, str);
            return this;
        }

        public Builder setAgreementConfirm(boolean z) {
            copyOnWrite();
            ButtonKey.applyAgreementConfirm(this.instance, z);
            return this;
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(ButtonKey.class, DEFAULT_INSTANCE);
    }

    public String getText() {
        return this.text_;
    }

    public ByteString getTextBytes() {
        return ByteString.copyFromUtf8(this.text_);
    }

    private void setText(String str) {
        str.getClass();
        this.text_ = str;
    }

    static void applyText(ButtonKey buttonKey, String str) {
        buttonKey.setText(str);
    }

    private void clearText() {
        this.text_ = getDefaultInstance().getText();
    }

    private void setTextBytes(ByteString byteString) {
        checkByteStringIsUtf8(byteString);
        this.text_ = byteString.toStringUtf8();
    }

    public String getKey() {
        return this.key_;
    }

    public ByteString getKeyBytes() {
        return ByteString.copyFromUtf8(this.key_);
    }

    private void setKey(String str) {
        str.getClass();
        this.key_ = str;
    }

    static void applyKey(ButtonKey buttonKey, String str) {
        buttonKey.setKey(str);
    }

    private void clearKey() {
        this.key_ = getDefaultInstance().getKey();
    }

    private void setKeyBytes(ByteString byteString) {
        checkByteStringIsUtf8(byteString);
        this.key_ = byteString.toStringUtf8();
    }

    public String getFontColor() {
        return this.fontColor_;
    }

    public ByteString getFontColorBytes() {
        return ByteString.copyFromUtf8(this.fontColor_);
    }

    private void setFontColor(String str) {
        str.getClass();
        this.fontColor_ = str;
    }

    static void applyFontColor(ButtonKey buttonKey, String str) {
        buttonKey.setFontColor(str);
    }

    private void clearFontColor() {
        this.fontColor_ = getDefaultInstance().getFontColor();
    }

    private void setFontColorBytes(ByteString byteString) {
        checkByteStringIsUtf8(byteString);
        this.fontColor_ = byteString.toStringUtf8();
    }

    public boolean getAgreementConfirm() {
        return this.agreementConfirm_;
    }

    private void setAgreementConfirm(boolean z) {
        this.agreementConfirm_ = z;
    }

    static void applyAgreementConfirm(ButtonKey buttonKey, boolean z) {
        buttonKey.setAgreementConfirm(z);
    }

    private void clearAgreementConfirm() {
        this.agreementConfirm_ = false;
    }

    public static ButtonKey parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static ButtonKey parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static ButtonKey parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static ButtonKey parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static ButtonKey parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static ButtonKey parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static ButtonKey parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ButtonKey parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static ButtonKey parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ButtonKey parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static ButtonKey parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static ButtonKey parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(ButtonKey buttonKey) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(buttonKey);
    }

    public static ButtonKey getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ButtonKey> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ButtonKey();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objArr = new Object[4];
                objArr[0] = "text_";
                objArr[1] = "key_";
                objArr[2] = "fontColor_";
                objArr[3] = "agreementConfirm_";
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004\u0007", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ButtonKey> parser = PARSER;
                if (parser == null) {
                    synchronized (ButtonKey.class) {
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

    static ButtonKey defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
