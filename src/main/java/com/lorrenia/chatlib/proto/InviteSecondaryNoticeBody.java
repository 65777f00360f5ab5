package com.lorrenia.chatlib.proto;

import com.google.protobuf.AbstractMessageLite;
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
import java.util.List;

public final class InviteSecondaryNoticeBody extends GeneratedMessageLite<InviteSecondaryNoticeBody, InviteSecondaryNoticeBody.InviteSecondaryNoticeBodyBuilder> implements MessageLiteOrBuilder {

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

    private static final InviteSecondaryNoticeBody DEFAULT_INSTANCE;

    private static volatile Parser<InviteSecondaryNoticeBody> PARSER;

    private int bitField0_;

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

    private InviteSecondaryNoticeBody() {
    }

    static void addAllButtonsTo(InviteSecondaryNoticeBody body, Iterable<? extends ButtonKey> values) {
        body.addAllButtons(values);
    }

    static void setAgreementTo(InviteSecondaryNoticeBody body, Agreement value) {
        body.setAgreement(value);
    }

    static void setAuthorizeTo(InviteSecondaryNoticeBody body, AuthorizeGold value) {
        body.setAuthorize(value);
    }

    static void setDescriptionTo(InviteSecondaryNoticeBody body, String value) {
        body.setDescription(value);
    }

    static void setRstTo(InviteSecondaryNoticeBody body, Rst value) {
        body.setRst(value);
    }

    static void setRstStatusTo(InviteSecondaryNoticeBody body, int value) {
        body.setRstStatus(value);
    }

    static void setSenderUserIdTo(InviteSecondaryNoticeBody body, String value) {
        body.setSenderUserId(value);
    }

    static void setShowAvatarTo(InviteSecondaryNoticeBody body, String value) {
        body.setShowAvatar(value);
    }

    static void setShowNameTo(InviteSecondaryNoticeBody body, String value) {
        body.setShowName(value);
    }

    static void setTitleTo(InviteSecondaryNoticeBody body, String value) {
        body.setTitle(value);
    }

