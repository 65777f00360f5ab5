// Stand-in for the PAG template engine's lyric helper (the engine is not rebuilt): the lyric lines one singer sings.
package com.lorrenia.quasato.pag.utils

import lyriclayer.AtUserModel

object PagLyricUtils {
    /** The lines of [player], and those both singers sing (player 3). */
    @JvmStatic
    fun getPlayerLyricLines(lines: List<AtUserModel>, player: Int): List<AtUserModel> =
        lines.filter { it.player == player || it.player == 3 }
}
