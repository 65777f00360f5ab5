package com.lorrenia.quasato.core.toolkit

/** The grades of a singing, as its icons number them: 1 (C) up to 6 (SSS). */
object GradeUtils {
    /** The grade of a singing that got [percent] of its best score (0..100): below 60 is C, then B, A, S, SS from 60, 70, 80, 90, and SSS from 95. */
    @JvmStatic
    fun getGrade(percent: Int): Int = when {
        percent >= 95 -> 6
        percent >= 90 -> 5
        percent >= 80 -> 4
        percent >= 70 -> 3
        percent >= 60 -> 2
        else -> 1
    }

    /** The letters of grades 1..6 (C..SSS); no grade (0) is empty. */
    @JvmStatic
    fun getGradeName(grade: Int): String = listOf("", "C", "B", "A", "S", "SS", "SSS").getOrElse(grade) { "" }
}
