package com.lorrenia.quasato.user.model

/** Posted when the user closes a login page without logging in; [playCloseAnim] when the page closes animated. */
class LoginCancelEvent(@JvmField val playCloseAnim: Boolean = false)
