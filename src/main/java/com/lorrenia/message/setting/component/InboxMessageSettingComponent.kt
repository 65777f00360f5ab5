/*
 * Binds one setting row. A row with a deep link shows an arrow and opens the link when tapped,
 * while a row without one shows a switch whose changes go to the interaction. SettingItem is the
 * parsed row model, and the owning screen supplies the Interaction callbacks.
 */
package com.lorrenia.message.setting.component

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import databinding.InboxMessageSettingItemBinding
import he.c_2

class InboxMessageSettingComponent constructor(
    private val interaction: Interaction
) : LegoComponent<InboxMessageSettingComponent.Holder, InboxMessageSettingComponent.SettingItem>() {
    class Holder(
        val binding: InboxMessageSettingItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    interface Interaction {
        fun onSettingToggled(model: SettingItem, checked: Boolean)
        fun onSettingClicked(model: SettingItem)
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(InboxMessageSettingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Holders are recycled, so each branch resets the listeners and visibility that the other
     * branch sets. Otherwise a reused holder could keep a stale click or switch listener.
     */
    override fun onBindData(holder: Holder, model: SettingItem) {
        if (!model.deeplink.isNullOrEmpty()) {
            holder.binding.root.setOnClickListener {
                interaction.onSettingClicked(model)
            }
            // The listener is cleared in the link branch too, so a switch hidden from an earlier
            // binding cannot still report toggles.
            holder.binding.switchButton.setOnCheckedChangeListener(null)
            holder.binding.switchButton.isGone = true
            holder.binding.arrowView.isVisible = true
        } else {
            holder.binding.root.setOnClickListener(null)
            holder.binding.switchButton.isVisible = true
            holder.binding.arrowView.isGone = true
            // The listener is removed before isChecked is assigned, so setting the bound state
            // does not call onSettingToggled.
            holder.binding.switchButton.setOnCheckedChangeListener(null)
            // A status of 1 means off, and any other value, including the default 0, shows the
            // switch on. For example, status 1 gives unchecked, and status 0 or 2 gives checked.
            holder.binding.switchButton.isChecked = model.status != 1
            holder.binding.switchButton.setOnCheckedChangeListener { _, isChecked ->
                interaction.onSettingToggled(model, isChecked)
            }
        }
        holder.binding.titleText.text = model.title
        // Only load the icon while the view's context is still alive
        val iconView: View? = holder.binding.iconView
        var requestManager: RequestManager? = null
        // Glide is skipped when the view's context is no longer alive, and the icon view then
        // keeps whatever it showed before.
        if (iconView != null && iconView.context.isContextAlive()) {
            requestManager = Glide.with(iconView)
        }
        val builder: RequestBuilder<Drawable>? = requestManager?.load(model.icon)
        builder?.into(holder.binding.iconView)
    }

    /**
     * Every field has a default, so any of them may be missing from parsed data. status is a var
     * so it can change after parsing.
     */
    class SettingItem constructor(
        @c_2("deeplink")
        val deeplink: String = "",
        @c_2("icon")
        val icon: String = "",
        @c_2("key")
        val key: String = "",
        @c_2("status")
        var status: Int = 0,
        @c_2("title")
        val title: String = ""
    ) {
        companion object
    }
}
