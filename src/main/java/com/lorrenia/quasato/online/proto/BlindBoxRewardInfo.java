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

public final class BlindBoxRewardInfo extends
        GeneratedMessageLite<BlindBoxRewardInfo, BlindBoxRewardInfo.Builder> implements
        MessageLiteOrBuilder {
    private BlindBoxRewardInfo() {
        rewardIds_ = emptyLongList();
        data_ = emptyProtobufList();
    }

    // Default instance handed to the builder.
    static BlindBoxRewardInfo internalGetDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private int rewardIdsMemoizedSerializedSize = -1;
    public static final int REWARD_IDS_FIELD_NUMBER = 1;
    private Internal.LongList rewardIds_;

    public List<Long>
    getRewardIdsList() {
        return rewardIds_;
    }

    public int getRewardIdsCount() {
        return rewardIds_.size();
    }

    public long getRewardIds(int index) {
        return rewardIds_.getLong(index);
    }

    private void ensureRewardIdsIsMutable() {
        Internal.LongList tmp = rewardIds_;
        if (!tmp.isModifiable()) {
            rewardIds_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setRewardIds(
            int index, long value) {
        ensureRewardIdsIsMutable();
        rewardIds_.setLong(index, value);
    }

    private void addRewardIds(long value) {
        ensureRewardIdsIsMutable();
        rewardIds_.addLong(value);
    }

    private void addAllRewardIds(
            Iterable<? extends Long> values) {
        ensureRewardIdsIsMutable();
        AbstractMessageLite.addAll(
                values, rewardIds_);
    }

    private void clearRewardIds() {
        rewardIds_ = emptyLongList();
    }

    public static final int DATA_FIELD_NUMBER = 2;
    private Internal.ProtobufList<RewardData> data_;

    public List<RewardData> getDataList() {
        return data_;
    }

    public List<? extends RewardDataOrBuilder>
    getDataOrBuilderList() {
        return data_;
    }

    public int getDataCount() {
        return data_.size();
    }

    public RewardData getData(int index) {
        return data_.get(index);
    }

    public RewardDataOrBuilder getDataOrBuilder(
            int index) {
        return data_.get(index);
    }

    private void ensureDataIsMutable() {
        Internal.ProtobufList<RewardData> tmp = data_;
        if (!tmp.isModifiable()) {
            data_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setData(
            int index, RewardData value) {
        value.getClass();
        ensureDataIsMutable();
        data_.set(index, value);
    }

    private void addData(RewardData value) {
        value.getClass();
        ensureDataIsMutable();
        data_.add(value);
    }

    private void addData(
            int index, RewardData value) {
        value.getClass();
        ensureDataIsMutable();
        data_.add(index, value);
    }

    private void addAllData(
            Iterable<? extends RewardData> values) {
        ensureDataIsMutable();
        AbstractMessageLite.addAll(
                values, data_);
    }

    private void clearData() {
        data_ = emptyProtobufList();
    }

    private void removeData(int index) {
        ensureDataIsMutable();
        data_.remove(index);
    }

    public static BlindBoxRewardInfo parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BlindBoxRewardInfo parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BlindBoxRewardInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BlindBoxRewardInfo parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BlindBoxRewardInfo parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BlindBoxRewardInfo parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BlindBoxRewardInfo parseDelimitedFrom(
            InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static BlindBoxRewardInfo parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BlindBoxRewardInfo parseFrom(
            CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BlindBoxRewardInfo parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BlindBoxRewardInfo parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static BlindBoxRewardInfo parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(BlindBoxRewardInfo prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    BlindBoxRewardInfo, Builder>
            implements
            MessageLiteOrBuilder {
        private Builder() {
            super(BlindBoxRewardInfo.internalGetDefaultInstance());
        }
    }

    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new BlindBoxRewardInfo();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                // Field names in the order the encoded message info refers to them.
                Object[] objects = new Object[] {
                        "rewardIds_",
                        "data_",
                        RewardData.class,
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0002\u0000\u0001%\u0002"
                                + "\u001b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<BlindBoxRewardInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (BlindBoxRewardInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<BlindBoxRewardInfo>(DEFAULT_INSTANCE);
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


    private static final BlindBoxRewardInfo DEFAULT_INSTANCE;

    static {
        BlindBoxRewardInfo defaultInstance = new BlindBoxRewardInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                BlindBoxRewardInfo.class, defaultInstance);
    }

    public static BlindBoxRewardInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<BlindBoxRewardInfo> PARSER;

    public static Parser<BlindBoxRewardInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
