package com.lorrenia.quasato.online.proto;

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

public final class NumberBombNotifyMessage extends GeneratedMessageLite<NumberBombNotifyMessage, NumberBombNotifyMessage.NumberBombNotifyBuilder> implements MessageLiteOrBuilder {
    public static final int CONF_AGREE_GIFT_FIELD_NUMBER = 15;
    public static final int CONF_AGREE_MODE_FIELD_NUMBER = 14;
    public static final int CONF_AUTO_AGREE_FIELD_NUMBER = 9;
    public static final int CONF_ONLY_SEAT_FIELD_NUMBER = 10;
    private static final NumberBombNotifyMessage DEFAULT_INSTANCE;
    public static final int DEL_NUMBER_LIST_FIELD_NUMBER = 13;
    public static final int GAME_STATUS_FIELD_NUMBER = 4;
    public static final int NUMBER_LIST_FIELD_NUMBER = 5;
    public static final int OP_UID_FIELD_NUMBER = 2;
    private static volatile Parser<NumberBombNotifyMessage> PARSER = null;
    public static final int PLAYER_FIELD_NUMBER = 7;
    public static final int PLAYER_LIST_FIELD_NUMBER = 6;
    public static final int PUNISH_FIELD_NUMBER = 11;
    public static final int PUNISH_TEXT_FIELD_NUMBER = 16;
    public static final int ROUND_FIELD_NUMBER = 12;
    public static final int SHOW_TIMESTAMP_FIELD_NUMBER = 8;
    public static final int TARGET_UID_FIELD_NUMBER = 3;
    public static final int TYPE_FIELD_NUMBER = 1;
    private int bitField0_;
    private ConfAgreeGift confAgreeGift_;
    private int confAgreeMode_;
    private boolean confAutoAgree_;
    private boolean confOnlySeat_;
    private long opUid_;
    private NumberBombPlayer player_;
    private NumberBombPunish punish_;
    private int round_;
    private long showTimestamp_;
    private long targetUid_;
    private int type_;
    private String gameStatus_ = "";
    private Internal.ProtobufList<NumberBombNumber> numberList_ = emptyProtobufList();
    private Internal.ProtobufList<NumberBombPlayer> playerList_ = emptyProtobufList();
    private Internal.ProtobufList<NumberBombNumber> delNumberList_ = emptyProtobufList();
    private String punishText_ = "";

    public static final class NumberBombNotifyBuilder extends GeneratedMessageLite.Builder<NumberBombNotifyMessage, NumberBombNotifyBuilder> implements MessageLiteOrBuilder {
        private NumberBombNotifyBuilder() {
            super(NumberBombNotifyMessage.defaultInstance());
        }
    }

    /** The builder under the name that the generated messages holding this one call. */
    public static final class Builder {
        private final NumberBombNotifyBuilder builder = newBuilder();

        private Builder() {
        }

        public NumberBombNotifyMessage build() {
            return builder.build();
        }
    }

    private NumberBombNotifyMessage() {
    }

    private void addAllDelNumberList(Iterable<? extends NumberBombNumber> values) {
        ensureDelNumberListIsMutable();
        AbstractMessageLite.addAll(values, this.delNumberList_);
    }

    private void addAllNumberList(Iterable<? extends NumberBombNumber> values) {
        ensureNumberListIsMutable();
        AbstractMessageLite.addAll(values, this.numberList_);
    }

    private void addAllPlayerList(Iterable<? extends NumberBombPlayer> values) {
        ensurePlayerListIsMutable();
        AbstractMessageLite.addAll(values, this.playerList_);
    }

    private void addDelNumberList(NumberBombNumber value) {
        value.getClass();
        ensureDelNumberListIsMutable();
        this.delNumberList_.add(value);
    }

    private void addDelNumberList(int index, NumberBombNumber value) {
        value.getClass();
        ensureDelNumberListIsMutable();
        this.delNumberList_.add(index, value);
    }

    private void addNumberList(NumberBombNumber value) {
        value.getClass();
        ensureNumberListIsMutable();
        this.numberList_.add(value);
    }

    private void addNumberList(int index, NumberBombNumber value) {
        value.getClass();
        ensureNumberListIsMutable();
        this.numberList_.add(index, value);
    }

    private void addPlayerList(NumberBombPlayer value) {
        value.getClass();
        ensurePlayerListIsMutable();
        this.playerList_.add(value);
    }

    private void addPlayerList(int index, NumberBombPlayer value) {
        value.getClass();
        ensurePlayerListIsMutable();
        this.playerList_.add(index, value);
    }

