package com.lorrenia.quasato.user.model

/** Posted when the current user has logged out ([uid]: the user, when the poster gives it). */
class LogoutEvent(val uid: String? = null)
