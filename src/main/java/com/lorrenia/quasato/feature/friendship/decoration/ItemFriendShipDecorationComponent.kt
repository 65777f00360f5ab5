/*
 * Renders one decoration tool as a list cell and reports taps on it. For each parent the component
 * inflates a fresh binding. On every bind it passes the model and the shared click callback to the
 * holder. The holder sets icons, badges, selection styling and validity text from the model's
 * tool. Images load through Glide only when the view's context passes isValidContext.
 */
package com.lorrenia.quasato.feature.friendship.decoration

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.m
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.friendship.R
import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool
import databinding.ItemFriendshipDecorationBinding

/**
 * The same callback is handed to every bound cell, and it receives the tapped cell's model.
 */
class ItemFriendShipDecorationComponent(private val clickCallback: (ItemModel) -> Unit) :
    LegoComponent<ItemFriendShipDecorationComponent.ViewHolder, ItemFriendShipDecorationComponent.ItemModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            ItemFriendshipDecorationBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindData(holder: ViewHolder, model: ItemModel) {
        holder.bind(model, clickCallback)
    }

    class ItemModel(private val item: IntimacyTool) {
        /**
         * Derived from this model's own hashCode. ItemModel does not override it, so two models
         * wrapping the same tool get different keys.
         */
        var key = hashCode().toString()
        var tool = item
    }


    class ViewHolder(private val binding: ItemFriendshipDecorationBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(model: ItemModel?, clickCallback: (ItemModel) -> Unit) {
            // A null model or tool returns before touching the views, so a recycled cell keeps
            // what its previous bind set.
            val tool = model?.tool ?: return
            with(binding) {
                unlockDescView.text = tool.unlockDesc ?: ""
                // The unlock icon is shown only when a URL exists. The trailing fallback runs when
                // the context check fails, because that turns the chain into null, and in that
                // case the icon is hidden again.
                tool.unlockIcon?.let { icon ->
                    unlockIconView.visibility = View.VISIBLE
                    unlockIconView.context.takeIf { isValidContext(it) }
                        ?.let { Glide.with(it) }
                        ?.load(icon)
                        ?.into(unlockIconView)
                        ?: kotlin.run {
                            unlockIconView.visibility = View.GONE
                        }
                } ?: kotlin.run {
                    unlockIconView.visibility = View.GONE
                }
                // The main icon is loaded only when both a URL and a valid context exist. There is
                // no branch that clears it otherwise.
                tool.icon?.let { icon ->
                    iconView.context.takeIf { isValidContext(it) }
                        ?.let { Glide.with(it) }
                        ?.load(icon)
                        ?.m()
                        ?.into(iconView)
                }
                redDotView.visibility = if (tool.isShowRedDot) View.VISIBLE else View.GONE
                // The state marker shows for a null or zero state. For example, a state of 1 hides
                // it.
                stateView.visibility = if (tool.state == null || tool.state == 0) View.VISIBLE else View.GONE
                // Selection drives both the check mark and which background drawable the cell
                // uses.
                if (tool.isSelect) {
                    selectedView.visibility = View.VISIBLE
                    backgroundView.setBackgroundResource(R.drawable.bg_friendship_decoration_selected)
                } else {
                    selectedView.visibility = View.GONE
                    backgroundView.setBackgroundResource(R.drawable.bg_friendship_decoration_unselected)
                }
                // The red dot and the validity text never show together. Without the red dot,
                // validity text appears only when validityDesc has content.
                if (tool.isShowRedDot) {
                    redDotView.visibility = View.VISIBLE
                    validityView.visibility = View.GONE
                } else {
                    redDotView.visibility = View.GONE
                    if (tool.validityDesc.isNullOrEmpty()) {
                        validityView.visibility = View.GONE
                    } else {
                        validityView.visibility = View.VISIBLE
                        validityView.text = tool.validityPeriod
                    }
                }
                // an already selected decoration does not trigger the callback again
                root.setOnDebouncedClick { if (!tool.isSelect) model?.let(clickCallback) }
            }

        }
    }
}
