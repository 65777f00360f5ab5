package com.lorrenia.ktvlib.chorus.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R

/**
 * The chorus room's singers in a row (the lead singer last), with the mark that shows a chorus is on. No file of the
 * first commit holds it; written from the sing page's calls.
 */
class ChorusAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val avatars = LinearLayout(context)
    private val indicator = View(context).apply {
        setBackgroundResource(R.drawable.bg_chorus_indicator)
        visibility = GONE
    }

    init {
        orientation = HORIZONTAL
        addView(avatars)
        val size = (12 * resources.displayMetrics.density).toInt()
        addView(indicator, LayoutParams(size, size))
    }

    fun setItemList(urls: List<String>) {
        avatars.removeAllViews()
        val size = (24 * resources.displayMetrics.density).toInt()
        urls.forEach { url ->
            val image = ImageView(context)
            image.setImageResource(R.drawable.bg_chorus_indicator)
            if (url.isNotEmpty()) Glide.with(this).load(url).into(image)
            avatars.addView(image, LayoutParams(size, size))
        }
    }

    fun showIndicator() {
        indicator.visibility = VISIBLE
    }

    fun hideIndicator() {
        indicator.visibility = GONE
    }
}
