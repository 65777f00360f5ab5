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

public final class HeartbeatChorusLeaveResponse extends GeneratedMessageLite<HeartbeatChorusLeaveResponse, HeartbeatChorusLeaveResponse.LeaveResponseBuilder> implements MessageLiteOrBuilder {
   public static final int BASE_FIELD_NUMBER = 1;
   public static final int NEED_LEAVE_ROOM_FIELD_NUMBER = 2;
   private static final HeartbeatChorusLeaveResponse DEFAULT_INSTANCE = new HeartbeatChorusLeaveResponse();
   private static volatile Parser<HeartbeatChorusLeaveResponse> PARSER;
   private BaseResponse base_;
   private int bitField0_;
   private boolean needLeaveRoom_;

   static {
      GeneratedMessageLite.registerDefaultInstance(HeartbeatChorusLeaveResponse.class, DEFAULT_INSTANCE);
   }

   private HeartbeatChorusLeaveResponse() {
   }

   static HeartbeatChorusLeaveResponse defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void clearBase() {
      this.base_ = null;
      this.bitField0_ &= -2;
   }

   private void clearNeedLeaveRoom() {
      this.needLeaveRoom_ = false;
   }

   public static HeartbeatChorusLeaveResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void mergeBase(BaseResponse base) {
      base.getClass();
      BaseResponse current = this.base_;
      if (current != null && current != BaseResponse.getDefaultInstance()) {
         this.base_ = BaseResponse.newBuilder(this.base_).mergeFrom(base).buildPartial();
      } else {
         this.base_ = base;
      }

      this.bitField0_ |= 1;
   }

   public static HeartbeatChorusLeaveResponse.LeaveResponseBuilder newBuilder() {
      return (HeartbeatChorusLeaveResponse.LeaveResponseBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static HeartbeatChorusLeaveResponse parseDelimitedFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
   }

   public static HeartbeatChorusLeaveResponse parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
   }

   public static Parser<HeartbeatChorusLeaveResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setBase(BaseResponse base) {
      base.getClass();
      this.base_ = base;
      this.bitField0_ |= 1;
   }

   private void setNeedLeaveRoom(boolean needLeaveRoom) {
      this.needLeaveRoom_ = needLeaveRoom;
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new HeartbeatChorusLeaveResponse();
      case NEW_BUILDER:
         return new HeartbeatChorusLeaveResponse.LeaveResponseBuilder();
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"bitField0_", "base_", "needLeaveRoom_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u0007", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser parser = PARSER;
         if (parser == null) {
            synchronized(HeartbeatChorusLeaveResponse.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
      BaseResponse base = this.base_;
      return base == null ? BaseResponse.getDefaultInstance() : base;
   }

   public boolean getNeedLeaveRoom() {
      return this.needLeaveRoom_;
   }

   public boolean hasBase() {
      boolean result;
      if ((this.bitField0_ & 1) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static HeartbeatChorusLeaveResponse.LeaveResponseBuilder newBuilder(HeartbeatChorusLeaveResponse response) {
      return (HeartbeatChorusLeaveResponse.LeaveResponseBuilder)DEFAULT_INSTANCE.createBuilder(response);
   }

   public static HeartbeatChorusLeaveResponse parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static HeartbeatChorusLeaveResponse parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
   }

   public static HeartbeatChorusLeaveResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static HeartbeatChorusLeaveResponse parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static HeartbeatChorusLeaveResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static HeartbeatChorusLeaveResponse parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static HeartbeatChorusLeaveResponse parseFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static HeartbeatChorusLeaveResponse parseFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static HeartbeatChorusLeaveResponse parseFrom(CodedInputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static HeartbeatChorusLeaveResponse parseFrom(CodedInputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static final class LeaveResponseBuilder extends Builder<HeartbeatChorusLeaveResponse, HeartbeatChorusLeaveResponse.LeaveResponseBuilder> implements MessageLiteOrBuilder {
      private LeaveResponseBuilder() {
         super(HeartbeatChorusLeaveResponse.defaultInstance());
      }
   }
}
