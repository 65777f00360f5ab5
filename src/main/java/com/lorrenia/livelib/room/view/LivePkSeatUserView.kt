/*
 * A seat tile in a PK layout that shows an avatar, a seat-number badge and a flag on seat 1.
 * bindSeat stores the style so applyStyle can later re-apply the same border and placeholder
 * avatar. loadAvatar then replaces the placeholder with an image loaded from a URL.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.flipForRtl
import com.lorrenia.quasato.shared.view.avatar.AvatarView

class LivePkSeatUserView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet?,
    defStyle: Int = 0
) : FrameLayout(context, set, defStyle) {

    private val mSeatFlag: ImageView by bindView(R.id.Q2)
    private val mAvatar: AvatarView by bindView(R.id.P2)
    private val mSeatNum: TextView by bindView(R.id.R2)
    /**
     * Stays -1 until bindSeat runs; applyStyle then sets only the placeholder and no border.
     */
    private var seatStyle = -1

    init {
        LayoutInflater.from(context).inflate(R.layout.b4, this, true)
    }

    fun bindSeat(num: Int, style: Int) {
        seatStyle = style

        // Styles 1 and 2 pick a border colour, and any other style leaves the current border
        // untouched.
        when (seatStyle) {
            1 -> mAvatar.setBorder(R.color.s, 1.0f)
            2 -> mAvatar.setBorder(R.color.r, 1.0f)
        }
        mAvatar.loadAvatarResource(R.drawable.i1)
        mSeatNum.text = "$num"
        // Seat 1 shows the flag, with its image chosen by whether the style is 2. Seats 2 and 3
        // hide the flag. Any other number only sets the text, so bindSeat(4, 1) shows "4" while
        // keeping the badge colour, background and flag left by an earlier bind.
        when(num) {
            1 -> {
                mSeatNum.setTextColor(ResourceUtils.getColor(R.color.t))
                mSeatNum.setBackgroundResource(R.drawable.f1)
                mSeatFlag.visibility = View.VISIBLE
                if (seatStyle == 2) {
                    mSeatFlag.setImageResource(R.drawable.b1)
                } else {
                    mSeatFlag.setImageResource(R.drawable.c1)
                }
                mSeatFlag.flipForRtl()
            }
            2 -> {
                mSeatNum.setTextColor(ResourceUtils.getColor(R.color.u))
                mSeatNum.setBackgroundResource(R.drawable.g1)
                mSeatFlag.visibility = View.GONE
            }
            3 -> {
                mSeatNum.setTextColor(ResourceUtils.getColor(R.color.v))
                mSeatNum.setBackgroundResource(R.drawable.h1)
                mSeatFlag.visibility = View.GONE
            }
        }
    }

    fun applyStyle() {
        when (seatStyle) {
            1 -> mAvatar.setBorder(R.color.s, 1.0f)
            2 -> mAvatar.setBorder(R.color.r, 1.0f)
        }
        mAvatar.loadAvatarResource(R.drawable.i1)
    }

    fun loadAvatar(url: String?) {
        mAvatar.loadAnimatedAvatar(url)
    }
}
