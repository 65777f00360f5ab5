package com.lorrenia.quasato.user.model

import he.c_2

/** A body of the API and its callers (ApiService); Gson reads and writes it: whether the account is public. */
class UserIsPublic(@JvmField @c_2("is_public") var isPublic: Boolean = true)
