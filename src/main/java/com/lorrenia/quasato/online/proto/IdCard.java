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

public final class IdCard extends
    GeneratedMessageLite<
        IdCard, IdCard.IdCardBuilder> implements
    MessageLiteOrBuilder {
  private IdCard() {
    number_ = "";
    headerImage_ = "";
    bgImage_ = "";
    tailImage_ = "";
  }
  public static final int TYPE_FIELD_NUMBER = 1;
  private long type_;
  /**
   * <code>int64 type = 1;</code>
   * @return The type.
   */
  public long getType() {
    return type_;
  }
  /**
   * <code>int64 type = 1;</code>
   * @param value The type to set.
   */
  private void setType(long value) {
    
    type_ = value;
  }
  /**
   * <code>int64 type = 1;</code>
   */
  private void clearType() {

    type_ = 0L;
  }

  public static final int NUMBER_FIELD_NUMBER = 2;
  private String number_;
  /**
   * <code>string number = 2;</code>
   * @return The number.
   */
  public String getNumber() {
    return number_;
  }
  /**
   * <code>string number = 2;</code>
   * @return The bytes for number.
   */
  public ByteString
      getNumberBytes() {
    return ByteString.copyFromUtf8(number_);
  }
  /**
   * @param value The number to set.
   */
  private void setNumber(
      String value) {
    value.getClass();
  
    number_ = value;
  }
  private void clearNumber() {

    number_ = getDefaultInstance().getNumber();
  }
  /**
   * @param value The bytes for number to set.
   */
  private void setNumberBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    number_ = value.toStringUtf8();

  }

  public static final int HEADER_IMAGE_FIELD_NUMBER = 3;
  private String headerImage_;
  /**
   * <code>string header_image = 3;</code>
   * @return The headerImage.
   */
  public String getHeaderImage() {
    return headerImage_;
  }
  /**
   * <code>string header_image = 3;</code>
   * @return The bytes for headerImage.
   */
  public ByteString
      getHeaderImageBytes() {
    return ByteString.copyFromUtf8(headerImage_);
  }
  /**
   * @param value The headerImage to set.
   */
  private void setHeaderImage(
      String value) {
    value.getClass();
  
    headerImage_ = value;
  }
  private void clearHeaderImage() {

    headerImage_ = getDefaultInstance().getHeaderImage();
  }
  /**
   * @param value The bytes for headerImage to set.
   */
  private void setHeaderImageBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    headerImage_ = value.toStringUtf8();

  }

  public static final int BG_IMAGE_FIELD_NUMBER = 4;
  private String bgImage_;
  /**
   * <code>string bg_image = 4;</code>
   * @return The bgImage.
   */
  public String getBgImage() {
    return bgImage_;
  }
  /**
   * <code>string bg_image = 4;</code>
   * @return The bytes for bgImage.
   */
  public ByteString
      getBgImageBytes() {
    return ByteString.copyFromUtf8(bgImage_);
  }
  /**
   * @param value The bgImage to set.
   */
  private void setBgImage(
      String value) {
    value.getClass();
  
    bgImage_ = value;
  }
  private void clearBgImage() {

    bgImage_ = getDefaultInstance().getBgImage();
  }
  /**
   * @param value The bytes for bgImage to set.
   */
  private void setBgImageBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    bgImage_ = value.toStringUtf8();

  }

  public static final int TAIL_IMAGE_FIELD_NUMBER = 5;
  private String tailImage_;
  /**
   * <code>string tail_image = 5;</code>
   * @return The tailImage.
   */
  public String getTailImage() {
    return tailImage_;
  }
  /**
   * <code>string tail_image = 5;</code>
   * @return The bytes for tailImage.
   */
  public ByteString
      getTailImageBytes() {
    return ByteString.copyFromUtf8(tailImage_);
  }
  /**
   * @param value The tailImage to set.
   */
  private void setTailImage(
      String value) {
    value.getClass();
  
    tailImage_ = value;
  }
  private void clearTailImage() {

    tailImage_ = getDefaultInstance().getTailImage();
  }
  /**
   * @param value The bytes for tailImage to set.
   */
  private void setTailImageBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    tailImage_ = value.toStringUtf8();

  }

  public static IdCard parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static IdCard parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static IdCard parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static IdCard parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static IdCard parseFrom(InputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static IdCard parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static IdCard parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static IdCard parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static IdCard parseFrom(
      CodedInputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static IdCard parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static IdCard parseFrom(ByteBuffer data) throws InvalidProtocolBufferException{
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static IdCard parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException{
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  static IdCard defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static IdCardBuilder newBuilder() {
    return (IdCardBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static IdCardBuilder newBuilder(IdCard other) {
    return (IdCardBuilder) DEFAULT_INSTANCE.createBuilder(other);
  }
  public static final class IdCardBuilder extends GeneratedMessageLite.Builder<IdCard, IdCardBuilder> implements MessageLiteOrBuilder {
    // Construct using com.lorrenia.quasato.online.proto.IdCard.newBuilder()
    private IdCardBuilder() {
      super(IdCard.defaultInstance());
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new IdCard();
      }
      case NEW_BUILDER: {
        return new IdCardBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "type_",
            "number_",
            "headerImage_",
            "bgImage_",
            "tailImage_",
          };
          String info =
              "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0002\u0002\u0208"
                  + "\u0003\u0208\u0004\u0208\u0005\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<IdCard> parser = PARSER;
        if (parser == null) {
          synchronized (IdCard.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<IdCard>(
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


  private static final IdCard DEFAULT_INSTANCE;
  static {
    IdCard defaultInstance = new IdCard();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      IdCard.class, defaultInstance);
  }

  public static IdCard getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<IdCard> PARSER;

  public static com.google.protobuf.Parser<IdCard> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
