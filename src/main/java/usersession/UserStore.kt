package usersession

/** The current user's manager under the name the family square's presenters import. */
typealias UserStore = com.lorrenia.quasato.user.UserManager
