/*
 * Builds a rating dialog in code: a white vertical column of three texts, a five-star bar and a
 * later button, each ending the dialog after telling the Listener; the companion's record
 * functions send the matching analytics events separately, under the page name rating_dialog.
 */
package com.lorrenia.quasato.view

import analytics.AnalyticsTracker
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.DensityUtils

/**
 * Asks the user to rate the app: [reason] as its heading, [title] and [des] below it, five stars
 * and a "later" button. Four or five stars count as a high rating; the dialog closes on either.
 */
class RatingDialog(
    activity: Activity?,
    reason: String,
    title: String,
    des: String,
    private val listener: Listener
) : Dialog(requireNotNull(activity)) {

    interface Listener {
        fun onLater()

        fun onRateLow(rating: Int)

        fun onRateHigh(rating: Int)
    }

    /**
     * The whole layout is made here in the constructor, so no layout file is needed, but the
     * activity must not be null, which requireNotNull enforces by throwing.
     */
    init {
        val padding = DensityUtils.dp2px(20f)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(Color.WHITE)
        }
        root.addView(TextView(context).apply {
            text = reason
            textSize = 18f
            setTextColor(Color.BLACK)
            setTypeface(typeface, Typeface.BOLD)
        })
        root.addView(TextView(context).apply {
            text = title
            setTextColor(Color.DKGRAY)
        })
        root.addView(TextView(context).apply {
            text = des
            setTextColor(Color.DKGRAY)
        })
        val stars = RatingBar(context).apply {
            numStars = 5
            // Whole steps keep the rating at 0 to 5, so toInt below loses nothing.
            stepSize = 1f
            // Only a user's touch counts; a rating set from code calls neither the listener nor
            // dismiss.
            setOnRatingBarChangeListener { _, value, fromUser ->
                if (fromUser) {
                    val rating = value.toInt()
                    // Four and five stars go to onRateHigh; three stars, for example, gives
                    // onRateLow(3).
                    if (rating >= 4) listener.onRateHigh(rating) else listener.onRateLow(rating)
                    dismiss()
                }
            }
        }
        root.addView(stars, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        root.addView(Button(context).apply {
            setText(R.string.rating_dialog_later)
            setOnClickListener {
                listener.onLater()
                dismiss()
            }
        })
        setContentView(root)
    }

    companion object {
        private const val PAGE = "rating_dialog"

        @JvmStatic
        fun recordShown(from: String) = AnalyticsTracker.getInstance().trackShow(PAGE, "dialog", from, null)

        @JvmStatic
        fun recordLater(from: String) = AnalyticsTracker.getInstance().trackClick(PAGE, "later", from, null)

        /**
         * The rating goes in the event's extra map, and high picks the click name rate_high or
         * rate_low.
         */
        @JvmStatic
        fun recordRating(rating: Int, high: Boolean, from: String) =
            AnalyticsTracker.getInstance().trackClick(PAGE, if (high) "rate_high" else "rate_low", from, mapOf("rating" to rating))
    }
}
