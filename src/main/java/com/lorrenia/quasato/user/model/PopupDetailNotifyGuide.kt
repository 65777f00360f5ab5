package com.lorrenia.quasato.user.model

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/** The main popup's push notification guide (enable_notify): its title and text. */
@Parcelize
data class PopupDetailNotifyGuide(
    @c_2("title")
    var title: String? = null,
    @c_2("desc")
    var desc: String? = null
) : Parcelable
