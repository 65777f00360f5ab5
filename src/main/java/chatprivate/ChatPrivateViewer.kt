package chatprivate

/** A private chat's view calls (the session view) under the name the private chat page implements. */
typealias ChatPrivateViewer = app.chat.ChatSessionView
