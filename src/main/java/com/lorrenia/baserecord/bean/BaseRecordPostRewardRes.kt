/*
 * Holds a reply's message and result code. isRewardSuccess is true only when result equals
 * REWARD_SUCCESS_CODE (1), and result starts at 0.
 */
package com.lorrenia.baserecord.bean

import he.c_2

class BaseRecordPostRewardRes {
    @c_2("message")
    @JvmField
    var message: String? = null

    @c_2("rst")
    @JvmField
    var result: Int = 0

    fun isRewardSuccess(): Boolean {
        return result == REWARD_SUCCESS_CODE
    }

    companion object {
        const val REWARD_SUCCESS_CODE = 1
    }
}
