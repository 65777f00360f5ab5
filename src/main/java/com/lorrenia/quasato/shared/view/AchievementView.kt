/*
 * Shows an icon beside a one-line scrolling description, with an optional tinted background, and
 * opens a deep link when tapped. Init reads sizes, colour and the background flag from XML
 * attributes and installs a click listener. setAchievementData stores the action string in the
 * root's tag, and openTagAction reads it back at click time. It also loads the icon with Glide and
 * sizes the background after layout.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.core.toolkit.ext.spToPx
import databinding.ViewAchievementBinding

class AchievementView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding = ViewAchievementBinding.inflate(LayoutInflater.from(context), this)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AchievementView)
        // Defaults are a 12dp icon, 10sp text and white text.
        val iconSize = typedArray.getDimension(R.styleable.AchievementView_iconSize, dpToPx(12).toFloat()).toInt()
        val textSize = typedArray.getDimension(R.styleable.AchievementView_textSize, spToPx(10).toFloat())
        val textColor = typedArray.getColor(R.styleable.AchievementView_textColor, Color.WHITE)
        val haveBg = typedArray.getBoolean(R.styleable.AchievementView_showBackground, false)
        typedArray.recycle()
        binding.ivAchievementIcon.setLayoutSize(iconSize, iconSize)
        // getDimension already returned pixels, so the size is applied as PX to avoid a second
        // scaling.
        binding.tvAchievementDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        binding.tvAchievementDesc.setTextColor(textColor)
        binding.vwAchievementBg.visibility = if (haveBg) View.VISIBLE else View.GONE
        // The target is read from the tag on every tap, so later data updates change where a click
        // goes without rebinding.
        binding.root.setOnClickListener { openTagAction(context, it) }
    }

    fun setAchievementData(icon: String?, desc: String?, action: String?, backgroundColor: String?) {
        // A null or non-string action makes taps do nothing.
        binding.root.tag = action
        binding.tvAchievementDesc.text = desc
        // Posting defers this until the text has been laid out, so its width and height are real
        // values.
        binding.tvAchievementDesc.post {
            binding.tvAchievementDesc.ellipsize = TextUtils.TruncateAt.MARQUEE
            // -1 makes the marquee repeat forever.
            binding.tvAchievementDesc.marqueeRepeatLimit = -1
            if (binding.vwAchievementBg.visibility == View.VISIBLE) {
                (binding.vwAchievementBg.layoutParams as RelativeLayout.LayoutParams).apply {
                    height = binding.tvAchievementDesc.height
                    // For example, text 80px wide, an icon 24px wide and 2dp at density 2 (4px)
                    // give a 108px-wide background.
                    width = binding.tvAchievementDesc.width + dpToPx(2) + binding.ivAchievementIcon.width
                }.also {
                    binding.vwAchievementBg.layoutParams = it
                }
            }
        }
        // Loading is skipped when isContextValid rejects the icon's context, and the icon then
        // keeps its previous image.
        binding.ivAchievementIcon.takeIf { isContextValid(it.context) }
                ?.let { Glide.with(it) }
                ?.load(icon)
                ?.dontAnimate()
                ?.into(binding.ivAchievementIcon)

        // A null or empty colour leaves the current tint unchanged.
        if (backgroundColor.isNullOrEmpty().not()) {
            try {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse,
                // and the catch then makes the background transparent.
                binding.vwAchievementBg.background.setTint(Color.parseColor(backgroundColor))
            } catch (e: Exception) {
                binding.vwAchievementBg.background.setTint(Color.TRANSPARENT)
            }
        }

    }

    companion object {
        // Opens the action stored in the clicked view's tag.
        private fun openTagAction(context: Context, view: View) {
            (view.tag as? String)?.let {
                DeeplinkRouter.open(context, it)
            }
        }
    }
}
