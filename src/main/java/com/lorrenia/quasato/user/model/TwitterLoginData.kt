package com.lorrenia.quasato.user.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A Twitter login's session as the connect screen hands it back: token, secret and user id. */
@Parcelize
data class TwitterLoginData(
    val token: String?,
    val tokenSecret: String?,
    val twitterUserId: Long?
) : Parcelable
