package com.lorrenia.quasato.online.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/** Read side of {@link RewardData}, as the lists that hold it hand it out. */
public interface RewardDataOrBuilder extends MessageLiteOrBuilder {
}
