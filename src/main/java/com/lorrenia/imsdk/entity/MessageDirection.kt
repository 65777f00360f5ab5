package com.lorrenia.imsdk.entity

/** Whether a message was sent from this device's user or received from another. */
enum class MessageDirection {
    SEND,
    RECV
}
