package com.lorrenia.ktvlib.element

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.ktv.bean.KtvRoomLeoBean

/**
 * The leo game's punch picker (LeoGameView's `leoGamePunchView`): one slot a punch of the game's
 * list, in its order, each showing its punch type's icon; a tap picks the slot that the silver or
 * gold punch then plays.
 */
class LeoPunchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val icons = intArrayOf(R.drawable.leo_punch_type_0, R.drawable.leo_punch_type_1, R.drawable.leo_punch_type_2,
            R.drawable.leo_punch_type_3, R.drawable.leo_punch_type_4, R.drawable.leo_punch_type_5)
    private var punches: List<KtvRoomLeoBean.LeoPunch> = emptyList()
    private var selected = -1

    init {
        orientation = HORIZONTAL
    }

    fun setPunchList(list: List<KtvRoomLeoBean.LeoPunch>?) {
        punches = list.orEmpty()
        removeAllViews()
        punches.forEachIndexed { index, punch ->
            addView(ImageView(context).apply {
                setImageResource(icons[Math.floorMod(punch.punchType, icons.size)])
                setOnClickListener { select(index) }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        reset()
    }

    private fun select(index: Int) {
        selected = index
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
    }

    /** The picked punch, where its slot starts in this view, and its slot; (null, null, -1) when none is picked. */
    fun getPunchResult(): Triple<KtvRoomLeoBean.LeoPunch?, Point?, Int> {
        val slot = getChildAt(selected) ?: return Triple(null, null, -1)
        return Triple(punches[selected], Point(slot.left, slot.top), selected)
    }

    /** Where the slot [index] starts in this view; -1 while there is no such slot or it isn't laid out yet. */
    fun findPunchOffset(index: Int): Int {
        val slot = getChildAt(index) ?: return -1
        return if (slot.width > 0) slot.left else -1
    }

    fun getPunchIcon(index: Int): Drawable? = punches.getOrNull(index)?.let {
        ResourceUtils.getDrawable(icons[Math.floorMod(it.punchType, icons.size)])
    }

    /** Drops the pick. */
    fun reset() {
        select(-1)
    }
}
