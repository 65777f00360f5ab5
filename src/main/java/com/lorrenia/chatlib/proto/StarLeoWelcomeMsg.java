package com.lorrenia.chatlib.proto;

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

public final class StarLeoWelcomeMsg extends GeneratedMessageLite<StarLeoWelcomeMsg, StarLeoWelcomeMsg.Builder> implements MessageLiteOrBuilder {
   public static final int END_CONTENT_FIELD_NUMBER = 4;
   public static final int GUIDE_MSG_FIELD_NUMBER = 3;
   private static volatile Parser<StarLeoWelcomeMsg> PARSER = null;
   public static final int START_CONTENT_FIELD_NUMBER = 2;
   public static final int TARGET_ID_FIELD_NUMBER = 1;
   private static final StarLeoWelcomeMsg DEFAULT_INSTANCE;
   private String endContent_ = "";
   private Internal.ProtobufList<GuideMessage> guideMsg_ = emptyProtobufList();
   private String startContent_ = "";
   private long targetId_;

   static {
      StarLeoWelcomeMsg defaultInstance;
      DEFAULT_INSTANCE = defaultInstance = new StarLeoWelcomeMsg();
      GeneratedMessageLite.registerDefaultInstance(StarLeoWelcomeMsg.class, defaultInstance);
   }

   private StarLeoWelcomeMsg() {
   }

   // Accessors used by the builder to mutate the private fields.
   static void applyEndContent(StarLeoWelcomeMsg message, String value) {
      message.setEndContent(value);
   }

   private void addAllGuideMsg(Iterable<? extends GuideMessage> values) {
      this.ensureGuideMsgIsMutable();
      AbstractMessageLite.addAll(values, this.guideMsg_);
   }

   private void addGuideMsg(GuideMessage value) {
      value.getClass();
      this.ensureGuideMsgIsMutable();
      this.guideMsg_.add(value);
   }

   static void applyStartContent(StarLeoWelcomeMsg message, String value) {
      message.setStartContent(value);
   }

   static void applyTargetId(StarLeoWelcomeMsg message, long value) {
      message.setTargetId(value);
   }

   private void clearEndContent() {
      this.endContent_ = getDefaultInstance().getEndContent();
   }

   private void clearGuideMsg() {
      this.guideMsg_ = emptyProtobufList();
   }

   private void clearStartContent() {
      this.startContent_ = getDefaultInstance().getStartContent();
   }

   private void clearTargetId() {
      this.targetId_ = 0L;
   }

   static StarLeoWelcomeMsg defaultInstanceForBuilder() {
      return DEFAULT_INSTANCE;
   }

   private void ensureGuideMsgIsMutable() {
      Internal.ProtobufList<GuideMessage> list = this.guideMsg_;
      if (!list.isModifiable()) {
         this.guideMsg_ = mutableCopy(list);
      }

   }

   public static StarLeoWelcomeMsg getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static StarLeoWelcomeMsg.Builder newBuilder() {
      return (StarLeoWelcomeMsg.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static StarLeoWelcomeMsg parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static StarLeoWelcomeMsg parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Parser<StarLeoWelcomeMsg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void removeGuideMsg(int index) {
      this.ensureGuideMsgIsMutable();
      this.guideMsg_.remove(index);
   }

   private void setEndContent(String endContent) {
      endContent.getClass();
      this.endContent_ = endContent;
   }

   private void setEndContentBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.endContent_ = bytes.toStringUtf8();
   }

   private void setGuideMsg(int index, GuideMessage value) {
      value.getClass();
      this.ensureGuideMsgIsMutable();
      this.guideMsg_.set(index, value);
   }

   private void setStartContent(String startContent) {
      startContent.getClass();
      this.startContent_ = startContent;
   }

   private void setStartContentBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.startContent_ = bytes.toStringUtf8();
   }

   private void setTargetId(long targetId) {
      this.targetId_ = targetId;
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new StarLeoWelcomeMsg();
      case NEW_BUILDER:
         return new StarLeoWelcomeMsg.Builder();
      case BUILD_MESSAGE_INFO: {
         Object[] objects = new Object[]{"targetId_", "startContent_", "guideMsg_", GuideMessage.class, "endContent_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\0\u0001\u0004\u0004\0\u0001\0\u0001\u0002\u0002\u0208\u0003\u001b\u0004\u0208", objects);
      }
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER: {
         Parser<StarLeoWelcomeMsg> parser = PARSER;
         if (parser == null) {
            synchronized(StarLeoWelcomeMsg.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }
         return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED:
         return (byte)1;
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      default:
         throw new UnsupportedOperationException();
      }
   }

   public String getEndContent() {
      return this.endContent_;
   }

   public ByteString getEndContentBytes() {
      return ByteString.copyFromUtf8(this.endContent_);
   }

   public GuideMessage getGuideMsg(int index) {
      return this.guideMsg_.get(index);
   }

   public int getGuideMsgCount() {
      return this.guideMsg_.size();
   }

   public List<GuideMessage> getGuideMsgList() {
      return this.guideMsg_;
   }

   public GuideMessageOrBuilder getGuideMsgOrBuilder(int index) {
      return this.guideMsg_.get(index);
   }

   public List<? extends GuideMessageOrBuilder> getGuideMsgOrBuilderList() {
      return this.guideMsg_;
   }

   public String getStartContent() {
      return this.startContent_;
   }

   public ByteString getStartContentBytes() {
      return ByteString.copyFromUtf8(this.startContent_);
   }

   public long getTargetId() {
      return this.targetId_;
   }

   public static StarLeoWelcomeMsg.Builder newBuilder(StarLeoWelcomeMsg prototype) {
      return (StarLeoWelcomeMsg.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static StarLeoWelcomeMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static StarLeoWelcomeMsg parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static StarLeoWelcomeMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   private void addGuideMsg(int index, GuideMessage value) {
      value.getClass();
      this.ensureGuideMsgIsMutable();
      this.guideMsg_.add(index, value);
   }

   public static StarLeoWelcomeMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static StarLeoWelcomeMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static StarLeoWelcomeMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static StarLeoWelcomeMsg parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static StarLeoWelcomeMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static StarLeoWelcomeMsg parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static StarLeoWelcomeMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<StarLeoWelcomeMsg, StarLeoWelcomeMsg.Builder> implements MessageLiteOrBuilder {
      private Builder() {
         super(StarLeoWelcomeMsg.defaultInstanceForBuilder());
      }

      public StarLeoWelcomeMsg.Builder setEndContent(String value) {
         this.copyOnWrite();
         StarLeoWelcomeMsg.applyEndContent(this.instance, value);
         return this;
      }

      public StarLeoWelcomeMsg.Builder setStartContent(String value) {
         this.copyOnWrite();
         StarLeoWelcomeMsg.applyStartContent(this.instance, value);
         return this;
      }

      public StarLeoWelcomeMsg.Builder setTargetId(long value) {
         this.copyOnWrite();
         StarLeoWelcomeMsg.applyTargetId(this.instance, value);
         return this;
      }
   }
}
