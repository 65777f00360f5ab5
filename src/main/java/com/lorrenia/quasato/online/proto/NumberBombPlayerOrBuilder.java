package com.lorrenia.quasato.online.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/** Read side of {@link NumberBombPlayer}, as the lists that hold it hand it out. */
public interface NumberBombPlayerOrBuilder extends MessageLiteOrBuilder {
}
