package com.lorrenia.quasato.user.model

/** Posted when the user closes a login page without logging in. */
class LoginCancelEvent
