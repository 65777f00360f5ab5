package com.lorrenia.quasato.online.proto;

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

public final class SingingKingReward extends GeneratedMessageLite<SingingKingReward, SingingKingReward.SingingKingRewardBuilder> implements MessageLiteOrBuilder {
    public static final int ICON_FIELD_NUMBER = 1;
    public static final int NAME_FIELD_NUMBER = 2;
    public static final int NUM_FIELD_NUMBER = 3;
    private static final SingingKingReward DEFAULT_INSTANCE;
    private static volatile Parser<SingingKingReward> PARSER;
    private String icon_ = "";
    private String name_ = "";
    private String num_ = "";

    private SingingKingReward() {
    }

    static SingingKingReward defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearIcon() {
        this.icon_ = getDefaultInstance().getIcon();
    }

    private void clearName() {
        this.name_ = getDefaultInstance().getName();
    }

    private void clearNum() {
        this.num_ = getDefaultInstance().getNum();
    }

    public static SingingKingReward getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SingingKingRewardBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static SingingKingReward parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static SingingKingReward parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<SingingKingReward> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setIcon(String icon) {
        icon.getClass();
        this.icon_ = icon;
    }

    private void setIconBytes(ByteString byteString) {
        checkByteStringIsUtf8(byteString);
        this.icon_ = byteString.toStringUtf8();
    }

    private void setName(String name) {
        name.getClass();
        this.name_ = name;
    }

    private void setNameBytes(ByteString byteString) {
        checkByteStringIsUtf8(byteString);
        this.name_ = byteString.toStringUtf8();
    }

    private void setNum(String num) {
        num.getClass();
        this.num_ = num;
    }

    private void setNumBytes(ByteString byteString) {
        checkByteStringIsUtf8(byteString);
        this.num_ = byteString.toStringUtf8();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SingingKingReward();
            case NEW_BUILDER:
                return new SingingKingRewardBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208", new Object[]{"icon_", "name_", "num_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SingingKingReward> parser = PARSER;
                if (parser == null) {
                    synchronized (SingingKingReward.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    public String getIcon() {
        return this.icon_;
    }

    public ByteString getIconBytes() {
        return ByteString.copyFromUtf8(this.icon_);
    }

    public String getName() {
        return this.name_;
    }

    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(this.name_);
    }

    public String getNum() {
        return this.num_;
    }

    public ByteString getNumBytes() {
        return ByteString.copyFromUtf8(this.num_);
    }

    static {
        SingingKingReward singingKingReward = new SingingKingReward();
        DEFAULT_INSTANCE = singingKingReward;
        GeneratedMessageLite.registerDefaultInstance(SingingKingReward.class, singingKingReward);
    }

    public static SingingKingRewardBuilder newBuilder(SingingKingReward singingKingReward) {
        return DEFAULT_INSTANCE.createBuilder(singingKingReward);
    }

    public static SingingKingReward parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static SingingKingReward parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static SingingKingReward parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static SingingKingReward parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static SingingKingReward parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static SingingKingReward parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static SingingKingReward parseFrom(InputStream inputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static SingingKingReward parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static SingingKingReward parseFrom(CodedInputStream codedInputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static SingingKingReward parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static final class SingingKingRewardBuilder extends GeneratedMessageLite.Builder<SingingKingReward, SingingKingRewardBuilder> implements MessageLiteOrBuilder {
        private SingingKingRewardBuilder() {
            super(SingingKingReward.defaultInstance());
        }
    }
}
