package missive

/** Whom a conversation is with: the IM SDK's ChatTargetType under the name this package's importers use. */
typealias MissiveType = com.lorrenia.imsdk.entity.ChatTargetType
