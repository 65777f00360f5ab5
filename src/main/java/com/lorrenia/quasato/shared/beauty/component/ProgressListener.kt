/*
 * Writes seek bar progress back into one PropertyLevel as getProgressLevel(progress) / 100, using
 * the range stored in the component. All three callbacks update the level. Only
 * getProgressOnFinally also refreshes the row's value text and notifies the component's
 * onLevelChangeListener.
 */
package com.lorrenia.quasato.shared.beauty.component

import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent.Model.PropertyLevel as BeautyFilterSubItem
import com.lorrenia.quasato.shared.view.bubbleseekbar.BubbleSeekBar

class ProgressListener(
    val holder: FilterLevelComponent.ViewHolder,
    val component: FilterLevelComponent,
    val propertyLevel: BeautyFilterSubItem
) : BubbleSeekBar.OnProgressChangedListener {

    override fun onProgressChanged(
        bubbleSeekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        propertyLevel.level = component.getProgressLevel(progress) / 100
    }

    override fun getProgressOnActionUp(
        bubbleSeekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float
    ) {
        propertyLevel.level = component.getProgressLevel(progress) / 100
    }

    override fun getProgressOnFinally(
        bubbleSeekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        // The text shows the value scaled by 100 and truncated toward zero. For example, progress
        // 37 on a 0..1 range shows "37" and stores a level of 0.37.
        holder.levelValue.text = component.getProgressLevel(progress).toInt().toString()
        propertyLevel.level = component.getProgressLevel(progress) / 100
        component.onLevelChangeListener?.onLevelChange()
    }
}
