/*
 * Shows an intimacy badge, a FrameLayout that inflates its layout into itself on construction and
 * then lazily looks up an icon and a level label. updateIntimacy picks the icon and the label
 * background by type. Types 1 to 4 show the view, and any other type clears it and hides it.
 */
package com.lorrenia.quasato.trend.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as SharedR

class FeedItemIntimacyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.pd, this, true)
    }

    /**
     * These lookups run on first access, which comes after init has inflated the layout, so
     * findViewById can find the children.
     */
    private val tvIntimacyLevel by lazy { findLevelView() }
    private val ivIntimacyIcon by lazy { findIconView() }

    private fun findIconView(): ImageView = this@FeedItemIntimacyView.findViewById<ImageView>(R.id.Fh)

    private fun findLevelView(): TextView = this@FeedItemIntimacyView.findViewById<TextView>(R.id.kH)

    fun updateIntimacy(type: Int, level: Int, levelStr: String?) {
        // A non-null levelStr is used as is. Otherwise the level is formatted into the Po string;
        // for example, level 5 fills Po with 5.
        tvIntimacyLevel.text = levelStr ?: ResourceUtils.getString(SharedR.string.Po, level)
        // The view is made visible first, so a known type shows again even after an earlier call
        // set it to GONE.
        visibility = View.VISIBLE
        when (type) {
            1 -> {
                ivIntimacyIcon.setImageResource(R.drawable.R1)
                tvIntimacyLevel.setBackgroundResource(R.drawable.P)
            }
            2 -> {
                ivIntimacyIcon.setImageResource(R.drawable.O1)
                tvIntimacyLevel.setBackgroundResource(R.drawable.M)
            }
            3 -> {
                ivIntimacyIcon.setImageResource(R.drawable.P1)
                tvIntimacyLevel.setBackgroundResource(R.drawable.N)
            }
            4 -> {
                ivIntimacyIcon.setImageResource(R.drawable.Q1)
                tvIntimacyLevel.setBackgroundResource(R.drawable.O)
            }
            else -> {
                // For an unknown type such as 0 or 5, this clears the icon and overwrites the text
                // just set, then takes the view out of layout.
                ivIntimacyIcon.setImageBitmap(null)
                tvIntimacyLevel.text = ""
                visibility = View.GONE
            }
        }
    }

}
