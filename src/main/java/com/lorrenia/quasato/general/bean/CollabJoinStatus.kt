/*
 * Holds an error code and a message for a collab join attempt.
 */
package com.lorrenia.quasato.general.bean

import android.content.Context

import androidx.annotation.Keep

import he.c_2

@Keep
class CollabJoinStatus {

    @c_2("err_code")
    var code: Int? = null
    @c_2("err_msg")
    var message: String? = null

    companion object {
        fun showCollobTipsDialog(context: Context) { // todo show dialog
        }

        /**
         * Returns true only for codes 5 and 6. A null code or any other value gives false.
         */
        fun isCollobTips(code: Int?): Boolean {
            return code?.let {
                if ((code == 5) || (code == 6)) {
                    return true
                }
                return false
            } ?: return false
        }
    }
}
