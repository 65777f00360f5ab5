package com.lorrenia.chatlib.proto;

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

public final class StarLeoMessage extends GeneratedMessageLite<StarLeoMessage, StarLeoMessage.Builder> implements MessageLiteOrBuilder {
   public static final int CONTENT_FIELD_NUMBER = 2;
   public static final int IMAGE_FIELD_NUMBER = 6;
   public static final int LINK_COLOR_FIELD_NUMBER = 5;
   public static final int LINK_FIELD_NUMBER = 3;
   public static final int LINK_TITLE_FIELD_NUMBER = 4;
   private static volatile Parser<StarLeoMessage> PARSER = null;
   public static final int TITLE_FIELD_NUMBER = 1;
   private static final StarLeoMessage DEFAULT_INSTANCE;
   private String content_ = "";
   private String image_ = "";
   private String link_ = "";
   private String linkColor_ = "";
   private String linkTitle_ = "";
   private String title_ = "";

   static {
      StarLeoMessage defaultInstance;
      DEFAULT_INSTANCE = defaultInstance = new StarLeoMessage();
      GeneratedMessageLite.registerDefaultInstance(StarLeoMessage.class, defaultInstance);
   }

   private StarLeoMessage() {
   }

   // Accessors used by the builder to mutate the private fields.
   static void applyContent(StarLeoMessage message, String value) {
      message.setContent(value);
   }

   static void applyImage(StarLeoMessage message, String value) {
      message.setImage(value);
   }

   static void applyLink(StarLeoMessage message, String value) {
      message.setLink(value);
   }

   static void applyLinkColor(StarLeoMessage message, String value) {
      message.setLinkColor(value);
   }

   static void applyLinkTitle(StarLeoMessage message, String value) {
      message.setLinkTitle(value);
   }

   static void applyTitle(StarLeoMessage message, String value) {
      message.setTitle(value);
   }

   private void clearContent() {
      this.content_ = getDefaultInstance().getContent();
   }

   private void clearImage() {
      this.image_ = getDefaultInstance().getImage();
   }

   private void clearLink() {
      this.link_ = getDefaultInstance().getLink();
   }

   private void clearLinkColor() {
      this.linkColor_ = getDefaultInstance().getLinkColor();
   }

   private void clearLinkTitle() {
      this.linkTitle_ = getDefaultInstance().getLinkTitle();
   }

   private void clearTitle() {
      this.title_ = getDefaultInstance().getTitle();
   }

   static StarLeoMessage defaultInstanceForBuilder() {
      return DEFAULT_INSTANCE;
   }

   public static StarLeoMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static StarLeoMessage.Builder newBuilder() {
      return (StarLeoMessage.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static StarLeoMessage parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static StarLeoMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Parser<StarLeoMessage> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setContent(String content) {
      content.getClass();
      this.content_ = content;
   }

   private void setContentBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.content_ = bytes.toStringUtf8();
   }

   private void setImage(String image) {
      image.getClass();
      this.image_ = image;
   }

   private void setImageBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.image_ = bytes.toStringUtf8();
   }

   private void setLink(String link) {
      link.getClass();
      this.link_ = link;
   }

   private void setLinkBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.link_ = bytes.toStringUtf8();
   }

   private void setLinkColor(String linkColor) {
      linkColor.getClass();
      this.linkColor_ = linkColor;
   }

   private void setLinkColorBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.linkColor_ = bytes.toStringUtf8();
   }

   private void setLinkTitle(String linkTitle) {
      linkTitle.getClass();
      this.linkTitle_ = linkTitle;
   }

   private void setLinkTitleBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.linkTitle_ = bytes.toStringUtf8();
   }

   private void setTitle(String title) {
      title.getClass();
      this.title_ = title;
   }

   private void setTitleBytes(ByteString bytes) {
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.title_ = bytes.toStringUtf8();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new StarLeoMessage();
      case NEW_BUILDER:
         return new StarLeoMessage.Builder();
      case BUILD_MESSAGE_INFO: {
         Object[] objects = new Object[]{"title_", "content_", "link_", "linkTitle_", "linkColor_", "image_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\0\u0006\0\0\u0001\u0006\u0006\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208", objects);
      }
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER: {
         Parser<StarLeoMessage> parser = PARSER;
         if (parser == null) {
            synchronized(StarLeoMessage.class) {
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

   public String getContent() {
      return this.content_;
   }

   public ByteString getContentBytes() {
      return ByteString.copyFromUtf8(this.content_);
   }

   public String getImage() {
      return this.image_;
   }

   public ByteString getImageBytes() {
      return ByteString.copyFromUtf8(this.image_);
   }

   public String getLink() {
      return this.link_;
   }

   public ByteString getLinkBytes() {
      return ByteString.copyFromUtf8(this.link_);
   }

   public String getLinkColor() {
      return this.linkColor_;
   }

   public ByteString getLinkColorBytes() {
      return ByteString.copyFromUtf8(this.linkColor_);
   }

   public String getLinkTitle() {
      return this.linkTitle_;
   }

   public ByteString getLinkTitleBytes() {
      return ByteString.copyFromUtf8(this.linkTitle_);
   }

   public String getTitle() {
      return this.title_;
   }

   public ByteString getTitleBytes() {
      return ByteString.copyFromUtf8(this.title_);
   }

   public static StarLeoMessage.Builder newBuilder(StarLeoMessage prototype) {
      return (StarLeoMessage.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static StarLeoMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static StarLeoMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static StarLeoMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static StarLeoMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static StarLeoMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static StarLeoMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static StarLeoMessage parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static StarLeoMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static StarLeoMessage parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static StarLeoMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<StarLeoMessage, StarLeoMessage.Builder> implements MessageLiteOrBuilder {
      private Builder() {
         super(StarLeoMessage.defaultInstanceForBuilder());
      }

      public StarLeoMessage.Builder setContent(String value) {
         this.copyOnWrite();
         StarLeoMessage.applyContent(this.instance, value);
         return this;
      }

      public StarLeoMessage.Builder setImage(String value) {
         this.copyOnWrite();
         StarLeoMessage.applyImage(this.instance, value);
         return this;
      }

      public StarLeoMessage.Builder setLink(String value) {
         this.copyOnWrite();
         StarLeoMessage.applyLink(this.instance, value);
         return this;
      }

      public StarLeoMessage.Builder setLinkColor(String value) {
         this.copyOnWrite();
         StarLeoMessage.applyLinkColor(this.instance, value);
         return this;
      }

      public StarLeoMessage.Builder setLinkTitle(String value) {
         this.copyOnWrite();
         StarLeoMessage.applyLinkTitle(this.instance, value);
         return this;
      }

      public StarLeoMessage.Builder setTitle(String value) {
         this.copyOnWrite();
         StarLeoMessage.applyTitle(this.instance, value);
         return this;
      }
   }
}
