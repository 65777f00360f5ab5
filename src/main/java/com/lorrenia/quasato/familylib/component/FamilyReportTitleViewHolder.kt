/*
 * Shows a report section title in a list row and, when the tips icon is tapped, opens an alert
 * dialog explaining the icons. `bind` only copies the bean's title into the text view. The click
 * listener is attached once in `init`, so it stays on the holder across rebinds. The dialog
 * message is one heading line followed by three description lines, each with its bracketed segment
 * replaced by an inline drawable.
 */
package com.lorrenia.quasato.familylib.component

import android.content.DialogInterface
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import spans.DrawableSpan

import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyReportTitleBean
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog

/**
 * 报告标题条目，点击提示图标弹出带图标说明的 dialog
 */
class FamilyReportTitleViewHolder(view: View): RecyclerView.ViewHolder(view) {
    private val tvTitle: TextView by bindView(R.id.O6)
    private val ivTips: ImageView by bindView(R.id.d3)

    init {
        // The item view is passed along so the dialog can be built from its context.
        ivTips.setOnClickListener {
            showReportDialog(view, it)
        }
    }

    fun bind(reportItem: FamilyReportTitleBean) {
        tvTitle.text = reportItem.title
    }

    private fun showReportDialog(view: View, it: View?) {
        // Each line except the last ends with a newline, so every description starts on its own
        // line and the message has no trailing blank line.
        val descriptionGroup = ResourceUtils.getString(string.Aj) + "\n"
        val descriptionA = ResourceUtils.getString(string.Bj) + "\n"
        val descriptionB = ResourceUtils.getString(string.Cj) + "\n"
        val descriptionC = ResourceUtils.getString(string.Dj)
        val ssA = SpannableString(descriptionA)
        val drawableEnterRoom = ResourceUtils.getDrawable(R.drawable.I)
        val widthA = drawableEnterRoom.intrinsicWidth
        val heightA = drawableEnterRoom.intrinsicHeight
        // A drawable's bounds start empty, so they are set to its intrinsic size to give the span
        // a real width and height.
        drawableEnterRoom.bounds = Rect(0, 0, widthA, heightA)
        // The span runs from '[' through ']' because the end index is exclusive; for "a [x] b",
        // '[' is at 2 and ']' at 4, so 2..5 covers "[x]". The resource text must contain '['
        // before ']', or the indices are invalid for setSpan.
        ssA.setSpan(DrawableSpan(drawableEnterRoom, DynamicDrawableSpan.ALIGN_CENTER), descriptionA.indexOf("["), descriptionA.indexOf("]") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val ssB = SpannableString(descriptionB)
        val drawableEnter = ResourceUtils.getDrawable(R.drawable.G)
        val widthB = drawableEnter.intrinsicWidth
        val heightB = drawableEnter.intrinsicHeight
        drawableEnter.bounds = Rect(0, 0, widthB, heightB)
        ssB.setSpan(DrawableSpan(drawableEnter, DynamicDrawableSpan.ALIGN_CENTER), descriptionB.indexOf("["), descriptionB.indexOf("]") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val ssC = SpannableString(descriptionC)
        val drawableSelect = ResourceUtils.getDrawable(R.drawable.H)
        val widthC = drawableSelect.intrinsicWidth
        val heightC = drawableSelect.intrinsicHeight
        drawableSelect.bounds = Rect(0, 0, widthC, heightC)
        ssC.setSpan(DrawableSpan(drawableSelect, DynamicDrawableSpan.ALIGN_CENTER), descriptionC.indexOf("["), descriptionC.indexOf("]") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The builder starts with the plain heading; appending the SpannableStrings carries their
        // image spans into the final message.
        val ssBuilder = SpannableStringBuilder(descriptionGroup)
        ssBuilder.append(ssA)
        ssBuilder.append(ssB)
        ssBuilder.append(ssC)

        val dialog = SMAlertDialog.Builder(view.context)
        dialog.setMessageText(ssBuilder)
        // The positive button only closes the dialog.
        dialog.setPositiveButton(string.b2) { dialogInterface, which ->
            dismissDialog(dialogInterface, which)
        }
        dialog.show()
    }

    private fun dismissDialog(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    companion object
}
