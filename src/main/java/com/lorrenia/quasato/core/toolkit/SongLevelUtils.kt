package com.lorrenia.quasato.core.toolkit

import score.GradeUtils

/** A sung song's grade as its icons number it: C is 1 up to SSS at 6; an unknown grade is 0. */
object SongLevelUtils {
    @JvmStatic
    fun getLevelGrade(level: String?): Int = GradeUtils.getGradeLevel(level) + 1
}
