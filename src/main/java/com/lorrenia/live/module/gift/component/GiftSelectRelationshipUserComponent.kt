/*
 * Renders one selectable row per relationship record. The component inflates a row binding and
 * passes each SelectableRelation to its ViewHolder, which keeps the last bound model so that a
 * click can report it. A click never changes `selected` itself. It sends the relation's `to` id
 * and the inverted flag to `itemClick`, so the caller must update the model and rebind before the
 * border changes.
 */
package com.lorrenia.live.module.gift.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.model.BoxRelationInfo
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import databinding.ItemGiftSelectRelationshipUserBinding

/**
 * `itemClick` is a var and is read only when a click happens, so replacing it also affects rows
 * that already exist.
 */
class GiftSelectRelationshipUserComponent(var itemClick: (uid: String, selected: Boolean) -> Unit)
    : LegoComponent<GiftSelectRelationshipUserComponent.ViewHolder, GiftSelectRelationshipUserComponent.SelectableRelation>() {

    override fun onBindData(viewHolder: ViewHolder, model: SelectableRelation) {
        viewHolder.bind(model)
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = ItemGiftSelectRelationshipUserBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: ItemGiftSelectRelationshipUserBinding)
        : RecyclerView.ViewHolder(binding.root) {

        private var model: SelectableRelation? = null

        init {
            // The listener is set once per holder. It reads `model` at click time, so a recycled
            // holder reports whatever was bound to it last.
            binding.root.setOnClickListener { onItemClick(this, this@GiftSelectRelationshipUserComponent, it) }
        }

        fun bind(model: SelectableRelation) {
            this.model = model
            binding.run {
                // One parsed color drives both the avatar border and the rounded background of the
                // relation label.
                val color = ColorUtils.parseColor(model.relation.color)
                // Selection shows only through the border width: 1 when selected, 0 otherwise.
                avatarView.setBorder(color, if(model.selected) 1f else 0f)
                avatarView.loadAvatar(model.relation.toProfile, false)
                nickName.text = model.relation.toName
                disableFallbackLineSpacing(nickName)
                relationView.text = model.relation.relationName
                relationView.background = ColorUtils.createRoundedDrawable(color, 10.dpToPx())
            }
        }

        private fun onItemClick(viewHolder: ViewHolder, component: GiftSelectRelationshipUserComponent, view: View) {
            // Before the first bind `model` is null, so the click does nothing.
            viewHolder.model?.let {
                // Clicking toggles the current selection state
                component.itemClick.invoke(it.relation.to, !it.selected)
            }
        }
    }

    /**
     * `selected` is mutable so the caller can flip it after the callback and then rebind the row.
     */
    class SelectableRelation(val relation: BoxRelationInfo, var selected: Boolean)

}
