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

public final class IntimateUserEntryData extends
    GeneratedMessageLite<
        IntimateUserEntryData, IntimateUserEntryData.IntimateUserEntryDataBuilder> implements
    MessageLiteOrBuilder {
  private IntimateUserEntryData() {
    datas_ = emptyProtobufList();
  }
  public static final int DATAS_FIELD_NUMBER = 1;
  private Internal.ProtobufList<IntimateUserEntryEffectMessage> datas_;
  public List<IntimateUserEntryEffectMessage> getDatasList() {
    return datas_;
  }
  public List<? extends IntimateUserEntryEffectMessageOrBuilder>
      getDatasOrBuilderList() {
    return datas_;
  }
  public int getDatasCount() {
    return datas_.size();
  }
  public IntimateUserEntryEffectMessage getDatas(int index) {
    return datas_.get(index);
  }
  public IntimateUserEntryEffectMessageOrBuilder getDatasOrBuilder(
      int index) {
    return datas_.get(index);
  }
  private void ensureDatasIsMutable() {
    Internal.ProtobufList<IntimateUserEntryEffectMessage> tmp = datas_;
    if (!tmp.isModifiable()) {
      datas_ =
          GeneratedMessageLite.mutableCopy(tmp);
     }
  }
  private void setDatas(
      int index, IntimateUserEntryEffectMessage value) {
    value.getClass();
  ensureDatasIsMutable();
    datas_.set(index, value);
    }
  private void addDatas(IntimateUserEntryEffectMessage value) {
    value.getClass();
  ensureDatasIsMutable();
    datas_.add(value);
  }
  private void addDatas(
      int index, IntimateUserEntryEffectMessage value) {
    value.getClass();
  ensureDatasIsMutable();
    datas_.add(index, value);
  }
  private void addAllDatas(
      Iterable<? extends IntimateUserEntryEffectMessage> values) {
    ensureDatasIsMutable();
    AbstractMessageLite.addAll(
        values, datas_);
  }
  private void clearDatas() {
    datas_ = emptyProtobufList();
  }
  private void removeDatas(int index) {
    ensureDatasIsMutable();
    datas_.remove(index);
  }

  public static IntimateUserEntryData parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static IntimateUserEntryData parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static IntimateUserEntryData parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static IntimateUserEntryData parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static IntimateUserEntryData parseFrom(InputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static IntimateUserEntryData parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static IntimateUserEntryData parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static IntimateUserEntryData parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static IntimateUserEntryData parseFrom(
      CodedInputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static IntimateUserEntryData parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static IntimateUserEntryData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException{
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static IntimateUserEntryData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException{
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  static IntimateUserEntryData defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static IntimateUserEntryDataBuilder newBuilder() {
    return (IntimateUserEntryDataBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static IntimateUserEntryDataBuilder newBuilder(IntimateUserEntryData other) {
    return (IntimateUserEntryDataBuilder) DEFAULT_INSTANCE.createBuilder(other);
  }
  public static final class IntimateUserEntryDataBuilder extends GeneratedMessageLite.Builder<IntimateUserEntryData, IntimateUserEntryDataBuilder> implements MessageLiteOrBuilder {
    // Construct using com.lorrenia.quasato.online.proto.IntimateUserEntryData.newBuilder()
    private IntimateUserEntryDataBuilder() {
      super(IntimateUserEntryData.defaultInstance());
    }

  }

@Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new IntimateUserEntryData();
      }
      case NEW_BUILDER: {
        return new IntimateUserEntryDataBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "datas_",
            IntimateUserEntryEffectMessage.class,
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<IntimateUserEntryData> parser = PARSER;
        if (parser == null) {
          synchronized (IntimateUserEntryData.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<IntimateUserEntryData>(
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

  private static final IntimateUserEntryData DEFAULT_INSTANCE;
  static {
    IntimateUserEntryData defaultInstance = new IntimateUserEntryData();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      IntimateUserEntryData.class, defaultInstance);
  }

  public static IntimateUserEntryData getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<IntimateUserEntryData> PARSER;

  public static com.google.protobuf.Parser<IntimateUserEntryData> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
