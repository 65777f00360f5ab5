package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/**
 * A KTV room's stage mode settings (the stage mode page's): whether the stage is open, the star light a song needs
 * for a full-star stage and the choices for it, its explanation and the rules shown (texts and pictures). No file of
 * the first commit holds it: written from the page's reads; the JSON keys are guesses.
 */
class KtvRoomStageConfig {
    @SerializedName("is_open")
    var isOpen: Boolean = false

    @SerializedName("target_starlight")
    var targetStarLight: Int = 0

    @SerializedName("starlight_list")
    var starlightLists: List<Int>? = null

    @SerializedName("full_star_explain")
    var fullStarExplain: String? = null

    @SerializedName("rules")
    var rules: List<Rule>? = null

    /** One rule: its [type] ("text", else a picture) and its text or picture link. */
    class Rule(
        @SerializedName("type") var type: String? = null,
        @SerializedName("content") var content: String? = null
    )
}
