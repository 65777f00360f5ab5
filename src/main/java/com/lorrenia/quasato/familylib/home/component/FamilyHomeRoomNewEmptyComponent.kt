/*
 * Shows an empty-room placeholder whose create button opens the model's deep link. The component
 * keeps no state of its own, and each bind replaces the click listener, so a recycled holder
 * always opens the link of the model it currently shows.
 */
package com.lorrenia.quasato.familylib.home.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import databinding.FamilyRoomNewEmptyBinding
import router.DeepLinkRouter

class FamilyHomeRoomNewEmptyComponent : LegoComponent<FamilyHomeRoomNewEmptyComponent.ViewHolder, FamilyHomeRoomNewEmptyComponent.Model>() {
    @SuppressLint("ClickableViewAccessibility")
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(FamilyRoomNewEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        viewHolder.binding.btnCreate.setOnDebouncedClick {
            // The link is read from the model when the click happens; roomId plays no part in this
            // component.
            DeepLinkRouter.openDeepLink(viewHolder.binding.btnCreate.context, model.deeplinlk)
        }
    }

    data class Model(
        var roomId: String,
        val deeplinlk: String?
    )

    class ViewHolder(binding: FamilyRoomNewEmptyBinding) : BindingViewHolder<FamilyRoomNewEmptyBinding>(binding)
}
