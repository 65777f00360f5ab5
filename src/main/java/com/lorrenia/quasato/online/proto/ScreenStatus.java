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

public final class ScreenStatus extends
        GeneratedMessageLite<ScreenStatus, ScreenStatus.Builder> implements
        MessageLiteOrBuilder {
    private ScreenStatus() {
    }

    public static final int IS_SCREEN_PK_FIELD_NUMBER = 1;
    private boolean isScreenPk_;
    public boolean getIsScreenPk() {
        return isScreenPk_;
    }
    private void setIsScreenPk(boolean value) {

        isScreenPk_ = value;
    }
    private void clearIsScreenPk() {

        isScreenPk_ = false;
    }

    public static final int OTHER_SEAT_ITEM_FIELD_NUMBER = 2;
    private Internal.ProtobufList<SeatItem> otherSeatItem_ = emptyProtobufList();
    public List<SeatItem> getOtherSeatItemList() {
        return otherSeatItem_;
    }
    public List<? extends SeatItemOrBuilder>
            getOtherSeatItemOrBuilderList() {
        return otherSeatItem_;
    }
    public int getOtherSeatItemCount() {
        return otherSeatItem_.size();
    }
    public SeatItem getOtherSeatItem(int index) {
        return otherSeatItem_.get(index);
    }
    public SeatItemOrBuilder getOtherSeatItemOrBuilder(
            int index) {
        return otherSeatItem_.get(index);
    }
    private void ensureOtherSeatItemIsMutable() {
        Internal.ProtobufList<SeatItem> tmp = otherSeatItem_;
        if (!tmp.isModifiable()) {
            otherSeatItem_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }
    private void setOtherSeatItem(
            int index, SeatItem value) {
        value.getClass();
  ensureOtherSeatItemIsMutable();
        otherSeatItem_.set(index, value);
    }
    private void addOtherSeatItem(SeatItem value) {
        value.getClass();
  ensureOtherSeatItemIsMutable();
        otherSeatItem_.add(value);
    }
    private void addOtherSeatItem(
            int index, SeatItem value) {
        value.getClass();
  ensureOtherSeatItemIsMutable();
        otherSeatItem_.add(index, value);
    }
    private void addAllOtherSeatItem(
            Iterable<? extends SeatItem> values) {
        ensureOtherSeatItemIsMutable();
        AbstractMessageLite.addAll(
                values, otherSeatItem_);
    }
    private void clearOtherSeatItem() {
        otherSeatItem_ = emptyProtobufList();
    }
    private void removeOtherSeatItem(int index) {
        ensureOtherSeatItemIsMutable();
        otherSeatItem_.remove(index);
    }

    public static final int SEAT_MVP_FIELD_NUMBER = 3;
    private long seatMvp_;
    public long getSeatMvp() {
        return seatMvp_;
    }
    private void setSeatMvp(long value) {

        seatMvp_ = value;
    }
    private void clearSeatMvp() {

        seatMvp_ = 0L;
    }

    public static final int OTHER_SEAT_MVP_FIELD_NUMBER = 4;
    private long otherSeatMvp_;
    public long getOtherSeatMvp() {
        return otherSeatMvp_;
    }
    private void setOtherSeatMvp(long value) {

        otherSeatMvp_ = value;
    }
    private void clearOtherSeatMvp() {

        otherSeatMvp_ = 0L;
    }

    public static final int OTHER_MUTE_FIELD_NUMBER = 5;
    private boolean otherMute_;
    public boolean getOtherMute() {
        return otherMute_;
    }
    private void setOtherMute(boolean value) {

        otherMute_ = value;
    }
    private void clearOtherMute() {

        otherMute_ = false;
    }

    public static final int STREAM_ROOM_ID_FIELD_NUMBER = 6;
    private long streamRoomId_;
    public long getStreamRoomId() {
        return streamRoomId_;
    }
    private void setStreamRoomId(long value) {
        streamRoomId_ = value;
    }
    private void clearStreamRoomId() {
        streamRoomId_ = 0L;
    }

    public static final int STREAM_TYPE_FIELD_NUMBER = 7;
    private String streamType_ = "";
    public String getStreamType() {
        return streamType_;
    }
    public ByteString getStreamTypeBytes() {
        return ByteString.copyFromUtf8(streamType_);
    }
    private void setStreamType(
            String value) {
        value.getClass();
  
        streamType_ = value;
    }
    private void clearStreamType() {

        streamType_ = getDefaultInstance().getStreamType();
    }
    private void setStreamTypeBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        streamType_ = value.toStringUtf8();

    }

    public static ScreenStatus parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static ScreenStatus parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ScreenStatus parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static ScreenStatus parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ScreenStatus parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static ScreenStatus parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ScreenStatus parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static ScreenStatus parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ScreenStatus parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input);
    }
    public static ScreenStatus parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ScreenStatus parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static ScreenStatus parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ScreenStatus prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    ScreenStatus, Builder> implements
            MessageLiteOrBuilder {
        // Construct using com.lorrenia.quasato.online.proto.ScreenStatus.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ScreenStatus();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "isScreenPk_",
                        "otherSeatItem_",
                        SeatItem.class,
                        "seatMvp_",
                        "otherSeatMvp_",
                        "otherMute_",
                        "streamRoomId_",
                        "streamType_",
                };
                String info =
                        "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0001\u0000\u0001\u0007\u0002" +
                                "\u001b\u0003\u0003\u0004\u0003\u0005\u0007\u0006\u0003\u0007\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<ScreenStatus> parser = PARSER;
                if (parser == null) {
                    synchronized (ScreenStatus.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<ScreenStatus>(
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


    private static final ScreenStatus DEFAULT_INSTANCE;
    static {
        // New instances are implicitly initialized to their default values, so we need to do nothing.
        ScreenStatus defaultInstance = new ScreenStatus();

        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                ScreenStatus.class, defaultInstance);
    }

    public static ScreenStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ScreenStatus> PARSER;

    public static Parser<ScreenStatus> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
