/*
 * Shows a season level tag. setData copies the Roman step text, paints a rounded background in the
 * configured color and loads the level image with Glide into the icon view. A null config returns
 * at once and leaves whatever was shown before.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.ktv.bean.KtvRoomPkLevelConfigBean
import databinding.KtvRoomPkSeasonLevelTagBinding

/**
 * 赛季段位标签组件
 */
class KtvRoomPkSeasonLevelTagView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    private val binding = KtvRoomPkSeasonLevelTagBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Builds a fill with every corner rounded at 12 dp. cornerRadii takes eight floats, an x and a
     * y radius for each of the four corners, and here all eight are equal.
     */
    private fun createLevelBackground(color: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)

        val radius = 12.dpToPx().toFloat()
        drawable.cornerRadii = floatArrayOf(
            radius, radius,
            radius, radius,
            radius, radius,
            radius, radius,
        )

        return drawable
    }

    fun setData(configBean: KtvRoomPkLevelConfigBean?) {
        if (configBean == null) return
        binding.tvStepRoman.text = configBean.stepRoman
        binding.vLevelBackground.background = createLevelBackground(
            ColorUtils.parseColor(configBean.background)
        )
        // Only load the icon while the context can still be used for image loading
        val context = binding.ivLevelIcon.context
        // When the context fails the check, requestManager is null and the safe calls skip
        // loading, so the icon keeps its previous image.
        val requestManager = if (context != null && context.isContextValid()) Glide.with(context) else null
        requestManager
            ?.load(configBean.image)
            ?.into(binding.ivLevelIcon)
    }
}
