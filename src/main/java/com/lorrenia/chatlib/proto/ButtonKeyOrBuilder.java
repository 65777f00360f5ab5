package com.lorrenia.chatlib.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * What ButtonKey (a button of a secondary-agent invite) and its builder share; the written builder
 * holds only setters, so the getters stay on ButtonKey.
 */
public interface ButtonKeyOrBuilder extends MessageLiteOrBuilder {
}
