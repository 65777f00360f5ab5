package im

/** Whether a message was sent or received: the IM SDK's MessageDirection under the name this package's importers use. */
typealias MissiveDirection = com.lorrenia.imsdk.entity.MessageDirection
