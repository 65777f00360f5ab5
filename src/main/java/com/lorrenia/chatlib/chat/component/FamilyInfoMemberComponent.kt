/*
 * Renders a member row: the model's name goes in a text view, and the cover URL is loaded with
 * Glide, applying the n_2 transform, into the image view. A debounced tap on the whole row asks
 * the interaction to open the member viewer. The tap does not pass the row's model, so every
 * member row triggers the same request.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import familyinfo.FamilyInteraction

class FamilyInfoMemberComponent(private val interaction: FamilyInteraction) : LegoComponent<FamilyInfoMemberComponent.ViewHolder, FamilyInfoMemberComponent.MemberModel>() {

    class MemberModel(@JvmField var starId: String? = null, @JvmField var cover: String? = null, @JvmField var name: String? = null)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover by bindView<ImageView>(R.id.img_cover)
        val tvInfo by bindView<TextView>(R.id.tv_info)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_family_info_member, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindData(holder: ViewHolder, model: MemberModel) {
        holder.tvInfo.text = model.name
        // If the context is missing or isContextValid rejects it, the chain yields null and no
        // Glide request is made, so the image view is not updated on that bind.
        holder.itemView.context?.let { if (isContextValid(it)) Glide.with(it) else null }
                ?.load(model.cover)
                ?.transform(n_2())
                ?.into(holder.imgCover)
        holder.itemView.setOnDebouncedClick {
            interaction.requestLaunchMemberViewer()
        }
    }

}
