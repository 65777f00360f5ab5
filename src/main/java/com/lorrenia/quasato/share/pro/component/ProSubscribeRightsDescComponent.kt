/*
 * Binds a rights description row: getViewHolder inflates the item layout, and onBindData passes
 * model.icon to ImageLoader for the icon view and shows the description text.
 */
package com.lorrenia.quasato.share.pro.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.ProSubscribeRightsDescItemBinding
import image.ImageLoader

class ProSubscribeRightsDescComponent :
    LegoComponent<ProSubscribeRightsDescComponent.ViewHolder, ProSubscribeRightsDescComponent.RightsDescModel>() {

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val viewBinding = ProSubscribeRightsDescItemBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(viewBinding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: RightsDescModel) {
        ImageLoader.loadImage(viewHolder.binding.icon, model.icon)
        // A null desc shows as an empty string, so a recycled row does not keep old text.
        viewHolder.binding.desc.text = model.desc ?: ""
    }

    /**
     * Both fields are nullable. Only desc gets a fallback here, while icon goes to ImageLoader
     * unchanged.
     */
    class RightsDescModel(@JvmField val icon: String?, @JvmField val desc: String?)

    class ViewHolder(val binding: ProSubscribeRightsDescItemBinding) : RecyclerView.ViewHolder(binding.root)
}
