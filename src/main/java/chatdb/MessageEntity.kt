package chatdb

/** A kept chat request under the name the inbox's repository imports. */
typealias MessageEntity = app.core.MessageEntity
