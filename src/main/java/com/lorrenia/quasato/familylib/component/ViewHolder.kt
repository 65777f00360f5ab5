/*
 * Shows one row of a family task report: the task name, today's finish count and ratio, and the
 * change in each, with every change paired with an icon. bind stores the report item and fills the
 * five text views. The click listener set in init reads that stored item, so a click before the
 * first bind does nothing. Once a row is bound, a click opens FamilyTaskMembersActivity for its
 * current item.
 */
package com.lorrenia.quasato.familylib.component

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.core.toolkit.ResourceUtils as UiUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyReportBean
import com.lorrenia.quasato.familylib.ui.FamilyTaskMembersActivity

import java.util.Locale

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val tvTitle: TextView by bindView(R.id.O6)

    private val tvCompleteNumber: TextView by bindView(R.id.p0)

    private val tvCompleteChangeNumber: TextView by bindView(R.id.o0)

    private val tvCompleteRadioNumber: TextView by bindView(R.id.r0)

    private val tvCompleteChangeRadioNumber: TextView by bindView(R.id.q0)

    /**
     * This is set only by bind and stays null until then; openTaskMembers skips the launch while
     * it is null.
     */
    private var reportItem: FamilyReportBean.FamilyReportItem? = null

    init {
        itemView.setOnClickListener {
            openTaskMembers(this, itemView, it)
        }
    }

    // Puts the icon in the two-space padding: after the text in RTL layouts, before it otherwise
    private fun createIconText(res: Int, text: String): SpannableString {
        val rtl = UiUtils.isRtl()
        val space = "  "
        val span = when (rtl) {
            true -> {
                // With text "12", the RTL string is "12  ", and the span runs from index 3 to 4,
                // which covers the second trailing space.
                Triple(SpannableString("$text$space"), text.length + 1, "$text$space".length)
            }

            else -> {
                // For "12" in left-to-right layouts, the string is "  12" and the span covers
                // index 0 to 1. The second space is left as a gap between the icon and the text.
                Triple(SpannableString("$space$text"), 0, 1)
            }
        }
        val drawable = UiUtils.getDrawable(res).also {
            // ImageSpan draws the drawable at its bounds, so the bounds are fixed to 8 by 7 dp
            // before the span is created.
            it.setBounds(0, 0, UiUtils.dpToPx(8), UiUtils.dpToPx(7))
        }
        span.first.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), span.second, span.third, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return span.first
    }

    @SuppressLint("SetTextI18n")
    fun bind(reportItem: FamilyReportBean.FamilyReportItem) {
        this.reportItem = reportItem
        tvTitle.text = reportItem.taskName
        tvCompleteNumber.text = reportItem.todayFinish.toString()
        // The pair's first value is the icon resource passed to createIconText, and its second is
        // applied as the text colour.
        val resPair = reportItem.todayFinishChangeResPair()
        tvCompleteChangeNumber.text = createIconText(resPair.first, reportItem.todayFinishChangeNumber().toString())
        tvCompleteChangeNumber.setTextColor(resPair.second)
        // Locale.ENGLISH keeps a dot as the decimal separator on any device locale. For example, a
        // ratio of 33.333 is shown as "33.3%".
        tvCompleteRadioNumber.text = "${String.format(Locale.ENGLISH, "%.1f", reportItem.todayFinishRatio())}%"
        val radioResPair = reportItem.todayFinishRadioChangeResPair()
        tvCompleteChangeRadioNumber.text = createIconText(radioResPair.first, "${String.format(Locale.ENGLISH, "%.1f", reportItem.todayFinishChangeRatio())}%")
        tvCompleteChangeRadioNumber.setTextColor(radioResPair.second)
    }

    companion object {

        /**
         * The item is read from the holder at click time, so a recycled row opens the members of
         * the task it currently shows.
         */
        private fun openTaskMembers(holder: ViewHolder, itemView: View, it: View) {
            val item = holder.reportItem
            if (item != null) {
                val ctx = itemView.context
                FamilyTaskMembersActivity.start(ctx, item, 2)
            }
        }
    }
}
