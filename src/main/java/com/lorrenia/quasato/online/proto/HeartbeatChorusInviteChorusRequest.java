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

public final class HeartbeatChorusInviteChorusRequest extends GeneratedMessageLite<HeartbeatChorusInviteChorusRequest, HeartbeatChorusInviteChorusRequest.Builder> implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    public static final int CATEGORY_FIELD_NUMBER = 4;
    private static final HeartbeatChorusInviteChorusRequest DEFAULT_INSTANCE = new HeartbeatChorusInviteChorusRequest();
    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    private static volatile Parser<HeartbeatChorusInviteChorusRequest> PARSER = null;
    public static final int SONG_INFO_FIELD_NUMBER = 3;
    private BaseRequest base_;
    private int bitField0_;
    private String category_ = "";
    private String ktvToken_ = "";
    private Song songInfo_;

    static {
        GeneratedMessageLite.registerDefaultInstance(HeartbeatChorusInviteChorusRequest.class, DEFAULT_INSTANCE);
    }

    private HeartbeatChorusInviteChorusRequest() {
    }

    private void setBase(BaseRequest baseRequest) {
        baseRequest.getClass();
        this.base_ = baseRequest;
        this.bitField0_ |= 1;
    }

    private void mergeBase(BaseRequest baseRequest) {
        baseRequest.getClass();
        BaseRequest baseRequest2 = this.base_;
        if (baseRequest2 == null || baseRequest2 == BaseRequest.getDefaultInstance()) {
            this.base_ = baseRequest;
        } else {
            this.base_ = BaseRequest.newBuilder(this.base_).mergeFrom(baseRequest).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    private void setKtvToken(String str) {
        str.getClass();
        this.ktvToken_ = str;
    }

    private void setKtvTokenBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.ktvToken_ = byteString.toStringUtf8();
    }

    private void clearKtvToken() {
        this.ktvToken_ = getDefaultInstance().getKtvToken();
    }

    private void setSongInfo(Song song) {
        song.getClass();
        this.songInfo_ = song;
        this.bitField0_ |= 2;
    }

    private void mergeSongInfo(Song song) {
        song.getClass();
        Song song2 = this.songInfo_;
        if (song2 == null || song2 == Song.getDefaultInstance()) {
            this.songInfo_ = song;
        } else {
            this.songInfo_ = Song.newBuilder(this.songInfo_).mergeFrom(song).buildPartial();
        }
        this.bitField0_ |= 2;
    }

    private void clearSongInfo() {
        this.songInfo_ = null;
        this.bitField0_ &= -3;
    }

    private void setCategory(String str) {
        str.getClass();
        this.category_ = str;
    }

    private void setCategoryBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.category_ = byteString.toStringUtf8();
    }

    private void clearCategory() {
        this.category_ = getDefaultInstance().getCategory();
    }

    public static HeartbeatChorusInviteChorusRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<HeartbeatChorusInviteChorusRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    public BaseRequest getBase() {
        BaseRequest baseRequest = this.base_;
        return baseRequest == null ? BaseRequest.getDefaultInstance() : baseRequest;
    }

    public String getKtvToken() {
        return this.ktvToken_;
    }

    public ByteString getKtvTokenBytes() {
        return ByteString.copyFromUtf8(this.ktvToken_);
    }

    public boolean hasSongInfo() {
        return (this.bitField0_ & 2) != 0;
    }

    public Song getSongInfo() {
        Song song = this.songInfo_;
        return song == null ? Song.getDefaultInstance() : song;
    }

    public String getCategory() {
        return this.category_;
    }

    public ByteString getCategoryBytes() {
        return ByteString.copyFromUtf8(this.category_);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(HeartbeatChorusInviteChorusRequest heartbeatChorusInviteChorusRequest) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(heartbeatChorusInviteChorusRequest);
    }

    public static HeartbeatChorusInviteChorusRequest parseDelimitedFrom(InputStream stream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
    }

    public static HeartbeatChorusInviteChorusRequest parseDelimitedFrom(InputStream stream, ExtensionRegistryLite lite)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, lite);
    }

    public static HeartbeatChorusInviteChorusRequest parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static HeartbeatChorusInviteChorusRequest parseFrom(ByteBuffer buffer, ExtensionRegistryLite lite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, lite);
    }

    public static HeartbeatChorusInviteChorusRequest parseFrom(ByteString string) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string);
    }

    public static HeartbeatChorusInviteChorusRequest parseFrom(ByteString string, ExtensionRegistryLite lite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string, lite);
    }

    public static HeartbeatChorusInviteChorusRequest parseFrom(byte[] bs) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs);
    }

    public static HeartbeatChorusInviteChorusRequest parseFrom(byte[] bs, ExtensionRegistryLite lite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs, lite);
    }

    public static HeartbeatChorusInviteChorusRequest parseFrom(InputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static HeartbeatChorusInviteChorusRequest parseFrom(InputStream stream, ExtensionRegistryLite lite)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, lite);
    }

    public static HeartbeatChorusInviteChorusRequest parseFrom(CodedInputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static HeartbeatChorusInviteChorusRequest parseFrom(CodedInputStream stream, ExtensionRegistryLite lite)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, lite);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new HeartbeatChorusInviteChorusRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u0208\u0003\u1009\u0001\u0004\u0208", new Object[]{"bitField0_", "base_", "ktvToken_", "songInfo_", "category_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<HeartbeatChorusInviteChorusRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (HeartbeatChorusInviteChorusRequest.class) {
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

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<HeartbeatChorusInviteChorusRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(HeartbeatChorusInviteChorusRequest.accessDefaultInstance());
        }

        public Builder setBase(BaseRequest baseRequest) {
            copyOnWrite();
            HeartbeatChorusInviteChorusRequest.applyBase(this.instance, baseRequest);
            return this;
        }

        public Builder setKtvToken(String str) {
            copyOnWrite();
            HeartbeatChorusInviteChorusRequest.applyKtvToken(this.instance, str);
            return this;
        }

        public Builder setSongInfo(Song song) {
            copyOnWrite();
            HeartbeatChorusInviteChorusRequest.applySongInfo(this.instance, song);
            return this;
        }

        public Builder setCategory(String str) {
            copyOnWrite();
            HeartbeatChorusInviteChorusRequest.applyCategory(this.instance, str);
            return this;
        }
    }

    static void applyBase(HeartbeatChorusInviteChorusRequest heartbeatChorusInviteChorusRequest, BaseRequest baseRequest) {
        heartbeatChorusInviteChorusRequest.setBase(baseRequest);
    }

    static void applyKtvToken(HeartbeatChorusInviteChorusRequest heartbeatChorusInviteChorusRequest, String str) {
        heartbeatChorusInviteChorusRequest.setKtvToken(str);
    }

    static void applySongInfo(HeartbeatChorusInviteChorusRequest heartbeatChorusInviteChorusRequest, Song song) {
        heartbeatChorusInviteChorusRequest.setSongInfo(song);
    }

    static void applyCategory(HeartbeatChorusInviteChorusRequest heartbeatChorusInviteChorusRequest, String str) {
        heartbeatChorusInviteChorusRequest.setCategory(str);
    }

    static HeartbeatChorusInviteChorusRequest accessDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
