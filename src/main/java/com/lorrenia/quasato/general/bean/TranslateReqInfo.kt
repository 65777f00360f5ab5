/*
 * Request details kept in memory rather than parcelled: a tag, the texts as a CharSequence array,
 * a target defaulting to TranslateDefaults.defaultTarget(), an optional targetUid, and six string
 * constants.
 */
package com.lorrenia.quasato.general.bean

import w80.TranslateDefaults

class TranslateReqInfo(
    var tag: String?,
    var text: Array<CharSequence>,
    var target: String = TranslateDefaults.defaultTarget(),
    var targetUid: Long? = null
) {
    companion object {
        const val PRIVATE_CHAT = "private_chat"
        const val GROUP_CHAT = "group_chat"
        const val LIVE_CHAT = "live_chat"
        const val KTV_CHAT = "ktv_chat"
        const val LIVE_STICKERS = "live_stickers"
        const val KTV_STICKERS = "ktv_stickers"
    }
}
