/*
 * Holds a privacy item's id and content with an action code, whose three allowed values are the
 * companion constants.
 */
package com.lorrenia.quasato.bean.RequestBean

import he.c_2

data class AccountPrivacyAgreeRequest(
    @c_2("id")
    var id: Int,//隐私id
    @c_2("content")
    var content: String,//隐私内容

    /**
     *  1:同意
     *  2:拒绝
     *  3:OK
     */
    @c_2("action")
    var action: Int
){
    companion object {
        const val ACTION_AGREE = 1
        const val ACTION_DECLINE = 2
        const val ACTION_OK = 3
    }
}
