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

public final class HeartbeatChorusMuteStatusResponse extends GeneratedMessageLite<HeartbeatChorusMuteStatusResponse, HeartbeatChorusMuteStatusResponse.HeartbeatChorusMuteStatusResponseBuilder> implements MessageLiteOrBuilder {
   public static final int BASE_FIELD_NUMBER = 1;
   private BaseResponse base_;
   private int bitField0_;
   private static volatile Parser<HeartbeatChorusMuteStatusResponse> PARSER;
   private static final HeartbeatChorusMuteStatusResponse DEFAULT_INSTANCE = new HeartbeatChorusMuteStatusResponse();

   static {
      GeneratedMessageLite.registerDefaultInstance(HeartbeatChorusMuteStatusResponse.class, DEFAULT_INSTANCE);
   }

   private HeartbeatChorusMuteStatusResponse() {
   }

   static HeartbeatChorusMuteStatusResponse defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void clearBase() {
      this.base_ = null;
      this.bitField0_ &= -2;
   }

   public static HeartbeatChorusMuteStatusResponse getDefaultInstance() {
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

   public static HeartbeatChorusMuteStatusResponse.HeartbeatChorusMuteStatusResponseBuilder newBuilder() {
      return (HeartbeatChorusMuteStatusResponse.HeartbeatChorusMuteStatusResponseBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static HeartbeatChorusMuteStatusResponse parseDelimitedFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
   }

   public static HeartbeatChorusMuteStatusResponse parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
   }

   public static Parser<HeartbeatChorusMuteStatusResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setBase(BaseResponse base) {
      base.getClass();
      this.base_ = base;
      this.bitField0_ |= 1;
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new HeartbeatChorusMuteStatusResponse();
      case NEW_BUILDER:
         return new HeartbeatChorusMuteStatusResponse.HeartbeatChorusMuteStatusResponseBuilder();
      case BUILD_MESSAGE_INFO:
         // Encoded schema for base_
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000", new Object[]{"bitField0_", "base_"});
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser current = PARSER;
         Parser parser = current;
         if (current == null) {
            synchronized(HeartbeatChorusMuteStatusResponse.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      case GET_MEMOIZED_IS_INITIALIZED:
         return (byte)1;
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      default:
         throw new UnsupportedOperationException();
      }
   }

   public BaseResponse getBase() {
      BaseResponse base = this.base_;
      if (base == null) {
         base = BaseResponse.getDefaultInstance();
      }

      return base;
   }

   public boolean hasBase() {
      boolean present;
      if ((this.bitField0_ & 1) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public static HeartbeatChorusMuteStatusResponse.HeartbeatChorusMuteStatusResponseBuilder newBuilder(HeartbeatChorusMuteStatusResponse response) {
      return (HeartbeatChorusMuteStatusResponse.HeartbeatChorusMuteStatusResponseBuilder)DEFAULT_INSTANCE.createBuilder(response);
   }

   public static HeartbeatChorusMuteStatusResponse parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static HeartbeatChorusMuteStatusResponse parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
   }

   public static HeartbeatChorusMuteStatusResponse parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
   }

   public static HeartbeatChorusMuteStatusResponse parseFrom(ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, registry);
   }

   public static HeartbeatChorusMuteStatusResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static HeartbeatChorusMuteStatusResponse parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static HeartbeatChorusMuteStatusResponse parseFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static HeartbeatChorusMuteStatusResponse parseFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static HeartbeatChorusMuteStatusResponse parseFrom(CodedInputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static HeartbeatChorusMuteStatusResponse parseFrom(CodedInputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static final class HeartbeatChorusMuteStatusResponseBuilder extends GeneratedMessageLite.Builder<HeartbeatChorusMuteStatusResponse, HeartbeatChorusMuteStatusResponse.HeartbeatChorusMuteStatusResponseBuilder> implements MessageLiteOrBuilder {
      private HeartbeatChorusMuteStatusResponseBuilder() {
         super(HeartbeatChorusMuteStatusResponse.defaultInstance());
      }
   }
}
