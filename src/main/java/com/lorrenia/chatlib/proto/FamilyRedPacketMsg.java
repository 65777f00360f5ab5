package com.lorrenia.chatlib.proto;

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

public final class FamilyRedPacketMsg extends
        GeneratedMessageLite<FamilyRedPacketMsg, FamilyRedPacketMsg.FamilyRedPacketMsgBuilder> implements
        MessageLiteOrBuilder {
    public static final int BOMB_IMAGE_FIELD_NUMBER = 10;

    public static final int BOMB_NUMBER_FIELD_NUMBER = 7;

    public static final int BOMB_TYPE_FIELD_NUMBER = 6;

    public static final int COIN_IMAGE_FIELD_NUMBER = 11;

    public static final int COIN_TOTAL_FIELD_NUMBER = 4;

    public static final int COIN_TYPE_FIELD_NUMBER = 3;

    private static final FamilyRedPacketMsg DEFAULT_INSTANCE = new FamilyRedPacketMsg();

    public static final int DEEPLINK_FIELD_NUMBER = 9;

    public static final int GROUP_ID_FIELD_NUMBER = 1;

    public static final int PACKET_ID_FIELD_NUMBER = 2;

    public static final int PACKET_TOTAL_FIELD_NUMBER = 5;

    private static volatile Parser<FamilyRedPacketMsg> PARSER;

    public static final int STATUS_FIELD_NUMBER = 12;

    public static final int CONTENT_FIELD_NUMBER = 8;

    private int bombNumber_;

    private int bombType_;

    private long coinTotal_;

    private int coinType_;

    private long groupId_;

    private long packetId_;

    private long packetTotal_;

    private int status_;

    private String content_ = "";

    private String deeplink_ = "";

    private String bombImage_ = "";

    private String coinImage_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(FamilyRedPacketMsg.class, DEFAULT_INSTANCE);
    }

    private FamilyRedPacketMsg() {
    }

    static void assignBombImage(FamilyRedPacketMsg variable, String value) {
        variable.setBombImage(value);
    }

    static void assignBombNumber(FamilyRedPacketMsg variable, int value) {
        variable.setBombNumber(value);
    }

    static void assignBombType(FamilyRedPacketMsg variable, int value) {
        variable.setBombType(value);
    }

    private void clearBombImage() {
        this.bombImage_ = getDefaultInstance().getBombImage();
    }

    private void clearBombNumber() {
        this.bombNumber_ = 0;
    }

    private void clearBombType() {
        this.bombType_ = 0;
    }

    private void clearCoinImage() {
        this.coinImage_ = getDefaultInstance().getCoinImage();
    }

    private void clearCoinTotal() {
        this.coinTotal_ = 0L;
    }

    private void clearCoinType() {
        this.coinType_ = 0;
    }

    private void clearContent() {
        this.content_ = getDefaultInstance().getContent();
    }

    private void clearDeeplink() {
        this.deeplink_ = getDefaultInstance().getDeeplink();
    }

    private void clearGroupId() {
        this.groupId_ = 0L;
    }

    private void clearPacketId() {
        this.packetId_ = 0L;
    }

    private void clearPacketTotal() {
        this.packetTotal_ = 0L;
    }

    private void clearStatus() {
        this.status_ = 0;
    }

    static void assignCoinImage(FamilyRedPacketMsg variable, String value) {
        variable.setCoinImage(value);
    }

    static void assignCoinTotal(FamilyRedPacketMsg variable, long value) {
        variable.setCoinTotal(value);
    }

    static void assignCoinType(FamilyRedPacketMsg variable, int value) {
        variable.setCoinType(value);
    }

    static void assignContent(FamilyRedPacketMsg variable, String value) {
        variable.setContent(value);
    }

    public static FamilyRedPacketMsg getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void assignDeeplink(FamilyRedPacketMsg variable, String value) {
        variable.setDeeplink(value);
    }

    static void assignGroupId(FamilyRedPacketMsg variable, long value) {
        variable.setGroupId(value);
    }

    static void assignPacketId(FamilyRedPacketMsg variable, long value) {
        variable.setPacketId(value);
    }

    static void assignPacketTotal(FamilyRedPacketMsg variable, long value) {
        variable.setPacketTotal(value);
    }

    static void assignStatus(FamilyRedPacketMsg variable, int value) {
        variable.setStatus(value);
    }

    static FamilyRedPacketMsg getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public static FamilyRedPacketMsg.FamilyRedPacketMsgBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static FamilyRedPacketMsg parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static FamilyRedPacketMsg parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.google.protobuf.Parser<FamilyRedPacketMsg> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setBombImage(String value) {
        value.getClass();
        this.bombImage_ = value;
    }

    private void setBombImageBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.bombImage_ = byteString.toStringUtf8();
    }

    private void setBombNumber(int value) {
        this.bombNumber_ = value;
    }

    private void setBombType(int value) {
        this.bombType_ = value;
    }

    private void setCoinImage(String value) {
        value.getClass();
        this.coinImage_ = value;
    }

    private void setCoinImageBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.coinImage_ = byteString.toStringUtf8();
    }

    private void setCoinTotal(long value) {
        this.coinTotal_ = value;
    }

    private void setCoinType(int value) {
        this.coinType_ = value;
    }

    private void setContent(String value) {
        value.getClass();
        this.content_ = value;
    }

    private void setContentBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.content_ = byteString.toStringUtf8();
    }

    private void setDeeplink(String value) {
        value.getClass();
        this.deeplink_ = value;
    }

    private void setDeeplinkBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.deeplink_ = byteString.toStringUtf8();
    }

    private void setGroupId(long value) {
        this.groupId_ = value;
    }

    private void setPacketId(long value) {
        this.packetId_ = value;
    }

    private void setPacketTotal(long value) {
        this.packetTotal_ = value;
    }

    private void setStatus(int value) {
        this.status_ = value;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new FamilyRedPacketMsg();
            case NEW_BUILDER:
                return new FamilyRedPacketMsg.FamilyRedPacketMsgBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[] { "groupId_", "packetId_", "coinType_", "coinTotal_", "packetTotal_", "bombType_", "bombNumber_", "content_", "deeplink_", "bombImage_", "coinImage_", "status_" };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\f\u0000\u0000\u0001\f\f\u0000\u0000\u0000\u0001\u0002\u0002\u0002\u0003\u0004\u0004\u0002\u0005\u0002\u0006\u0004\u0007\u0004\b\u0208\t\u0208\n\u0208\u000b\u0208\f\u0004", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser<FamilyRedPacketMsg> parser = PARSER;
                if (parser == null)
                    synchronized (FamilyRedPacketMsg.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<FamilyRedPacketMsg>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte)1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    public String getBombImage() {
        return this.bombImage_;
    }

    public ByteString getBombImageBytes() {
        return ByteString.copyFromUtf8(this.bombImage_);
    }

    public int getBombNumber() {
        return this.bombNumber_;
    }

    public int getBombType() {
        return this.bombType_;
    }

    public String getCoinImage() {
        return this.coinImage_;
    }

    public ByteString getCoinImageBytes() {
        return ByteString.copyFromUtf8(this.coinImage_);
    }

    public long getCoinTotal() {
        return this.coinTotal_;
    }

    public int getCoinType() {
        return this.coinType_;
    }

    public String getContent() {
        return this.content_;
    }

    public ByteString getContentBytes() {
        return ByteString.copyFromUtf8(this.content_);
    }

    public String getDeeplink() {
        return this.deeplink_;
    }

    public ByteString getDeeplinkBytes() {
        return ByteString.copyFromUtf8(this.deeplink_);
    }

    public long getGroupId() {
        return this.groupId_;
    }

    public long getPacketId() {
        return this.packetId_;
    }

    public long getPacketTotal() {
        return this.packetTotal_;
    }

    public int getStatus() {
        return this.status_;
    }

    public static FamilyRedPacketMsg.FamilyRedPacketMsgBuilder newBuilder(FamilyRedPacketMsg familyRedPacketMsg) {
        return DEFAULT_INSTANCE.createBuilder(familyRedPacketMsg);
    }

    public static FamilyRedPacketMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FamilyRedPacketMsg parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FamilyRedPacketMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FamilyRedPacketMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FamilyRedPacketMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FamilyRedPacketMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FamilyRedPacketMsg parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FamilyRedPacketMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FamilyRedPacketMsg parseFrom(CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FamilyRedPacketMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static final class FamilyRedPacketMsgBuilder extends
            GeneratedMessageLite.Builder<FamilyRedPacketMsg, FamilyRedPacketMsgBuilder> implements MessageLiteOrBuilder {
        public FamilyRedPacketMsg.FamilyRedPacketMsgBuilder setBombImage2(String value) {
            copyOnWrite();
            FamilyRedPacketMsg.assignBombImage((FamilyRedPacketMsg)this.instance, value);
            return this;
        }

        public FamilyRedPacketMsg.FamilyRedPacketMsgBuilder setBombNumber2(int value) {
            copyOnWrite();
            FamilyRedPacketMsg.assignBombNumber((FamilyRedPacketMsg)this.instance, value);
            return this;
        }

        public FamilyRedPacketMsg.FamilyRedPacketMsgBuilder setBombType2(int value) {
            copyOnWrite();
            FamilyRedPacketMsg.assignBombType((FamilyRedPacketMsg)this.instance, value);
            return this;
        }

        public FamilyRedPacketMsg.FamilyRedPacketMsgBuilder setCoinImage2(String value) {
            copyOnWrite();
            FamilyRedPacketMsg.assignCoinImage((FamilyRedPacketMsg)this.instance, value);
            return this;
        }

        public FamilyRedPacketMsg.FamilyRedPacketMsgBuilder setCoinTotal2(long value) {
            copyOnWrite();
            FamilyRedPacketMsg.assignCoinTotal((FamilyRedPacketMsg)this.instance, value);
            return this;
        }

        public FamilyRedPacketMsg.FamilyRedPacketMsgBuilder setCoinType2(int value) {
            copyOnWrite();
            FamilyRedPacketMsg.assignCoinType((FamilyRedPacketMsg)this.instance, value);
            return this;
        }

        public FamilyRedPacketMsg.FamilyRedPacketMsgBuilder setContent2(String value) {
            copyOnWrite();
            FamilyRedPacketMsg.assignContent((FamilyRedPacketMsg)this.instance, value);
            return this;
        }

        public FamilyRedPacketMsg.FamilyRedPacketMsgBuilder setDeeplink2(String value) {
            copyOnWrite();
            FamilyRedPacketMsg.assignDeeplink((FamilyRedPacketMsg)this.instance, value);
            return this;
        }

        public FamilyRedPacketMsg.FamilyRedPacketMsgBuilder setGroupId2(long value) {
            copyOnWrite();
            FamilyRedPacketMsg.assignGroupId((FamilyRedPacketMsg)this.instance, value);
            return this;
        }

        public FamilyRedPacketMsg.FamilyRedPacketMsgBuilder setPacketId2(long value) {
            copyOnWrite();
            FamilyRedPacketMsg.assignPacketId((FamilyRedPacketMsg)this.instance, value);
            return this;
        }

        public FamilyRedPacketMsg.FamilyRedPacketMsgBuilder setPacketTotal2(long value) {
            copyOnWrite();
            FamilyRedPacketMsg.assignPacketTotal((FamilyRedPacketMsg)this.instance, value);
            return this;
        }

        public FamilyRedPacketMsg.FamilyRedPacketMsgBuilder setStatus2(int value) {
            copyOnWrite();
            FamilyRedPacketMsg.assignStatus((FamilyRedPacketMsg)this.instance, value);
            return this;
        }

        private FamilyRedPacketMsgBuilder() {
            super(FamilyRedPacketMsg.getDefaultInstanceForBuilder());
        }
    }
}
