/*
 * Provides the row type for a list of options: getViewHolder inflates the item binding, and
 * onBindData fills it from an OptModel. Each row shows the name, the icon and an optional dot, and
 * passes debounced clicks on d to the constructor callback with that row's model.
 */
package com.seldarel.community.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import databinding.ItemCommunityOptBinding as LoginUserHelper

class CommunityOptListComponent(private val onClickOptItem: (OptModel) -> Unit) : LegoComponent<CommunityOptListComponent.ViewHolder, CommunityOptListComponent.OptModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = LoginUserHelper.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(holder: ViewHolder, model: OptModel) {
        with(holder.binding) {
            c.text = model.name
            b.setImageResource(model.icon)
            e.isVisible = model.showDot

            // The listener is set again on every bind, so a recycled holder always reports the
            // model it currently shows.
            d.setOnDebouncedClick {
                onClickOptItem(model)
            }
        }
    }


    /**
     * type is not read here; it reaches the click callback inside the model. icon is used as a
     * drawable resource id.
     */
    data class OptModel(
        val type: Int,
        val name: String,
        val icon: Int,
        val showDot: Boolean
    ) {
        /**
         * Prints the prefix "Model" instead of the class name OptModel.
         */
        override fun toString(): String = "Model(type=$type, name=$name, icon=$icon, showDot=$showDot)"
    }

    class ViewHolder(val binding: LoginUserHelper) : RecyclerView.ViewHolder(binding.root)
}
