package chatuser

/** The chat pages' user cache under the name some of its importers use. */
typealias ChatService = ChatUserRepository
