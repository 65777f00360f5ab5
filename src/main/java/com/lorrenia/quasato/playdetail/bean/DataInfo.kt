/*
 * Holds the text, button label, button link and display style of a vote result, each a nullable
 * string tagged with a c_2 key; the companion constants give the two showStyle values, toast and
 * popup.
 */
package com.lorrenia.quasato.playdetail.bean

import he.c_2

class DataInfo {
    @JvmField
    @c_2("tips")
    var tips: String? = null //弹窗或者toast中显示的文本

    @JvmField
    @c_2("button_text")
    var buttonText: String? = null //弹窗中的按钮文本

    @JvmField
    @c_2("button_url")
    var buttonUrl: String? = null //弹窗中的按钮跳转url

    @JvmField
    @c_2("show_style")
    var showStyle: String? = null //显示方式：toast或弹窗

    companion object {
        const val RESULT_STYLE_TOAST = "toast"  //直接toast显示
        const val RESULT_STYLE_DIALOG = "popup"  //弹窗显示
    }
}