    static InviteSecondaryNoticeBody defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new InviteSecondaryNoticeBody();
            }
            case NEW_BUILDER: {
                return new InviteSecondaryNoticeBody.InviteSecondaryNoticeBodyBuilder();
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
                        "showAvatar_"
                };
                String info = "\u0000\n\u0000\u0001\u0001\n\n\u0000\u0001\u0000\u0001\u0208\u0002\u1009\u0000\u0003\u0208\u0004\u1009\u0001" +
                        "\u0005\u001B\u0006\u1009\u0002\u0007\u0208\b\u0004\t\u0208\n\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<InviteSecondaryNoticeBody> parser = PARSER;
                if (parser == null) {
                    synchronized (InviteSecondaryNoticeBody.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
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

    public String getTitle() {
        return this.title_;
    }

    public ByteString getTitleBytes() {
        return ByteString.copyFromUtf8(this.title_);
    }

    private void setTitle(String value) {
        value.getClass();
        this.title_ = value;
    }

    private void setTitleBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.title_ = value.toStringUtf8();
    }

    private void clearTitle() {
        this.title_ = getDefaultInstance().getTitle();
    }

    public boolean hasAuthorize() {
        return (this.bitField0_ & 1) != 0;
    }

    public AuthorizeGold getAuthorize() {
        if (this.authorize_ == null) {
            return AuthorizeGold.getDefaultInstance();
        }
        return this.authorize_;
    }

    private void setAuthorize(AuthorizeGold value) {
        value.getClass();
        this.authorize_ = value;
        this.bitField0_ |= 1;
    }

    private void mergeAuthorize(AuthorizeGold value) {
        value.getClass();
        if (this.authorize_ != null && this.authorize_ != AuthorizeGold.getDefaultInstance()) {
            this.authorize_ = AuthorizeGold.newBuilder(this.authorize_).mergeFrom(value).buildPartial();
        } else {
            this.authorize_ = value;
        }
        this.bitField0_ |= 1;
    }

    private void clearAuthorize() {
        this.authorize_ = null;
        this.bitField0_ &= -2;
    }

    public String getDescription() {
        return this.description_;
    }

    public ByteString getDescriptionBytes() {
        return ByteString.copyFromUtf8(this.description_);
    }

    private void setDescription(String value) {
        value.getClass();
        this.description_ = value;
    }

    private void setDescriptionBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.description_ = value.toStringUtf8();
    }

    private void clearDescription() {
        this.description_ = getDefaultInstance().getDescription();
    }

    public boolean hasAgreement() {
        return (this.bitField0_ & 2) != 0;
    }

    public Agreement getAgreement() {
        if (this.agreement_ == null) {
            return Agreement.getDefaultInstance();
        }
        return this.agreement_;
    }

    private void setAgreement(Agreement value) {
        value.getClass();
        this.agreement_ = value;
        this.bitField0_ |= 2;
    }

    private void mergeAgreement(Agreement value) {
        value.getClass();
        if (this.agreement_ != null && this.agreement_ != Agreement.getDefaultInstance()) {
            this.agreement_ = Agreement.newBuilder(this.agreement_).mergeFrom(value).buildPartial();
        } else {
            this.agreement_ = value;
        }
        this.bitField0_ |= 2;
    }

    private void clearAgreement() {
        this.agreement_ = null;
        this.bitField0_ &= -3;
    }

    public List<ButtonKey> getButtonsList() {
        return this.buttons_;
    }

    public List<? extends ButtonKeyOrBuilder> getButtonsOrBuilderList() {
        return this.buttons_;
    }

    public int getButtonsCount() {
        return this.buttons_.size();
    }

    public ButtonKey getButtons(int index) {
        return this.buttons_.get(index);
    }

    public ButtonKeyOrBuilder getButtonsOrBuilder(int index) {
        return this.buttons_.get(index);
    }

    private void ensureButtonsIsMutable() {
        Internal.ProtobufList<ButtonKey> tmp = this.buttons_;
        if (!tmp.isModifiable()) {
            this.buttons_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setButtons(int index, ButtonKey value) {
        value.getClass();
        ensureButtonsIsMutable();
        this.buttons_.set(index, value);
    }

    private void addButtons(ButtonKey value) {
        value.getClass();
        ensureButtonsIsMutable();
        this.buttons_.add(value);
    }

    private void addButtons(int index, ButtonKey value) {
        value.getClass();
        ensureButtonsIsMutable();
        this.buttons_.add(index, value);
    }

    private void addAllButtons(Iterable<? extends ButtonKey> values) {
        ensureButtonsIsMutable();
        AbstractMessageLite.addAll(values, this.buttons_);
    }

    private void removeButtons(int index) {
        ensureButtonsIsMutable();
        this.buttons_.remove(index);
    }

    private void clearButtons() {
        this.buttons_ = emptyProtobufList();
    }

    public boolean hasRst() {
        return (this.bitField0_ & 4) != 0;
    }

    public Rst getRst() {
        if (this.rst_ == null) {
            return Rst.getDefaultInstance();
        }
        return this.rst_;
    }

    private void setRst(Rst value) {
        value.getClass();
        this.rst_ = value;
        this.bitField0_ |= 4;
    }

    private void mergeRst(Rst value) {
        value.getClass();
        if (this.rst_ != null && this.rst_ != Rst.getDefaultInstance()) {
            this.rst_ = Rst.newBuilder(this.rst_).mergeFrom(value).buildPartial();
        } else {
            this.rst_ = value;
        }
        this.bitField0_ |= 4;
    }

    private void clearRst() {
        this.rst_ = null;
        this.bitField0_ &= -5;
    }

    public String getSenderUserId() {
        return this.senderUserId_;
    }

    public ByteString getSenderUserIdBytes() {
        return ByteString.copyFromUtf8(this.senderUserId_);
    }

    private void setSenderUserId(String value) {
        value.getClass();
        this.senderUserId_ = value;
    }

    private void setSenderUserIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.senderUserId_ = value.toStringUtf8();
    }

    private void clearSenderUserId() {
        this.senderUserId_ = getDefaultInstance().getSenderUserId();
    }

    public int getRstStatus() {
        return this.rstStatus_;
    }

    private void setRstStatus(int value) {
        this.rstStatus_ = value;
    }

    private void clearRstStatus() {
        this.rstStatus_ = 0;
    }

    public String getShowName() {
        return this.showName_;
    }

    public ByteString getShowNameBytes() {
        return ByteString.copyFromUtf8(this.showName_);
    }

    private void setShowName(String value) {
        value.getClass();
        this.showName_ = value;
    }

    private void setShowNameBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.showName_ = value.toStringUtf8();
    }

    private void clearShowName() {
        this.showName_ = getDefaultInstance().getShowName();
    }

    public String getShowAvatar() {
        return this.showAvatar_;
    }

    public ByteString getShowAvatarBytes() {
        return ByteString.copyFromUtf8(this.showAvatar_);
    }

    private void setShowAvatar(String value) {
        value.getClass();
        this.showAvatar_ = value;
    }

    private void setShowAvatarBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.showAvatar_ = value.toStringUtf8();
    }

    private void clearShowAvatar() {
        this.showAvatar_ = getDefaultInstance().getShowAvatar();
    }

    public static InviteSecondaryNoticeBody parseFrom(ByteBuffer byteBuffer)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static InviteSecondaryNoticeBody parseFrom(ByteBuffer byteBuffer,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static InviteSecondaryNoticeBody parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InviteSecondaryNoticeBody parseFrom(ByteString data,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InviteSecondaryNoticeBody parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InviteSecondaryNoticeBody parseFrom(byte[] data,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InviteSecondaryNoticeBody parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InviteSecondaryNoticeBody parseFrom(InputStream inputStream,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InviteSecondaryNoticeBody parseDelimitedFrom(InputStream inputStream)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static InviteSecondaryNoticeBody parseDelimitedFrom(InputStream inputStream,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static InviteSecondaryNoticeBody parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InviteSecondaryNoticeBody parseFrom(CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InviteSecondaryNoticeBodyBuilder newBuilder() {
        return (InviteSecondaryNoticeBodyBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static InviteSecondaryNoticeBodyBuilder newBuilder(
            InviteSecondaryNoticeBody prototype) {
        return (InviteSecondaryNoticeBodyBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    static {
        InviteSecondaryNoticeBody defaultInstance = new InviteSecondaryNoticeBody();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(InviteSecondaryNoticeBody.class, defaultInstance);
    }

    public static InviteSecondaryNoticeBody getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<InviteSecondaryNoticeBody> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class InviteSecondaryNoticeBodyBuilder extends GeneratedMessageLite.Builder<InviteSecondaryNoticeBody, InviteSecondaryNoticeBodyBuilder> implements MessageLiteOrBuilder {

        private InviteSecondaryNoticeBodyBuilder() {
            super(InviteSecondaryNoticeBody.defaultInstance());
        }

        public InviteSecondaryNoticeBodyBuilder setTitle(String value) {
            copyOnWrite();
            InviteSecondaryNoticeBody.setTitleTo(instance, value);
            return this;
        }

        public InviteSecondaryNoticeBodyBuilder setAuthorize(AuthorizeGold value) {
            copyOnWrite();
            InviteSecondaryNoticeBody.setAuthorizeTo(instance, value);
            return this;
        }

        public InviteSecondaryNoticeBodyBuilder setDescription(String value) {
            copyOnWrite();
            InviteSecondaryNoticeBody.setDescriptionTo(instance, value);
            return this;
        }

        public InviteSecondaryNoticeBodyBuilder setAgreement(Agreement value) {
            copyOnWrite();
            InviteSecondaryNoticeBody.setAgreementTo(instance, value);
            return this;
        }

        public InviteSecondaryNoticeBodyBuilder addAllButtons(Iterable<? extends ButtonKey> values) {
            copyOnWrite();
            InviteSecondaryNoticeBody.addAllButtonsTo(instance, values);
            return this;
        }

        public InviteSecondaryNoticeBodyBuilder setRst(Rst value) {
            copyOnWrite();
            InviteSecondaryNoticeBody.setRstTo(instance, value);
            return this;
        }

        public InviteSecondaryNoticeBodyBuilder setSenderUserId(String value) {
            copyOnWrite();
            InviteSecondaryNoticeBody.setSenderUserIdTo(instance, value);
            return this;
        }

        public InviteSecondaryNoticeBodyBuilder setRstStatus(int value) {
            copyOnWrite();
            InviteSecondaryNoticeBody.setRstStatusTo(instance, value);
            return this;
        }

        public InviteSecondaryNoticeBodyBuilder setShowName(String value) {
            copyOnWrite();
            InviteSecondaryNoticeBody.setShowNameTo(instance, value);
            return this;
        }

        public InviteSecondaryNoticeBodyBuilder setShowAvatar(String value) {
            copyOnWrite();
            InviteSecondaryNoticeBody.setShowAvatarTo(instance, value);
            return this;
        }
    }
}
