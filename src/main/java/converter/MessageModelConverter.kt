package converter

/** The message list's bean-to-row factory under the name the message presenters import. */
typealias MessageModelConverter = tm0.MessageFactory
