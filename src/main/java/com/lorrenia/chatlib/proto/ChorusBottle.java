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

/**
 * Protobuf type {@code ChorusBottle}
 */
public final class ChorusBottle extends
        GeneratedMessageLite<ChorusBottle,
                ChorusBottle.Builder> implements
        // @@protoc_insertion_point(message_implements:ChorusBottle)
        MessageLiteOrBuilder {
    private ChorusBottle() {
        content_ = "";
        ownerName_ = "";
        ownerProfile_ = "";
        shareId_ = "";
        shareImage_ = "";
        shareTitle_ = "";
        shareDesc_ = "";
        buttonName_ = "";
        shareLink_ = "";
        shareIcon_ = "";
        chorusUserDesc_ = "";
        chorusLevel_ = "";
        rcmdText_ = "";
        chorusTaskDesc_ = "";
    }
    public static final int CONTENT_FIELD_NUMBER = 1;
    private String content_;
    /**
     * <code>string content = 1;</code>
     * @return The content.
     */
    public String getContent() {
        return content_;
    }
    /**
     * <code>string content = 1;</code>
     * @return The bytes for content.
     */
    public ByteString
    getContentBytes() {
        return ByteString.copyFromUtf8(content_);
    }
    /**
     * <code>string content = 1;</code>
     * @param value The content to set.
     */
    private void setContent(
            String value) {
        value.getClass();

        content_ = value;
    }
    /**
     * <code>string content = 1;</code>
     */
    private void clearContent() {

        content_ = getDefaultInstance().getContent();
    }
    /**
     * <code>string content = 1;</code>
     * @param value The bytes for content to set.
     */
    private void setContentBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        content_ = value.toStringUtf8();

    }

    public static final int OWNER_ID_FIELD_NUMBER = 2;
    private long ownerId_;
    /**
     * <code>int64 owner_id = 2;</code>
     * @return The ownerId.
     */
    public long getOwnerId() {
        return ownerId_;
    }
    /**
     * <code>int64 owner_id = 2;</code>
     * @param value The ownerId to set.
     */
    private void setOwnerId(long value) {

        ownerId_ = value;
    }
    /**
     * <code>int64 owner_id = 2;</code>
     */
    private void clearOwnerId() {

        ownerId_ = 0L;
    }

    public static final int OWNER_NAME_FIELD_NUMBER = 3;
    private String ownerName_;
    /**
     * <code>string owner_name = 3;</code>
     * @return The ownerName.
     */
    public String getOwnerName() {
        return ownerName_;
    }
    /**
     * <code>string owner_name = 3;</code>
     * @return The bytes for ownerName.
     */
    public ByteString
    getOwnerNameBytes() {
        return ByteString.copyFromUtf8(ownerName_);
    }
    /**
     * <code>string owner_name = 3;</code>
     * @param value The ownerName to set.
     */
    private void setOwnerName(
            String value) {
        value.getClass();

        ownerName_ = value;
    }
    /**
     * <code>string owner_name = 3;</code>
     */
    private void clearOwnerName() {

        ownerName_ = getDefaultInstance().getOwnerName();
    }
    /**
     * <code>string owner_name = 3;</code>
     * @param value The bytes for ownerName to set.
     */
    private void setOwnerNameBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        ownerName_ = value.toStringUtf8();

    }

    public static final int OWNER_PROFILE_FIELD_NUMBER = 4;
    private String ownerProfile_;
    /**
     * <code>string owner_profile = 4;</code>
     * @return The ownerProfile.
     */
    public String getOwnerProfile() {
        return ownerProfile_;
    }
    /**
     * <code>string owner_profile = 4;</code>
     * @return The bytes for ownerProfile.
     */
    public ByteString
    getOwnerProfileBytes() {
        return ByteString.copyFromUtf8(ownerProfile_);
    }
    /**
     * <code>string owner_profile = 4;</code>
     * @param value The ownerProfile to set.
     */
    private void setOwnerProfile(
            String value) {
        value.getClass();

        ownerProfile_ = value;
    }
    /**
     * <code>string owner_profile = 4;</code>
     */
    private void clearOwnerProfile() {

        ownerProfile_ = getDefaultInstance().getOwnerProfile();
    }
    /**
     * <code>string owner_profile = 4;</code>
     * @param value The bytes for ownerProfile to set.
     */
    private void setOwnerProfileBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        ownerProfile_ = value.toStringUtf8();

    }

    public static final int VERIFIED_FIELD_NUMBER = 5;
    private boolean verified_;
    /**
     * <code>bool verified = 5;</code>
     * @return The verified.
     */
    public boolean getVerified() {
        return verified_;
    }
    /**
     * <code>bool verified = 5;</code>
     * @param value The verified to set.
     */
    private void setVerified(boolean value) {

        verified_ = value;
    }
    /**
     * <code>bool verified = 5;</code>
     */
    private void clearVerified() {

        verified_ = false;
    }

    public static final int SHARE_ID_FIELD_NUMBER = 6;
    private String shareId_;
    /**
     * <code>string share_id = 6;</code>
     * @return The shareId.
     */
    public String getShareId() {
        return shareId_;
    }
    /**
     * <code>string share_id = 6;</code>
     * @return The bytes for shareId.
     */
    public ByteString
    getShareIdBytes() {
        return ByteString.copyFromUtf8(shareId_);
    }
    /**
     * <code>string share_id = 6;</code>
     * @param value The shareId to set.
     */
    private void setShareId(
            String value) {
        value.getClass();

        shareId_ = value;
    }
    /**
     * <code>string share_id = 6;</code>
     */
    private void clearShareId() {

        shareId_ = getDefaultInstance().getShareId();
    }
    /**
     * <code>string share_id = 6;</code>
     * @param value The bytes for shareId to set.
     */
    private void setShareIdBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        shareId_ = value.toStringUtf8();

    }

    public static final int SHARE_IMAGE_FIELD_NUMBER = 7;
    private String shareImage_;
    /**
     * <code>string share_image = 7;</code>
     * @return The shareImage.
     */
    public String getShareImage() {
        return shareImage_;
    }
    /**
     * <code>string share_image = 7;</code>
     * @return The bytes for shareImage.
     */
    public ByteString
    getShareImageBytes() {
        return ByteString.copyFromUtf8(shareImage_);
    }
    /**
     * <code>string share_image = 7;</code>
     * @param value The shareImage to set.
     */
    private void setShareImage(
            String value) {
        value.getClass();

        shareImage_ = value;
    }
    /**
     * <code>string share_image = 7;</code>
     */
    private void clearShareImage() {

        shareImage_ = getDefaultInstance().getShareImage();
    }
    /**
     * <code>string share_image = 7;</code>
     * @param value The bytes for shareImage to set.
     */
    private void setShareImageBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        shareImage_ = value.toStringUtf8();

    }

    public static final int SHARE_TITLE_FIELD_NUMBER = 8;
    private String shareTitle_;
    /**
     * <code>string share_title = 8;</code>
     * @return The shareTitle.
     */
    public String getShareTitle() {
        return shareTitle_;
    }
    /**
     * <code>string share_title = 8;</code>
     * @return The bytes for shareTitle.
     */
    public ByteString
    getShareTitleBytes() {
        return ByteString.copyFromUtf8(shareTitle_);
    }
    /**
     * <code>string share_title = 8;</code>
     * @param value The shareTitle to set.
     */
    private void setShareTitle(
            String value) {
        value.getClass();

        shareTitle_ = value;
    }
    /**
     * <code>string share_title = 8;</code>
     */
    private void clearShareTitle() {

        shareTitle_ = getDefaultInstance().getShareTitle();
    }
    /**
     * <code>string share_title = 8;</code>
     * @param value The bytes for shareTitle to set.
     */
    private void setShareTitleBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        shareTitle_ = value.toStringUtf8();

    }

    public static final int SHARE_DESC_FIELD_NUMBER = 9;
    private String shareDesc_;
    /**
     * <code>string share_desc = 9;</code>
     * @return The shareDesc.
     */
    public String getShareDesc() {
        return shareDesc_;
    }
    /**
     * <code>string share_desc = 9;</code>
     * @return The bytes for shareDesc.
     */
    public ByteString
    getShareDescBytes() {
        return ByteString.copyFromUtf8(shareDesc_);
    }
    /**
     * <code>string share_desc = 9;</code>
     * @param value The shareDesc to set.
     */
    private void setShareDesc(
            String value) {
        value.getClass();

        shareDesc_ = value;
    }
    /**
     * <code>string share_desc = 9;</code>
     */
    private void clearShareDesc() {

        shareDesc_ = getDefaultInstance().getShareDesc();
    }
    /**
     * <code>string share_desc = 9;</code>
     * @param value The bytes for shareDesc to set.
     */
    private void setShareDescBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        shareDesc_ = value.toStringUtf8();

    }

    public static final int SHOW_BUTTON_FIELD_NUMBER = 10;
    private boolean showButton_;
    /**
     * <code>bool show_button = 10;</code>
     * @return The showButton.
     */
    public boolean getShowButton() {
        return showButton_;
    }
    /**
     * <code>bool show_button = 10;</code>
     * @param value The showButton to set.
     */
    private void setShowButton(boolean value) {

        showButton_ = value;
    }
    /**
     * <code>bool show_button = 10;</code>
     */
    private void clearShowButton() {

        showButton_ = false;
    }

    public static final int BUTTON_NAME_FIELD_NUMBER = 11;
    private String buttonName_;
    /**
     * <code>string button_name = 11;</code>
     * @return The buttonName.
     */
    public String getButtonName() {
        return buttonName_;
    }
    /**
     * <code>string button_name = 11;</code>
     * @return The bytes for buttonName.
     */
    public ByteString
    getButtonNameBytes() {
        return ByteString.copyFromUtf8(buttonName_);
    }
    /**
     * <code>string button_name = 11;</code>
     * @param value The buttonName to set.
     */
    private void setButtonName(
            String value) {
        value.getClass();

        buttonName_ = value;
    }
    /**
     * <code>string button_name = 11;</code>
     */
    private void clearButtonName() {

        buttonName_ = getDefaultInstance().getButtonName();
    }
    /**
     * <code>string button_name = 11;</code>
     * @param value The bytes for buttonName to set.
     */
    private void setButtonNameBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        buttonName_ = value.toStringUtf8();

    }

    public static final int SHARE_LINK_FIELD_NUMBER = 12;
    private String shareLink_;
    /**
     * <code>string share_link = 12;</code>
     * @return The shareLink.
     */
    public String getShareLink() {
        return shareLink_;
    }
    /**
     * <code>string share_link = 12;</code>
     * @return The bytes for shareLink.
     */
    public ByteString
    getShareLinkBytes() {
        return ByteString.copyFromUtf8(shareLink_);
    }
    /**
     * <code>string share_link = 12;</code>
     * @param value The shareLink to set.
     */
    private void setShareLink(
            String value) {
        value.getClass();

        shareLink_ = value;
    }
    /**
     * <code>string share_link = 12;</code>
     */
    private void clearShareLink() {

        shareLink_ = getDefaultInstance().getShareLink();
    }
    /**
     * <code>string share_link = 12;</code>
     * @param value The bytes for shareLink to set.
     */
    private void setShareLinkBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        shareLink_ = value.toStringUtf8();

    }

    public static final int SHARE_ICON_FIELD_NUMBER = 13;
    private String shareIcon_;
    /**
     * <code>string share_icon = 13;</code>
     * @return The shareIcon.
     */
    public String getShareIcon() {
        return shareIcon_;
    }
    /**
     * <code>string share_icon = 13;</code>
     * @return The bytes for shareIcon.
     */
    public ByteString
    getShareIconBytes() {
        return ByteString.copyFromUtf8(shareIcon_);
    }
    /**
     * <code>string share_icon = 13;</code>
     * @param value The shareIcon to set.
     */
    private void setShareIcon(
            String value) {
        value.getClass();

        shareIcon_ = value;
    }
    /**
     * <code>string share_icon = 13;</code>
     */
    private void clearShareIcon() {

        shareIcon_ = getDefaultInstance().getShareIcon();
    }
    /**
     * <code>string share_icon = 13;</code>
     * @param value The bytes for shareIcon to set.
     */
    private void setShareIconBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        shareIcon_ = value.toStringUtf8();

    }

    public static final int SHOW_BOTTLE_CLOSE_FIELD_NUMBER = 16;
    private boolean showBottleClose_;
    /**
     * <code>bool show_bottle_close = 16;</code>
     * @return The showBottleClose.
     */
    public boolean getShowBottleClose() {
        return showBottleClose_;
    }
    /**
     * <code>bool show_bottle_close = 16;</code>
     * @param value The showBottleClose to set.
     */
    private void setShowBottleClose(boolean value) {

        showBottleClose_ = value;
    }
    /**
     * <code>bool show_bottle_close = 16;</code>
     */
    private void clearShowBottleClose() {

        showBottleClose_ = false;
    }

    public static final int CHORUS_USER_DESC_FIELD_NUMBER = 17;
    private String chorusUserDesc_;
    /**
     * <code>string chorus_user_desc = 17;</code>
     * @return The chorusUserDesc.
     */
    public String getChorusUserDesc() {
        return chorusUserDesc_;
    }
    /**
     * <code>string chorus_user_desc = 17;</code>
     * @return The bytes for chorusUserDesc.
     */
    public ByteString
    getChorusUserDescBytes() {
        return ByteString.copyFromUtf8(chorusUserDesc_);
    }
    /**
     * <code>string chorus_user_desc = 17;</code>
     * @param value The chorusUserDesc to set.
     */
    private void setChorusUserDesc(
            String value) {
        value.getClass();

        chorusUserDesc_ = value;
    }
    /**
     * <code>string chorus_user_desc = 17;</code>
     */
    private void clearChorusUserDesc() {

        chorusUserDesc_ = getDefaultInstance().getChorusUserDesc();
    }
    /**
     * <code>string chorus_user_desc = 17;</code>
     * @param value The bytes for chorusUserDesc to set.
     */
    private void setChorusUserDescBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        chorusUserDesc_ = value.toStringUtf8();

    }

    public static final int CHORUS_LEVEL_FIELD_NUMBER = 18;
    private String chorusLevel_;
    /**
     * <code>string chorus_level = 18;</code>
     * @return The chorusLevel.
     */
    public String getChorusLevel() {
        return chorusLevel_;
    }
    /**
     * <code>string chorus_level = 18;</code>
     * @return The bytes for chorusLevel.
     */
    public ByteString
    getChorusLevelBytes() {
        return ByteString.copyFromUtf8(chorusLevel_);
    }
    /**
     * <code>string chorus_level = 18;</code>
     * @param value The chorusLevel to set.
     */
    private void setChorusLevel(
            String value) {
        value.getClass();

        chorusLevel_ = value;
    }
    /**
     * <code>string chorus_level = 18;</code>
     */
    private void clearChorusLevel() {

        chorusLevel_ = getDefaultInstance().getChorusLevel();
    }
    /**
     * <code>string chorus_level = 18;</code>
     * @param value The bytes for chorusLevel to set.
     */
    private void setChorusLevelBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        chorusLevel_ = value.toStringUtf8();

    }

    public static final int RCMD_TEXT_FIELD_NUMBER = 19;
    private String rcmdText_;
    /**
     * <code>string rcmd_text = 19;</code>
     * @return The rcmdText.
     */
    public String getRcmdText() {
        return rcmdText_;
    }
    /**
     * <code>string rcmd_text = 19;</code>
     * @return The bytes for rcmdText.
     */
    public ByteString
    getRcmdTextBytes() {
        return ByteString.copyFromUtf8(rcmdText_);
    }
    /**
     * <code>string rcmd_text = 19;</code>
     * @param value The rcmdText to set.
     */
    private void setRcmdText(
            String value) {
        value.getClass();

        rcmdText_ = value;
    }
    /**
     * <code>string rcmd_text = 19;</code>
     */
    private void clearRcmdText() {

        rcmdText_ = getDefaultInstance().getRcmdText();
    }
    /**
     * <code>string rcmd_text = 19;</code>
     * @param value The bytes for rcmdText to set.
     */
    private void setRcmdTextBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        rcmdText_ = value.toStringUtf8();

    }

    public static final int CHORUS_TASK_DESC_FIELD_NUMBER = 20;
    private String chorusTaskDesc_;
    /**
     * <code>string chorus_task_desc = 20;</code>
     * @return The chorusTaskDesc.
     */
    public String getChorusTaskDesc() {
        return chorusTaskDesc_;
    }
    /**
     * <code>string chorus_task_desc = 20;</code>
     * @return The bytes for chorusTaskDesc.
     */
    public ByteString
    getChorusTaskDescBytes() {
        return ByteString.copyFromUtf8(chorusTaskDesc_);
    }
    /**
     * <code>string chorus_task_desc = 20;</code>
     * @param value The chorusTaskDesc to set.
     */
    private void setChorusTaskDesc(
            String value) {
        value.getClass();

        chorusTaskDesc_ = value;
    }
    /**
     * <code>string chorus_task_desc = 20;</code>
     */
    private void clearChorusTaskDesc() {

        chorusTaskDesc_ = getDefaultInstance().getChorusTaskDesc();
    }
    /**
     * <code>string chorus_task_desc = 20;</code>
     * @param value The bytes for chorusTaskDesc to set.
     */
    private void setChorusTaskDescBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        chorusTaskDesc_ = value.toStringUtf8();

    }

    public static ChorusBottle parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static ChorusBottle parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ChorusBottle parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static ChorusBottle parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ChorusBottle parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static ChorusBottle parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ChorusBottle parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static ChorusBottle parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ChorusBottle parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ChorusBottle parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ChorusBottle parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static ChorusBottle parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ChorusBottle prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ChorusBottle}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    ChorusBottle, Builder> implements
            // @@protoc_insertion_point(builder_implements:ChorusBottle)
            MessageLiteOrBuilder {
        // Construct using ChorusBottle.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * <code>int64 owner_id = 2;</code>
         * @param value The ownerId to set.
         * @return This builder for chaining.
         */
        public Builder setOwnerId(long value) {
            copyOnWrite();
            instance.setOwnerId(value);
            return this;
        }

        /**
         * <code>string owner_name = 3;</code>
         * @param value The ownerName to set.
         * @return This builder for chaining.
         */
        public Builder setOwnerName(
                String value) {
            copyOnWrite();
            instance.setOwnerName(value);
            return this;
        }

        /**
         * <code>string owner_profile = 4;</code>
         * @param value The ownerProfile to set.
         * @return This builder for chaining.
         */
        public Builder setOwnerProfile(
                String value) {
            copyOnWrite();
            instance.setOwnerProfile(value);
            return this;
        }

        /**
         * <code>string share_id = 6;</code>
         * @param value The shareId to set.
         * @return This builder for chaining.
         */
        public Builder setShareId(
                String value) {
            copyOnWrite();
            instance.setShareId(value);
            return this;
        }

        /**
         * <code>string share_image = 7;</code>
         * @param value The shareImage to set.
         * @return This builder for chaining.
         */
        public Builder setShareImage(
                String value) {
            copyOnWrite();
            instance.setShareImage(value);
            return this;
        }

        /**
         * <code>string share_title = 8;</code>
         * @param value The shareTitle to set.
         * @return This builder for chaining.
         */
        public Builder setShareTitle(
                String value) {
            copyOnWrite();
            instance.setShareTitle(value);
            return this;
        }

        /**
         * <code>string share_desc = 9;</code>
         * @param value The shareDesc to set.
         * @return This builder for chaining.
         */
        public Builder setShareDesc(
                String value) {
            copyOnWrite();
            instance.setShareDesc(value);
            return this;
        }

        /**
         * <code>bool show_button = 10;</code>
         * @param value The showButton to set.
         * @return This builder for chaining.
         */
        public Builder setShowButton(boolean value) {
            copyOnWrite();
            instance.setShowButton(value);
            return this;
        }

        /**
         * <code>string button_name = 11;</code>
         * @param value The buttonName to set.
         * @return This builder for chaining.
         */
        public Builder setButtonName(
                String value) {
            copyOnWrite();
            instance.setButtonName(value);
            return this;
        }

        /**
         * <code>string share_link = 12;</code>
         * @param value The shareLink to set.
         * @return This builder for chaining.
         */
        public Builder setShareLink(
                String value) {
            copyOnWrite();
            instance.setShareLink(value);
            return this;
        }

        /**
         * <code>string share_icon = 13;</code>
         * @param value The shareIcon to set.
         * @return This builder for chaining.
         */
        public Builder setShareIcon(
                String value) {
            copyOnWrite();
            instance.setShareIcon(value);
            return this;
        }

        /**
         * <code>bool show_bottle_close = 16;</code>
         * @param value The showBottleClose to set.
         * @return This builder for chaining.
         */
        public Builder setShowBottleClose(boolean value) {
            copyOnWrite();
            instance.setShowBottleClose(value);
            return this;
        }

        /**
         * <code>string chorus_user_desc = 17;</code>
         * @param value The chorusUserDesc to set.
         * @return This builder for chaining.
         */
        public Builder setChorusUserDesc(
                String value) {
            copyOnWrite();
            instance.setChorusUserDesc(value);
            return this;
        }

        /**
         * <code>string chorus_level = 18;</code>
         * @param value The chorusLevel to set.
         * @return This builder for chaining.
         */
        public Builder setChorusLevel(
                String value) {
            copyOnWrite();
            instance.setChorusLevel(value);
            return this;
        }

        /**
         * <code>string rcmd_text = 19;</code>
         * @param value The rcmdText to set.
         * @return This builder for chaining.
         */
        public Builder setRcmdText(
                String value) {
            copyOnWrite();
            instance.setRcmdText(value);
            return this;
        }

        /**
         * <code>string chorus_task_desc = 20;</code>
         * @param value The chorusTaskDesc to set.
         * @return This builder for chaining.
         */
        public Builder setChorusTaskDesc(
                String value) {
            copyOnWrite();
            instance.setChorusTaskDesc(value);
            return this;
        }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ChorusBottle();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "content_",
                        "ownerId_",
                        "ownerName_",
                        "ownerProfile_",
                        "verified_",
                        "shareId_",
                        "shareImage_",
                        "shareTitle_",
                        "shareDesc_",
                        "showButton_",
                        "buttonName_",
                        "shareLink_",
                        "shareIcon_",
                        "showBottleClose_",
                        "chorusUserDesc_",
                        "chorusLevel_",
                        "rcmdText_",
                        "chorusTaskDesc_",
                };
                String info =
                        "\u0000\u0012\u0000\u0000\u0001\u0014\u0012\u0000\u0000\u0000\u0001\u0208\u0002"
                                + "\u0002\u0003\u0208\u0004\u0208\u0005\u0007\u0006\u0208\u0007\u0208\u0008\u0208"
                                + "\t\u0208\n\u0007\u000b\u0208\f\u0208\r\u0208\u0010\u0007\u0011\u0208\u0012"
                                + "\u0208\u0013\u0208\u0014\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<ChorusBottle> parser = PARSER;
                if (parser == null) {
                    synchronized (ChorusBottle.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<ChorusBottle>(
                                            DEFAULT_INSTANCE);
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


    // @@protoc_insertion_point(class_scope:ChorusBottle)
    private static final ChorusBottle DEFAULT_INSTANCE;
    static {
        ChorusBottle defaultInstance = new ChorusBottle();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                ChorusBottle.class, defaultInstance);
    }

    public static ChorusBottle getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ChorusBottle> PARSER;

    public static Parser<ChorusBottle> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
