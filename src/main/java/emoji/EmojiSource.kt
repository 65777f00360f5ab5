/*
 * Holds a fixed list of 35 emoji strings.
 */
package emoji

/** The emojis the comment panel offers, in the order its grid shows them. */
object EmojiSource {
    private val emojis = listOf(
        "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE0A", "\uD83D\uDE09", "\uD83D\uDE0E",
        "\uD83E\uDD70", "\uD83E\uDD23", "\uD83D\uDE2D", "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE34",
        "\uD83E\uDD14", "\uD83D\uDE44", "\uD83D\uDE4F", "\uD83D\uDC4F", "\uD83D\uDC4D", "\uD83D\uDC4C", "\uD83D\uDCAA",
        "\uD83C\uDFA4", "\uD83C\uDFB6", "\uD83C\uDFB5", "\uD83C\uDF39", "\uD83C\uDF89", "\uD83D\uDD25", "\u2728",
        "\u2764\uFE0F", "\uD83D\uDC94", "\uD83D\uDC96", "\uD83D\uDC95", "\uD83D\uDE4C", "\uD83D\uDE0B", "\uD83D\uDE1C",
    )

    /**
     * Returns the same read-only list on every call, not a copy.
     */
    fun emojis(): List<String> = emojis
}
