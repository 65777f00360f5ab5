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

/**
 * KTV退出排队请求
 */
public  final class KTVChatQuitQueueRequest extends
    GeneratedMessageLite<KTVChatQuitQueueRequest, KTVChatQuitQueueRequest.Builder> implements
    MessageLiteOrBuilder {
  private KTVChatQuitQueueRequest() {
    ktvToken_ = "";
  }
  private int bitField0_;
  public static final int BASE_FIELD_NUMBER = 1;
  private BaseRequest base_;
  public BaseRequest getBase() {
    return base_ == null ? BaseRequest.getDefaultInstance() : base_;
  }
  public boolean hasBase() {
    return (bitField0_ & 0x00000001) != 0;
  }
  private void setBase(BaseRequest value) {
    value.getClass();
  base_ = value;
    bitField0_ |= 0x00000001;
    }
  @SuppressWarnings("unused")
  private void mergeBase(BaseRequest value) {
    value.getClass();
  if (base_ != null &&
      base_ != BaseRequest.getDefaultInstance()) {
    base_ =
      BaseRequest.newBuilder(base_).mergeFrom(value).buildPartial();
  } else {
    base_ = value;
  }
    bitField0_ |= 0x00000001;
  }
  private void clearBase() {  base_ = null;
    bitField0_ = (bitField0_ & ~0x00000001);
  }

  public static final int KTV_TOKEN_FIELD_NUMBER = 2;
  private String ktvToken_;
  public String getKtvToken() {
    return ktvToken_;
  }
  public ByteString
      getKtvTokenBytes() {
    return ByteString.copyFromUtf8(ktvToken_);
  }
  private void setKtvToken(
      String value) {
    value.getClass();
  
    ktvToken_ = value;
  }
  @SuppressWarnings("unused")
  private void setKtvTokenBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    ktvToken_ = value.toStringUtf8();
  }
  private void clearKtvToken() {
    
    ktvToken_ = getDefaultInstance().getKtvToken();
  }

  public static final int ITEM_FIELD_NUMBER = 3;
  private QueueItem item_;
  public QueueItem getItem() {
    return item_ == null ? QueueItem.getDefaultInstance() : item_;
  }
  public boolean hasItem() {
    return (bitField0_ & 0x00000002) != 0;
  }
  private void setItem(QueueItem value) {
    value.getClass();
  item_ = value;
    bitField0_ |= 0x00000002;
    }
  @SuppressWarnings("unused")
  private void mergeItem(QueueItem value) {
    value.getClass();
  if (item_ != null &&
      item_ != QueueItem.getDefaultInstance()) {
    item_ =
      QueueItem.newBuilder(item_).mergeFrom(value).buildPartial();
  } else {
    item_ = value;
  }
    bitField0_ |= 0x00000002;
  }
  private void clearItem() {  item_ = null;
    bitField0_ = (bitField0_ & ~0x00000002);
  }


  public static KTVChatQuitQueueRequest parseFrom(
      ByteBuffer data)
  throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static KTVChatQuitQueueRequest parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
  throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static KTVChatQuitQueueRequest parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static KTVChatQuitQueueRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static KTVChatQuitQueueRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static KTVChatQuitQueueRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static KTVChatQuitQueueRequest parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static KTVChatQuitQueueRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static KTVChatQuitQueueRequest parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static KTVChatQuitQueueRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static KTVChatQuitQueueRequest parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static KTVChatQuitQueueRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(KTVChatQuitQueueRequest prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * KTV退出排队请求
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        KTVChatQuitQueueRequest, Builder>
        implements
      MessageLiteOrBuilder {
    // Construct using com.lorrenia.quasato.online.proto.KTVChatQuitQueueRequest.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public Builder setBase(BaseRequest value) {
      copyOnWrite();
      instance.setBase(value);
      return this;
      }

    public Builder setKtvToken(
        String value) {
      copyOnWrite();
      instance.setKtvToken(value);
      return this;
    }

    public Builder setItem(QueueItem value) {
      copyOnWrite();
      instance.setItem(value);
      return this;
      }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new KTVChatQuitQueueRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "base_",
            "ktvToken_",
            "item_",
          };
          // Encoded field layout for the lite runtime
          String info =
              "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1009\u0000\u0002" +
              "\u0208\u0003\u1009\u0001";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<KTVChatQuitQueueRequest> parser = PARSER;
        if (parser == null) {
          synchronized (KTVChatQuitQueueRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<KTVChatQuitQueueRequest>(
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


  private static final KTVChatQuitQueueRequest DEFAULT_INSTANCE;
  static {
    KTVChatQuitQueueRequest defaultInstance = new KTVChatQuitQueueRequest();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      KTVChatQuitQueueRequest.class, defaultInstance);
  }

  public static KTVChatQuitQueueRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<KTVChatQuitQueueRequest> PARSER;

  public static com.google.protobuf.Parser<KTVChatQuitQueueRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
