package ktvhelper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import bz.StagePaths
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.roommode.ktv.bean.ShowStarTrackData
import com.lorrenia.quasato.online.smgateway.bean.KtvCoolStageItem
import java.io.File

/**
 * The KTV cool stage's levels and their looks: the stage item's score list holds the scores at which each level
 * starts (ascending), so the level is how many of them the current score has reached, and the bar's full scale is the
 * last of them (the song's total score when the list is empty). No file names the levels' pictures or names: each
 * level up to the third has its own placeholder picture and is named by its number.
 */
object ActivityViewExtensions {

    private val LEVEL_IMAGES = intArrayOf(R.drawable.l, R.drawable.ktv_cool_stage_level_1,
        R.drawable.ktv_cool_stage_level_2, R.drawable.ktv_cool_stage_level_3)

    @JvmStatic
    fun getLevel(item: KtvCoolStageItem): Int = item.scoreList.count { item.currentScore >= it }

    @JvmStatic
    fun getMaxValue(item: KtvCoolStageItem): Int = item.scoreList.lastOrNull() ?: item.totalScore

    @JvmStatic
    fun getRankName(item: KtvCoolStageItem): String = "Lv.${getLevel(item)}"

    @JvmStatic
    fun getLevelImage(level: Int): Int = LEVEL_IMAGES[level.coerceIn(0, LEVEL_IMAGES.lastIndex)]

    /** The level's picture, loaded by Glide. */
    @JvmStatic
    fun getLevelImageUrl(level: Int): Int = getLevelImage(level)

    @JvmStatic
    fun getLevelAnimationPath(level: Int): String = StagePaths.levelPath(level)

    /** The level's animation for the progress bar's stage picture: none until its file is on the device. */
    @JvmStatic
    fun getLevelNameColor(level: Int): String = StagePaths.levelPath(level).takeIf { File(it).exists() } ?: ""

    /** A gift's stars flying up the stage: "+n". */
    @JvmStatic
    fun createStarTrackView(inflater: LayoutInflater, parent: ViewGroup, data: ShowStarTrackData): View? =
        trackText(inflater, parent, "+${data.inc}")

    /** The singer's combo of well-sung lines, and the score it added. */
    @JvmStatic
    fun createComboView(inflater: LayoutInflater, parent: ViewGroup, combo: Int, incr: Int): View? =
        if (combo <= 0) null else trackText(inflater, parent, "x$combo +$incr")

    private fun trackText(inflater: LayoutInflater, parent: ViewGroup, text: String): View =
        (inflater.inflate(R.layout.ktv_stage_track, parent, false) as TextView).also { it.text = text }
}
