/*
 * Holds a single nullable notice string; @Keep stops code shrinking from removing it.
 */
package com.lorrenia.quasato.share.bean

import androidx.annotation.Keep
import he.c_2

@Keep
class LikeBean {
    @c_2("reward_notice_text")
    var noticeStr: String? = null
}
