/*
 * Shows an entrance bar in one of two states. With no song it shows a title; with a song name it
 * shows that name and keeps an icon spinning. A left-alignment flag picks the background, the text
 * gravity and the text direction, and it starts out equal to the platform RTL setting. The
 * rotation is started only in setData. It is stopped in showTitle and on detach.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.cancelAnimations
import com.lorrenia.quasato.core.toolkit.ext.resetRotation
import com.lorrenia.quasato.core.toolkit.ext.rotateContinuously
import vs.RoomSingEntranceBinding

class RoomSingEntranceView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val binding = RoomSingEntranceBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The setter returns early on an unchanged value. Only the setter updates the container's
     * layoutDirection; applyDirection does not.
     */
    private var alignedLeft: Boolean = ResourceUtils.isRtl()
        set(value) {
            if (field == value) return
            field = value
            binding.container.layoutDirection = if (value) {
                View.LAYOUT_DIRECTION_RTL
            } else {
                View.LAYOUT_DIRECTION_LTR
            }
            applyDirection(value)
        }

    init {
        // The property's initial value does not go through its custom setter, so the direction
        // styling has to be applied here. The container's layoutDirection stays as inflated until
        // the value first changes.
        applyDirection(alignedLeft)
    }

    private fun applyDirection(isLeft: Boolean) {
        binding.container.setBackgroundResource(if (isLeft) R.drawable.j1 else R.drawable.k1)
        binding.tvTitle.gravity = if (isLeft) Gravity.RIGHT else Gravity.LEFT
        // This gives the same mapping as the title, written negated: left-aligned text gets RIGHT
        // gravity.
        binding.tvSongName.gravity = if (!isLeft) Gravity.LEFT else Gravity.RIGHT
        binding.tvSongName.textDirection =
            if (isLeft) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
    }

    fun setLeftAligned(isLeft: Boolean) {
        alignedLeft = isLeft
    }

    fun showTitle() {
        binding.tvTitle.visibility = View.VISIBLE
        binding.tvSongName.visibility = View.GONE
        binding.ivSing.cancelAnimations()
        binding.ivSing.resetRotation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The rotation stops when the view leaves the window, but the angle is not reset here.
        binding.ivSing.cancelAnimations()
    }

    fun setData(songName: String?) {
        // A null or empty name falls back to the title state, the same as showTitle.
        if (songName.isNullOrEmpty()) {
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvSongName.visibility = View.GONE
            binding.ivSing.cancelAnimations()
            binding.ivSing.resetRotation()

        } else {
            binding.tvTitle.visibility = View.GONE
            binding.tvSongName.visibility = View.VISIBLE
            binding.tvSongName.text = songName
            // The icon spins only while a song name is shown.
            binding.ivSing.rotateContinuously(6000)
        }


    }
}
