package com.lorrenia.quasato.online.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import j$.util.DesugarCollections;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

public final class GameCommonNotification extends GeneratedMessageLite<GameCommonNotification, GameCommonNotification.GameCommonNotificationBuilder> implements MessageLiteOrBuilder {
    private static final GameCommonNotification DEFAULT_INSTANCE;
    public static final int FROM_USER_INFO_FIELD_NUMBER = 1;
    public static final int LIST_FIELD_NUMBER = 2;
    private static volatile Parser<GameCommonNotification> PARSER;
    private int bitField0_;
    private CommonUserInfo fromUserInfo_;
    private Internal.ProtobufList<ReplaceInfo> list_ = emptyProtobufList();

    private GameCommonNotification() {
    }

    public interface ReplaceInfoOrBuilder extends MessageLiteOrBuilder {
    }

    public enum ReplaceType implements Internal.EnumLite {
        Def(0),
        Text(1),
        UserName(2),
        Image(3),
        UNRECOGNIZED(-1);
        
        public static final int Def_VALUE = 0;
        public static final int Image_VALUE = 3;
        public static final int Text_VALUE = 1;
        public static final int UserName_VALUE = 2;
        private static final Internal.EnumLiteMap<ReplaceType> internalValueMap = new Internal.EnumLiteMap<ReplaceType>() {
            @Override // com.google.protobuf.Internal.EnumLiteMap
            public ReplaceType findValueByNumber(int number) {
                return ReplaceType.forNumber(number);
            }
        };
        private final int value;

        @Override // com.google.protobuf.Internal.EnumLite
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        @Deprecated
        public static ReplaceType valueOf(int value2) {
            return forNumber(value2);
        }

        public static ReplaceType forNumber(int value2) {
            if (value2 == 0) {
                return Def;
            }
            if (value2 == 1) {
                return Text;
            }
            if (value2 == 2) {
                return UserName;
            }
            if (value2 != 3) {
                return null;
            }
            return Image;
        }

        public static Internal.EnumLiteMap<ReplaceType> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return ReplaceTypeVerifier.verifier;
        }

        private static final class ReplaceTypeVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier verifier = new ReplaceTypeVerifier();

