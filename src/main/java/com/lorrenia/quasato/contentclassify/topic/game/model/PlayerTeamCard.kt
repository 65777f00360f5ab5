/*
 * Maps a list of team cards, each with a user, title, link, prop text, status and creation time,
 * plus a callback string, from their config keys; every field is nullable.
 */
package com.lorrenia.quasato.contentclassify.topic.game.model

import serialization.ConfigKey
import com.lorrenia.quasato.user.model.UserModel

data class PlayerTeamCard(
    @ConfigKey("items")
    var items: MutableList<TeamCard>?,
    @ConfigKey("callback")
    var callback: String?
) {
    data class TeamCard(
        @ConfigKey("user")
        var user: UserModel?,

        @ConfigKey("title")
        var title: String?,

        @ConfigKey("link")
        var link: String?,

        @ConfigKey("prop_text")
        var prop: String?,

        @ConfigKey("status")
        var status: Int?,

        @ConfigKey("created_on")
        var createdOn: Long?
    )
}
