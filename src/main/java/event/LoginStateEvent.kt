package event

/** The login event under the name the parental consent page imports. */
typealias LoginStateEvent = com.lorrenia.quasato.user.model.LoginEvent
