package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/**
 * A multi-voice room's intimacy mode: whether it is on and the rules shown (a title, a text, a picture with its
 * caption, or a row of pictures). No file of the first commit holds it: written from the intimacy page's rows; the JSON
 * keys are guesses.
 */
class MultiIntimacyConfig {
    @SerializedName("is_open")
    var isOpen: Boolean = false

    @SerializedName("rules")
    var rules: List<Rule>? = null

    class Rule {
        /** "title", "text", "image" (a picture with [text] as caption) or "images". */
        @SerializedName("type")
        var type: String? = null

        @SerializedName("text")
        var text: String? = null

        @SerializedName("image")
        var image: String? = null

        @SerializedName("images")
        var images: List<Rule>? = null
    }
}
