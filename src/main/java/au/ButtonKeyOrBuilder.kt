package au

import formatter.NicknameFormatter

/** The number bomb pages' text helpers under the name they import. */
object ButtonKeyOrBuilder {
    /** A nickname cut as game lines show it (NicknameFormatter). */
    @JvmStatic
    fun ellipsize(nickName: String): String = NicknameFormatter.format(nickName)
}