    private void clearConfAgreeGift() {
        this.confAgreeGift_ = null;
        this.bitField0_ &= -5;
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

    private void clearDelNumberList() {
        this.delNumberList_ = emptyProtobufList();
    }

    private void clearGameStatus() {
        this.gameStatus_ = getDefaultInstance().getGameStatus();
    }

    private void clearNumberList() {
        this.numberList_ = emptyProtobufList();
    }

    private void clearOpUid() {
        this.opUid_ = 0L;
    }

    private void clearPlayer() {
        this.player_ = null;
        this.bitField0_ &= -2;
    }

    private void clearPlayerList() {
        this.playerList_ = emptyProtobufList();
    }

    private void clearPunish() {
        this.punish_ = null;
        this.bitField0_ &= -3;
    }

    private void clearPunishText() {
        this.punishText_ = getDefaultInstance().getPunishText();
    }

    private void clearRound() {
        this.round_ = 0;
    }

    private void clearShowTimestamp() {
        this.showTimestamp_ = 0L;
    }

    private void clearTargetUid() {
        this.targetUid_ = 0L;
    }

    private void clearType() {
        this.type_ = 0;
    }

    private void ensureDelNumberListIsMutable() {
        Internal.ProtobufList<NumberBombNumber> tmp = this.delNumberList_;
        if (!tmp.isModifiable()) {
            this.delNumberList_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void ensureNumberListIsMutable() {
        Internal.ProtobufList<NumberBombNumber> tmp = this.numberList_;
        if (!tmp.isModifiable()) {
            this.numberList_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void ensurePlayerListIsMutable() {
        Internal.ProtobufList<NumberBombPlayer> tmp = this.playerList_;
        if (!tmp.isModifiable()) {
            this.playerList_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public static NumberBombNotifyMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeConfAgreeGift(ConfAgreeGift value) {
        value.getClass();
        ConfAgreeGift confAgreeGift = this.confAgreeGift_;
        if (confAgreeGift != null && confAgreeGift != ConfAgreeGift.getDefaultInstance()) {
            this.confAgreeGift_ = ConfAgreeGift.newBuilder(this.confAgreeGift_).mergeFrom(value).buildPartial();
        } else {
            this.confAgreeGift_ = value;
        }
        this.bitField0_ |= 4;
    }

    private void mergePlayer(NumberBombPlayer value) {
        value.getClass();
        NumberBombPlayer numberBombPlayer = this.player_;
        if (numberBombPlayer != null && numberBombPlayer != NumberBombPlayer.getDefaultInstance()) {
            this.player_ = NumberBombPlayer.newBuilder(this.player_).mergeFrom(value).buildPartial();
        } else {
            this.player_ = value;
        }
        this.bitField0_ |= 1;
    }

    private void mergePunish(NumberBombPunish value) {
        value.getClass();
        NumberBombPunish numberBombPunish = this.punish_;
        if (numberBombPunish != null && numberBombPunish != NumberBombPunish.getDefaultInstance()) {
            this.punish_ = NumberBombPunish.newBuilder(this.punish_).mergeFrom(value).buildPartial();
        } else {
            this.punish_ = value;
        }
        this.bitField0_ |= 2;
    }

    public static NumberBombNotifyBuilder newBuilder() {
        return (NumberBombNotifyBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NumberBombNotifyMessage parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NumberBombNotifyMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<NumberBombNotifyMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeDelNumberList(int index) {
        ensureDelNumberListIsMutable();
        this.delNumberList_.remove(index);
    }

    private void removeNumberList(int index) {
        ensureNumberListIsMutable();
        this.numberList_.remove(index);
    }

    private void removePlayerList(int index) {
        ensurePlayerListIsMutable();
        this.playerList_.remove(index);
    }

    private void setConfAgreeGift(ConfAgreeGift value) {
        value.getClass();
        this.confAgreeGift_ = value;
        this.bitField0_ |= 4;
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

    private void setDelNumberList(int index, NumberBombNumber value) {
        value.getClass();
        ensureDelNumberListIsMutable();
        this.delNumberList_.set(index, value);
    }

    private void setGameStatus(String value) {
        value.getClass();
        this.gameStatus_ = value;
    }

    private void setGameStatusBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.gameStatus_ = value.toStringUtf8();
    }

    private void setNumberList(int index, NumberBombNumber value) {
        value.getClass();
        ensureNumberListIsMutable();
        this.numberList_.set(index, value);
    }

    private void setOpUid(long value) {
        this.opUid_ = value;
    }

    private void setPlayer(NumberBombPlayer value) {
        value.getClass();
        this.player_ = value;
        this.bitField0_ |= 1;
    }

    private void setPlayerList(int index, NumberBombPlayer value) {
        value.getClass();
        ensurePlayerListIsMutable();
        this.playerList_.set(index, value);
    }

    private void setPunish(NumberBombPunish value) {
        value.getClass();
        this.punish_ = value;
        this.bitField0_ |= 2;
    }

    private void setPunishText(String value) {
        value.getClass();
        this.punishText_ = value;
    }

    private void setPunishTextBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.punishText_ = value.toStringUtf8();
    }

    private void setRound(int value) {
        this.round_ = value;
    }

    private void setShowTimestamp(long value) {
        this.showTimestamp_ = value;
    }

    private void setTargetUid(long value) {
        this.targetUid_ = value;
    }

    private void setType(NumberBombType value) {
        this.type_ = value.getNumber();
    }

    private void setTypeValue(int value) {
        this.type_ = value;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new NumberBombNotifyMessage();
            case NEW_BUILDER:
                return new NumberBombNotifyBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"bitField0_", "type_", "opUid_", "targetUid_", "gameStatus_", "numberList_", NumberBombNumber.class, "playerList_", NumberBombPlayer.class, "player_", "showTimestamp_", "confAutoAgree_", "confOnlySeat_", "punish_", "round_", "delNumberList_", NumberBombNumber.class, "confAgreeMode_", "confAgreeGift_", "punishText_"};
                // Encoded field layout read by the lite runtime
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0010\u0000\u0001\u0001\u0010\u0010\u0000\u0003\u0000\u0001\f\u0002\u0003\u0003\u0003\u0004Ȉ\u0005\u001b\u0006\u001b\u0007\u1009\u0000\b\u0002\t\u0007\n\u0007\u000b\u1009\u0001\f\u0004\r\u001b\u000e\u0004\u000f\u1009\u0002\u0010Ȉ", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<NumberBombNotifyMessage> localPARSER = PARSER;
                if (localPARSER == null) {
                    synchronized (NumberBombNotifyMessage.class) {
                        localPARSER = PARSER;
                        if (localPARSER == null) {
                            localPARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = localPARSER;
                        }
                    }
                }
                return localPARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public ConfAgreeGift getConfAgreeGift() {
        ConfAgreeGift confAgreeGift = this.confAgreeGift_;
        return confAgreeGift == null ? ConfAgreeGift.getDefaultInstance() : confAgreeGift;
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

    public NumberBombNumber getDelNumberList(int index) {
        return this.delNumberList_.get(index);
    }

    public int getDelNumberListCount() {
        return this.delNumberList_.size();
    }

    public List<NumberBombNumber> getDelNumberListList() {
        return this.delNumberList_;
    }

    public NumberBombNumberOrBuilder getDelNumberListOrBuilder(int index) {
        return this.delNumberList_.get(index);
    }

    public List<? extends NumberBombNumberOrBuilder> getDelNumberListOrBuilderList() {
        return this.delNumberList_;
    }

    public String getGameStatus() {
        return this.gameStatus_;
    }

    public ByteString getGameStatusBytes() {
        return ByteString.copyFromUtf8(this.gameStatus_);
    }

    public NumberBombNumber getNumberList(int index) {
        return this.numberList_.get(index);
    }

    public int getNumberListCount() {
        return this.numberList_.size();
    }

    public List<NumberBombNumber> getNumberListList() {
        return this.numberList_;
    }

    public NumberBombNumberOrBuilder getNumberListOrBuilder(int index) {
        return this.numberList_.get(index);
    }

    public List<? extends NumberBombNumberOrBuilder> getNumberListOrBuilderList() {
        return this.numberList_;
    }

    public long getOpUid() {
        return this.opUid_;
    }

    public NumberBombPlayer getPlayer() {
        NumberBombPlayer numberBombPlayer = this.player_;
        return numberBombPlayer == null ? NumberBombPlayer.getDefaultInstance() : numberBombPlayer;
    }

    public NumberBombPlayer getPlayerList(int index) {
        return this.playerList_.get(index);
    }

    public int getPlayerListCount() {
        return this.playerList_.size();
    }

    public List<NumberBombPlayer> getPlayerListList() {
        return this.playerList_;
    }

    public NumberBombPlayerOrBuilder getPlayerListOrBuilder(int index) {
        return this.playerList_.get(index);
    }

    public List<? extends NumberBombPlayerOrBuilder> getPlayerListOrBuilderList() {
        return this.playerList_;
    }

    public NumberBombPunish getPunish() {
        NumberBombPunish numberBombPunish = this.punish_;
        return numberBombPunish == null ? NumberBombPunish.getDefaultInstance() : numberBombPunish;
    }

    public String getPunishText() {
        return this.punishText_;
    }

    public ByteString getPunishTextBytes() {
        return ByteString.copyFromUtf8(this.punishText_);
    }

    public int getRound() {
        return this.round_;
    }

    public long getShowTimestamp() {
        return this.showTimestamp_;
    }

    public long getTargetUid() {
        return this.targetUid_;
    }

    public NumberBombType getType() {
        NumberBombType result = NumberBombType.forNumber(this.type_);
        return result == null ? NumberBombType.UNRECOGNIZED : result;
    }

    public int getTypeValue() {
        return this.type_;
    }

    public boolean hasConfAgreeGift() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasPlayer() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasPunish() {
        return (this.bitField0_ & 2) != 0;
    }

    public static NumberBombNotifyBuilder newBuilder(NumberBombNotifyMessage prototype) {
        return (NumberBombNotifyBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static NumberBombNotifyMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NumberBombNotifyMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NumberBombNotifyMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    static {
        NumberBombNotifyMessage defaultInstance = new NumberBombNotifyMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(NumberBombNotifyMessage.class, defaultInstance);
    }

    static NumberBombNotifyMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NumberBombNotifyMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NumberBombNotifyMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NumberBombNotifyMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NumberBombNotifyMessage parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NumberBombNotifyMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NumberBombNotifyMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NumberBombNotifyMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
