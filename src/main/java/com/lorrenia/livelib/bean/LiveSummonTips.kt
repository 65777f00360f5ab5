package com.lorrenia.livelib.bean

import he.c_2

/**
 * The summon's explanation that LiveSummonDialogFragment shows in a dialog.
 */
class LiveSummonTips {

    @c_2("title")
    var title: String? = null

    @c_2("tips")
    var tips: String? = null
}
