package com.lorrenia.quasato.user.model

/** Posted when the current user has logged out. */
class LogoutEvent
