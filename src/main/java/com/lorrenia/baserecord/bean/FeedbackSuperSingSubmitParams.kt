/*
 * Carries a submit type, a chosen option code and a song id, all nullable and null by default. The
 * SUBMIT_TYPE_* constants name the submitType values 0, 1 and 2.
 */
package com.lorrenia.baserecord.bean

import he.c_2

data class FeedbackSuperSingSubmitParams(
        @c_2("submit_type")
        val submitType:Int ?=null, //0 ✕号 1跳过 2提交

        @c_2("option_code")
        val optionCode:Int?=null,

        @c_2("song_id")
        val songId:String?=null
) {
    companion object{
        const val SUBMIT_TYPE_CLOSE=0
        const val SUBMIT_TYPE_SKIP=1
        const val SUBMIT_TYPE_SUBMIT=2
    }
}
