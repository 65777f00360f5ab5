/*
 * Supplies a room welcome line: the given message when it is non-null and non-empty, otherwise a
 * default string from resources.
 */
package com.lorrenia.ktvlib.bean

import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.MessageBaseBean

data class WelcomeMessageBean(val welcomeMessage: String?) : MessageBaseBean() {

    override fun getSingleContent(): CharSequence {
      val welcome = if (welcomeMessage?.isNotEmpty() == true) {
          if (welcomeMessage is CharSequence) welcomeMessage as CharSequence else ResourceUtils.getString(R.string.p7)
        } else {
          ResourceUtils.getString(R.string.p7)
        }
        return welcome
    }

    override fun isSupportSingleLine(): Boolean {
        return true
    }
}
