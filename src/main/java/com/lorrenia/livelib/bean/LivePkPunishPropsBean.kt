/*
 * Punishment options for a PK: available props, sticker instruction text, text for other
 * punishment ways, and anchor stickers described by LivePkAnchorSticker.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.quasato.general.props.model.Props
import json.SerializedName

class LivePkPunishPropsBean {
    @SerializedName("props")
    var props: List<Props>? = null
    @SerializedName("sticker_instructions")
    var stickerInstructions: String? = null
    @SerializedName("other_punish_way")
    var otherPunishWay: String? = null
    @SerializedName("anchor_sticker")
    var anchorSticker: List<LivePkAnchorSticker>? = null


}
