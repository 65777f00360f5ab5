package userinfo

/** The chat pages' user and group cache under the name this package's importers use. */
typealias ChatUserRepository = chatuser.ChatUserRepository
