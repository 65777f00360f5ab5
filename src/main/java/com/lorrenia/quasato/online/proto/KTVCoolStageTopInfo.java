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

public final class KTVCoolStageTopInfo extends GeneratedMessageLite<KTVCoolStageTopInfo, KTVCoolStageTopInfo.Builder> implements MessageLiteOrBuilder {
   public static final int TOTAL_SCORE_FIELD_NUMBER = 2;
   private static final KTVCoolStageTopInfo DEFAULT_INSTANCE;
   private static volatile Parser<KTVCoolStageTopInfo> PARSER;
   public static final int USER_COVER_FIELD_NUMBER = 1;
   public static final int USER_SCORE_FIELD_NUMBER = 3;
   private int totalScore_;
   private String userCover_;
   private int userScore_;

   static {
      KTVCoolStageTopInfo instance = new KTVCoolStageTopInfo();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(KTVCoolStageTopInfo.class, instance);
   }

   private KTVCoolStageTopInfo() {
      this.userCover_ = "";
   }

   static KTVCoolStageTopInfo defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void clearTotalScore() {
      this.totalScore_ = 0;
   }

   private void clearUserCover() {
      this.userCover_ = getDefaultInstance().getUserCover();
   }

   private void clearUserScore() {
      this.userScore_ = 0;
   }

   public static KTVCoolStageTopInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static KTVCoolStageTopInfo.Builder newBuilder() {
      return (KTVCoolStageTopInfo.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static KTVCoolStageTopInfo parseDelimitedFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
   }

   public static KTVCoolStageTopInfo parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
   }

   public static Parser<KTVCoolStageTopInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setTotalScore(int totalScore) {
      this.totalScore_ = totalScore;
   }

   private void setUserCover(String userCover) {
      userCover.getClass();
      this.userCover_ = userCover;
   }

   private void setUserCoverBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.userCover_ = bytes.toStringUtf8();
   }

   private void setUserScore(int userScore) {
      this.userScore_ = userScore;
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new KTVCoolStageTopInfo();
      case NEW_BUILDER:
         return new KTVCoolStageTopInfo.Builder();
      case BUILD_MESSAGE_INFO:
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0004\u0003\u0004", new Object[]{"userCover_", "totalScore_", "userScore_"});
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER: {
         Parser parser = PARSER;
         if (parser == null) {
            synchronized(KTVCoolStageTopInfo.class) {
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

   public int getTotalScore() {
      return this.totalScore_;
   }

   public String getUserCover() {
      return this.userCover_;
   }

   public ByteString getUserCoverBytes() {
      return ByteString.copyFromUtf8(this.userCover_);
   }

   public int getUserScore() {
      return this.userScore_;
   }

   public static KTVCoolStageTopInfo.Builder newBuilder(KTVCoolStageTopInfo prototype) {
      return (KTVCoolStageTopInfo.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static KTVCoolStageTopInfo parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static KTVCoolStageTopInfo parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
   }

   public static KTVCoolStageTopInfo parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
   }

   public static KTVCoolStageTopInfo parseFrom(ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, registry);
   }

   public static KTVCoolStageTopInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static KTVCoolStageTopInfo parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static KTVCoolStageTopInfo parseFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static KTVCoolStageTopInfo parseFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static KTVCoolStageTopInfo parseFrom(CodedInputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static KTVCoolStageTopInfo parseFrom(CodedInputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<KTVCoolStageTopInfo, KTVCoolStageTopInfo.Builder> implements MessageLiteOrBuilder {
      private Builder() {
         super(KTVCoolStageTopInfo.defaultInstance());
      }
   }
}
