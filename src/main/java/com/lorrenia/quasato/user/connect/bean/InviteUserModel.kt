package com.lorrenia.quasato.user.connect.bean

/** A friend of a connected account (contacts, Twitter, Google) who is not on the app yet and can be invited. */
open class InviteUserModel
