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

public final class KTVNumberBombConfRequest extends GeneratedMessageLite<KTVNumberBombConfRequest, KTVNumberBombConfRequest.Builder> implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    public static final int CONF_AGREE_GIFT_FIELD_NUMBER = 7;
    public static final int CONF_AGREE_MODE_FIELD_NUMBER = 6;
    public static final int CONF_AUTO_AGREE_FIELD_NUMBER = 4;
    public static final int CONF_ONLY_SEAT_FIELD_NUMBER = 5;
    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    public static final int OP_UID_FIELD_NUMBER = 3;
    public static final int PUNISH_TEXT_FIELD_NUMBER = 8;
    private static final KTVNumberBombConfRequest DEFAULT_INSTANCE;
    private static volatile Parser<KTVNumberBombConfRequest> PARSER;
    private BaseRequest base_;
    private int bitField0_;
    private ConfAgreeGift confAgreeGift_;
    private int confAgreeMode_;
    private boolean confAutoAgree_;
    private boolean confOnlySeat_;
    private long opUid_;
    private String ktvToken_ = "";
    private String punishText_ = "";

    private KTVNumberBombConfRequest() {
    }

    static void withBase(KTVNumberBombConfRequest req, BaseRequest base) {
        req.setBase(base);
    }

    static void withConfAgreeGift(KTVNumberBombConfRequest req, ConfAgreeGift giftConf) {
        req.setConfAgreeGift(giftConf);
    }

    static void withConfAgreeMode(KTVNumberBombConfRequest req, int confAgreeMode) {
        req.setConfAgreeMode(confAgreeMode);
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    private void clearConfAgreeGift() {
        this.confAgreeGift_ = null;
        this.bitField0_ &= -3;
    }

    private void clearConfAgreeMode() {
        this.confAgreeMode_ = 0;
    }

    private void clearConfAutoAgree() {
        this.confAutoAgree_ = false;
    }

    private void clearConfOnlySeat() {
        this.confOnlySeat_ = false;
    }

    private void clearKtvToken() {
        this.ktvToken_ = getDefaultInstance().getKtvToken();
    }

    private void clearOpUid() {
        this.opUid_ = 0;
    }

    private void clearPunishText() {
        this.punishText_ = getDefaultInstance().getPunishText();
    }

    static void withConfOnlySeat(KTVNumberBombConfRequest req, boolean confOnlySeat) {
        req.setConfOnlySeat(confOnlySeat);
    }

    static void withKtvToken(KTVNumberBombConfRequest req, String ktvToken) {
        req.setKtvToken(ktvToken);
    }

    static void withOpUid(KTVNumberBombConfRequest req, long opUid) {
        req.setOpUid(opUid);
    }

    static void withPunishText(KTVNumberBombConfRequest req, String punishText) {
        req.setPunishText(punishText);
    }

    public static KTVNumberBombConfRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBase(BaseRequest value) {
        value.getClass();
        if (this.base_ == null || this.base_ == BaseRequest.getDefaultInstance()) {
            this.base_ = value;
        } else {
            this.base_ = BaseRequest.newBuilder(this.base_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    private void mergeConfAgreeGift(ConfAgreeGift value) {
        value.getClass();
        if (this.confAgreeGift_ == null || this.confAgreeGift_ == ConfAgreeGift.getDefaultInstance()) {
            this.confAgreeGift_ = value;
        } else {
            this.confAgreeGift_ = ConfAgreeGift.newBuilder(this.confAgreeGift_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 2;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KTVNumberBombConfRequest parseDelimitedFrom(InputStream input) throws IOException {
        return (KTVNumberBombConfRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombConfRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (KTVNumberBombConfRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<KTVNumberBombConfRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setBase(BaseRequest base) {
        base.getClass();
        this.base_ = base;
        this.bitField0_ |= 1;
    }

    private void setConfAgreeGift(ConfAgreeGift value) {
        value.getClass();
        this.confAgreeGift_ = value;
        this.bitField0_ |= 2;
    }

    private void setConfAgreeMode(int value) {
        this.confAgreeMode_ = value;
    }

    private void setConfAutoAgree(boolean value) {
        this.confAutoAgree_ = value;
    }

    private void setConfOnlySeat(boolean value) {
        this.confOnlySeat_ = value;
    }

    private void setKtvToken(String value) {
        value.getClass();
        this.ktvToken_ = value;
    }

    private void setKtvTokenBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.ktvToken_ = value.toStringUtf8();
    }

    private void setOpUid(long value) {
        this.opUid_ = value;
    }

    private void setPunishText(String value) {
        value.getClass();
        this.punishText_ = value;
    }

    private void setPunishTextBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.punishText_ = value.toStringUtf8();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new KTVNumberBombConfRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\b\u0000\u0001\u0001\b\b\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u0208\u0003\u0003\u0004\u0007\u0005\u0007\u0006\u0004\u0007\u1009\u0001\b\u0208", new Object[]{"bitField0_", "base_", "ktvToken_", "opUid_", "confAutoAgree_", "confOnlySeat_", "confAgreeMode_", "confAgreeGift_", "punishText_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<KTVNumberBombConfRequest> tmpParser = PARSER;
                if (tmpParser == null) {
                    synchronized (KTVNumberBombConfRequest.class) {
                        tmpParser = PARSER;
                        if (tmpParser == null) {
                            tmpParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = tmpParser;
                        }
                    }
                }
                return tmpParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public BaseRequest getBase() {
        return this.base_ == null ? BaseRequest.getDefaultInstance() : this.base_;
    }

    public ConfAgreeGift getConfAgreeGift() {
        return this.confAgreeGift_ == null ? ConfAgreeGift.getDefaultInstance() : this.confAgreeGift_;
    }

    public int getConfAgreeMode() {
        return this.confAgreeMode_;
    }

    public boolean getConfAutoAgree() {
        return this.confAutoAgree_;
    }

    public boolean getConfOnlySeat() {
        return this.confOnlySeat_;
    }

    public String getKtvToken() {
        return this.ktvToken_;
    }

    public ByteString getKtvTokenBytes() {
        return ByteString.copyFromUtf8(this.ktvToken_);
    }

    public long getOpUid() {
        return this.opUid_;
    }

    public String getPunishText() {
        return this.punishText_;
    }

    public ByteString getPunishTextBytes() {
        return ByteString.copyFromUtf8(this.punishText_);
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasConfAgreeGift() {
        return (this.bitField0_ & 2) != 0;
    }

    static {
        KTVNumberBombConfRequest r0 = new KTVNumberBombConfRequest();
        DEFAULT_INSTANCE = r0;
        GeneratedMessageLite.registerDefaultInstance(KTVNumberBombConfRequest.class, r0);
    }

    public static Builder newBuilder(KTVNumberBombConfRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static KTVNumberBombConfRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (KTVNumberBombConfRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KTVNumberBombConfRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (KTVNumberBombConfRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVNumberBombConfRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (KTVNumberBombConfRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVNumberBombConfRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (KTVNumberBombConfRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVNumberBombConfRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (KTVNumberBombConfRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVNumberBombConfRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (KTVNumberBombConfRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVNumberBombConfRequest parseFrom(InputStream input) throws IOException {
        return (KTVNumberBombConfRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombConfRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (KTVNumberBombConfRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KTVNumberBombConfRequest parseFrom(CodedInputStream input) throws IOException {
        return (KTVNumberBombConfRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVNumberBombConfRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (KTVNumberBombConfRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KTVNumberBombConfRequest, Builder> implements MessageLiteOrBuilder {
        public Builder setBase(BaseRequest value) {
            copyOnWrite();
            KTVNumberBombConfRequest.withBase((KTVNumberBombConfRequest) this.instance, value);
            return this;
        }

        public Builder setConfAgreeGift(ConfAgreeGift value) {
            copyOnWrite();
            KTVNumberBombConfRequest.withConfAgreeGift((KTVNumberBombConfRequest) this.instance, value);
            return this;
        }

        public Builder setConfAgreeMode(int value) {
            copyOnWrite();
            KTVNumberBombConfRequest.withConfAgreeMode((KTVNumberBombConfRequest) this.instance, value);
            return this;
        }

        public Builder setConfOnlySeat(boolean value) {
            copyOnWrite();
            KTVNumberBombConfRequest.withConfOnlySeat((KTVNumberBombConfRequest) this.instance, value);
            return this;
        }

        public Builder setKtvToken(String value) {
            copyOnWrite();
            KTVNumberBombConfRequest.withKtvToken((KTVNumberBombConfRequest) this.instance, value);
            return this;
        }

        public Builder setOpUid(long value) {
            copyOnWrite();
            KTVNumberBombConfRequest.withOpUid((KTVNumberBombConfRequest) this.instance, value);
            return this;
        }

        public Builder setPunishText(String value) {
            copyOnWrite();
            KTVNumberBombConfRequest.withPunishText((KTVNumberBombConfRequest) this.instance, value);
            return this;
        }

        private Builder() {
            super(KTVNumberBombConfRequest.getDefaultInstanceForBuilder());
        }
    }

    static KTVNumberBombConfRequest getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }
}
