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

public final class Intimate extends
    GeneratedMessageLite<
        Intimate, Intimate.IntimateBuilder> implements
    MessageLiteOrBuilder {
  private Intimate() {
    icon_ = "";
    deepLink_ = "";
    keepsakesResource_ = "";
  }
  public static final int ICON_FIELD_NUMBER = 1;
  private String icon_;
  /**
   * <code>string icon = 1;</code>
   * @return The icon.
   */
  public String getIcon() {
    return icon_;
  }
  /**
   * <code>string icon = 1;</code>
   * @return The bytes for icon.
   */
  public ByteString
      getIconBytes() {
    return ByteString.copyFromUtf8(icon_);
  }
  /**
   * @param value The icon to set.
   */
  private void setIcon(
      String value) {
    value.getClass();
  
    icon_ = value;
  }
  private void clearIcon() {

    icon_ = getDefaultInstance().getIcon();
  }
  /**
   * @param value The bytes for icon to set.
   */
  private void setIconBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    icon_ = value.toStringUtf8();

  }

  public static final int DEEP_LINK_FIELD_NUMBER = 2;
  private String deepLink_;
  /**
   * <code>string deep_link = 2;</code>
   * @return The deepLink.
   */
  public String getDeepLink() {
    return deepLink_;
  }
  /**
   * <code>string deep_link = 2;</code>
   * @return The bytes for deepLink.
   */
  public ByteString
      getDeepLinkBytes() {
    return ByteString.copyFromUtf8(deepLink_);
  }
  /**
   * @param value The deepLink to set.
   */
  private void setDeepLink(
      String value) {
    value.getClass();
  
    deepLink_ = value;
  }
  private void clearDeepLink() {

    deepLink_ = getDefaultInstance().getDeepLink();
  }
  /**
   * @param value The bytes for deepLink to set.
   */
  private void setDeepLinkBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    deepLink_ = value.toStringUtf8();

  }

  public static final int KEEPSAKES_RESOURCE_FIELD_NUMBER = 3;
  private String keepsakesResource_;
  /**
   * <code>string keepsakes_resource = 3;</code>
   * @return The keepsakesResource.
   */
  public String getKeepsakesResource() {
    return keepsakesResource_;
  }
  /**
   * <code>string keepsakes_resource = 3;</code>
   * @return The bytes for keepsakesResource.
   */
  public ByteString
      getKeepsakesResourceBytes() {
    return ByteString.copyFromUtf8(keepsakesResource_);
  }
  /**
   * <code>string keepsakes_resource = 3;</code>
   * @param value The keepsakesResource to set.
   */
  private void setKeepsakesResource(
      String value) {
    value.getClass();
  
    keepsakesResource_ = value;
  }
  /**
   * <code>string keepsakes_resource = 3;</code>
   */
  private void clearKeepsakesResource() {

    keepsakesResource_ = getDefaultInstance().getKeepsakesResource();
  }
  /**
   * <code>string keepsakes_resource = 3;</code>
   * @param value The bytes for keepsakesResource to set.
   */
  private void setKeepsakesResourceBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    keepsakesResource_ = value.toStringUtf8();

  }

  public static Intimate parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Intimate parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Intimate parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Intimate parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Intimate parseFrom(InputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Intimate parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Intimate parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Intimate parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Intimate parseFrom(
      CodedInputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Intimate parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Intimate parseFrom(ByteBuffer data) throws InvalidProtocolBufferException{
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Intimate parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException{
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  static Intimate defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static IntimateBuilder newBuilder() {
    return (IntimateBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static IntimateBuilder newBuilder(Intimate other) {
    return (IntimateBuilder) DEFAULT_INSTANCE.createBuilder(other);
  }
  public static final class IntimateBuilder extends
      GeneratedMessageLite.Builder<
          Intimate, IntimateBuilder> implements
      MessageLiteOrBuilder {
    // Construct using com.lorrenia.quasato.online.proto.Intimate.newBuilder()
    private IntimateBuilder() {
      super(Intimate.defaultInstance());
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Intimate();
      }
      case NEW_BUILDER: {
        return new IntimateBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "icon_",
            "deepLink_",
            "keepsakesResource_",
          };
          String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208"
                  + "\u0003\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Intimate> parser = PARSER;
        if (parser == null) {
          synchronized (Intimate.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Intimate>(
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


  private static final Intimate DEFAULT_INSTANCE;
  static {
    Intimate defaultInstance = new Intimate();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Intimate.class, defaultInstance);
  }

  public static Intimate getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Intimate> PARSER;

  public static com.google.protobuf.Parser<Intimate> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
