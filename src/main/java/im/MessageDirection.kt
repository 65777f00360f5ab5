package im

/** Whether a message was sent or received: the IM SDK's MessageDirection under the name these importers use. */
typealias MessageDirection = com.lorrenia.imsdk.entity.MessageDirection
