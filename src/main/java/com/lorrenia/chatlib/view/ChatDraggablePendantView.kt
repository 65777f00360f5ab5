/*
 * Shows a pendant image with left and right arrow icons, only one of them visible at a time.
 * bindPendant hides the root when data is null, otherwise loads the image, and wires both arrows
 * to flip showArrows and report the new value to the listener. updateArrows picks the visible
 * arrow from a side flag and an arrow flag, and setViewAlignment stores the side and redraws with
 * the current showArrows. Arrow clicks only report the toggle; the arrows change only when
 * updateArrows or setViewAlignment is called.
 */
package com.lorrenia.chatlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.chatlib.chat.model.FamilyPendantModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import lr.ImageLoader
import xp.ChatDraggablePendantBinding

class ChatDraggablePendantView : ConstraintLayout {
    private val binding: ChatDraggablePendantBinding = ChatDraggablePendantBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * In the layout preview ResourceUtils is not called and the side defaults to false.
     */
    private var viewAligned: Boolean = if (isInEditMode) false else ResourceUtils.isRtl()

    /**
     * Starts true and is flipped by a click on either arrow; bindPendant does not reset it.
     */
    private var showArrows: Boolean = true



    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Binds pendant data and click listener to the view and updates UI accordingly.
     */
    fun bindPendant(data: FamilyPendantModel?, onPendantClickListener: OnPendantClickListener) {
        // Each bind shows the arrow for the RTL side with the arrow flag true, whatever
        // viewAligned and showArrows currently hold.
        updateArrows(ResourceUtils.isRtl(), true)
        if (data == null) {
            setGone(binding.clRoot)
        } else {
            setVisible(binding.clRoot)
            ImageLoader.loadImage(binding.ivPendant, data.image)
        }
        setOnDebouncedClick(
            binding.ivArrowLeft
        ) {
            showArrows = !showArrows
            onPendantClickListener.onArrowToggled(showArrows)
        }
        setOnDebouncedClick(
            binding.ivArrowRight
        ) {
            showArrows = !showArrows
            onPendantClickListener.onArrowToggled(showArrows)
        }
    }

    /**
     * Table: arrow+left shows left, arrow+right shows right, no-arrow+left shows right,
     * no-arrow+right shows left, so clearing isArrow mirrors the choice. The hidden arrow is
     * INVISIBLE, so it keeps its space.
     */
    fun updateArrows(isLeft : Boolean = viewAligned, isArrow : Boolean) {
        when {
            isArrow && isLeft -> {
                setVisible(binding.ivArrowLeft)
                setInvisible(binding.ivArrowRight)
            }

            isArrow && !isLeft -> {
                setInvisible(binding.ivArrowLeft)
                setVisible(binding.ivArrowRight)
            }

            !isArrow && isLeft -> {
                setInvisible(binding.ivArrowLeft)
                setVisible(binding.ivArrowRight)
            }

            else -> {
                setVisible(binding.ivArrowLeft)
                setInvisible(binding.ivArrowRight)
            }
        }
    }

    /**
     * Sets the pendant view alignment based on isLeft layout and updates the UI accordingly.
     */
    fun  setViewAlignment(isLeft: Boolean) {
        // An unchanged side returns early without redrawing, and the first comparison is against
        // the initial RTL value.
        if (viewAligned == isLeft)  return
        this.viewAligned = isLeft
        updateArrows(isLeft,showArrows)
    }

    interface OnPendantClickListener {
        fun onArrowToggled(isArrow: Boolean)
    }
}
