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
import java.util.Objects;

public final class KtvTeamFightSeatApplyListResp extends GeneratedMessageLite<KtvTeamFightSeatApplyListResp, KtvTeamFightSeatApplyListResp.Builder> implements MessageLiteOrBuilder {
    public static final int BASE_FIELD_NUMBER = 1;
    private static final KtvTeamFightSeatApplyListResp DEFAULT_INSTANCE;
    public static final int LIST_FIELD_NUMBER = 2;
    private static volatile Parser<KtvTeamFightSeatApplyListResp> PARSER;
    private BaseResponse base_;
    private int bitField0_;
    private Internal.ProtobufList<KtvTeamFightSeatApplyList> list_ = emptyProtobufList();

    static {
        KtvTeamFightSeatApplyListResp ktvTeamFightSeatApplyListResp = new KtvTeamFightSeatApplyListResp();
        DEFAULT_INSTANCE = ktvTeamFightSeatApplyListResp;
        GeneratedMessageLite.registerDefaultInstance(KtvTeamFightSeatApplyListResp.class, ktvTeamFightSeatApplyListResp);
    }

    private KtvTeamFightSeatApplyListResp() {
    }

    private void addAllList(Iterable<? extends KtvTeamFightSeatApplyList> iterable) {
        ensureListIsMutable();
        AbstractMessageLite.addAll(iterable, this.list_);
    }

    private void addList(KtvTeamFightSeatApplyList ktvTeamFightSeatApplyList) {
        Objects.requireNonNull(ktvTeamFightSeatApplyList);
        ensureListIsMutable();
        this.list_.add(ktvTeamFightSeatApplyList);
    }

    private void clearBase() {
        this.base_ = null;
        this.bitField0_ &= -2;
    }

    private void clearList() {
        this.list_ = emptyProtobufList();
    }

    private void ensureListIsMutable() {
        Internal.ProtobufList<KtvTeamFightSeatApplyList> protobufList = this.list_;
        if (!protobufList.isModifiable()) {
            this.list_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    public static KtvTeamFightSeatApplyListResp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBase(BaseResponse baseResponse) {
        Objects.requireNonNull(baseResponse);
        BaseResponse baseResponse2 = this.base_;
        if (baseResponse2 == null || baseResponse2 == BaseResponse.getDefaultInstance()) {
            this.base_ = baseResponse;
        } else {
            this.base_ = BaseResponse.newBuilder(this.base_).mergeFrom(baseResponse).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KtvTeamFightSeatApplyListResp parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static KtvTeamFightSeatApplyListResp parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<KtvTeamFightSeatApplyListResp> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeList(int i) {
        ensureListIsMutable();
        this.list_.remove(i);
    }

    private void setBase(BaseResponse baseResponse) {
        Objects.requireNonNull(baseResponse);
        this.base_ = baseResponse;
        this.bitField0_ |= 1;
    }

    private void setList(int i, KtvTeamFightSeatApplyList ktvTeamFightSeatApplyList) {
        Objects.requireNonNull(ktvTeamFightSeatApplyList);
        ensureListIsMutable();
        this.list_.set(i, ktvTeamFightSeatApplyList);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new KtvTeamFightSeatApplyListResp();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u1009\u0000\u0002\u001b", new Object[]{"bitField0_", "base_", "list_", KtvTeamFightSeatApplyList.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<KtvTeamFightSeatApplyListResp> parser = PARSER;
                if (parser == null) {
                    synchronized (KtvTeamFightSeatApplyListResp.class) {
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

    public BaseResponse getBase() {
        BaseResponse baseResponse = this.base_;
        return baseResponse == null ? BaseResponse.getDefaultInstance() : baseResponse;
    }

    public KtvTeamFightSeatApplyList getList(int i) {
        return this.list_.get(i);
    }

    public int getListCount() {
        return this.list_.size();
    }

    public List<KtvTeamFightSeatApplyList> getListList() {
        return this.list_;
    }

    public KtvTeamFightSeatApplyListOrBuilder getListOrBuilder(int i) {
        return this.list_.get(i);
    }

    public List<? extends KtvTeamFightSeatApplyListOrBuilder> getListOrBuilderList() {
        return this.list_;
    }

    public boolean hasBase() {
        return (this.bitField0_ & 1) != 0;
    }

    public static Builder newBuilder(KtvTeamFightSeatApplyListResp ktvTeamFightSeatApplyListResp) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(ktvTeamFightSeatApplyListResp);
    }

    public static KtvTeamFightSeatApplyListResp parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static KtvTeamFightSeatApplyListResp parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static KtvTeamFightSeatApplyListResp parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    private void addList(int i, KtvTeamFightSeatApplyList ktvTeamFightSeatApplyList) {
        Objects.requireNonNull(ktvTeamFightSeatApplyList);
        ensureListIsMutable();
        this.list_.add(i, ktvTeamFightSeatApplyList);
    }

    public static KtvTeamFightSeatApplyListResp parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static KtvTeamFightSeatApplyListResp parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static KtvTeamFightSeatApplyListResp parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static KtvTeamFightSeatApplyListResp parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static KtvTeamFightSeatApplyListResp parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static KtvTeamFightSeatApplyListResp parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static KtvTeamFightSeatApplyListResp parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KtvTeamFightSeatApplyListResp, Builder> implements MessageLiteOrBuilder {

        private Builder() {
            super(KtvTeamFightSeatApplyListResp.DEFAULT_INSTANCE);
        }
    }
}
