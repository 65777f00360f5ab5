/*
 * A plain holder of six nullable, mutable strings: a title, a body text, and an icon and a label
 * for each of a left and a right button.
 */
package com.lorrenia.quasato.familylib.bean

import he.c_2

class FamilyJoinPopupResp  constructor (
        @c_2("title")
        var title: String?,
        @c_2("text")
        var text: String?,
        @c_2("icon_left")
        var icon_left: String?,
        @c_2("button_left")
        var button_left: String?,
        @c_2("icon_right")
        var icon_right: String?,
        @c_2("button_right")
        var button_right: String?
)
