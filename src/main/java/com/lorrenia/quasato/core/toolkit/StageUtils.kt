package com.lorrenia.quasato.core.toolkit

/**
 * The KTV singer's score on the stage's score bar: the score as a percentage of the song's full score, up to 70 (the
 * bar's full scale, where the stage counts the song as great), a level for each ten of it, and the level's title
 * (A below 50, then S, SS and SSS at 70).
 */
object StageUtils {

    private const val MAX_PROGRESS = 70

    @JvmStatic
    fun getProgress(totalScore: Int, score: Int): Int =
        if (totalScore <= 0) 0 else (score.toLong() * 100 / totalScore).toInt().coerceIn(0, MAX_PROGRESS)

    @JvmStatic
    fun getLevel(progress: Int): Int = progress / 10

    @JvmStatic
    fun getLevelTitle(level: Int): String = when {
        level >= 7 -> "SSS"
        level == 6 -> "SS"
        level == 5 -> "S"
        else -> "A"
    }
}
