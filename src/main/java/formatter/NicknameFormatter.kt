package formatter

/** A user's nickname as a game line shows it: one longer than [MAX_LENGTH] characters is cut with an ellipsis. */
object NicknameFormatter {
    private const val MAX_LENGTH = 10

    @JvmStatic
    fun format(nickName: String): String {
        if (nickName.codePointCount(0, nickName.length) <= MAX_LENGTH) return nickName
        return nickName.substring(0, nickName.offsetByCodePoints(0, MAX_LENGTH)) + "…"
    }
}
