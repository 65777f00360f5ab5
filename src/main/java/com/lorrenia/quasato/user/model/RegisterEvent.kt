package com.lorrenia.quasato.user.model

/** A new user registered ([userId]). */
class RegisterEvent(@JvmField val userId: String)
