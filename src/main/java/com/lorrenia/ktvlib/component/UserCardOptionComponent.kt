/*
 * Shows one user-card option as a pressable icon and passes taps, along with the option, to the
 * required click listener. getViewHolder inflates the binding, and onBindData sets the icon, its
 * press-alpha feedback and the click handler on each bind.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.applyPressAlpha
import com.lorrenia.quasato.online.feature.usercard.bean.UserCardOption
import mj0.OnItemClickListener
import vs.UserCardOptionItemBinding

class UserCardOptionComponent(val itemClickListener: OnItemClickListener) : LegoComponent<UserCardOptionComponent.ViewHolder, UserCardOption>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = UserCardOptionItemBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindData(holder: ViewHolder, option: UserCardOption) {
        holder.binding.ivOption.setImageResource(option.iconResId)
        holder.binding.ivOption.applyPressAlpha()
        // The lambda captures this bind's option, so rebinding a recycled cell replaces the
        // handler with one for the new option.
        holder.binding.ivOption.setOnClickListener {
            itemClickListener.onItemClick(it, option)
        }
    }

    class ViewHolder(val binding: UserCardOptionItemBinding) : RecyclerView.ViewHolder(binding.root)
}
