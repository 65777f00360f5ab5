package com.lorrenia.ktvlib.roommode.ktv.bean

/**
 * The KTV singer's score so far, as the stage shows it: the song's full score, the score reached, the score the last
 * line added, and the singer's streaks of great and perfect lines.
 */
class KtvSingScore(
    private val max: Int = 0,
    private val cur: Int = 0,
    private val incr: Int = 0,
    val greatCombo: Int = 0,
    val perfectCombo: Int = 0,
) {
    fun getMax(): Int = max

    fun getCur(): Int = cur

    fun getIncr(): Int = incr
}
