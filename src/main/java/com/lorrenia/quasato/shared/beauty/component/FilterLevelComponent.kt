/*
 * Shows one PropertyLevel in a row with a BubbleSeekBar on a 0 to 100 progress scale, and converts
 * progress back into level values. onBindData stores the item's range in the component's fields,
 * positions the bar, fills the texts and attaches a ProgressListener. That listener later writes
 * progress back to the item through getProgressLevel.
 */
package com.lorrenia.quasato.shared.beauty.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.beauty.R
import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent.Model.PropertyLevel as BeautyFilterSubItem
import com.lorrenia.quasato.shared.view.bubbleseekbar.BubbleSeekBar
import kotlin.math.abs

class FilterLevelComponent : LegoComponent<FilterLevelComponent.ViewHolder, BeautyFilterSubItem>() {

    var onLevelChangeListener: OnLevelChangeListener? = null

    /**
     * Every onBindData overwrites these fields. They hold the range of the item bound most
     * recently, and getProgressLevel uses that range whichever row calls it.
     */
    private var minValue: Float = 0f
    private var maxValue: Float = 1f
    private var rangeValue: Float = 1f

    // width of the level range; falls back to 1 for an empty range
    private var factor: Float = 1f

    public interface OnLevelChangeListener {
        fun onLevelChange()
    }

    // maps a level onto the seek bar's 0..100 scale
    private fun convertProgress(level: Float) = (level - minValue) / factor * 100

    /**
     * Returns the level scaled by 100, the inverse of convertProgress. With minLevel -1 and
     * maxLevel 1 the factor is 2, so a level of 0 maps to progress 50, and progress 75 gives -100
     * + 150 = 50.
     */
    internal fun getProgressLevel(progress: Int): Float {
        return minValue * 100 + progress * factor
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_filter_level, viewGroup, false))
    }

    override fun onBindData(viewHolder: ViewHolder, propertyLevel: BeautyFilterSubItem) {
        minValue = propertyLevel.minLevel
        maxValue = propertyLevel.maxLevel
        rangeValue = abs(maxValue - minValue)
        factor = if (rangeValue == 0.0f) 1.0f else rangeValue

        viewHolder.levelProcess.setRtl(ResourceUtils.isRtl())
        viewHolder.levelProcess.setDefaultProgress(convertProgress(propertyLevel.originalLevel))
        viewHolder.levelProcess.setProgress(convertProgress(propertyLevel.resolvedLevel()))
        viewHolder.levelName.text = propertyLevel.name
        // The value is read back from the bar's integer progress, not from the item, so it matches
        // the value the listener shows later.
        viewHolder.levelValue.text = getProgressLevel(viewHolder.levelProcess.progress).toInt().toString()

        viewHolder.levelProcess.setOnProgressChangedListener(ProgressListener(viewHolder, this, propertyLevel))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val levelProcess by bindView<BubbleSeekBar>(R.id.b)
        val levelName by bindView<TextView>(R.id.a)
        val levelValue by bindView<TextView>(R.id.c)
    }
}
