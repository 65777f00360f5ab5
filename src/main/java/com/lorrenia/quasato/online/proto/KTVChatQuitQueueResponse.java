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

public  final class KTVChatQuitQueueResponse extends
    GeneratedMessageLite<KTVChatQuitQueueResponse, KTVChatQuitQueueResponse.Builder> implements
    MessageLiteOrBuilder {
  private KTVChatQuitQueueResponse() {
  }
  private int bitField0_;
  public static final int BASE_FIELD_NUMBER = 1;
  private BaseResponse base_;
  public BaseResponse getBase() {
    return base_ == null ? BaseResponse.getDefaultInstance() : base_;
  }
  public boolean hasBase() {
    return (bitField0_ & 0x00000001) != 0;
  }
  private void setBase(BaseResponse value) {
    value.getClass();
  base_ = value;
    bitField0_ |= 0x00000001;
    }
  @SuppressWarnings("unused")
  private void mergeBase(BaseResponse value) {
    value.getClass();
  if (base_ != null &&
      base_ != BaseResponse.getDefaultInstance()) {
    base_ =
      BaseResponse.newBuilder(base_).mergeFrom(value).buildPartial();
  } else {
    base_ = value;
  }
    bitField0_ |= 0x00000001;
  }
  private void clearBase() {  base_ = null;
    bitField0_ = (bitField0_ & ~0x00000001);
  }


  public static KTVChatQuitQueueResponse parseFrom(
      ByteBuffer data)
  throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static KTVChatQuitQueueResponse parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
  throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static KTVChatQuitQueueResponse parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static KTVChatQuitQueueResponse parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static KTVChatQuitQueueResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static KTVChatQuitQueueResponse parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static KTVChatQuitQueueResponse parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static KTVChatQuitQueueResponse parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static KTVChatQuitQueueResponse parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static KTVChatQuitQueueResponse parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static KTVChatQuitQueueResponse parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static KTVChatQuitQueueResponse parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(KTVChatQuitQueueResponse prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        KTVChatQuitQueueResponse, Builder>
        implements
      MessageLiteOrBuilder {
    // Construct using com.lorrenia.quasato.online.proto.KTVChatQuitQueueResponse.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new KTVChatQuitQueueResponse();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "base_",
          };
          // Encoded field layout for the lite runtime
          String info =
              "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<KTVChatQuitQueueResponse> parser = PARSER;
        if (parser == null) {
          synchronized (KTVChatQuitQueueResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<KTVChatQuitQueueResponse>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final KTVChatQuitQueueResponse DEFAULT_INSTANCE;
  static {
    KTVChatQuitQueueResponse defaultInstance = new KTVChatQuitQueueResponse();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      KTVChatQuitQueueResponse.class, defaultInstance);
  }

  public static KTVChatQuitQueueResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<KTVChatQuitQueueResponse> PARSER;

  public static com.google.protobuf.Parser<KTVChatQuitQueueResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
