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

public final class GetRoomRolesResponse extends GeneratedMessageLite<GetRoomRolesResponse, GetRoomRolesResponse.GetRoomRolesResponseBuilder> implements MessageLiteOrBuilder {
   public static final int BASE_FIELD_NUMBER = 1;
   private static final GetRoomRolesResponse DEFAULT_INSTANCE = new GetRoomRolesResponse();
   public static final int ROOM_ROLE_LIST_FIELD_NUMBER = 2;
   private static volatile Parser<GetRoomRolesResponse> PARSER;
   private BaseResponse base_;
   private int bitField0_;
   private Internal.ProtobufList<RoomRoles> roomRoleList_;

   static {
      GeneratedMessageLite.registerDefaultInstance(GetRoomRolesResponse.class, DEFAULT_INSTANCE);
   }

   private GetRoomRolesResponse() {
      this.roomRoleList_ = emptyProtobufList();
   }

   static GetRoomRolesResponse defaultInstanceForBuilder() {
      return DEFAULT_INSTANCE;
   }

   private void addAllRoomRoleList(Iterable<? extends RoomRoles> values) {
      this.ensureRoomRoleListIsMutable();
      AbstractMessageLite.addAll(values, this.roomRoleList_);
   }

   private void addRoomRoleList(int index, RoomRoles roles) {
      if (roles != null) {
         this.ensureRoomRoleListIsMutable();
         this.roomRoleList_.add(index, roles);
      } else {
         throw new NullPointerException();
      }
   }

   private void addRoomRoleList(RoomRoles roles) {
      if (roles != null) {
         this.ensureRoomRoleListIsMutable();
         this.roomRoleList_.add(roles);
      } else {
         throw new NullPointerException();
      }
   }

   private void clearBase() {
      this.base_ = null;
      this.bitField0_ &= -2;
   }

   private void clearRoomRoleList() {
      this.roomRoleList_ = emptyProtobufList();
   }

   private void ensureRoomRoleListIsMutable() {
      Internal.ProtobufList<RoomRoles> list = this.roomRoleList_;
      if (!list.isModifiable()) {
         this.roomRoleList_ = GeneratedMessageLite.mutableCopy(list);
      }

   }

   public static GetRoomRolesResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void mergeBase(BaseResponse base) {
      if (base != null) {
         BaseResponse current = this.base_;
         if (current != null && current != BaseResponse.getDefaultInstance()) {
            base = BaseResponse.newBuilder(this.base_).mergeFrom(base).buildPartial();
         }

         this.base_ = base;
         this.bitField0_ |= 1;
      } else {
         throw new NullPointerException();
      }
   }

   public static GetRoomRolesResponse.GetRoomRolesResponseBuilder newBuilder() {
      return (GetRoomRolesResponse.GetRoomRolesResponseBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static GetRoomRolesResponse.GetRoomRolesResponseBuilder newBuilder(GetRoomRolesResponse response) {
      return (GetRoomRolesResponse.GetRoomRolesResponseBuilder)DEFAULT_INSTANCE.createBuilder(response);
   }

   public static GetRoomRolesResponse parseDelimitedFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
   }

   public static GetRoomRolesResponse parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static GetRoomRolesResponse parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
   }

   public static GetRoomRolesResponse parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
   }

   public static GetRoomRolesResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static GetRoomRolesResponse parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static GetRoomRolesResponse parseFrom(CodedInputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static GetRoomRolesResponse parseFrom(CodedInputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static GetRoomRolesResponse parseFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static GetRoomRolesResponse parseFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static GetRoomRolesResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static GetRoomRolesResponse parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static Parser<GetRoomRolesResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void removeRoomRoleList(int index) {
      this.ensureRoomRoleListIsMutable();
      this.roomRoleList_.remove(index);
   }

   private void setBase(BaseResponse base) {
      if (base != null) {
         this.base_ = base;
         this.bitField0_ |= 1;
      } else {
         throw new NullPointerException();
      }
   }

   private void setRoomRoleList(int index, RoomRoles roles) {
      if (roles != null) {
         this.ensureRoomRoleListIsMutable();
         this.roomRoleList_.set(index, roles);
      } else {
         throw new NullPointerException();
      }
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case GET_MEMOIZED_IS_INITIALIZED:
         return (byte)1;
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"bitField0_", "base_", "roomRoleList_", RoomRoles.class};
         return newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\u0001\u0001\u0002\u0002\0\u0001\0\u0001\u1009\0\u0002\u001b", objects);
      case NEW_MUTABLE_INSTANCE:
         return new GetRoomRolesResponse();
      case NEW_BUILDER:
         return new GetRoomRolesResponse.GetRoomRolesResponseBuilder();
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<GetRoomRolesResponse> parser = PARSER;
         if (parser == null) {
            synchronized(GetRoomRolesResponse.class) {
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

   public BaseResponse getBase() {
      BaseResponse base = this.base_;
      if (base == null) {
         base = BaseResponse.getDefaultInstance();
      }

      return base;
   }

   public RoomRoles getRoomRoleList(int index) {
      return this.roomRoleList_.get(index);
   }

   public int getRoomRoleListCount() {
      return this.roomRoleList_.size();
   }

   public List<RoomRoles> getRoomRoleListList() {
      return this.roomRoleList_;
   }

   public RoomRolesOrBuilder getRoomRoleListOrBuilder(int index) {
      return this.roomRoleList_.get(index);
   }

   public List<? extends RoomRolesOrBuilder> getRoomRoleListOrBuilderList() {
      return this.roomRoleList_;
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

   public static final class GetRoomRolesResponseBuilder extends Builder<GetRoomRolesResponse, GetRoomRolesResponse.GetRoomRolesResponseBuilder> implements MessageLiteOrBuilder {
      private GetRoomRolesResponseBuilder() {
         super(GetRoomRolesResponse.defaultInstanceForBuilder());
      }
   }
}
