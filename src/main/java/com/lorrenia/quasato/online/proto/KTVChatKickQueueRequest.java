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

public final class KTVChatKickQueueRequest extends GeneratedMessageLite<KTVChatKickQueueRequest, KTVChatKickQueueRequest.Builder> implements MessageLiteOrBuilder {

    public static final class Builder extends GeneratedMessageLite.Builder<KTVChatKickQueueRequest, KTVChatKickQueueRequest.Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(KTVChatKickQueueRequest.defaultInstance());
        }
        public Builder setBase(BaseRequest base) {
            copyOnWrite();
            KTVChatKickQueueRequest.assignBase(this.instance, base);
            return this;
        }
        public Builder setItem(QueueItem item) {
            copyOnWrite();
            KTVChatKickQueueRequest.assignItem(this.instance, item);
            return this;
        }
        public Builder setKtvToken(String value) {
            copyOnWrite();
            KTVChatKickQueueRequest.assignKtvToken(this.instance, value);
            return this;
        }
    }
    public static final int BASE_FIELD_NUMBER = 1;
    public static final int ITEM_FIELD_NUMBER = 3;
    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    private static final KTVChatKickQueueRequest DEFAULT_INSTANCE;
    private static volatile Parser<KTVChatKickQueueRequest> PARSER;
    private BaseRequest base_;
    private int bitField0_;
    private QueueItem item_;
    private String ktvToken_ = "";

    static {
        KTVChatKickQueueRequest ktvChatKickQueueRequest = new KTVChatKickQueueRequest();
        DEFAULT_INSTANCE = ktvChatKickQueueRequest;
        GeneratedMessageLite.registerDefaultInstance(KTVChatKickQueueRequest.class, ktvChatKickQueueRequest);
    }

    private KTVChatKickQueueRequest() {
    }

    static void assignBase(KTVChatKickQueueRequest obj, BaseRequest base) {
        obj.setBase(base);
    }

    static void assignItem(KTVChatKickQueueRequest obj, QueueItem item) {
        obj.setItem(item);
    }

    static void assignKtvToken(KTVChatKickQueueRequest obj, String str) {
        obj.setKtvToken(str);
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    private void clearItem() {
        this.item_ = null;
        this.bitField0_ &= -3;
    }

    private void clearKtvToken() {
        this.ktvToken_ = getDefaultInstance().getKtvToken();
    }

    static KTVChatKickQueueRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static KTVChatKickQueueRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBase(BaseRequest baseRequest) {
        baseRequest.getClass();
        BaseRequest baseRequest2 = this.base_;
        if (baseRequest2 != null && baseRequest2 != BaseRequest.getDefaultInstance()) {
            this.base_ = BaseRequest.newBuilder(this.base_).mergeFrom(baseRequest).buildPartial();
        } else {
            this.base_ = baseRequest;
        }
        this.bitField0_ |= 1;
    }

    private void mergeItem(QueueItem queueItem) {
        queueItem.getClass();
        QueueItem queueItem2 = this.item_;
        if (queueItem2 != null && queueItem2 != QueueItem.getDefaultInstance()) {
            this.item_ = QueueItem.newBuilder(this.item_).mergeFrom(queueItem).buildPartial();
        } else {
            this.item_ = queueItem;
        }
        this.bitField0_ |= 2;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KTVChatKickQueueRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static KTVChatKickQueueRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<KTVChatKickQueueRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setBase(BaseRequest baseRequest) {
        baseRequest.getClass();
        this.base_ = baseRequest;
        this.bitField0_ |= 1;
    }

    private void setItem(QueueItem queueItem) {
        queueItem.getClass();
        this.item_ = queueItem;
        this.bitField0_ |= 2;
    }

    private void setKtvToken(String str) {
        str.getClass();
        this.ktvToken_ = str;
    }

    private void setKtvTokenBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.ktvToken_ = byteString.toStringUtf8();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new KTVChatKickQueueRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"bitField0_", "base_", "ktvToken_", "item_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u0208\u0003\u1009\u0001", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<KTVChatKickQueueRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (KTVChatKickQueueRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public com.lorrenia.quasato.online.proto.BaseRequest getBase() {
        BaseRequest baseRequest = this.base_;
        if (baseRequest == null) {
            baseRequest = BaseRequest.getDefaultInstance();
        }
        return baseRequest;
    }

    public com.lorrenia.quasato.online.proto.QueueItem getItem() {
        QueueItem queueItem = this.item_;
        if (queueItem == null) {
            queueItem = QueueItem.getDefaultInstance();
        }
        return queueItem;
    }

    public String getKtvToken() {
        return this.ktvToken_;
    }

    public ByteString getKtvTokenBytes() {
        return ByteString.copyFromUtf8(this.ktvToken_);
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasItem() {
        return (this.bitField0_ & 2) != 0;
    }

    public static Builder newBuilder(KTVChatKickQueueRequest  ktvChatKickQueueRequest) {
        return (Builder) DEFAULT_INSTANCE.createBuilder( ktvChatKickQueueRequest);
    }

    public static KTVChatKickQueueRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite  extensionRegistryLite) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream,  extensionRegistryLite);
    }

    public static KTVChatKickQueueRequest parseFrom(ByteBuffer byteBuffer,  ExtensionRegistryLite extensionRegistryLite) throws
            InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer,  extensionRegistryLite);
    }

    public static KTVChatKickQueueRequest parseFrom(ByteString byteString) throws
            InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static KTVChatKickQueueRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws
            InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString,  extensionRegistryLite);
    }

    public static KTVChatKickQueueRequest parseFrom(byte[] bArr) throws
            InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static KTVChatKickQueueRequest parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws
            InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bArr,  extensionRegistryLite);
    }

    public static KTVChatKickQueueRequest parseFrom(InputStream inputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static KTVChatKickQueueRequest parseFrom(InputStream inputStream,  ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream,  extensionRegistryLite);
    }

    public static KTVChatKickQueueRequest parseFrom(CodedInputStream  codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,  codedInputStream);
    }

    public static KTVChatKickQueueRequest parseFrom(CodedInputStream  codedInputStream,  ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,  codedInputStream,  extensionRegistryLite);
    }
}
