/*
 * Describes one selectable choice with a code, unselected and selected icon links, and display
 * text.
 */
package com.lorrenia.baserecord.bean

import he.c_2

class FeedbackSuperSingOption {

    @c_2("code")
    val optionCode: Int = 0 //选项code  1 太低  2 正常  3 太高

    @c_2("icon")
    val optionIcon: String? = null //未选的icon链接

    @c_2("icon_selected")
    val optionIconSelected: String? = null //选中的icon链接

    @c_2("text")
    val optionText: String? = null

    /**
     * The default 0 of optionCode equals none of these constants.
     */
    companion object {
        const val OPTION_CODE_LOW = 1
        const val OPTION_CODE_PERFECT = 2
        const val OPTION_CODE_HIGH = 3
    }

}
