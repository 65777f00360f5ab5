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

public final class KtvTeamFightData extends GeneratedMessageLite<KtvTeamFightData, com.lorrenia.quasato.online.proto.KtvTeamFightData.Builder> implements MessageLiteOrBuilder {
   public static final int BLUE_CONTRIBUTE_TOP3_FIELD_NUMBER = 10;
   public static final int BLUE_SCORE_FIELD_NUMBER = 7;
   private static final KtvTeamFightData DEFAULT_INSTANCE;
   public static final int FIGHT_STATUS_FIELD_NUMBER = 2;
   public static final int FIGHT_TYPE_FIELD_NUMBER = 3;
   public static final int MODE_FIELD_NUMBER = 1;
   public static final int MVP_UIDS_FIELD_NUMBER = 8;
   private static volatile Parser<KtvTeamFightData> PARSER;
   public static final int RED_CONTRIBUTE_TOP3_FIELD_NUMBER = 9;
   public static final int RED_SCORE_FIELD_NUMBER = 6;
   public static final int STATUS_END_TIME_FIELD_NUMBER = 5;
   public static final int STATUS_START_TIME_FIELD_NUMBER = 4;
   private Internal.ProtobufList<UserInfo> blueContributeTop3_;
   private long blueScore_;
   private int fightStatus_;
   private int fightType_;
   private int mode_;
   private int mvpUidsMemoizedSerializedSize;
   private Internal.LongList mvpUids_;
   private Internal.ProtobufList<UserInfo> redContributeTop3_;
   private long redScore_;
   private long statusEndTime_;
   private long statusStartTime_;

   static {
      KtvTeamFightData instance = new KtvTeamFightData();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(KtvTeamFightData.class, instance);
   }

   private KtvTeamFightData() {
      this.mvpUidsMemoizedSerializedSize = -1;
      this.mvpUids_ = emptyLongList();
      this.redContributeTop3_ = emptyProtobufList();
      this.blueContributeTop3_ = emptyProtobufList();
   }

   static KtvTeamFightData defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void addAllBlueContributeTop3(Iterable<? extends UserInfo> values) {
      this.ensureBlueContributeTop3IsMutable();
      AbstractMessageLite.addAll(values, this.blueContributeTop3_);
   }

   private void addAllMvpUids(Iterable<? extends Long> values) {
      this.ensureMvpUidsIsMutable();
      AbstractMessageLite.addAll(values, this.mvpUids_);
   }

   private void addAllRedContributeTop3(Iterable<? extends UserInfo> values) {
      this.ensureRedContributeTop3IsMutable();
      AbstractMessageLite.addAll(values, this.redContributeTop3_);
   }

   private void addBlueContributeTop3(int index, UserInfo value) {
      if (value != null) {
         this.ensureBlueContributeTop3IsMutable();
         this.blueContributeTop3_.add(index, value);
      } else {
         throw new NullPointerException();
      }
   }

   private void addBlueContributeTop3(UserInfo value) {
      if (value != null) {
         this.ensureBlueContributeTop3IsMutable();
         this.blueContributeTop3_.add(value);
      } else {
         throw new NullPointerException();
      }
   }

   private void addMvpUids(long value) {
      this.ensureMvpUidsIsMutable();
      this.mvpUids_.addLong(value);
   }

   private void addRedContributeTop3(int index, UserInfo value) {
      if (value != null) {
         this.ensureRedContributeTop3IsMutable();
         this.redContributeTop3_.add(index, value);
      } else {
         throw new NullPointerException();
      }
   }

   private void addRedContributeTop3(UserInfo value) {
      if (value != null) {
         this.ensureRedContributeTop3IsMutable();
         this.redContributeTop3_.add(value);
      } else {
         throw new NullPointerException();
      }
   }

   private void clearBlueContributeTop3() {
      this.blueContributeTop3_ = emptyProtobufList();
   }

   private void clearBlueScore() {
      this.blueScore_ = 0L;
   }

   private void clearFightStatus() {
      this.fightStatus_ = 0;
   }

   private void clearFightType() {
      this.fightType_ = 0;
   }

   private void clearMode() {
      this.mode_ = 0;
   }

   private void clearMvpUids() {
      this.mvpUids_ = emptyLongList();
   }

   private void clearRedContributeTop3() {
      this.redContributeTop3_ = emptyProtobufList();
   }

   private void clearRedScore() {
      this.redScore_ = 0L;
   }

   private void clearStatusEndTime() {
      this.statusEndTime_ = 0L;
   }

   private void clearStatusStartTime() {
      this.statusStartTime_ = 0L;
   }

   private void ensureBlueContributeTop3IsMutable() {
      Internal.ProtobufList<UserInfo> list = this.blueContributeTop3_;
      if (!list.isModifiable()) {
         this.blueContributeTop3_ = GeneratedMessageLite.mutableCopy(list);
      }

   }

   private void ensureMvpUidsIsMutable() {
      Internal.LongList list = this.mvpUids_;
      if (!list.isModifiable()) {
         this.mvpUids_ = GeneratedMessageLite.mutableCopy(list);
      }

   }

   private void ensureRedContributeTop3IsMutable() {
      Internal.ProtobufList<UserInfo> list = this.redContributeTop3_;
      if (!list.isModifiable()) {
         this.redContributeTop3_ = GeneratedMessageLite.mutableCopy(list);
      }

   }

