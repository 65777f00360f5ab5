/*
 * Draws a VIP level progress bar whose indicator image slides along the bar. setMyProgress stores
 * the value and writes the "current" and "/total" level labels. onMeasure turns progress into a
 * start margin for the indicator, scaled between startLevel and totalLevel.
 */
package com.lorrenia.quasato.feature.vip.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.starmakerapp.R
import databinding.VipSeekBarBinding

class VipSeekBar(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private var totalLevel: Int = 0
    private var startLevel: Int = 0
    private var progress: Int = 0

    private val ivProgressRef = viewBinding<ImageView>(R.id.aj)
    private val tvStartLevelRef = viewBinding<TextView>(R.id.SL)
    private val tvEndLevelRef = viewBinding<TextView>(R.id.cG)
    private val tvProgressCurLevelRef = viewBinding<TextView>(R.id.VJ)
    private val tvProgressAllLevelRef = viewBinding<TextView>(R.id.TJ)

    private val ivProgress by ivProgressRef
    private val tvStartLevel by tvStartLevelRef
    private val tvEndLevel by tvEndLevelRef
    private val tvProgressCurLevel by tvProgressCurLevelRef
    private val tvProgressAllLevel by tvProgressAllLevelRef

    private var binding: VipSeekBarBinding

    private val progressDrawables = arrayOf(
        R.drawable.B5,
        R.drawable.D5,
        R.drawable.E5,
        R.drawable.F5,
        R.drawable.G5,
        R.drawable.H5,
        R.drawable.I5,
        R.drawable.J5,
        R.drawable.K5,
        R.drawable.C5
    )

    init {
        // The binding is inflated without attaching and then added as a child explicitly.
        binding = VipSeekBarBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root)
    }


    private fun setMyProgress(value: Int) {
        this.progress = value
        // String.format uses the default locale, so the digits follow it.
        tvProgressCurLevel.text = String.format("%d", value)
        tvProgressAllLevel.text = String.format("/%d", totalLevel)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Progress is capped at totalLevel and integer division truncates. For example, width 300,
        // indicator 20, startLevel 2, totalLevel 12 and progress 7 give 280*5/10 = 140.
        val currentProgressOfMargin = if (totalLevel > startLevel) {
            (measuredWidth - ivProgress.measuredWidth) * (minOf(progress, totalLevel) - startLevel) / (totalLevel - startLevel)
        } else {
            // When totalLevel is not above startLevel, for example both at their initial 0, the
            // indicator sits at the far end.
            measuredWidth - ivProgress.measuredWidth
        }

        // The params are written only when the computed margin differs from the current one.
        if ((ivProgress.layoutParams as RelativeLayout.LayoutParams).marginStart != currentProgressOfMargin) {
            (ivProgress.layoutParams as RelativeLayout.LayoutParams).marginStart = currentProgressOfMargin
            // The physical margin is set on the side that matches the direction reported by
            // ResourceUtils.isRtl.
            if (ResourceUtils.isRtl()) {
                (ivProgress.layoutParams as RelativeLayout.LayoutParams).rightMargin = currentProgressOfMargin
            } else {
                (ivProgress.layoutParams as RelativeLayout.LayoutParams).leftMargin = currentProgressOfMargin
            }
        }
    }
}
