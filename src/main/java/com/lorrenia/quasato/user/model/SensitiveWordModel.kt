package com.lorrenia.quasato.user.model

import com.google.gson.annotations.SerializedName

/** The user's sensitive words, newest first, as the API keeps them (`users/sensitive-words`). */
class SensitiveWordModel(@SerializedName("sensitive_words") var sensitiveWords: ArrayList<String>? = null)
