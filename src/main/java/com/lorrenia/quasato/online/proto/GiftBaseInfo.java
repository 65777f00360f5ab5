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

public final class GiftBaseInfo extends GeneratedMessageLite<GiftBaseInfo, GiftBaseInfo.GiftBaseInfoBuilder> implements MessageLiteOrBuilder {
   public static final int ANIM_BAG_FIELD_NUMBER = 8;
   public static final int CATEGORY_FIELD_NUMBER = 7;
   public static final int COMBO_DURATION_FIELD_NUMBER = 13;
   private static final GiftBaseInfo DEFAULT_INSTANCE = new GiftBaseInfo();
   public static final int EXTRA_FIELD_NUMBER = 16;
   public static final int GIFT_CATEGORY_FIELD_NUMBER = 9;
   public static final int GOLD_FIELD_NUMBER = 1;
   public static final int ICON_FIELD_NUMBER = 4;
   public static final int IGNORE_TRAJECTORY_FIELD_NUMBER = 15;
   public static final int IMAGE_FIELD_NUMBER = 5;
   public static final int IS_GIFT_SOUND_EFFECT_FIELD_NUMBER = 11;
   public static final int IS_HIGH_GIFT_FIELD_NUMBER = 12;
   public static final int LABEL_TYPE_FIELD_NUMBER = 10;
   public static final int NOT_SHOW_CHAT_MSG_FIELD_NUMBER = 17;
   private static volatile Parser<GiftBaseInfo> PARSER;
   public static final int SILVER_FIELD_NUMBER = 2;
   public static final int STARLIGHT_FIELD_NUMBER = 3;
   public static final int TRAY_SHOW_DURATION_FIELD_NUMBER = 14;
   public static final int TYPE_FIELD_NUMBER = 6;
   private String animBag_ = "";
   private int category_;
   private int comboDuration_;
   private String extra_ = "";
   private int giftCategory_;
   private int gold_;
   private String icon_ = "";
   private boolean ignoreTrajectory_;
   private String image_ = "";
   private int isGiftSoundEffect_;
   private boolean isHighGift_;
   private int labelType_;
   private boolean notShowChatMsg_;
   private int silver_;
   private int starlight_;
   private int trayShowDuration_;
   private int type_;

   static {
      GeneratedMessageLite.registerDefaultInstance(GiftBaseInfo.class, DEFAULT_INSTANCE);
   }

   private GiftBaseInfo() {
   }

   static GiftBaseInfo defaultInstanceForBuilder() {
      return DEFAULT_INSTANCE;
   }

   private void clearAnimBag() {
      this.animBag_ = getDefaultInstance().getAnimBag();
   }

   private void clearCategory() {
      this.category_ = 0;
   }

   private void clearComboDuration() {
      this.comboDuration_ = 0;
   }

   private void clearExtra() {
      this.extra_ = getDefaultInstance().getExtra();
   }

   private void clearGiftCategory() {
      this.giftCategory_ = 0;
   }

   private void clearGold() {
      this.gold_ = 0;
   }

   private void clearIcon() {
      this.icon_ = getDefaultInstance().getIcon();
   }

   private void clearIgnoreTrajectory() {
      this.ignoreTrajectory_ = false;
   }

   private void clearImage() {
      this.image_ = getDefaultInstance().getImage();
   }

   private void clearIsGiftSoundEffect() {
      this.isGiftSoundEffect_ = 0;
   }

   private void clearIsHighGift() {
      this.isHighGift_ = false;
   }

   private void clearLabelType() {
      this.labelType_ = 0;
   }

   private void clearNotShowChatMsg() {
      this.notShowChatMsg_ = false;
   }

   private void clearSilver() {
      this.silver_ = 0;
   }

   private void clearStarlight() {
      this.starlight_ = 0;
   }

   private void clearTrayShowDuration() {
      this.trayShowDuration_ = 0;
   }

   private void clearType() {
      this.type_ = 0;
   }

   public static GiftBaseInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static GiftBaseInfo.GiftBaseInfoBuilder newBuilder() {
      return (GiftBaseInfo.GiftBaseInfoBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static GiftBaseInfo.GiftBaseInfoBuilder newBuilder(GiftBaseInfo info) {
      return (GiftBaseInfo.GiftBaseInfoBuilder)DEFAULT_INSTANCE.createBuilder(info);
   }

   public static GiftBaseInfo parseDelimitedFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
   }

   public static GiftBaseInfo parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static GiftBaseInfo parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
   }

