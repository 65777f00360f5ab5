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

public final class SingingKingChallenge extends GeneratedMessageLite<SingingKingChallenge, SingingKingChallenge.SingingKingChallengeBuilder> implements MessageLiteOrBuilder {
    public static final int IS_FREE_FIELD_NUMBER = 3;
    public static final int NAME_FIELD_NUMBER = 6;
    public static final int PROFILE_IMAGE_FIELD_NUMBER = 7;
    public static final int SCORE_FIELD_NUMBER = 4;
    public static final int STATUS_FIELD_NUMBER = 2;
    public static final int TARGET_SCORE_FIELD_NUMBER = 5;
    public static final int UID_FIELD_NUMBER = 1;
    private static final SingingKingChallenge DEFAULT_INSTANCE;
    private static volatile Parser<SingingKingChallenge> PARSER;
    private int isFree_;
    private String name_ = "";
    private String profileImage_ = "";
    private int score_;
    private int status_;
    private int targetScore_;
    private long uid_;

    private SingingKingChallenge() {
    }

    static SingingKingChallenge defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearIsFree() {
        this.isFree_ = 0;
    }

    private void clearName() {
        this.name_ = getDefaultInstance().getName();
    }

    private void clearProfileImage() {
        this.profileImage_ = getDefaultInstance().getProfileImage();
    }

    private void clearScore() {
        this.score_ = 0;
    }

    private void clearStatus() {
        this.status_ = 0;
    }

    private void clearTargetScore() {
        this.targetScore_ = 0;
    }

    private void clearUid() {
        this.uid_ = 0;
    }

    public static SingingKingChallenge getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SingingKingChallengeBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static SingingKingChallenge parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static SingingKingChallenge parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<SingingKingChallenge> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setIsFree(int isFree) {
        this.isFree_ = isFree;
    }

    private void setName(String name) {
        name.getClass();
        this.name_ = name;
    }

    private void setNameBytes(ByteString byteString) {
        checkByteStringIsUtf8(byteString);
        this.name_ = byteString.toStringUtf8();
    }

    private void setProfileImage(String profileImage) {
        profileImage.getClass();
        this.profileImage_ = profileImage;
    }

    private void setProfileImageBytes(ByteString byteString) {
        checkByteStringIsUtf8(byteString);
        this.profileImage_ = byteString.toStringUtf8();
    }

    private void setScore(int score) {
        this.score_ = score;
    }

    private void setStatus(int status) {
        this.status_ = status;
    }

    private void setTargetScore(int targetScore) {
        this.targetScore_ = targetScore;
    }

    private void setUid(long uid) {
        this.uid_ = uid;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SingingKingChallenge();
            case NEW_BUILDER:
                return new SingingKingChallengeBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0002\u0002\u0004\u0003\u0004\u0004\u0004\u0005\u0004\u0006\u0208\u0007\u0208", new Object[]{"uid_", "status_", "isFree_", "score_", "targetScore_", "name_", "profileImage_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SingingKingChallenge> parser = PARSER;
                if (parser == null) {
                    synchronized (SingingKingChallenge.class) {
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

    public int getIsFree() {
        return this.isFree_;
    }

    public String getName() {
        return this.name_;
    }

    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(this.name_);
    }

    public String getProfileImage() {
        return this.profileImage_;
    }

    public ByteString getProfileImageBytes() {
        return ByteString.copyFromUtf8(this.profileImage_);
    }

    public int getScore() {
        return this.score_;
    }

    public int getStatus() {
        return this.status_;
    }

    public int getTargetScore() {
        return this.targetScore_;
    }

    public long getUid() {
        return this.uid_;
    }

    static {
        SingingKingChallenge singingKingChallenge = new SingingKingChallenge();
        DEFAULT_INSTANCE = singingKingChallenge;
        GeneratedMessageLite.registerDefaultInstance(SingingKingChallenge.class, singingKingChallenge);
    }

    public static SingingKingChallengeBuilder newBuilder(SingingKingChallenge singingKingChallenge) {
        return DEFAULT_INSTANCE.createBuilder(singingKingChallenge);
    }

    public static SingingKingChallenge parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static SingingKingChallenge parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static SingingKingChallenge parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static SingingKingChallenge parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static SingingKingChallenge parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static SingingKingChallenge parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static SingingKingChallenge parseFrom(InputStream inputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static SingingKingChallenge parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static SingingKingChallenge parseFrom(CodedInputStream codedInputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static SingingKingChallenge parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static final class SingingKingChallengeBuilder extends GeneratedMessageLite.Builder<SingingKingChallenge, SingingKingChallengeBuilder> implements MessageLiteOrBuilder {
        private SingingKingChallengeBuilder() {
            super(SingingKingChallenge.defaultInstance());
        }
    }
}
