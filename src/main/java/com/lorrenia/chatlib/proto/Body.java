package com.lorrenia.chatlib.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Body extends GeneratedMessageLite<Body, Body.Builder> implements MessageLiteOrBuilder {

    public static final int TITLE_FIELD_NUMBER = 1;
    public static final int AUTHORIZE_FIELD_NUMBER = 2;
    public static final int DESCRIPTION_FIELD_NUMBER = 3;
    public static final int AGREEMENT_FIELD_NUMBER = 4;
    public static final int BUTTONS_FIELD_NUMBER = 5;
    public static final int RST_FIELD_NUMBER = 6;
    public static final int SENDER_USER_ID_FIELD_NUMBER = 7;
    public static final int RST_STATUS_FIELD_NUMBER = 8;
    public static final int SHOW_NAME_FIELD_NUMBER = 9;
    public static final int SHOW_AVATAR_FIELD_NUMBER = 10;
    private static final Body DEFAULT_INSTANCE = new Body();
    private static volatile Parser<Body> PARSER;
    private String title_ = "";
    private AuthorizeGold authorize_;
    private String description_ = "";
    private Agreement agreement_;
    private Internal.ProtobufList<ButtonKey> buttons_ = emptyProtobufList();
    private Rst rst_;
    private String senderUserId_ = "";
    private int rstStatus_;
    private String showName_ = "";
    private String showAvatar_ = "";
    private int bitField0_;

    static {
        GeneratedMessageLite.registerDefaultInstance(Body.class, DEFAULT_INSTANCE);
    }

    private Body() {
    }

    public static Body parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Body parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Body parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Body parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Body parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Body parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Body parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Body parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Body parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Body parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Body parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Body parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Body prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Body getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Body> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getTitle() {
        return title_;
    }

    private void setTitle(
            String value) {
        Class<?> valueClass = value.getClass();
        title_ = value;
    }

    private void setTitleBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        title_ = value.toStringUtf8();
    }

    public ByteString getTitleBytes() {
        return ByteString.copyFromUtf8(title_);
    }

    private void clearTitle() {
        title_ = getDefaultInstance().getTitle();
    }

    public AuthorizeGold getAuthorize() {
        return authorize_ == null ? AuthorizeGold.getDefaultInstance() : authorize_;
    }

    private void setAuthorize(
            AuthorizeGold value) {
        Class<?> valueClass = value.getClass();
        authorize_ = value;
        bitField0_ |= 0x00000001;
    }

    private void mergeAuthorize(AuthorizeGold value) {
        Class<?> valueClass = value.getClass();
        if (authorize_ != null &&
                authorize_ != AuthorizeGold.getDefaultInstance()) {
            authorize_ =
                    AuthorizeGold.newBuilder(authorize_).mergeFrom(value).buildPartial();
        } else {
            authorize_ = value;
        }
        bitField0_ |= 0x00000001;
    }

    private void clearAuthorize() {
        authorize_ = null;
        bitField0_ &= ~0x00000001;
    }

    public boolean hasAuthorize() {
        return (bitField0_ & 0x00000001) != 0;
    }

    public String getDescription() {
        return description_;
    }

    private void setDescription(
            String value) {
        Class<?> valueClass = value.getClass();
        description_ = value;
    }

    private void setDescriptionBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        description_ = value.toStringUtf8();
    }

    public ByteString getDescriptionBytes() {
        return ByteString.copyFromUtf8(description_);
    }

    private void clearDescription() {
        description_ = getDefaultInstance().getDescription();
    }

    public Agreement getAgreement() {
        return agreement_ == null ? Agreement.getDefaultInstance() : agreement_;
    }

    private void setAgreement(
            Agreement value) {
        Class<?> valueClass = value.getClass();
        agreement_ = value;
        bitField0_ |= 0x00000002;
    }

    private void mergeAgreement(Agreement value) {
        Class<?> valueClass = value.getClass();
        if (agreement_ != null &&
                agreement_ != Agreement.getDefaultInstance()) {
            agreement_ =
                    Agreement.newBuilder(agreement_).mergeFrom(value).buildPartial();
        } else {
            agreement_ = value;
        }
        bitField0_ |= 0x00000002;
    }

    private void clearAgreement() {
        agreement_ = null;
        bitField0_ &= ~0x00000002;
    }

    public boolean hasAgreement() {
        return (bitField0_ & 0x00000002) != 0;
    }

    public java.util.List<ButtonKey> getButtonsList() {
        return buttons_;
    }

    public java.util.List<? extends ButtonKeyOrBuilder>
    getButtonsOrBuilderList() {
        return buttons_;
    }

    public int getButtonsCount() {
        return buttons_.size();
    }

    public ButtonKey getButtons(int index) {
        return buttons_.get(index);
    }

    public ButtonKeyOrBuilder getButtonsOrBuilder(
            int index) {
        return buttons_.get(index);
    }

    private void ensureButtonsIsMutable() {
        Internal.ProtobufList<ButtonKey> tmp = buttons_;
        if (!tmp.isModifiable()) {
            buttons_ =
                    com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setButtons(
            int index, ButtonKey value) {
        Class<?> valueClass = value.getClass();
        ensureButtonsIsMutable();
        buttons_.set(index, value);
    }

    private void addButtons(ButtonKey value) {
        Class<?> valueClass = value.getClass();
        ensureButtonsIsMutable();
        buttons_.add(value);
    }

    private void addButtons(
            int index, ButtonKey value) {
        Class<?> valueClass = value.getClass();
        ensureButtonsIsMutable();
        buttons_.add(index, value);
    }

    private void addAllButtons(
            Iterable<? extends ButtonKey> values) {
        ensureButtonsIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
                values, buttons_);
    }

    private void removeButtons(int index) {
        ensureButtonsIsMutable();
        buttons_.remove(index);
    }

    private void clearButtons() {
        buttons_ = emptyProtobufList();
    }

    public Rst getRst() {
        return rst_ == null ? Rst.getDefaultInstance() : rst_;
    }

    private void setRst(Rst value) {
        Class<?> valueClass = value.getClass();
        rst_ = value;
        bitField0_ |= 0x00000004;
    }

    private void mergeRst(Rst value) {
        Class<?> valueClass = value.getClass();
        if (rst_ != null &&
                rst_ != Rst.getDefaultInstance()) {
            rst_ =
                    Rst.newBuilder(rst_).mergeFrom(value).buildPartial();
        } else {
            rst_ = value;
        }
        bitField0_ |= 0x00000004;
    }

    private void clearRst() {
        rst_ = null;
        bitField0_ &= ~0x00000004;
    }

    public boolean hasRst() {
        return (bitField0_ & 0x00000004) != 0;
    }

    public String getSenderUserId() {
        return senderUserId_;
    }

    private void setSenderUserId(
            String value) {
        Class<?> valueClass = value.getClass();
        senderUserId_ = value;
    }

    private void setSenderUserIdBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        senderUserId_ = value.toStringUtf8();
    }

    public ByteString getSenderUserIdBytes() {
        return ByteString.copyFromUtf8(senderUserId_);
    }

    private void clearSenderUserId() {
        senderUserId_ = getDefaultInstance().getSenderUserId();
    }

    public int getRstStatus() {
        return rstStatus_;
    }

    private void setRstStatus(int value) {
        rstStatus_ = value;
    }

    private void clearRstStatus() {

        rstStatus_ = 0;
    }

    public String getShowName() {
        return showName_;
    }

    private void setShowName(
            String value) {
        Class<?> valueClass = value.getClass();
        showName_ = value;
    }

    private void setShowNameBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        showName_ = value.toStringUtf8();
    }

    public ByteString getShowNameBytes() {
        return ByteString.copyFromUtf8(showName_);
    }

    private void clearShowName() {
        showName_ = getDefaultInstance().getShowName();
    }

    public String getShowAvatar() {
        return showAvatar_;
    }

    private void setShowAvatar(
            String value) {
        Class<?> valueClass = value.getClass();
        showAvatar_ = value;
    }

    private void setShowAvatarBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        showAvatar_ = value.toStringUtf8();
    }

    public ByteString getShowAvatarBytes() {
        return ByteString.copyFromUtf8(showAvatar_);
    }

    private void clearShowAvatar() {
        showAvatar_ = getDefaultInstance().getShowAvatar();
    }

    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Body();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "bitField0_",
                        "title_",
                        "authorize_",
                        "description_",
                        "agreement_",
                        "buttons_",
                        ButtonKey.class,
                        "rst_",
                        "senderUserId_",
                        "rstStatus_",
                        "showName_",
                        "showAvatar_",
                };
                String info =
                        "\0\n\0\u0001\u0001\n\n\0\u0001\0\u0001\u0208\u0002\u1009\0\u0003\u0208\u0004\u1009\u0001\u0005\u001b\u0006\u1009\u0002\u0007\u0208\b\u0004\t\u0208\n\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<Body> tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (Body.class) {
                        tmpPARSER = PARSER;
                        if (tmpPARSER == null) {
                            PARSER = tmpPARSER =
                                    new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return tmpPARSER;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Body, Builder>
            implements
            com.google.protobuf.MessageLiteOrBuilder {

        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setTitle(
                String value) {
            copyOnWrite();
            instance.setTitle(value);
            return this;
        }

        public Builder setAuthorize(
                AuthorizeGold value) {
            copyOnWrite();
            instance.setAuthorize(value);
            return this;
        }

        public Builder setDescription(
                String value) {
            copyOnWrite();
            instance.setDescription(value);
            return this;
        }

        public Builder setAgreement(
                Agreement value) {
            copyOnWrite();
            instance.setAgreement(value);
            return this;
        }

        public Builder addAllButtons(
                Iterable<? extends ButtonKey> values) {
            copyOnWrite();
            instance.addAllButtons(values);
            return this;
        }

        public Builder setRst(Rst value) {
            copyOnWrite();
            instance.setRst(value);
            return this;
        }

        public Builder setSenderUserId(
                String value) {
            copyOnWrite();
            instance.setSenderUserId(value);
            return this;
        }

        public Builder setRstStatus(int value) {
            copyOnWrite();
            instance.setRstStatus(value);
            return this;
        }

        public Builder setShowName(
                String value) {
            copyOnWrite();
            instance.setShowName(value);
            return this;
        }

        public Builder setShowAvatar(
                String value) {
            copyOnWrite();
            instance.setShowAvatar(value);
            return this;
        }
    }
}
