package com.lorrenia.quasato.user.model

import androidx.annotation.Keep
import he.c_2

/**
 * The floating trial entrance a user is offered (TrialBdEntranceView): its icon and text, the text's
 * colour, the background's colours (two or more draw a gradient) and the page it opens.
 */
@Keep
data class UserBdFloatingInfo(
    @c_2("icon") @JvmField var icon: String? = null,
    @c_2("text") @JvmField var text: String? = null,
    @c_2("font_color") @JvmField var fontColor: String? = null,
    @c_2("bg_color_list") @JvmField var bgColorList: List<String> = emptyList(),
    @c_2("web_url") @JvmField var webUrl: String? = null
)
