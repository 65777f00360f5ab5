package chatrepo

/** The chat users' and groups' store under the name the chat presenters use. */
typealias ChatInfoRepository = chatuser.ChatUserRepository
