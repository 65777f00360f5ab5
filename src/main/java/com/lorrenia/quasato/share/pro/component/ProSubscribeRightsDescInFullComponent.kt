/*
 * Binds a rights description row for its own layout binding, with the same steps as the rights
 * description component: the model's icon goes to ImageLoader and its description text to the desc
 * view.
 */
package com.lorrenia.quasato.share.pro.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.ProSubscribeRightsDescInFullItemBinding
import image.ImageLoader

class ProSubscribeRightsDescInFullComponent :
    LegoComponent<ProSubscribeRightsDescInFullComponent.ViewHolder, ProSubscribeRightsDescInFullComponent.RightsDescInFullModel>() {

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val viewBinding = ProSubscribeRightsDescInFullItemBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(viewBinding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: RightsDescInFullModel) {
        ImageLoader.loadImage(viewHolder.binding.icon, model.icon)
        // A null desc becomes an empty string, which clears any text left by a recycled row.
        viewHolder.binding.desc.text = model.desc ?: ""
    }

    class RightsDescInFullModel(@JvmField val icon: String?, @JvmField val desc: String?)

    class ViewHolder(val binding: ProSubscribeRightsDescInFullItemBinding) : RecyclerView.ViewHolder(binding.root)
}
