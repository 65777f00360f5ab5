package app.message.util

/** The message center's page state and events under the name this package's importers use. */
typealias MessageTypeUtils = messageutil.MessageTypeUtils
