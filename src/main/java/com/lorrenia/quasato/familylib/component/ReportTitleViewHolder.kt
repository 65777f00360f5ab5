/*
 * Binds a report section title and opens a rules dialog when the tips icon is tapped.
 * showRuleDialog joins a heading line with three rule strings and puts an icon drawable span over
 * each rule's bracketed marker. It shows the result in an SMAlertDialog whose positive button
 * closes it. The tips listener is set once in init and captures the item view, so the dialog uses
 * that view's context.
 */
package com.lorrenia.quasato.familylib.component

import android.content.DialogInterface
import android.graphics.Rect
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.photoalbum.R as PhotoAlbumR
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyReportTitleBean
import span.DrawableSpan

class ReportTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val tvTitle: TextView by bindView(R.id.D7)
    private val ivTips: ImageView by bindView(R.id.q3)

    init {
        ivTips.setOnClickListener {
            showRuleDialog(view, it)
        }
    }

    fun bind(reportItem: FamilyReportTitleBean) {
        tvTitle.text = reportItem.title
    }

    private fun showRuleDialog(view: View, clickView: View) {
        // Every piece except the last ends with a newline, so the heading and each rule sit on
        // their own lines.
        val lineStr = ResourceUtils.getString(R.string.V0) + "\n"
        val ruleStrBase1 = ResourceUtils.getString(R.string.W0) + "\n"

        val content2 = ResourceUtils.getString(R.string.X0) + "\n"
        val content3 = ResourceUtils.getString(R.string.Y0)

        val content12 = SpannableString(ruleStrBase1)
        val drawable1 = ResourceUtils.getDrawable(R.drawable.Y)
        // Without bounds the drawable has an empty size, so each icon is given its intrinsic width
        // and height.
        drawable1.bounds = Rect(0, 0, drawable1.intrinsicWidth, drawable1.intrinsicHeight)
        // The span runs from "[" through "]" inclusive, so for "a [x] b" it covers indices 2 to 5.
        // A string missing either bracket gives index -1 and makes setSpan throw.
        content12.setSpan(DrawableSpan(drawable1, 2), ruleStrBase1.indexOf("["), ruleStrBase1.indexOf("]") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val content22 = SpannableString(content2)
        val drawable2 = ResourceUtils.getDrawable(R.drawable.W)
        drawable2.bounds = Rect(0, 0, drawable2.intrinsicWidth, drawable2.intrinsicHeight)
        content22.setSpan(DrawableSpan(drawable2, 2), content2.indexOf("["), content2.indexOf("]") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val content32 = SpannableString(content3)
        val drawable3 = ResourceUtils.getDrawable(R.drawable.X)
        drawable3.bounds = Rect(0, 0, drawable3.intrinsicWidth, drawable3.intrinsicHeight)
        val iconSpan = DrawableSpan(drawable3, 2)
        content32.setSpan(iconSpan, content3.indexOf("["), content3.indexOf("]") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Appending spanned strings to the builder keeps their spans, so the icons carry over into
        // the combined message.
        val ruleStr = SpannableStringBuilder(lineStr)
        ruleStr.append(content12)
        ruleStr.append(content22)
        ruleStr.append(content32)

        view.context.let {
            val builder = SMAlertDialog.Builder(it)
            builder.setMessage(ruleStr)
            // The button label comes from the photo album module's string resources.
            builder.setPositiveButton(PhotoAlbumR.string.d, DialogInterface.OnClickListener { di, _ ->
                dismissDialog(di)
            })
            builder.show()
        }
    }

    private fun dismissDialog(di: DialogInterface?) {
        di?.dismiss()
    }

}
