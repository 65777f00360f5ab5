/*
 * Binds a titled card whose body is a nested RecyclerView of FamilyControlCenterButtonComponent
 * rows. Each bind builds a fresh LegoAdapter, gives it a button component carrying this card's
 * interaction, page name and source, and then gives it one ButtonModel per button. The last button
 * is flagged so that its bottom divider is hidden.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyControlCenterBean

class FamilyControlCenterCardComponent(
    val interaction: FamilyControlCenterButtonComponent.ButtonInteraction,
    val currentPageName: String,
    val source: String?
) : LegoComponent<FamilyControlCenterCardComponent.ViewHolder, FamilyControlCenterCardComponent.CardModel>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(R.id.Y5)
        val recyclerView: RecyclerView by bindView(R.id.o5)
    }

    class CardModel(
        var card: FamilyControlCenterBean.FamilyControlCenterCardBean,
        private var index: Int
    )

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.o0, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: CardModel) {
        holder.title.text = model.card.title
        // A new adapter on every bind means the nested list never holds buttons from a card bound
        // earlier.
        val adapter = LegoAdapter()
        adapter.x(FamilyControlCenterButtonComponent(interaction, currentPageName, source))
        holder.recyclerView.adapter = adapter
        val list = ArrayList<Any>()
        // Null buttons leave the list empty.
        model.card.buttons?.forEachIndexed { index, button ->
            list.add(
                FamilyControlCenterButtonComponent
                    .ButtonModel(
                        button, shouldHideBottomLine(index, model)
                    )
            )
        }
        adapter.q(list)
    }

    private fun shouldHideBottomLine(index: Int, model: CardModel): Boolean {
        return try {
            // With null buttons, the size falls back to 0 and the index is compared with -1, which
            // never matches; with four buttons, only index 3 gives true.
            index == (model.card.buttons?.size ?: 0) - 1
        } catch (e: Exception) {
            true
        }
    }
}
