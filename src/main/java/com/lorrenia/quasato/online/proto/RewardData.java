package com.lorrenia.quasato.online.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class RewardData extends
        GeneratedMessageLite<RewardData, RewardData.RewardDataBuilder> implements
        RewardDataOrBuilder {
    private RewardData() {
    }

    public static final int REWARD_LUCKY_NUM_FIELD_NUMBER = 1 ;
    private long rewardLuckyNum_;
    /**
     * @return The rewardLuckyNum.
     */
    public long getRewardLuckyNum() {
        return rewardLuckyNum_;
    }
    /**
     * @param value The rewardLuckyNum to set.
     */
    private void setRewardLuckyNum(long value) {

        rewardLuckyNum_ = value;
    }
    private void clearRewardLuckyNum() {

        rewardLuckyNum_ = 0L;
    }

    public static RewardData parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static RewardDataBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Parser<RewardData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class RewardDataBuilder extends
            GeneratedMessageLite.Builder<
                    RewardData, RewardData.RewardDataBuilder> implements
            RewardDataOrBuilder {
        // Construct using com.lorrenia.quasato.online.proto.RewardData.newBuilder()
        private RewardDataBuilder() {
            super(RewardData.defaultInstance());
        }

    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new RewardData();
            }
            case NEW_BUILDER: {
                return new RewardDataBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "rewardLuckyNum_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0002";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<RewardData> parser = PARSER;
                if (parser == null) {
                    synchronized (RewardData.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<RewardData>(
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

    static RewardData defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static RewardData parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static RewardData parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RewardData parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static RewardData parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RewardData parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RewardData parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE,
                input);
    }

    public static RewardData parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE,
                input, extensionRegistry);
    }

    public static RewardData parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static RewardData parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static RewardData parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static RewardData parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private static final RewardData DEFAULT_INSTANCE;
    private static volatile Parser<RewardData> PARSER;
    static {
        DEFAULT_INSTANCE = new RewardData();
        GeneratedMessageLite.registerDefaultInstance(
                RewardData.class, DEFAULT_INSTANCE);
    }

    public static RewardData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static RewardDataBuilder newBuilder(RewardData prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }
}
