package com.lorrenia.quasato.user.model

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.connect.ThirdPartyConstant

/** The texts of a linked account's unlink. */
object UnBindToastHelper {
    /** The unlink dialog's question, naming the account's app. */
    fun getTitle(type: ThirdPartyConstant.TYPE_ACCOUNT): String? = ResourceUtils.getString(R.string.unbind_account_title, type.appName)
}
