package im

/** A message's send state under the name the chat presenters use. */
typealias MissiveStatus = com.lorrenia.imsdk.entity.SendStatus
