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

public final class GetRoomRolesRequest extends
        GeneratedMessageLite<GetRoomRolesRequest, GetRoomRolesRequest.GetRoomRolesRequestBuilder> implements
        MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    private static final GetRoomRolesRequest DEFAULT_INSTANCE = new GetRoomRolesRequest();
    private static volatile Parser<GetRoomRolesRequest> PARSER;
    public static final int ROOM_ID_FIELD_NUMBER = 2;
    private BaseRequest base_;
    private int bitField0_;
    private long roomId_;

    static {
        GeneratedMessageLite.registerDefaultInstance(GetRoomRolesRequest.class,
                DEFAULT_INSTANCE);
    }

    private GetRoomRolesRequest() {
    }

    static void assignBase(GetRoomRolesRequest instance, BaseRequest value) {
        instance.setBase(value);
    }

    static void assignRoomId(GetRoomRolesRequest instance, long value) {
        instance.setRoomId(value);
    }

    static GetRoomRolesRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    private void clearRoomId() {
        this.roomId_ = 0L;
    }

    public static GetRoomRolesRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBase(BaseRequest value) {
        value.getClass();
        BaseRequest baseRequest = this.base_;
        if (baseRequest != null && baseRequest != BaseRequest.getDefaultInstance()) {
            this.base_ = BaseRequest.newBuilder(
                    this.base_).mergeFrom(value).buildPartial();
        } else {
            this.base_ = value;
        }
        this.bitField0_ |= 1;
    }

    public static GetRoomRolesRequestBuilder newBuilder() {
        return (GetRoomRolesRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static GetRoomRolesRequestBuilder newBuilder(GetRoomRolesRequest prototype) {
        return (GetRoomRolesRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static GetRoomRolesRequest parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE,
                input);
    }

    public static GetRoomRolesRequest parseDelimitedFrom(InputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE,
                input, extensionRegistry);
    }

    public static GetRoomRolesRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GetRoomRolesRequest parseFrom(ByteBuffer data,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data,
                extensionRegistry);
    }

    public static GetRoomRolesRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GetRoomRolesRequest parseFrom(ByteString data,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data,
                extensionRegistry);
    }

    public static GetRoomRolesRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static GetRoomRolesRequest parseFrom(CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input,
                extensionRegistry);
    }

    public static GetRoomRolesRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static GetRoomRolesRequest parseFrom(InputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input,
                extensionRegistry);
    }

    public static GetRoomRolesRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GetRoomRolesRequest parseFrom(byte[] data,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data,
                extensionRegistry);
    }

    public static Parser<GetRoomRolesRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setBase(BaseRequest value) {
        value.getClass();
        this.base_ = value;
        this.bitField0_ |= 1;
    }

    private void setRoomId(long value) {
        this.roomId_ = value;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new GetRoomRolesRequest();
            case NEW_BUILDER:
                return new GetRoomRolesRequestBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001ဉ\u0000\u0002\u0003", new Object[]{
                        "bitField0_", "base_", "roomId_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<GetRoomRolesRequest> cachedParser = PARSER;
                Parser<GetRoomRolesRequest> parser = cachedParser;
                if (cachedParser == null) {
                    synchronized (GetRoomRolesRequest.class) {
                        Parser<GetRoomRolesRequest> lockedParser = PARSER;
                        parser = lockedParser;
                        if (lockedParser == null) {
                            parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public BaseRequest getBase() {
        BaseRequest baseRequest = this.base_;
        return baseRequest == null ? BaseRequest.getDefaultInstance() : baseRequest;
    }

    public long getRoomId() {
        return this.roomId_;
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    public final static class GetRoomRolesRequestBuilder extends
            Builder<GetRoomRolesRequest, GetRoomRolesRequestBuilder> implements
            MessageLiteOrBuilder {
        private GetRoomRolesRequestBuilder() {
            super(GetRoomRolesRequest.defaultInstance());
        }

        public GetRoomRolesRequestBuilder setBase2(BaseRequest value) {
            copyOnWrite();
            GetRoomRolesRequest.assignBase(this.instance, value);
            return this;
        }

        public GetRoomRolesRequestBuilder setRoomId2(long value) {
            copyOnWrite();
            GetRoomRolesRequest.assignRoomId(this.instance, value);
            return this;
        }
    }
}
