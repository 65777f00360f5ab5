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

public final class HeartbeatChorusMuteStatusRequest extends GeneratedMessageLite<HeartbeatChorusMuteStatusRequest, HeartbeatChorusMuteStatusRequest.HeartbeatChorusMuteStatusRequestBuilder> implements MessageLiteOrBuilder {
   public static final int BASE_FIELD_NUMBER = 1;
   private BaseRequest base_;
   private int bitField0_;
   public static final int KTV_TOKEN_FIELD_NUMBER = 2;
   private String ktvToken_ = "";
   public static final int MUTE_STATUS_FIELD_NUMBER = 3;
   private int muteStatus_;
   private static volatile Parser<HeartbeatChorusMuteStatusRequest> PARSER;
   private static final HeartbeatChorusMuteStatusRequest DEFAULT_INSTANCE = new HeartbeatChorusMuteStatusRequest();

   static {
      GeneratedMessageLite.registerDefaultInstance(HeartbeatChorusMuteStatusRequest.class, DEFAULT_INSTANCE);
   }

   private HeartbeatChorusMuteStatusRequest() {
   }

   static void applyBase(HeartbeatChorusMuteStatusRequest request, BaseRequest base) {
      request.setBase(base);
   }

   static void applyKtvToken(HeartbeatChorusMuteStatusRequest request, String ktvToken) {
      request.setKtvToken(ktvToken);
   }

   static void applyMuteStatus(HeartbeatChorusMuteStatusRequest request, int muteStatus) {
      request.setMuteStatus(muteStatus);
   }

   private void clearBase() {
      this.base_ = null;
      this.bitField0_ &= -2;
   }

   private void clearKtvToken() {
      this.ktvToken_ = getDefaultInstance().getKtvToken();
   }

   private void clearMuteStatus() {
      this.muteStatus_ = 0;
   }

   static HeartbeatChorusMuteStatusRequest defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static HeartbeatChorusMuteStatusRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void mergeBase(BaseRequest base) {
      base.getClass();
      BaseRequest current = this.base_;
      if (current != null && current != BaseRequest.getDefaultInstance()) {
         this.base_ = BaseRequest.newBuilder(this.base_).mergeFrom(base).buildPartial();
      } else {
         this.base_ = base;
      }

      this.bitField0_ |= 1;
   }

   public static HeartbeatChorusMuteStatusRequest.HeartbeatChorusMuteStatusRequestBuilder newBuilder() {
      return (HeartbeatChorusMuteStatusRequest.HeartbeatChorusMuteStatusRequestBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static HeartbeatChorusMuteStatusRequest parseDelimitedFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
   }

   public static HeartbeatChorusMuteStatusRequest parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
   }

   public static Parser<HeartbeatChorusMuteStatusRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setBase(BaseRequest base) {
      base.getClass();
      this.base_ = base;
      this.bitField0_ |= 1;
   }

   private void setKtvToken(String ktvToken) {
      ktvToken.getClass();
      this.ktvToken_ = ktvToken;
   }

   private void setKtvTokenBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.ktvToken_ = bytes.toStringUtf8();
   }

   private void setMuteStatus(int muteStatus) {
      this.muteStatus_ = muteStatus;
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new HeartbeatChorusMuteStatusRequest();
      case NEW_BUILDER:
         return new HeartbeatChorusMuteStatusRequest.HeartbeatChorusMuteStatusRequestBuilder();
      case BUILD_MESSAGE_INFO:
         // Encoded schema for base_, ktvToken_ and muteStatus_
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1009\u0000\u0002Ȉ\u0003\u0004", new Object[]{"bitField0_", "base_", "ktvToken_", "muteStatus_"});
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser current = PARSER;
         Parser parser = current;
         if (current == null) {
            synchronized(HeartbeatChorusMuteStatusRequest.class) {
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

   public BaseRequest getBase() {
      BaseRequest base = this.base_;
      if (base == null) {
         base = BaseRequest.getDefaultInstance();
      }

      return base;
   }

   public String getKtvToken() {
      return this.ktvToken_;
   }

   public ByteString getKtvTokenBytes() {
      return ByteString.copyFromUtf8(this.ktvToken_);
   }

   public int getMuteStatus() {
      return this.muteStatus_;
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

   public static HeartbeatChorusMuteStatusRequest.HeartbeatChorusMuteStatusRequestBuilder newBuilder(HeartbeatChorusMuteStatusRequest request) {
      return (HeartbeatChorusMuteStatusRequest.HeartbeatChorusMuteStatusRequestBuilder)DEFAULT_INSTANCE.createBuilder(request);
   }

   public static HeartbeatChorusMuteStatusRequest parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static HeartbeatChorusMuteStatusRequest parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
   }

   public static HeartbeatChorusMuteStatusRequest parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
   }

   public static HeartbeatChorusMuteStatusRequest parseFrom(ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, registry);
   }

   public static HeartbeatChorusMuteStatusRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static HeartbeatChorusMuteStatusRequest parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static HeartbeatChorusMuteStatusRequest parseFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static HeartbeatChorusMuteStatusRequest parseFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static HeartbeatChorusMuteStatusRequest parseFrom(CodedInputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static HeartbeatChorusMuteStatusRequest parseFrom(CodedInputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static final class HeartbeatChorusMuteStatusRequestBuilder extends GeneratedMessageLite.Builder<HeartbeatChorusMuteStatusRequest, HeartbeatChorusMuteStatusRequest.HeartbeatChorusMuteStatusRequestBuilder> implements MessageLiteOrBuilder {
      private HeartbeatChorusMuteStatusRequestBuilder() {
         super(HeartbeatChorusMuteStatusRequest.defaultInstance());
      }

      public HeartbeatChorusMuteStatusRequest.HeartbeatChorusMuteStatusRequestBuilder setBase(BaseRequest base) {
         this.copyOnWrite();
         HeartbeatChorusMuteStatusRequest.applyBase(this.instance, base);
         return this;
      }

      public HeartbeatChorusMuteStatusRequest.HeartbeatChorusMuteStatusRequestBuilder setKtvToken(String ktvToken) {
         this.copyOnWrite();
         HeartbeatChorusMuteStatusRequest.applyKtvToken(this.instance, ktvToken);
         return this;
      }

      public HeartbeatChorusMuteStatusRequest.HeartbeatChorusMuteStatusRequestBuilder setMuteStatus(int muteStatus) {
         this.copyOnWrite();
         HeartbeatChorusMuteStatusRequest.applyMuteStatus(this.instance, muteStatus);
         return this;
      }
   }
}
