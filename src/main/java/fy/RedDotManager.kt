package fy

/** Where the live gift icons' relative paths are fetched from. */
object RedDotManager {
    /** The room emojis as last loaded for the emoji panel; null until they are. */
    @JvmStatic
    var emojiInfoList: List<com.lorrenia.live.module.emoji.bean.EmojiInfoEntity>? = null

    /** The server's resource root, as [common.RedDotManager] gives it. */
    @JvmStatic
    val iconBaseUrl: String
        get() = common.RedDotManager.urlPrefix
}
