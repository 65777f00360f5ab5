package com.lorrenia.quasato.online.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SingingReportRequest extends
    GeneratedMessageLite<SingingReportRequest, SingingReportRequest.Builder> implements
    MessageLiteOrBuilder {

    private static final com.lorrenia.quasato.online.proto.SingingReportRequest DEFAULT_INSTANCE = new com.lorrenia.quasato.online.proto.SingingReportRequest();
    public static final int BASE_FIELD_NUMBER = 1;
    private com.lorrenia.quasato.online.proto.BaseRequest base_;

    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    private java.lang.String ktvToken_;

    public static final int SINGING_ID_FIELD_NUMBER = 3;
    private long singingId_;

    public static final int SCORE_FIELD_NUMBER = 4;
    private long score_;

    public static final int IS_PERFECT_FIELD_NUMBER = 5;
    private boolean isPerfect_;

    private int bitField0_;

    static {
        GeneratedMessageLite.registerDefaultInstance(com.lorrenia.quasato.online.proto.SingingReportRequest.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<com.lorrenia.quasato.online.proto.SingingReportRequest, Builder> implements
        MessageLiteOrBuilder {
        // Construct using com.lorrenia.quasato.online.proto.SingingReportRequest.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setBase(com.lorrenia.quasato.online.proto.BaseRequest request) {
            copyOnWrite();
            instance.setBase(request);
            return this;
        }

        public Builder setKtvToken(java.lang.String ktvToken) {
            copyOnWrite();
            instance.setKtvToken(ktvToken);
            return this;
        }

        /** The room's token, which this request keeps as its ktv token. */
        public Builder setRoomToken(java.lang.String roomToken) {
            return setKtvToken(roomToken);
        }

        public Builder setSingingId(long singingId) {
            copyOnWrite();
            instance.setSingingId(singingId);
            return this;
        }

        public Builder setScore(long score) {
            copyOnWrite();
            instance.setScore(score);
            return this;
        }

        public Builder setIsPerfect(boolean isPerfect) {
            copyOnWrite();
            instance.setIsPerfect(isPerfect);
            return this;
        }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new com.lorrenia.quasato.online.proto.SingingReportRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[]{"bitField0_", "base_", "ktvToken_", "singingId_", "score_", "isPerfect_",};
                java.lang.String info =
                    "\u0000\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u1009\u0000\u0002" +
                        "\u0208\u0003\u0003\u0004\u0002\u0005\u0007";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<com.lorrenia.quasato.online.proto.SingingReportRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (com.lorrenia.quasato.online.proto.SingingReportRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                new DefaultInstanceBasedParser<com.lorrenia.quasato.online.proto.SingingReportRequest>(
                                    DEFAULT_INSTANCE);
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

    public static com.lorrenia.quasato.online.proto.SingingReportRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<com.lorrenia.quasato.online.proto.SingingReportRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private SingingReportRequest() {
        ktvToken_ = "";
    }

    private void setBase(com.lorrenia.quasato.online.proto.BaseRequest request) {
        if (request == null) {
            throw new NullPointerException();
        }
        base_ = request;
        bitField0_ |= 0x0001;
    }

    private void mergeBase(com.lorrenia.quasato.online.proto.BaseRequest request) {
        if (request == null) {
            throw new NullPointerException();
        }
        if (base_ != null &&
            base_ != com.lorrenia.quasato.online.proto.BaseRequest.getDefaultInstance()) {
            base_ = com.lorrenia.quasato.online.proto.BaseRequest.newBuilder(base_).mergeFrom(request).buildPartial();
        } else {
            base_ = request;
        }
        bitField0_ |= 0x0001;
    }

    private void clearBase() {
        base_ = null;
        bitField0_ &= ~0x0001;
    }

    private void setKtvToken(java.lang.String ktvToken) {
        if (ktvToken == null) {
            throw new NullPointerException();
        }
        ktvToken_ = ktvToken;
    }

    private void setKtvTokenBytes(ByteString ktvToken) {
        AbstractMessageLite.checkByteStringIsUtf8(ktvToken);
        ktvToken_ = ktvToken.toStringUtf8();
    }

    private void clearKtvToken() {
        ktvToken_ = getDefaultInstance().getKtvToken();
    }

    private void setSingingId(long singingId) {
        singingId_ = singingId;
    }

    private void clearSingingId() {
        singingId_ = 0L;
    }

    private void setScore(long score) {
        score_ = score;
    }

    private void clearScore() {
        score_ = 0L;
    }

    private void setIsPerfect(boolean isPerfect) {
        isPerfect_ = isPerfect;
    }

    private void clearIsPerfect() {
        isPerfect_ = false;
    }

    public boolean getIsPerfect() {
        return isPerfect_;
    }

    public java.lang.String getKtvToken() {
        return ktvToken_;
    }

    public ByteString getKtvTokenBytes() {
        return ByteString.copyFromUtf8(ktvToken_);
    }

    public long getScore() {
        return score_;
    }

    public long getSingingId() {
        return singingId_;
    }

    public com.lorrenia.quasato.online.proto.BaseRequest getBase() {
        return base_ == null ? com.lorrenia.quasato.online.proto.BaseRequest.getDefaultInstance() : base_;
    }

    public boolean hasBase() {
        return ((bitField0_ & 0x0001) != 0);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(com.lorrenia.quasato.online.proto.SingingReportRequest prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportRequest parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportRequest parseDelimitedFrom(
        java.io.InputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
        return parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportRequest parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportRequest parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportRequest parseFrom(
        ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportRequest parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportRequest parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportRequest parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static com.lorrenia.quasato.online.proto.SingingReportRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private static volatile com.google.protobuf.Parser<com.lorrenia.quasato.online.proto.SingingReportRequest> PARSER;

}
