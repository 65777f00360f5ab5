package com.lorrenia.quasato.user.connect

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The third-party accounts through which friends are found and invited. */
object ThirdPartyConstant {

    /** An account kind; its app name, lower-cased, names it to the API. */
    @Parcelize
    enum class TYPE_ACCOUNT(val appName: String) : Parcelable {
        TYPE_FACEBOOK("Facebook"),
        TYPE_TWITTER("Twitter"),
        TYPE_CONTACTS("Contacts"),
        TYPE_GOOGLE("Google"),
        TYPE_INSTAGRAM("Instagram")
    }
}
