package account

/** The logout event ([com.lorrenia.quasato.user.model.LogoutEvent]) under the name the web bridge's logout posts it by. */
typealias ButtonKeyOrBuilder = com.lorrenia.quasato.user.model.LogoutEvent
