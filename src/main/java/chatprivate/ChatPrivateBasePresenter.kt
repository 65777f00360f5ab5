package chatprivate

/** A private chat's presenter (the question presenter of a one-to-one chat) under the name the private chat page names it. */
typealias ChatPrivateBasePresenter = app.chat.ChatQuestionPresenter
