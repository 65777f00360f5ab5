/*
 * Binds one card of the family control center: its title, a top spacer and a nested list of its
 * buttons. Each bind builds a fresh LegoAdapter with a FamilyControlButtonDelegate. That delegate
 * shares this card's click listener, page name and source, so button clicks and show logs belong
 * to the same page.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyControlCenterBean
import com.quavarex.lego.LegoAdapter

class FamilyControlCardDelegate(private val interaction: FamilyControlButtonDelegate.ButtonClickListener, private val currentPageName: String, private val source: String?)
    : ViewHolderDelegate<FamilyControlCardDelegate.ControlCardViewHolder, FamilyControlCardDelegate.ControlCardModel>() {
    override fun createViewHolder(parent: ViewGroup): ControlCardViewHolder {
        return ControlCardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_family_control_card, parent, false))
    }

    override fun onBindViewHolder(holder: ControlCardViewHolder, model: ControlCardModel) {
        // 顶部添加间距
        if (model.index == 0) {
            // Only the card with index 0 drops the spacer, so space appears between cards but not
            // above the first.
            holder.topSpace.visibility = View.GONE
        } else {
            holder.topSpace.visibility = View.VISIBLE
        }
        holder.title.text = model.card.title
        val adapter = LegoAdapter()
        adapter.addComponent(FamilyControlButtonDelegate(interaction, currentPageName, source))
        holder.recyclerView.adapter = adapter
        val models = mutableListOf<Any>()
        // A null button list submits an empty list, which clears buttons from a recycled holder.
        model.card.buttons?.forEach {
            models.add(FamilyControlButtonDelegate.ButtonModel(it))
        }
        adapter.submitItems(models)
    }

    /**
     * index is the card's position as supplied by the model builder; only 0 is treated specially.
     */
    class ControlCardModel(var card: FamilyControlCenterBean.FamilyControlCenterCardBean, val index: Int)

    class ControlCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(R.id.tv_title)
        val recyclerView: RecyclerView by bindView(R.id.rv_control_buttons)
        val topSpace: View by bindView(R.id.top_space)
    }
}