            @Override // com.google.protobuf.Internal.EnumVerifier
            public boolean isInRange(int number) {
                return ReplaceType.forNumber(number) != null;
            }
        }

        private ReplaceType(int value2) {
            this.value = value2;
        }
    }

    public static final class ReplaceInfo extends GeneratedMessageLite<ReplaceInfo, ReplaceInfo.ReplaceInfoBuilder> implements ReplaceInfoOrBuilder {
        public static final int DEEPLINK_FIELD_NUMBER = 6;
        private static final ReplaceInfo DEFAULT_INSTANCE;
        public static final int IS_ANONYMOUS_FIELD_NUMBER = 8;
        private static volatile Parser<ReplaceInfo> PARSER = null;
        public static final int SRC_TEXT_FIELD_NUMBER = 1;
        public static final int TEXT_FIELD_NUMBER = 3;
        public static final int TEXT_LANG_MAP_FIELD_NUMBER = 4;
        public static final int TYPE_FIELD_NUMBER = 2;
        public static final int URL_FIELD_NUMBER = 7;
        public static final int USER_FIELD_NUMBER = 5;
        private int bitField0_;
        private String deeplink_ = "";
        private boolean isAnonymous_;
        private String srcText_ = "";
        private MapFieldLite<String, String> textLangMap_ = MapFieldLite.emptyMapField();
        private String text_ = "";
        private int type_;
        private String url_ = "";
        private CommonUserInfo user_;

        private ReplaceInfo() {
        }

        static ReplaceInfo getDefaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        static {
            ReplaceInfo replaceInfo = new ReplaceInfo();
            DEFAULT_INSTANCE = replaceInfo;
            GeneratedMessageLite.registerDefaultInstance(ReplaceInfo.class, replaceInfo);
        }

        public String getSrcText() {
            return this.srcText_;
        }

        public ByteString getSrcTextBytes() {
            return ByteString.copyFromUtf8(this.srcText_);
        }

        private void setSrcText(String value) {
            value.getClass();
            this.srcText_ = value;
        }

        private void setSrcTextBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.srcText_ = value.toStringUtf8();
        }

        private void clearSrcText() {
            this.srcText_ = getDefaultInstance().getSrcText();
        }

        public int getTypeValue() {
            return this.type_;
        }

        public ReplaceType getType() {
            ReplaceType result = ReplaceType.forNumber(this.type_);
            return result == null ? ReplaceType.UNRECOGNIZED : result;
        }

        private void setTypeValue(int value) {
            this.type_ = value;
        }

        private void setType(ReplaceType value) {
            this.type_ = value.getNumber();
        }

        private void clearType() {
            this.type_ = 0;
        }

        public String getText() {
            return this.text_;
        }

        public ByteString getTextBytes() {
            return ByteString.copyFromUtf8(this.text_);
        }

        private void setText(String value) {
            value.getClass();
            this.text_ = value;
        }

        private void setTextBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.text_ = value.toStringUtf8();
        }

        private void clearText() {
            this.text_ = getDefaultInstance().getText();
        }

        // Default map entry (string to string) for the text language map field.
        private static final class TextLangMapEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }

        public int getTextLangMapCount() {
            return internalGetTextLangMap().size();
        }

        public boolean containsTextLangMap(String key) {
            key.getClass();
            return internalGetTextLangMap().containsKey(key);
        }

        @Deprecated
        public Map<String, String> getTextLangMap() {
            return getTextLangMapMap();
        }

        public Map<String, String> getTextLangMapMap() {
            return DesugarCollections.unmodifiableMap(internalGetTextLangMap());
        }

        public String getTextLangMapOrDefault(String key, String defaultValue) {
            key.getClass();
            MapFieldLite<String, String> map = internalGetTextLangMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        public String getTextLangMapOrThrow(String key) {
            key.getClass();
            MapFieldLite<String, String> map = internalGetTextLangMap();
            if (map.containsKey(key)) {
                return map.get(key);
            }
            throw new IllegalArgumentException();
        }

        private MapFieldLite<String, String> internalGetTextLangMap() {
            return this.textLangMap_;
        }

        private MapFieldLite<String, String> internalGetMutableTextLangMap() {
            if (!this.textLangMap_.isMutable()) {
                this.textLangMap_ = this.textLangMap_.mutableCopy();
            }
            return this.textLangMap_;
        }

        private Map<String, String> getMutableTextLangMapMap() {
            return internalGetMutableTextLangMap();
        }

        public boolean hasUser() {
            return (this.bitField0_ & 1) != 0;
        }

        public CommonUserInfo getUser() {
            CommonUserInfo commonUserInfo = this.user_;
            return commonUserInfo == null ? CommonUserInfo.getDefaultInstance() : commonUserInfo;
        }

        private void setUser(CommonUserInfo value) {
            value.getClass();
            this.user_ = value;
            this.bitField0_ |= 1;
        }

        private void mergeUser(CommonUserInfo value) {
            value.getClass();
            CommonUserInfo commonUserInfo = this.user_;
            if (commonUserInfo == null || commonUserInfo == CommonUserInfo.getDefaultInstance()) {
                this.user_ = value;
            } else {
                this.user_ = CommonUserInfo.newBuilder(this.user_).mergeFrom(value).buildPartial();
            }
            this.bitField0_ |= 1;
        }

        private void clearUser() {
            this.user_ = null;
            this.bitField0_ &= -2;
        }

        public String getDeeplink() {
            return this.deeplink_;
        }

        public ByteString getDeeplinkBytes() {
            return ByteString.copyFromUtf8(this.deeplink_);
        }

        private void setDeeplink(String value) {
            value.getClass();
            this.deeplink_ = value;
        }

        private void setDeeplinkBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.deeplink_ = value.toStringUtf8();
        }

        private void clearDeeplink() {
            this.deeplink_ = getDefaultInstance().getDeeplink();
        }

        public String getUrl() {
            return this.url_;
        }

        public ByteString getUrlBytes() {
            return ByteString.copyFromUtf8(this.url_);
        }

        private void setUrl(String value) {
            value.getClass();
            this.url_ = value;
        }

        private void setUrlBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.url_ = value.toStringUtf8();
        }

        private void clearUrl() {
            this.url_ = getDefaultInstance().getUrl();
        }

        public boolean getIsAnonymous() {
            return this.isAnonymous_;
        }

        private void setIsAnonymous(boolean value) {
            this.isAnonymous_ = value;
        }

        private void clearIsAnonymous() {
            this.isAnonymous_ = false;
        }

        public static ReplaceInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReplaceInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReplaceInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReplaceInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReplaceInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReplaceInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReplaceInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ReplaceInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReplaceInfo parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ReplaceInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReplaceInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ReplaceInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReplaceInfoBuilder newBuilder() {
            return (ReplaceInfoBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public static ReplaceInfoBuilder newBuilder(ReplaceInfo prototype) {
            return (ReplaceInfoBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ReplaceInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ReplaceInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class ReplaceInfoBuilder extends GeneratedMessageLite.Builder<ReplaceInfo, ReplaceInfoBuilder> implements ReplaceInfoOrBuilder {
            private ReplaceInfoBuilder() {
                super(ReplaceInfo.getDefaultInstanceForBuilder());
            }
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ReplaceInfo();
                case NEW_BUILDER:
                    return new ReplaceInfoBuilder();
                case BUILD_MESSAGE_INFO:
                    // Field names and encoded schema for the lite runtime.
                    Object[] objects = {"bitField0_", "srcText_", "type_", "text_", "textLangMap_", TextLangMapEntryHolder.defaultEntry, "user_", "deeplink_", "url_", "isAnonymous_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\0\b\0\u0001\u0001\b\b\u0001\0\0\u0001\u0208\u0002\f\u0003\u0208\u00042\u0005\u1009\0\u0006\u0208\u0007\u0208\b\u0007", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ReplaceInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (ReplaceInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
    }

    static GameCommonNotification getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public boolean hasFromUserInfo() {
        return (this.bitField0_ & 1) != 0;
    }

    public CommonUserInfo getFromUserInfo() {
        CommonUserInfo commonUserInfo = this.fromUserInfo_;
        return commonUserInfo == null ? CommonUserInfo.getDefaultInstance() : commonUserInfo;
    }

    private void setFromUserInfo(CommonUserInfo value) {
        value.getClass();
        this.fromUserInfo_ = value;
        this.bitField0_ |= 1;
    }

    private void mergeFromUserInfo(CommonUserInfo value) {
        value.getClass();
        CommonUserInfo commonUserInfo = this.fromUserInfo_;
        if (commonUserInfo == null || commonUserInfo == CommonUserInfo.getDefaultInstance()) {
            this.fromUserInfo_ = value;
        } else {
            this.fromUserInfo_ = CommonUserInfo.newBuilder(this.fromUserInfo_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    private void clearFromUserInfo() {
        this.fromUserInfo_ = null;
        this.bitField0_ &= -2;
    }

    public List<ReplaceInfo> getListList() {
        return this.list_;
    }

    public List<? extends ReplaceInfoOrBuilder> getListOrBuilderList() {
        return this.list_;
    }

    public int getListCount() {
        return this.list_.size();
    }

    public ReplaceInfo getList(int index) {
        return this.list_.get(index);
    }

    public ReplaceInfoOrBuilder getListOrBuilder(int index) {
        return this.list_.get(index);
    }

    private void ensureListIsMutable() {
        Internal.ProtobufList<ReplaceInfo> tmp = this.list_;
        if (!tmp.isModifiable()) {
            this.list_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setList(int index, ReplaceInfo value) {
        value.getClass();
        ensureListIsMutable();
        this.list_.set(index, value);
    }

    private void addList(ReplaceInfo value) {
        value.getClass();
        ensureListIsMutable();
        this.list_.add(value);
    }

    private void addList(int index, ReplaceInfo value) {
        value.getClass();
        ensureListIsMutable();
        this.list_.add(index, value);
    }

    private void addAllList(Iterable<? extends ReplaceInfo> values) {
        ensureListIsMutable();
        AbstractMessageLite.addAll(values, this.list_);
    }

    private void clearList() {
        this.list_ = emptyProtobufList();
    }

    private void removeList(int index) {
        ensureListIsMutable();
        this.list_.remove(index);
    }

    public static GameCommonNotification parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GameCommonNotification parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GameCommonNotification parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GameCommonNotification parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GameCommonNotification parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GameCommonNotification parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GameCommonNotification parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static GameCommonNotification parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static GameCommonNotification parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static GameCommonNotification parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static GameCommonNotification parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static GameCommonNotification parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static GameCommonNotificationBuilder newBuilder() {
        return (GameCommonNotificationBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static GameCommonNotificationBuilder newBuilder(GameCommonNotification prototype) {
        return (GameCommonNotificationBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class GameCommonNotificationBuilder extends GeneratedMessageLite.Builder<GameCommonNotification, GameCommonNotificationBuilder> implements MessageLiteOrBuilder {
        private GameCommonNotificationBuilder() {
            super(GameCommonNotification.getDefaultInstanceForBuilder());
        }
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new GameCommonNotification();
            case NEW_BUILDER:
                return new GameCommonNotificationBuilder();
            case BUILD_MESSAGE_INFO:
                // Field names and encoded schema for the lite runtime.
                Object[] objects = {"bitField0_", "fromUserInfo_", "list_", ReplaceInfo.class};
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\u0001\u0001\u0002\u0002\0\u0001\0\u0001\u1009\0\u0002\u001b", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<GameCommonNotification> parser = PARSER;
                if (parser == null) {
                    synchronized (GameCommonNotification.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    static {
        GameCommonNotification gameCommonNotification = new GameCommonNotification();
        DEFAULT_INSTANCE = gameCommonNotification;
        GeneratedMessageLite.registerDefaultInstance(GameCommonNotification.class, gameCommonNotification);
    }

    public static GameCommonNotification getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<GameCommonNotification> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
