package com.lorrenia.imsdk.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code TruthOrDareImage}
 */
public final class TruthOrDareImage extends
        com.google.protobuf.GeneratedMessageLite<
                TruthOrDareImage, TruthOrDareImage.Builder> implements
        MessageLiteOrBuilder {
    private TruthOrDareImage() {
        question_ = "";
        petUrl_ = "";
        url_ = "";
    }

    public static final int QUESTION_ID_FIELD_NUMBER = 1;
    public static final int QUESTION_FIELD_NUMBER = 2;
    public static final int PET_URL_FIELD_NUMBER = 3;
    public static final int URL_FIELD_NUMBER = 4;
    private static final TruthOrDareImage DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser<TruthOrDareImage> PARSER;
    private long questionId_;
    private String question_;
    private String petUrl_;
    private String url_;

    static {
        DEFAULT_INSTANCE = new TruthOrDareImage();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                TruthOrDareImage.class, DEFAULT_INSTANCE);
    }

    public static TruthOrDareImage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<TruthOrDareImage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static TruthOrDareImage parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static TruthOrDareImage parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TruthOrDareImage parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static TruthOrDareImage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TruthOrDareImage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static TruthOrDareImage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TruthOrDareImage parseFrom(InputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static TruthOrDareImage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TruthOrDareImage parseDelimitedFrom(InputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input);
    }

    public static TruthOrDareImage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TruthOrDareImage parseFrom(
            CodedInputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static TruthOrDareImage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(TruthOrDareImage prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <code>questionId = 1;</code>
     */
    public long getQuestionId() {
        return questionId_;
    }

    private void setQuestionId(long value) {

        questionId_ = value;
    }

    private void clearQuestionId() {

        questionId_ = 0L;
    }

    /**
     * <code>string question = 2;</code>
     */
    public String getQuestion() {
        return question_;
    }

    public ByteString
    getQuestionBytes() {
        return ByteString.copyFromUtf8(question_);
    }

    private void setQuestion(
            String value) {
        value.getClass();

        question_ = value;
    }

    private void clearQuestion() {

        question_ = getDefaultInstance().getQuestion();
    }

    private void setQuestionBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        question_ = value.toStringUtf8();

    }

    /**
     * <code>string petUrl = 3;</code>
     */
    public String getPetUrl() {
        return petUrl_;
    }

    public ByteString
    getPetUrlBytes() {
        return ByteString.copyFromUtf8(petUrl_);
    }

    private void setPetUrl(
            String value) {
        value.getClass();

        petUrl_ = value;
    }

    private void clearPetUrl() {

        petUrl_ = getDefaultInstance().getPetUrl();
    }

    private void setPetUrlBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        petUrl_ = value.toStringUtf8();

    }

    /**
     * <code>string url = 4;</code>
     */
    public String getUrl() {
        return url_;
    }

    public ByteString
    getUrlBytes() {
        return ByteString.copyFromUtf8(url_);
    }

    private void setUrl(
            String value) {
        value.getClass();

        url_ = value;
    }

    private void clearUrl() {

        url_ = getDefaultInstance().getUrl();
    }

    private void setUrlBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        url_ = value.toStringUtf8();

    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new TruthOrDareImage();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "questionId_",
                        "question_",
                        "petUrl_",
                        "url_",
                };
                String info =
                        "\0\u0004\0\0\u0001\u0004\u0004\0\0\0\u0001\u0002\u0002\u0208\u0003\u0208\u0004\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<TruthOrDareImage> parser = PARSER;
                if (parser == null) {
                    synchronized (TruthOrDareImage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<TruthOrDareImage>(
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

    /**
     * Protobuf type {@code TruthOrDareImage}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    TruthOrDareImage, Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

    }
}
