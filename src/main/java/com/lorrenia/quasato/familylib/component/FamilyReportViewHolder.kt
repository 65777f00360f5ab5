/*
 * Shows one task's daily report with the task name, today's finish count and finish ratio, each
 * followed by a change value. Each change value has a leading drawable and a text color, both
 * taken from a pair the report item supplies. bind stores the item. The click listener, set once
 * in init, reads that stored item to open FamilyTaskMembersActivity and send an analytics event.
 * Taps before the first bind do nothing.
 */
package com.lorrenia.quasato.familylib.component

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyReportBean
import com.lorrenia.quasato.familylib.ui.FamilyTaskMembersActivity
import analytics.AnalyticsTracker
import java.util.Locale

class FamilyReportViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val tvCompleteNumber: TextView by viewBinding(R.id.m0)
    private val tvCompleteChangeNumber: TextView by viewBinding(R.id.l0)
    private val tvCompleteRadioNumber: TextView by viewBinding(R.id.o0)
    private val tvCompleteChangeRadioNumber: TextView by viewBinding(R.id.n0)

    private val tvTitle: TextView by viewBinding(R.id.D7)

    /**
     * Written by bind and read by onClick. It stays null until the first bind.
     */
    private var reportItem: FamilyReportBean.FamilyReportItem? = null

    /**
     * The listener is registered once per holder rather than per bind. It picks up the current
     * item through reportItem.
     */
    init {
        view.setOnClickListener {
            onClick(view, it)
        }
    }

    private fun onClick(rootView: View, view: View) {
        reportItem?.let {
            // Passes the constant 2 along with the bound item.
            FamilyTaskMembersActivity.start(rootView.context, it, 2)
            val map = mutableMapOf<String, Any>()
            // A null taskType is sent as an empty string so the map keeps only non-null values.
            map["task_type"] = it.taskType ?: ""
            AnalyticsTracker.getInstance().trackEvent("family_task_members", "family_task", "", map)
        }
    }

    /**
     * Puts the drawable into the two spaces before [text], or after it in RTL layouts.
     */
    private fun createChangeText(@DrawableRes imageId: Int, text: String): SpannableString {
        val isRtl = ResourceUtils.isRtl()
        val originalString = "  $text"
        // The span end is exclusive. In LTR with text "5", the string is "  5" and the image
        // covers index 0 only, leaving the second space as a gap before the text.
        var imagePrefixStart = 0
        var imagePrefixEnd = 1
        var spannableString = SpannableString(originalString)
        if (isRtl) {
            // In RTL with text "5", the string is "5  ", start is 2 and end is 3. The image
            // replaces the last space, and index 1 stays as the gap.
            spannableString = SpannableString("$text  ")
            imagePrefixStart = text.length + 1
            imagePrefixEnd = spannableString.length
        }

        val drawable = ResourceUtils.getDrawable(imageId)
        // An ImageSpan draws using the drawable's bounds, so the size is fixed here at 8 by 7 dp.
        drawable.setBounds(0, 0, ResourceUtils.dp(8), ResourceUtils.dp(7))
        spannableString.setSpan(
            ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), imagePrefixStart, imagePrefixEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannableString
    }

    @SuppressLint("SetTextI18n")
    fun bind(reportItem: FamilyReportBean.FamilyReportItem) {
        this.reportItem = reportItem
        tvTitle.text = reportItem.taskName
        tvCompleteNumber.text = reportItem.todayFinish.toString()
        // The pair's first value is a drawable resource for the image span. The second is the text
        // color.
        var changeNumber = reportItem.todayFinishChangeResPair()
        tvCompleteChangeNumber.text = createChangeText(changeNumber.first, reportItem.todayFinishChangeNumber().toString())
        tvCompleteChangeNumber.setTextColor(changeNumber.second)

        // Locale.ENGLISH keeps a dot as the decimal separator. One decimal place is shown, so a
        // ratio of 12.345 becomes "12.3%".
        tvCompleteRadioNumber.text = String.format(Locale.ENGLISH, "%.1f", reportItem.todayFinishRatio()) + "%"
        // The same variable is reused for the ratio change's drawable and color pair.
        changeNumber = reportItem.todayFinishRadioChangeResPair()
        tvCompleteChangeRadioNumber.text = createChangeText(changeNumber.first, String.format(Locale.ENGLISH, "%.1f", reportItem.todayFinishChangeRatio()) + "%")
        tvCompleteChangeRadioNumber.setTextColor(changeNumber.second)
    }
}
