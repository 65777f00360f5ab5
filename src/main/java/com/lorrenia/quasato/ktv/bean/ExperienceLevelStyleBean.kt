/*
 * Gson fills each field from the JSON key in its SerializedName. A key missing from the response
 * leaves that field null, levelStep included, since it is an Int? rather than defaulting to 0.
 */
package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** How a room's privilege card looks at its level: its backgrounds, icons and colours, and its rank step. */
class ExperienceLevelStyleBean {
    @SerializedName("background_img")
    var backgroundImg: String? = null

    /**
     * Each mirror image arrives as its own key beside the plain one; the bean keeps both and does
     * not choose between them.
     */
    @SerializedName("background_mirror_img")
    var backgroundMirrorImg: String? = null

    @SerializedName("room_goto_img_url")
    var roomGotoImgUrl: String? = null

    @SerializedName("room_goto_mirror_img_url")
    var roomGotoMirrorImgUrl: String? = null

    @SerializedName("room_edit_img_url")
    var roomEditImgUrl: String? = null

    @SerializedName("room_edit_mirror_img_url")
    var roomEditMirrorImgUrl: String? = null

    /**
     * Colours are kept as the raw strings sent, unparsed; turning them into colour values is left
     * to whoever reads them.
     */
    @SerializedName("room_name_color")
    var roomNameColor: String? = null

    @SerializedName("room_exp_text_color")
    var roomExpTextColor: String? = null

    @SerializedName("room_bottom_exp_color")
    var roomBottomExpColor: String? = null

    @SerializedName("room_current_exp_color")
    var roomCurrentExpColor: String? = null

    @SerializedName("room_day_bottom_exp_color")
    var roomDayBottomExpColor: String? = null

    @SerializedName("background_rank_color")
    var backgroundRankColor: String? = null

    @SerializedName("level_step")
    var levelStep: Int? = null
}
