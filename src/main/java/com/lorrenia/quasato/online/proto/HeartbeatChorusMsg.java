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

public final class HeartbeatChorusMsg extends GeneratedMessageLite<HeartbeatChorusMsg, HeartbeatChorusMsg.ChorusMsgBuilder> implements MessageLiteOrBuilder {
   public static final int EXTRA_FIELD_NUMBER = 2;
   private static final HeartbeatChorusMsg DEFAULT_INSTANCE = new HeartbeatChorusMsg();
   private static volatile Parser<HeartbeatChorusMsg> PARSER;
   public static final int TYPE_FIELD_NUMBER = 1;
   private String extra_;
   private int type_;

   static {
      GeneratedMessageLite.registerDefaultInstance(HeartbeatChorusMsg.class, DEFAULT_INSTANCE);
   }

   private HeartbeatChorusMsg() {
      this.extra_ = "";
   }

   static HeartbeatChorusMsg defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void clearExtra() {
      this.extra_ = getDefaultInstance().getExtra();
   }

   private void clearType() {
      this.type_ = 0;
   }

   public static HeartbeatChorusMsg getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static HeartbeatChorusMsg.ChorusMsgBuilder newBuilder() {
      return (HeartbeatChorusMsg.ChorusMsgBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static HeartbeatChorusMsg parseDelimitedFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
   }

   public static HeartbeatChorusMsg parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
   }

   public static Parser<HeartbeatChorusMsg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setExtra(String extra) {
      extra.getClass();
      this.extra_ = extra;
   }

   private void setExtraBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.extra_ = bytes.toStringUtf8();
   }

   private void setType(ChorusMsgType type) {
      this.type_ = type.getNumber();
   }

   private void setTypeValue(int value) {
      this.type_ = value;
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new HeartbeatChorusMsg();
      case NEW_BUILDER:
         return new HeartbeatChorusMsg.ChorusMsgBuilder();
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"type_", "extra_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\f\u0002\u0208", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser parser = PARSER;
         if (parser == null) {
            synchronized(HeartbeatChorusMsg.class) {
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

   public String getExtra() {
      return this.extra_;
   }

   public ByteString getExtraBytes() {
      return ByteString.copyFromUtf8(this.extra_);
   }

   public ChorusMsgType getType() {
      ChorusMsgType type = ChorusMsgType.forNumber(this.type_);
      if (type == null) {
         type = ChorusMsgType.UNRECOGNIZED;
      }

      return type;
   }

   public int getTypeValue() {
      return this.type_;
   }

   public static HeartbeatChorusMsg.ChorusMsgBuilder newBuilder(HeartbeatChorusMsg msg) {
      return (HeartbeatChorusMsg.ChorusMsgBuilder)DEFAULT_INSTANCE.createBuilder(msg);
   }

   public static HeartbeatChorusMsg parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static HeartbeatChorusMsg parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
   }

   public static HeartbeatChorusMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static HeartbeatChorusMsg parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static HeartbeatChorusMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static HeartbeatChorusMsg parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static HeartbeatChorusMsg parseFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static HeartbeatChorusMsg parseFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static HeartbeatChorusMsg parseFrom(CodedInputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static HeartbeatChorusMsg parseFrom(CodedInputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static final class ChorusMsgBuilder extends Builder<HeartbeatChorusMsg, HeartbeatChorusMsg.ChorusMsgBuilder> implements MessageLiteOrBuilder {
      private ChorusMsgBuilder() {
         super(HeartbeatChorusMsg.defaultInstance());
      }
   }
}
