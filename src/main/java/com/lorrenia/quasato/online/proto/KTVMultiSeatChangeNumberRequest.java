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

public final class KTVMultiSeatChangeNumberRequest extends GeneratedMessageLite<KTVMultiSeatChangeNumberRequest, KTVMultiSeatChangeNumberRequest.Builder> implements MessageLiteOrBuilder {
   public static final int BASE_FIELD_NUMBER = 1;
   private static final KTVMultiSeatChangeNumberRequest DEFAULT_INSTANCE;
   public static final int KTV_TOKEN_FIELD_NUMBER = 2;
   public static final int NUMBER_TYPE_FIELD_NUMBER = 3;
   private static volatile Parser<KTVMultiSeatChangeNumberRequest> PARSER;
   private BaseRequest base_;
   private int bitField0_;
   private String ktvToken_;
   private String numberType_;

   static {
      KTVMultiSeatChangeNumberRequest instance = new KTVMultiSeatChangeNumberRequest();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(KTVMultiSeatChangeNumberRequest.class, instance);
   }

   private KTVMultiSeatChangeNumberRequest() {
      this.ktvToken_ = "";
      this.numberType_ = "";
   }

   static void applyBase(KTVMultiSeatChangeNumberRequest request, BaseRequest base) {
      request.setBase(base);
   }

   static void applyKtvToken(KTVMultiSeatChangeNumberRequest request, String ktvToken) {
      request.setKtvToken(ktvToken);
   }

   static void applyNumberType(KTVMultiSeatChangeNumberRequest request, String numberType) {
      request.setNumberType(numberType);
   }

   static KTVMultiSeatChangeNumberRequest defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void clearBase() {
      this.base_ = null;
      this.bitField0_ &= -2;
   }

   private void clearKtvToken() {
      this.ktvToken_ = getDefaultInstance().getKtvToken();
   }

   private void clearNumberType() {
      this.numberType_ = getDefaultInstance().getNumberType();
   }

   public static KTVMultiSeatChangeNumberRequest getDefaultInstance() {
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

   public static KTVMultiSeatChangeNumberRequest.Builder newBuilder() {
      return (KTVMultiSeatChangeNumberRequest.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static KTVMultiSeatChangeNumberRequest parseDelimitedFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
   }

   public static KTVMultiSeatChangeNumberRequest parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
   }

   public static Parser<KTVMultiSeatChangeNumberRequest> parser() {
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

   private void setNumberType(String numberType) {
      numberType.getClass();
      this.numberType_ = numberType;
   }

   private void setNumberTypeBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.numberType_ = bytes.toStringUtf8();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new KTVMultiSeatChangeNumberRequest();
      case NEW_BUILDER:
         return new KTVMultiSeatChangeNumberRequest.Builder();
      case BUILD_MESSAGE_INFO:
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u0208\u0003\u0208", new Object[]{"bitField0_", "base_", "ktvToken_", "numberType_"});
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER: {
         Parser parser = PARSER;
         if (parser == null) {
            synchronized(KTVMultiSeatChangeNumberRequest.class) {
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

   public String getNumberType() {
      return this.numberType_;
   }

   public ByteString getNumberTypeBytes() {
      return ByteString.copyFromUtf8(this.numberType_);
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

   public static KTVMultiSeatChangeNumberRequest.Builder newBuilder(KTVMultiSeatChangeNumberRequest prototype) {
      return (KTVMultiSeatChangeNumberRequest.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static KTVMultiSeatChangeNumberRequest parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static KTVMultiSeatChangeNumberRequest parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
   }

   public static KTVMultiSeatChangeNumberRequest parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
   }

   public static KTVMultiSeatChangeNumberRequest parseFrom(ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, registry);
   }

   public static KTVMultiSeatChangeNumberRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static KTVMultiSeatChangeNumberRequest parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static KTVMultiSeatChangeNumberRequest parseFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static KTVMultiSeatChangeNumberRequest parseFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static KTVMultiSeatChangeNumberRequest parseFrom(CodedInputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static KTVMultiSeatChangeNumberRequest parseFrom(CodedInputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<KTVMultiSeatChangeNumberRequest, KTVMultiSeatChangeNumberRequest.Builder> implements MessageLiteOrBuilder {
      public KTVMultiSeatChangeNumberRequest.Builder setBase(BaseRequest base) {
         copyOnWrite();
         KTVMultiSeatChangeNumberRequest.applyBase(instance, base);
         return this;
      }

      public KTVMultiSeatChangeNumberRequest.Builder setKtvToken(String ktvToken) {
         copyOnWrite();
         KTVMultiSeatChangeNumberRequest.applyKtvToken(instance, ktvToken);
         return this;
      }

      public KTVMultiSeatChangeNumberRequest.Builder setNumberType(String numberType) {
         copyOnWrite();
         KTVMultiSeatChangeNumberRequest.applyNumberType(instance, numberType);
         return this;
      }

      private Builder() {
         super(KTVMultiSeatChangeNumberRequest.defaultInstance());
      }
   }
}
