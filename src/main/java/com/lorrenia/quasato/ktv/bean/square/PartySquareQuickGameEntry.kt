/*
 * Holds the quick game card of the party square's feed as Gson reads it: its title, background,
 * user count with the icon colour, and one button.
 */
package com.lorrenia.quasato.ktv.bean.square

import com.google.gson.annotations.SerializedName

/** The quick game card of the party square's feed. */
class PartySquareQuickGameEntry {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("bg_image")
    var bgImage: String? = null

    @SerializedName("user_count")
    var userCount: Long = 0

    @SerializedName("user_icon_color")
    var userIconColor: String? = null

    @SerializedName("button")
    var button: Button? = null

    /**
     * The card's button: its text, its own background and an icon before the text.
     */
    class Button {
        @SerializedName("text")
        var text: String? = null

        @SerializedName("bg_image")
        var bgImage: String? = null

        @SerializedName("leading_icon")
        var leadingIcon: String? = null
    }
}
