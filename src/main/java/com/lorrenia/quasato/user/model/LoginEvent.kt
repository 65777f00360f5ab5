package com.lorrenia.quasato.user.model

/** Posted when a user has logged in (a guest session counts); [user] is the logged-in user. */
class LoginEvent(@JvmField val user: UserModel? = null) {
    fun isLogin(): Boolean = user != null
}
