/*
 * Shows one rule section as an optional title above a content text. onBindData sets both texts on
 * a holder inflated by getViewHolder, and it collapses the title view when there is no title text,
 * so the row takes no space for an empty heading.
 */
package com.lorrenia.quasato.trend.subpage.billboard.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class RuleTitleComponent : LegoComponent<RuleTitleComponent.Holder, RuleTitleComponent.TitleModel>() {
    override fun onBindData(holder: Holder, model: TitleModel) {
        holder.tvPrizesTitle.text = model.getTitle()
        // The length is checked after setText, so a null title (shown by TextView as empty) and ""
        // both hide the view. A recycled row that was hidden becomes visible again when the next
        // model has a title.
        if (holder.tvPrizesTitle.length() == 0) {
            holder.tvPrizesTitle.visibility = View.GONE
        } else {
            holder.tvPrizesTitle.visibility = View.VISIBLE
        }
        // Content has no visibility handling, so null or empty content leaves an empty but visible
        // view.
        holder.tvRuleContent.text = model.getContent()
    }

    override fun getViewHolder(parent: ViewGroup): Holder = Holder(parent)

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.da, parent, false)){
        val tvRuleContent by bindView<TextView>(R.id.PK)
        val tvPrizesTitle by bindView<TextView>(R.id.MJ)
    }

    /**
     * Both values may be null and are handed to the TextViews unchanged.
     */
    class TitleModel(private val title: String?, private val content: String?){
        fun getContent() = content
        fun getTitle() = title
    }
}
