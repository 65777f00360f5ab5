/*
 * Holds the dare and truth question groups and an error bean, all with private setters; the
 * error's annotation names the key error and the alternate err.
 */
package com.lorrenia.chatlib.bean

import androidx.annotation.Keep

import com.lorrenia.quasato.core.network.model.ErrorMessageBean

import he.c_2

@Keep
class ChatGameTruthQuestionsResult {

    @c_2("dare")
    var dareArrayList: List<List<String>>? = null
        private set

    @c_2("truth")
    var truthArrayList: List<List<String>>? = null
        private set

    @c_2(value = "error", alternate = ["err"])
    var error: ErrorMessageBean.ErrorBean? = null
        private set


}
