package com.lorrenia.quasato.online.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/** Read side of {@link NumberBombNumber}, as the lists that hold it hand it out. */
public interface NumberBombNumberOrBuilder extends MessageLiteOrBuilder {
}
