/*
 * Maps an intimacy tool's state to its button background, text, text colour and whether it can be
 * tapped. States 1 and 3 get the friendship_panel_btn_bg background with white text and are
 * clickable. State 0 and unknown states get the normal background with c_aeb2bb text and are not
 * clickable. State 2 follows the first pattern unless the tool is free, in which case it follows
 * the second. The optional state argument overrides the tool's own state only for the background
 * and the text colour.
 */
package com.lorrenia.quasato.friendship

import androidx.annotation.StringRes
import com.melodi.android.melodi.R
import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool

fun IntimacyTool.getButtonBgRes(mState: Int? = null): Int {
    return when (mState ?: state) {
        0 -> R.drawable.friendship_panel_btn_bg_normal
        2 -> if (isFree) {
            R.drawable.friendship_panel_btn_bg_normal
        } else {
            R.drawable.friendship_panel_btn_bg
        }
        1, 3 -> R.drawable.friendship_panel_btn_bg
        else -> R.drawable.friendship_panel_btn_bg_normal
    }
}

@StringRes
fun IntimacyTool.getButtonTextRes(): Int {
    return when (this.state) {
        0 -> R.string.intimacy_to_unlock
        1 -> R.string.intimacy_use
        2 -> if (isFree) {
            R.string.intimacy_in_use
        } else {
            R.string.intimacy_disuse
        }
        3 -> R.string.stgift_purchase
        else -> R.string.intimacy_to_unlock
    }
}

fun IntimacyTool.getButtonTextColorRes(mState: Int? = null): Int {
    return when (mState ?: state) {
        0 -> R.color.c_aeb2bb
        2 -> if (isFree) {
            R.color.c_aeb2bb
        } else {
            R.color.white
        }
        1, 3 -> R.color.white
        else -> R.color.c_aeb2bb
    }
}

/**
 * Passing isClick as true forces true; null or false falls through to the state rules.
 */
fun IntimacyTool.canClick(isClick: Boolean? = null) = if (isClick == true) {
    true
} else {
    when (this.state) {
        0 -> false
        2 -> !isFree
        1, 3 -> true
        else -> false
    }
}
