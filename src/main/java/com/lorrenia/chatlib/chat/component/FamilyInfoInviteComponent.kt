/*
 * Renders a single invite row whose tap, debounced, leads to one of three outcomes chosen from the
 * bound InviteModel's two flags. An agency family only gets a toast, a row from a family group
 * shares the family group, and any other row shares the group.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R as ResourceR
import familyinfo.FamilyInteraction

class FamilyInfoInviteComponent(private val interaction: FamilyInteraction) : LegoComponent<FamilyInfoInviteComponent.ViewHolder, FamilyInfoInviteComponent.InviteModel>() {

    class InviteModel(@JvmField var fromFamilyGroup: Boolean = false, @JvmField var isAgencyFamily: Boolean = false)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover by bindView<View>(R.id.img_cover)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_family_info_invite, viewGroup, false)
        return ViewHolder(v)
    }

    /**
     * The listener is replaced on every bind and captures this model. Its flags are read at tap
     * time, so later changes to the same model object take effect.
     */
    override fun onBindData(holder: ViewHolder, model: InviteModel) {
        holder.imgCover.setOnDebouncedClick {
            // The agency check comes first, so an agency family shows the toast even when
            // fromFamilyGroup is also true.
            if (model.isAgencyFamily) {
                ToastUtils.show(ResourceR.string.family_invite_unavailable)
            } else if (model.fromFamilyGroup) {
                interaction.shareFamilyGroup()
            } else {
                interaction.shareGroup()
            }
        }
    }

}