   public static KtvTeamFightData getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static com.lorrenia.quasato.online.proto.KtvTeamFightData.Builder newBuilder() {
      return (com.lorrenia.quasato.online.proto.KtvTeamFightData.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static com.lorrenia.quasato.online.proto.KtvTeamFightData.Builder newBuilder(KtvTeamFightData prototype) {
      return (com.lorrenia.quasato.online.proto.KtvTeamFightData.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static KtvTeamFightData parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static KtvTeamFightData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static KtvTeamFightData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static KtvTeamFightData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static KtvTeamFightData parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static KtvTeamFightData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static KtvTeamFightData parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static KtvTeamFightData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static KtvTeamFightData parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static KtvTeamFightData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static KtvTeamFightData parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static KtvTeamFightData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Parser<KtvTeamFightData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void removeBlueContributeTop3(int index) {
      this.ensureBlueContributeTop3IsMutable();
      this.blueContributeTop3_.remove(index);
   }

   private void removeRedContributeTop3(int index) {
      this.ensureRedContributeTop3IsMutable();
      this.redContributeTop3_.remove(index);
   }

   private void setBlueContributeTop3(int index, UserInfo value) {
      if (value != null) {
         this.ensureBlueContributeTop3IsMutable();
         this.blueContributeTop3_.set(index, value);
      } else {
         throw new NullPointerException();
      }
   }

   private void setBlueScore(long value) {
      this.blueScore_ = value;
   }

   private void setFightStatus(int value) {
      this.fightStatus_ = value;
   }

   private void setFightType(int value) {
      this.fightType_ = value;
   }

   private void setMode(int value) {
      this.mode_ = value;
   }

   private void setMvpUids(int index, long value) {
      this.ensureMvpUidsIsMutable();
      this.mvpUids_.setLong(index, value);
   }

   private void setRedContributeTop3(int index, UserInfo value) {
      if (value != null) {
         this.ensureRedContributeTop3IsMutable();
         this.redContributeTop3_.set(index, value);
      } else {
         throw new NullPointerException();
      }
   }

   private void setRedScore(long value) {
      this.redScore_ = value;
   }

   private void setStatusEndTime(long value) {
      this.statusEndTime_ = value;
   }

   private void setStatusStartTime(long value) {
      this.statusStartTime_ = value;
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new KtvTeamFightData();
      case NEW_BUILDER:
         return new com.lorrenia.quasato.online.proto.KtvTeamFightData.Builder();
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"mode_", "fightStatus_", "fightType_", "statusStartTime_", "statusEndTime_", "redScore_", "blueScore_", "mvpUids_", "redContributeTop3_", UserInfo.class, "blueContributeTop3_", UserInfo.class};
         // encoded field layout read by the lite runtime
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0003\u0000\u0001\u000b\u0002\u000b\u0003\u000b\u0004\u0003\u0005\u0003\u0006\u0003\u0007\u0003\b&\t\u001b\n\u001b", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<KtvTeamFightData> parser = PARSER;
         if (parser == null) {
            synchronized(KtvTeamFightData.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

   public UserInfo getBlueContributeTop3(int index) {
      return this.blueContributeTop3_.get(index);
   }

   public int getBlueContributeTop3Count() {
      return this.blueContributeTop3_.size();
   }

   public List<UserInfo> getBlueContributeTop3List() {
      return this.blueContributeTop3_;
   }

   public UserInfoOrBuilder getBlueContributeTop3OrBuilder(int index) {
      return this.blueContributeTop3_.get(index);
   }

   public List<? extends UserInfoOrBuilder> getBlueContributeTop3OrBuilderList() {
      return this.blueContributeTop3_;
   }

   public long getBlueScore() {
      return this.blueScore_;
   }

   public int getFightStatus() {
      return this.fightStatus_;
   }

   public int getFightType() {
      return this.fightType_;
   }

   public int getMode() {
      return this.mode_;
   }

   public long getMvpUids(int index) {
      return this.mvpUids_.getLong(index);
   }

   public int getMvpUidsCount() {
      return this.mvpUids_.size();
   }

   public List<Long> getMvpUidsList() {
      return this.mvpUids_;
   }

   public UserInfo getRedContributeTop3(int index) {
      return this.redContributeTop3_.get(index);
   }

   public int getRedContributeTop3Count() {
      return this.redContributeTop3_.size();
   }

   public List<UserInfo> getRedContributeTop3List() {
      return this.redContributeTop3_;
   }

   public UserInfoOrBuilder getRedContributeTop3OrBuilder(int index) {
      return this.redContributeTop3_.get(index);
   }

   public List<? extends UserInfoOrBuilder> getRedContributeTop3OrBuilderList() {
      return this.redContributeTop3_;
   }

   public long getRedScore() {
      return this.redScore_;
   }

   public long getStatusEndTime() {
      return this.statusEndTime_;
   }

   public long getStatusStartTime() {
      return this.statusStartTime_;
   }

   public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<KtvTeamFightData, com.lorrenia.quasato.online.proto.KtvTeamFightData.Builder> implements MessageLiteOrBuilder {
      private Builder() {
         super(KtvTeamFightData.defaultInstance());
      }
   }
}
