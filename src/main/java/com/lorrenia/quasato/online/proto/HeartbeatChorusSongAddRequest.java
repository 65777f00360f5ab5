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

public final class HeartbeatChorusSongAddRequest extends GeneratedMessageLite<HeartbeatChorusSongAddRequest, HeartbeatChorusSongAddRequest.HeartbeatChorusSongAddRequestBuilder> implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    private static volatile Parser<HeartbeatChorusSongAddRequest> PARSER;
    public static final int SONG_INFO_FIELD_NUMBER = 3;
    private static final HeartbeatChorusSongAddRequest DEFAULT_INSTANCE;
    private BaseRequest base_;
    private int bitField0_;
    private String ktvToken_ = "";
    private Song songInfo_;

    private HeartbeatChorusSongAddRequest() {
    }

    public static final class HeartbeatChorusSongAddRequestBuilder extends GeneratedMessageLite.Builder<HeartbeatChorusSongAddRequest, HeartbeatChorusSongAddRequestBuilder> implements MessageLiteOrBuilder {
        private HeartbeatChorusSongAddRequestBuilder() {
            super(HeartbeatChorusSongAddRequest.defaultInstance());
        }

        public HeartbeatChorusSongAddRequestBuilder setBase9(BaseRequest value) {
            copyOnWrite();
            HeartbeatChorusSongAddRequest.assignBase(this.instance, value);
            return this;
        }

        public HeartbeatChorusSongAddRequestBuilder setKtvToken7(String value) {
            copyOnWrite();
            HeartbeatChorusSongAddRequest.assignKtvToken(this.instance, value);
            return this;
        }

        public HeartbeatChorusSongAddRequestBuilder setSongInfo3(Song value) {
            copyOnWrite();
            HeartbeatChorusSongAddRequest.assignSongInfo(this.instance, value);
            return this;
        }
    }

    static void assignBase(HeartbeatChorusSongAddRequest assigner, BaseRequest value) {
        assigner.setBase(value);
    }

    static void assignKtvToken(HeartbeatChorusSongAddRequest assigner, String value) {
        assigner.setKtvToken(value);
    }

    static void assignSongInfo(HeartbeatChorusSongAddRequest assigner, Song value) {
        assigner.setSongInfo(value);
    }

    static HeartbeatChorusSongAddRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    private void setBase(BaseRequest value) {
        value.getClass();
        this.base_ = value;
        this.bitField0_ |= 1;
    }

    private void mergeBase(BaseRequest value) {
        value.getClass();
        BaseRequest baseRequest = this.base_;
        if (baseRequest == null || baseRequest == BaseRequest.getDefaultInstance()) {
            this.base_ = value;
        } else {
            this.base_ = BaseRequest.newBuilder(this.base_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    public BaseRequest getBase() {
        BaseRequest baseRequest = this.base_;
        return baseRequest == null ? BaseRequest.getDefaultInstance() : baseRequest;
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    private void clearKtvToken() {
        this.ktvToken_ = getDefaultInstance().getKtvToken();
    }

    private void setKtvToken(String value) {
        value.getClass();
        this.ktvToken_ = value;
    }

    private void setKtvTokenBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.ktvToken_ = value.toStringUtf8();
    }

    public String getKtvToken() {
        return this.ktvToken_;
    }

    public ByteString getKtvTokenBytes() {
        return ByteString.copyFromUtf8(this.ktvToken_);
    }

    private void clearSongInfo() {
        this.songInfo_ = null;
        this.bitField0_ &= -3;
    }

    private void setSongInfo(Song value) {
        value.getClass();
        this.songInfo_ = value;
        this.bitField0_ |= 2;
    }

    private void mergeSongInfo(Song value) {
        value.getClass();
        Song song = this.songInfo_;
        if (song == null || song == Song.getDefaultInstance()) {
            this.songInfo_ = value;
        } else {
            this.songInfo_ = Song.newBuilder(this.songInfo_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 2;
    }

    public Song getSongInfo() {
        Song song = this.songInfo_;
        return song == null ? Song.getDefaultInstance() : song;
    }

    public boolean hasSongInfo() {
        return (this.bitField0_ & 2) != 0;
    }

    public static HeartbeatChorusSongAddRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static HeartbeatChorusSongAddRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HeartbeatChorusSongAddRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static HeartbeatChorusSongAddRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HeartbeatChorusSongAddRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static HeartbeatChorusSongAddRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static HeartbeatChorusSongAddRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static HeartbeatChorusSongAddRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static HeartbeatChorusSongAddRequest parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static HeartbeatChorusSongAddRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static HeartbeatChorusSongAddRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static HeartbeatChorusSongAddRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static HeartbeatChorusSongAddRequestBuilder newBuilder() {
        return (HeartbeatChorusSongAddRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static HeartbeatChorusSongAddRequestBuilder newBuilder(HeartbeatChorusSongAddRequest prototype) {
        return (HeartbeatChorusSongAddRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new HeartbeatChorusSongAddRequest();
            case NEW_BUILDER:
                return new HeartbeatChorusSongAddRequestBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"bitField0_", "base_", "ktvToken_", "songInfo_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0003\0\u0001\u0001\u0003\u0003\0\0\0\u0001\u1009\0\u0002\u0208\u0003\u1009\u0001", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<HeartbeatChorusSongAddRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (HeartbeatChorusSongAddRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    static {
        HeartbeatChorusSongAddRequest defaultInstance = new HeartbeatChorusSongAddRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(HeartbeatChorusSongAddRequest.class, defaultInstance);
    }

    public static HeartbeatChorusSongAddRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<HeartbeatChorusSongAddRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
