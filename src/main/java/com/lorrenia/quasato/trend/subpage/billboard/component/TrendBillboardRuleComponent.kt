/*
 * Binds a rule header row that spans the full width of a staggered grid. It shows a tip text and
 * an icon that opens a rules dialog. The dialog's list starts with one title entry, built from the
 * rule's prize title and text, followed by one entry per prize item. A model without a rule
 * collapses into an invisible spacer.
 */
package com.lorrenia.quasato.trend.subpage.billboard.component

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.cast
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.starmakerapp.R
import model.RuleItem

open class TrendBillboardRuleComponent(
        var title: String,
        var paddingH: Int = ResourceUtils.dpToPx(4.5f))
    :
        LegoComponent<TrendBillboardRuleHolder, RuleItem>() {

    override fun getViewHolder(parent: ViewGroup): TrendBillboardRuleHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.J8, parent, false)
        return TrendBillboardRuleHolder(view).also {
            it.itemView.setPadding(paddingH, 0, paddingH, 0)
        }
    }

    override fun onBindData(holder: TrendBillboardRuleHolder, model: RuleItem) {
        // isFullSpan is set only when cast gives non-null params, which is the case under a
        // StaggeredGridLayoutManager.
        holder.itemView.layoutParams.cast(StaggeredGridLayoutManager.LayoutParams::class.java)?.let {
            it.isFullSpan = true
        }

        holder.ivTip.setOnClickListener {

            // The dialog view is inflated without a parent, so its root layout params are not
            // applied when it is inflated.
            val views = LayoutInflater.from(it.context).inflate(
                    R.layout.E2, null
            )
            val ivClose = views.findViewById<ImageView>(R.id.Vf)
            val tvTitle = views.findViewById<TextView>(R.id.vM)
            val recyclerView = views.findViewById<RecyclerView>(R.id.ay)
            val tvConfirm = views.findViewById<TextView>(R.id.Z1)
            val alertDialog = SMAlertDialog.Builder(it.context)
                    .setContentView2(views)
                    .show()
            ivClose.setOnClickListener {
                alertDialog.dismiss()
            }
            tvTitle.text = model.rule?.ruleTitle
            val adapter = LegoAdapter()
            adapter.x(RulePrizeComponent())
            adapter.x(RuleTitleComponent())
            val list = arrayListOf<Any>()
            list.add(RuleTitleComponent.TitleModel(model.rule?.prizeTitle, model.rule?.ruleText))
            // A null rule or prizeItem adds no prize entries, leaving only the title entry.
            list.addAll(model.rule?.prizeItem?.map { RulePrizeComponent.PrizeModel(it) } ?: arrayListOf())
            adapter.q(list)
            recyclerView.adapter = adapter
            // This runs after show(), once the dialog window exists, so the transparent background
            // replaces the default window frame.
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The confirm and close buttons both only dismiss the dialog.
            tvConfirm.setOnClickListener {
                alertDialog.dismiss()
            }
        }
        // A model title takes precedence. The constructor title is used only when model.title is
        // null.
        holder.tvTip.text = model.title ?: title

        // Without a rule the row stays in the layout at 6 dp but is invisible, so it works as a
        // spacer. Height and visibility are set in both branches for recycled holders.
        if (model.rule == null) {
            holder.itemView.layoutParams.height = ResourceUtils.dpToPx(6)
            holder.itemView.visibility = View.INVISIBLE
        } else {
            holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.itemView.visibility = View.VISIBLE
        }
    }
}
