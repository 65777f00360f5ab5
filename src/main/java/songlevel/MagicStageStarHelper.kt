package songlevel

import com.lorrenia.quasato.core.toolkit.SongLevelUtils

/** The stars a magic stage song earns for its level (C 1 up to SSS 6; an unknown level none). */
object MagicStageStarHelper {
    fun getStarCount(songLevel: String?): Int = SongLevelUtils.getLevelGrade(songLevel)
}
