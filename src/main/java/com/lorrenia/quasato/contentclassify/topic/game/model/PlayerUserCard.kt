/*
 * Maps a list of user cards with images, coloured labels and an introduction, along with a
 * callback string and a hasEdit flag, from their config keys.
 */
package com.lorrenia.quasato.contentclassify.topic.game.model

import serialization.ConfigKey
import com.lorrenia.quasato.user.model.UserModel

data class PlayerUserCard(
    @ConfigKey("items")
    var items: MutableList<UserCard>?,
    @ConfigKey("callback")
    var callback: String?,
    @ConfigKey("has_edit")
    var hasEdit: Boolean?
) {
    data class UserCard(
        @ConfigKey("user")
        var user: UserModel?,
        @ConfigKey("images")
        var images: MutableList<String>?,
        @ConfigKey("labels")
        var labels: MutableList<Label>?,
        @ConfigKey("introduce")
        var introduce: String?
    ) {
        /**
         * Colour stays the raw string from the config; nothing here parses it.
         */
        data class Label(
            @ConfigKey("name")
            var name: String?,
            @ConfigKey("color")
            var color: String?
        )
    }
}
