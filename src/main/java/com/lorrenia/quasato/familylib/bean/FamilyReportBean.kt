package com.lorrenia.quasato.familylib.bean

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import com.melodi.android.melodi.R

/**
 * A family's daily task report: for each task, how many members finished it today and the day
 * before, against the family's member count then (lastTotal) and now (total).
 */
class FamilyReportBean(
    @SerializedName("last_total") val lastTotal: Int = 0,
    @SerializedName("report_items") val reportItems: List<FamilyReportItem>? = null,
) {

    class FamilyReportItem(
        @SerializedName("task_type") val taskType: String? = null,
        @SerializedName("task_name") val taskName: String? = null,
        @SerializedName("today_finish") val todayFinish: Int = 0,
        @SerializedName("last_finish") val lastFinish: Int = 0,
        @SerializedName("total") val total: Int = 0,
    ) {
        var lastTotal: Int = 0
        var dt: String? = null
        var familyId: String? = null

        fun todayFinishChangeNumber(): Int = todayFinish - lastFinish

        /** Today's finishers as a percentage of the members. */
        fun todayFinishRatio(): Float = ratio(todayFinish, total)

        fun todayFinishChangeRatio(): Float = todayFinishRatio() - ratio(lastFinish, lastTotal)

        /** The arrow and the text colour of the change in finishers. */
        fun todayFinishChangeResPair(): Pair<Int, Int> = changePair(todayFinishChangeNumber().toFloat())

        fun todayFinishRadioChangeResPair(): Pair<Int, Int> = changePair(todayFinishChangeRatio())

        private fun ratio(finish: Int, members: Int): Float = if (members > 0) finish * 100f / members else 0f

        private fun changePair(change: Float): Pair<Int, Int> = when {
            change > 0 -> Pair(R.drawable.bg_bubble_arrow_right_up, Color.parseColor("#2EBD59"))
            change < 0 -> Pair(R.drawable.bg_bubble_arrow_right_down, Color.parseColor("#F5455C"))
            else -> Pair(R.drawable.bg_bubble_arrow_right_up, Color.GRAY)
        }
    }
}
