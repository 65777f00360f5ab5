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

public final class KTVChatModifyQueueRequest extends GeneratedMessageLite<KTVChatModifyQueueRequest, KTVChatModifyQueueRequest.RequestBuilder> implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    public static final int DIFF_FIELD_NUMBER = 4;
    public static final int ITEM_FIELD_NUMBER = 3;
    public static final int KTV_TOKEN_FIELD_NUMBER = 2;
    private static final KTVChatModifyQueueRequest DEFAULT_INSTANCE;
    private static volatile Parser<KTVChatModifyQueueRequest> PARSER;
    private BaseRequest base_;
    private int bitField0_;
    private int diff_;
    private QueueItem item_;
    private String ktvToken_ = "";

    private KTVChatModifyQueueRequest() {
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    public BaseRequest getBase() {
        BaseRequest baseRequest = this.base_;
        return baseRequest == null ? BaseRequest.getDefaultInstance() : baseRequest;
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

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    public String getKtvToken() {
        return this.ktvToken_;
    }

    public ByteString getKtvTokenBytes() {
        return ByteString.copyFromUtf8(this.ktvToken_);
    }

    private void setKtvToken(String value) {
        value.getClass();
        this.ktvToken_ = value;
    }

    private void setKtvTokenBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.ktvToken_ = value.toStringUtf8();
    }

    private void clearKtvToken() {
        this.ktvToken_ = getDefaultInstance().getKtvToken();
    }

    public boolean hasItem() {
        return (this.bitField0_ & 2) != 0;
    }

    public QueueItem getItem() {
        QueueItem queueItem = this.item_;
        return queueItem == null ? QueueItem.getDefaultInstance() : queueItem;
    }

    private void setItem(QueueItem value) {
        value.getClass();
        this.item_ = value;
        this.bitField0_ |= 2;
    }

    private void mergeItem(QueueItem value) {
        value.getClass();
        QueueItem queueItem = this.item_;
        if (queueItem == null || queueItem == QueueItem.getDefaultInstance()) {
            this.item_ = value;
        } else {
            this.item_ = QueueItem.newBuilder(this.item_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 2;
    }

    private void clearItem() {
        this.item_ = null;
        this.bitField0_ &= -3;
    }

    public int getDiff() {
        return this.diff_;
    }

    private void setDiff(int value) {
        this.diff_ = value;
    }

    private void clearDiff() {
        this.diff_ = 0;
    }

    public static KTVChatModifyQueueRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVChatModifyQueueRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVChatModifyQueueRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVChatModifyQueueRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVChatModifyQueueRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KTVChatModifyQueueRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KTVChatModifyQueueRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVChatModifyQueueRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KTVChatModifyQueueRequest parseDelimitedFrom(InputStream input) throws IOException {
        return (KTVChatModifyQueueRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVChatModifyQueueRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (KTVChatModifyQueueRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KTVChatModifyQueueRequest parseFrom(CodedInputStream input) throws IOException {
        return (KTVChatModifyQueueRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KTVChatModifyQueueRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (KTVChatModifyQueueRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static RequestBuilder newBuilder() {
        return (RequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static RequestBuilder newBuilder(KTVChatModifyQueueRequest prototype) {
        return (RequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class RequestBuilder extends GeneratedMessageLite.Builder<KTVChatModifyQueueRequest, RequestBuilder> implements MessageLiteOrBuilder {
        private RequestBuilder() {
            super(KTVChatModifyQueueRequest.DEFAULT_INSTANCE);
        }

        public RequestBuilder setBase(BaseRequest value) {
            copyOnWrite();
            ((KTVChatModifyQueueRequest) this.instance).setBase(value);
            return this;
        }

        public RequestBuilder setKtvToken(String value) {
            copyOnWrite();
            ((KTVChatModifyQueueRequest) this.instance).setKtvToken(value);
            return this;
        }

        public RequestBuilder setItem(QueueItem value) {
            copyOnWrite();
            ((KTVChatModifyQueueRequest) this.instance).setItem(value);
            return this;
        }

        public RequestBuilder setDiff(int value) {
            copyOnWrite();
            ((KTVChatModifyQueueRequest) this.instance).setDiff(value);
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new KTVChatModifyQueueRequest();
            case NEW_BUILDER:
                return new RequestBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\u0001\u0001\u0004\u0004\0\0\0\u0001\u1009\0\u0002\u0208\u0003\u1009\u0001\u0004\u0004", new Object[]{"bitField0_", "base_", "ktvToken_", "item_", "diff_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<KTVChatModifyQueueRequest> tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (KTVChatModifyQueueRequest.class) {
                        tmpPARSER = PARSER;
                        if (tmpPARSER == null) {
                            tmpPARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = tmpPARSER;
                        }
                    }
                }
                return tmpPARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        KTVChatModifyQueueRequest defaultInstance = new KTVChatModifyQueueRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(KTVChatModifyQueueRequest.class, defaultInstance);
    }

    public static KTVChatModifyQueueRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<KTVChatModifyQueueRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
