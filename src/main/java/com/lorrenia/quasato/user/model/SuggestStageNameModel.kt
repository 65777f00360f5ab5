package com.lorrenia.quasato.user.model

import he.c_2

/** The server's check of a stage name: whether it may be used, else its message and free names like it. */
class SuggestStageNameModel {
    @c_2("valid")
    var isValid: Boolean? = null

    @c_2("message")
    var message: String? = null

    @c_2("suggest_stage_names")
    var suggestStageNameList: List<String>? = null
}
