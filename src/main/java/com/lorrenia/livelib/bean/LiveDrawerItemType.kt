/*
 * Defines the string keys for each kind of live drawer item and two integer show styles; nothing
 * is computed, so callers compare against these values directly.
 */
package com.lorrenia.livelib.bean

/**
 * Instances hold no state; every value is a compile-time constant in the companion object.
 */
class LiveDrawerItemType {

    companion object {

        const val TYPE_EFFECTS = "effects"

        const val TYPE_FILTER = "filter"

        const val TYPE_MAGIC_BEAUTY = "beauty_magic"

        const val TYPE_STICKERS = "stickers"

        const val TYPE_MAGIC_MASK = "mask"

        const val TYPE_SOUNDS = "sounds"

        const val TYPE_LIVE_MUTE_VOICE = "mute_voice"

        const val TYPE_LYRIC_SETTINGS = "lyric_panel"

        const val TYPE_H5 = "h5"

        const val TYPE_FAMILY = "family"

        const val TYPE_SHOP = "shop"

        const val TYPE_LIVE_GIFT_LIST = "live_gift_list"

        const val TYPE_MUTE_LIST = "mute"

        const val TYPE_BLACK_LIST = "black_list"

        /**
         * Several values differ from their constant names, as block_words here against BAN_WORDS,
         * so matches must use the value, not the name.
         */
        const val TYPE_BAN_WORDS = "block_words"

        const val TYPE_ADMIN_LIST = "admin_list"

        const val TYPE_SHIELD_ANIM = "shield_ani"

        const val TYPE_MESSAGE = "message"

        const val TYPE_NOBLE = "noble"

        const val TYPE_SHARE_LIVE = "share"

        const val TYPE_REPORT = "report"

        const val TYPE_BROADCASTER_TASK = "broadcaster_task"

        const val TYPE_ASSOCIATION_TASK = "association_task"

        const val TYPE_CHAT_DANMU = "hide_barrage"

        const val TYPE_FLIP_CAMERA = "flip_camera"

        const val TYPE_LYRIC = "lyric"

        const val TYPE_MIRRORING = "mirroring"

        const val TYPE_VIDEO_QUALITY = "video_quality"

        const val TYPE_SING = "sing"

        const val TYPE_MINI_GAME = "mini_game"

        const val TYPE_CALL = "call"

        /**
         * Show styles are integers, kept apart from the string type keys: 0 here, and 1 for the
         * windowed style below.
         */
        const val SHOW_STYLE_FULL_SCREEN = 0

        const val SHOW_STYLE_WINDOW = 1
    }
}
