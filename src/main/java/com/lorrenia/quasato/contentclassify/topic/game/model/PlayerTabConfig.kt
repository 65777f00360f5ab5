/*
 * Maps a player configuration into an intro section and tabs of chip items. Each item carries the
 * server's selection in remoteSelected until a tab's initRemoteSelected copies it into the chip's
 * isChoose and clears it, so later calls leave the current choice untouched.
 */
package com.lorrenia.quasato.contentclassify.topic.game.model

import serialization.ConfigKey
import com.lorrenia.quasato.shared.view.ChipGroupRecyclerView

data class PlayerTabConfig(
    @ConfigKey("player_info")
    var content: Content?,
    @ConfigKey("tabs")
    var tabs: MutableList<Tab>?
) {
    data class Tab(
        @ConfigKey("tab")
        var tab: String?,
        @ConfigKey("key")
        var key: String?,
        @ConfigKey("items")
        var items: MutableList<Item>?

    ) {

        data class Item(
            @ConfigKey("id")
            var id: Int?,
            @ConfigKey("is_selected")
            var remoteSelected: Boolean?,
            @ConfigKey("name")
            var name: String?
        ) : ChipGroupRecyclerView.ChipItem() {

            override fun getText(): String {
                // A missing name shows as an empty chip label.
                return name ?: ""
            }

            /** Applies the server-side selection once, then forgets it. */
            fun initSelected() {
                // Null, whether absent from the config or already applied, skips the assignment.
                remoteSelected?.let {
                    isChoose = it
                    remoteSelected = null
                }
            }

        }

        fun initRemoteSelected() {
            items?.forEach {
                it.initSelected()
            }
        }
    }

    data class Content(
        @ConfigKey("introduce")
        var introduce: String?,
        @ConfigKey("images")
        var images: MutableList<String>?
    )
}
