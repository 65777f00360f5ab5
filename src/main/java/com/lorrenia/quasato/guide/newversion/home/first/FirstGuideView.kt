/*
 * Builds the overlay for a tab-pointing guide step: an inflated card with the step's message and
 * an arrow placed beside the action view. The arrow's image, side and margin come from
 * data.tabIndex, so the manager must set it before createView runs. Container and action taps are
 * forwarded to listeners the manager installs after building the guide.
 */
package com.lorrenia.quasato.guide.newversion.home.first

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setSafeClickListener
import com.lorrenia.quasato.general.view.guideview.GuideView
import kotlin.math.abs

class FirstGuideView(private val data: FirstGuideBean) : GuideView {

    override fun createView(inflater: LayoutInflater): View {
        val v = inflater.inflate(R.layout.first_guide_party, null) as ViewGroup

        val arrow = ImageView(v.context)
        arrow.scaleType = ImageView.ScaleType.CENTER_CROP
        // True when tabIndex is more than 1 away from 1.5: indices 0 and 3 give 1.5 (true),
        // indices 1 and 2 give 0.5 (false).
        val arrowUp: Boolean = abs(data.tabIndex - 1.5f) > 1f
        arrow.setImageResource(if (arrowUp) R.drawable.ic_arrow_guide_1 else R.drawable.ic_arrow_guide_2)
        arrow.rotationY = if (ResourceUtils.isRtl()) 180f else 0f
        val para = ConstraintLayout.LayoutParams(DensityUtils.dp(49f), DensityUtils.dp(76f))
        // Tabs 0 and 1 put the arrow before tv_action; other tabs put it after and force a
        // mirrored arrow whatever the layout direction. E.g. tabIndex 3: arrowUp is true, so the
        // arrow sits after tv_action with a 60dp start margin.
        when (data.tabIndex) {
            0, 1 -> {
                para.endToStart = R.id.tv_action
                para.marginEnd = DensityUtils.dp(if (arrowUp) 60f else 10f)
            }
            else -> {
                para.startToEnd = R.id.tv_action
                para.marginStart = DensityUtils.dp(if (arrowUp) 60f else 10f)
                arrow.rotationY = 180f
            }
        }
        para.bottomToBottom = R.id.cl_guide
        para.bottomMargin = DensityUtils.dp(10f)
        arrow.layoutParams = para
        v.addView(arrow)
        // Listener fields are read at click time, so listeners the manager sets after createView
        // still take effect.
        v.setSafeClickListener {
            containerClickListener?.onClick(v)
        }
        v.findViewById<TextView>(R.id.tv_title).text = data.message
        v.findViewById<View>(R.id.tv_action).apply {
            setSafeClickListener {
                actionClickListener?.onClick(this)
            }
        }
        return v
    }

    override fun getPosition(): Int = 2

    override fun getAlign(): Int = 0

    override fun getFlags(): Int = 512

    override fun getLayer(): Int = 0

    private var containerClickListener: View.OnClickListener? = null
    private var skipClickListener: View.OnClickListener? = null
    private var actionClickListener: View.OnClickListener? = null

    fun setOnContainerClickListener(l: View.OnClickListener) {
        containerClickListener = l
    }

    fun setOnActionClickListener(l: View.OnClickListener) {
        actionClickListener = l
    }

    fun setOnSkipClickListener(l: View.OnClickListener) {
        skipClickListener = l
    }
}