   public static GiftBaseInfo parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
   }

   public static GiftBaseInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static GiftBaseInfo parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static GiftBaseInfo parseFrom(CodedInputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static GiftBaseInfo parseFrom(CodedInputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static GiftBaseInfo parseFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static GiftBaseInfo parseFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static GiftBaseInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static GiftBaseInfo parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static Parser<GiftBaseInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setAnimBag(String value) {
      if (value != null) {
         this.animBag_ = value;
      } else {
         throw new NullPointerException();
      }
   }

   private void setAnimBagBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.animBag_ = value.toStringUtf8();
   }

   private void setCategory(int value) {
      this.category_ = value;
   }

   private void setComboDuration(int value) {
      this.comboDuration_ = value;
   }

   private void setExtra(String value) {
      if (value != null) {
         this.extra_ = value;
      } else {
         throw new NullPointerException();
      }
   }

   private void setExtraBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.extra_ = value.toStringUtf8();
   }

   private void setGiftCategory(int value) {
      this.giftCategory_ = value;
   }

   private void setGold(int value) {
      this.gold_ = value;
   }

   private void setIcon(String value) {
      if (value != null) {
         this.icon_ = value;
      } else {
         throw new NullPointerException();
      }
   }

   private void setIconBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.icon_ = value.toStringUtf8();
   }

   private void setIgnoreTrajectory(boolean value) {
      this.ignoreTrajectory_ = value;
   }

   private void setImage(String value) {
      if (value != null) {
         this.image_ = value;
      } else {
         throw new NullPointerException();
      }
   }

   private void setImageBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.image_ = value.toStringUtf8();
   }

   private void setIsGiftSoundEffect(int value) {
      this.isGiftSoundEffect_ = value;
   }

   private void setIsHighGift(boolean value) {
      this.isHighGift_ = value;
   }

   private void setLabelType(int value) {
      this.labelType_ = value;
   }

   private void setNotShowChatMsg(boolean value) {
      this.notShowChatMsg_ = value;
   }

   private void setSilver(int value) {
      this.silver_ = value;
   }

   private void setStarlight(int value) {
      this.starlight_ = value;
   }

   private void setTrayShowDuration(int value) {
      this.trayShowDuration_ = value;
   }

   private void setType(int value) {
      this.type_ = value;
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case GET_MEMOIZED_IS_INITIALIZED:
         return (byte)1;
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"gold_", "silver_", "starlight_", "icon_", "image_", "type_", "category_", "animBag_", "giftCategory_", "labelType_", "isGiftSoundEffect_", "isHighGift_", "comboDuration_", "trayShowDuration_", "ignoreTrajectory_", "extra_", "notShowChatMsg_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\0\u0011\0\0\u0001\u0011\u0011\0\0\0\u0001\u0004\u0002\u0004\u0003\u0004\u0004\u0208\u0005\u0208\u0006\u0004\u0007\u0004\b\u0208\t\u0004\n\u0004\u000b\u0004\f\u0007\r\u0004\u000e\u0004\u000f\u0007\u0010\u0208\u0011\u0007", objects);
      case NEW_MUTABLE_INSTANCE:
         return new GiftBaseInfo();
      case NEW_BUILDER:
         return new GiftBaseInfo.GiftBaseInfoBuilder();
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<GiftBaseInfo> parser = PARSER;
         if (parser == null) {
            synchronized(GiftBaseInfo.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      default:
         throw new UnsupportedOperationException();
      }
   }

   public String getAnimBag() {
      return this.animBag_;
   }

   public ByteString getAnimBagBytes() {
      return ByteString.copyFromUtf8(this.animBag_);
   }

   public int getCategory() {
      return this.category_;
   }

   public int getComboDuration() {
      return this.comboDuration_;
   }

   public String getExtra() {
      return this.extra_;
   }

   public ByteString getExtraBytes() {
      return ByteString.copyFromUtf8(this.extra_);
   }

   public int getGiftCategory() {
      return this.giftCategory_;
   }

   public int getGold() {
      return this.gold_;
   }

   public String getIcon() {
      return this.icon_;
   }

   public ByteString getIconBytes() {
      return ByteString.copyFromUtf8(this.icon_);
   }

   public boolean getIgnoreTrajectory() {
      return this.ignoreTrajectory_;
   }

   public String getImage() {
      return this.image_;
   }

   public ByteString getImageBytes() {
      return ByteString.copyFromUtf8(this.image_);
   }

   public int getIsGiftSoundEffect() {
      return this.isGiftSoundEffect_;
   }

   public boolean getIsHighGift() {
      return this.isHighGift_;
   }

   public int getLabelType() {
      return this.labelType_;
   }

   public boolean getNotShowChatMsg() {
      return this.notShowChatMsg_;
   }

   public int getSilver() {
      return this.silver_;
   }

   public int getStarlight() {
      return this.starlight_;
   }

   public int getTrayShowDuration() {
      return this.trayShowDuration_;
   }

   public int getType() {
      return this.type_;
   }

   public static final class GiftBaseInfoBuilder extends Builder<GiftBaseInfo, GiftBaseInfo.GiftBaseInfoBuilder> implements MessageLiteOrBuilder {
      private GiftBaseInfoBuilder() {
         super(GiftBaseInfo.defaultInstanceForBuilder());
      }
   }
}
