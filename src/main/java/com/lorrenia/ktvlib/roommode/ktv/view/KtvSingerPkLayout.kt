package com.lorrenia.ktvlib.roommode.ktv.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide

/**
 * The two singers of a chorus PK side by side (no file held it; the tucai test page, KtvTucaiTestActivity, shows it):
 * their avatars, their scores and the PK's stake between them.
 */
class KtvSingerPkLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val avatarLeft = ImageView(context)
    private val avatarRight = ImageView(context)
    private val scoreLeft = TextView(context)
    private val scoreRight = TextView(context)
    private val stake = TextView(context)
    private var left = 0
    private var right = 0

    init {
        gravity = Gravity.CENTER_VERTICAL
        val size = (40 * resources.displayMetrics.density).toInt()
        addView(avatarLeft, LayoutParams(size, size))
        addView(scoreLeft, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(stake)
        addView(scoreRight, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).also { scoreRight.gravity = Gravity.END })
        addView(avatarRight, LayoutParams(size, size))
        updateScore(0, 0, true)
    }

    fun setAvatars(leftUrl: String?, rightUrl: String?) {
        Glide.with(this).load(leftUrl).into(avatarLeft)
        Glide.with(this).load(rightUrl).into(avatarRight)
    }

    /** The PK's stake ([value]); its kind ([type]) changes nothing that the layout shows. */
    fun setPkData(value: Int, type: Int) {
        stake.text = value.toString()
    }

    /** Adds each side's points ([isInit]: sets them instead). */
    fun updateScore(leftScore: Int, rightScore: Int, isInit: Boolean) {
        left = if (isInit) leftScore else left + leftScore
        right = if (isInit) rightScore else right + rightScore
        scoreLeft.text = left.toString()
        scoreRight.text = right.toString()
    }
}
