/*
 * Renders one banner card from a SingHeaderTopItemBean in an inflated layout. setData is the only
 * entry point. It loads a rounded background image, sets the title and subtitle as solid or
 * gradient text, and shows or hides a button and an avatar list depending on whether their data is
 * present. Images go through Glide only while the context is still alive; otherwise those image
 * views are left as they were.
 */
package com.lorrenia.quasato.newsing.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.parseColor
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.feature.sing.bean.SingHeaderTopItemBean
import com.lorrenia.starmakerapp.R

import databinding.FunctionBannerItemBinding

class FunctionBannerItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as the root attaches the layout to it, and the binding is bound to
     * the inflated view.
     */
    private val binding = FunctionBannerItemBinding.bind(View.inflate(context, R.layout.sf, this))

    /**
     * The gradient runs horizontally from x=0 to an estimated width of character count times text
     * size; for example, 5 characters at 40px give a 200px span. CLAMP then repeats the end color
     * past that point. The estimate is read from the text already set, so callers must set the
     * text before calling this.
     */
    private fun applyGradientText(tv: TextView, from: String?, to: String?) {
        val shader = LinearGradient(
                0f,
                0f,
                tv.text.length * tv.paint.textSize,
                0f,
                parseColor(from),
                parseColor(to),
                Shader.TileMode.CLAMP)
        tv.paint.shader = shader
        tv.invalidate()
    }

    fun setData(model: SingHeaderTopItemBean?) {
        // A null model leaves every child view unchanged.
        model ?: return
        // Glide is asked to load only when the context is alive; otherwise no request is made and
        // ivBg keeps its earlier image.
        val bgImg = context?.takeIf { context.isContextAlive }?.let { Glide.with(context) }?.run { this.load(model?.bgImg) }
        bgImg?.transform(CenterCrop(), RoundedCorners(12f.dpToPx()))?.into(binding.ivBg)

        val text = model?.title?.text ?: ""
        binding.tvTitle.text = text
        // Equal start and end colors, including both being null, take the solid-color path; any
        // difference switches to the gradient shader.
        if (model?.title?.startColor == model?.title?.endColor) {
            binding.tvTitle.setTextColor(parseColor(model?.title?.startColor))
        } else {
            applyGradientText(binding.tvTitle, model?.title?.startColor, model?.title?.endColor)
        }

        binding.tvSubtitle.text = model?.subTitle?.text ?: ""

        if (model?.subTitle?.startColor == model?.subTitle?.endColor) {
            binding.tvSubtitle.setTextColor(parseColor(model?.subTitle?.startColor))
        } else {
            applyGradientText(binding.tvSubtitle, model?.subTitle?.startColor, model?.subTitle?.endColor)
        }

        val bn = model?.button
        // Only the button text decides visibility: with null or empty text the whole button layout
        // is hidden, even if an icon URL is present.
        if (bn?.text.isNullOrEmpty()) {
            binding.layoutBtn.visibility = View.GONE
        } else {
            binding.layoutBtn.visibility = View.VISIBLE
            binding.tvBtn.text = bn?.text
            binding.tvBtn.setTextColor(parseColor(bn?.color))

            // The icon is loaded without the rounded transform, and only when the context is
            // alive.
            context?.takeIf { context.isContextAlive }?.let { Glide.with(context) }?.run { this.load(bn?.icon) }?.into(binding.ivBtnIcon)
            // Mirror the button icon for right-to-left layouts
            binding.ivBtnIcon.scaleX = if (ResourceUtils.isRtl()) { -1f } else { 1f }
        }

        // A null or empty profile list hides the avatar strip instead of passing an empty list to
        // it.
        if (model?.profiles.isNullOrEmpty()) {
            binding.avatarList.setGone()
        } else {
            binding.avatarList.setVisible()
            binding.avatarList.setItemList(model?.profiles)
        }
    }
}
