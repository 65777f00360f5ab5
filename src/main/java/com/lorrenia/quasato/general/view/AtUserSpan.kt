/*
 * Holds one @-mention for a draft: its start and end offsets in the text and the mentioned user's
 * tag.
 */
package com.lorrenia.quasato.general.view

import aa.c_2
import com.lorrenia.quasato.general.view.hashtag.model.AtTag

class AtUserSpan(
    @c_2("start")
    var start: Int = 0,
    @c_2("end")
    var end: Int = 0,
    @c_2("at_user")
    var atUser: AtTag = AtTag()
)
