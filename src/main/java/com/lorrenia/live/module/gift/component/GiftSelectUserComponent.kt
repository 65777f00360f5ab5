/*
 * Renders one selectable avatar row per user, with an optional count badge. The component inflates
 * the binding and hands each SelectableUser to its ViewHolder, which stores the model for click
 * handling. A click reports the user's id and the inverted `selected` flag through `itemClick`
 * without changing the model, so the visible check mark only updates after the caller changes
 * `selected` and the row is rebound.
 */
package com.lorrenia.live.module.gift.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.R
import com.lorrenia.quasato.user.model.BaseUserModel
import databinding.ItemGiftSelectUserBinding

class GiftSelectUserComponent(
        var itemClick: (userId: String, selected: Boolean) -> Unit
) : LegoComponent<GiftSelectUserComponent.ViewHolder, GiftSelectUserComponent.SelectableUser>() {

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = ItemGiftSelectUserBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: SelectableUser) {
        viewHolder.bind(model)
    }

    inner class ViewHolder(private val binding: ItemGiftSelectUserBinding) : RecyclerView.ViewHolder(binding.root) {

        private var model: SelectableUser? = null

        init {
            // The listener is attached once per holder and reads the stored model at click time,
            // so recycled holders report their latest bound user.
            binding.root.setOnClickListener { onItemClick(this@ViewHolder, this@GiftSelectUserComponent, it) }
        }

        fun bind(model: SelectableUser) {
            this.model = model
            binding.run {
                avatarView.loadAvatar(model.user.avatar, false)
                select.isVisible = model.selected
                // A negative count hides both the badge and the number
                if (model.user.showNum >= 0) {
                    // A zero count shows only `frontBg`. For example, showNum 3 hides `frontBg`
                    // and shows the number view with the text "3".
                    if (model.user.showNum == 0) {
                        frontBg.isVisible = true
                        number.isVisible = false
                    } else {
                        frontBg.isVisible = false
                        number.isVisible = true
                        number.text = model.user.showNum.toString()
                    }

                    // Both backgrounds are set whichever view is visible, so a later rebind that
                    // switches between zero and a positive count already has the right selected or
                    // unselected look.
                    if (model.selected) {
                        frontBg.setBackgroundResource(R.drawable.D)
                        number.setBackgroundResource(R.drawable.D)
                    } else {
                        frontBg.setBackgroundResource(R.drawable.E)
                        number.setBackgroundResource(R.drawable.E)
                    }
                } else {
                    // Both views are hidden explicitly because a recycled holder may still show a
                    // badge from an earlier user.
                    frontBg.isVisible = false
                    number.isVisible = false
                }
            }
        }

        private fun onItemClick(viewHolder: ViewHolder, component: GiftSelectUserComponent, view: View) {
            viewHolder.model?.let {
                // Until `bind` runs, `model` is null and clicks are ignored.
                component.itemClick.invoke(it.user.userID, !it.selected)
            }
        }
    }

    class SelectableUser(val user: BaseUserModel, var selected: Boolean)

}
