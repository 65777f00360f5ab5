/*
 * Lego list component that renders a RoomBean as a row with a cover image, room name, current song
 * name and online count. getViewHolder inflates the row layout, and VipViewHolder binds its views
 * lazily through bindView. onBindData then fills those views for each model.
 */
package com.lorrenia.quasato.pay.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.shared.view.EnhancedImageView
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as SharedR

class KtvAndVipGuideComponent(val listener: Listener) :
    LegoComponent<KtvAndVipGuideComponent.VipViewHolder, RoomBean>() {


    override fun onBindData(holder: VipViewHolder, model: RoomBean) {
        val context = holder.itemView.context
        // The image is only requested when the item view's context passes isValidContext.
        // Otherwise the safe-call chain gives null and no load starts.
        context?.takeIf { it.isValidContext() }?.let {
            Glide.with(it)
        }?.load(model.coverImage)?.p(SharedR.drawable.M)?.p0(SharedR.drawable.M)?.c()
            ?.m()?.into(holder.ivIcon)
        // A null name or song name is shown as empty text.
        holder.tvName.text = model.name ?: ""
        holder.tvSongName.text = model.getCurrentSongName() ?: ""
        // The online count is formatted into the room_people_count string resource.
        holder.tvOnLineCount.text = ResourceUtils.getString(
            SharedR.string.room_people_count,
            model.onlineCount
        )
        holder.itemView.setOnClickListener {
        }
        holder.joinBtn.setOnClickListener {
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): VipViewHolder {
        return VipViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.h8, viewGroup, false)
        )
    }

    class VipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: EnhancedImageView by bindView(R.id.Ac)
        val tvName: TextView by bindView(R.id.XO)
        val tvSongName: TextView by bindView(R.id.wO)
        val tvOnLineCount: TextView by bindView(R.id.SO)
        val joinBtn: TextView by bindView(R.id.w1)
    }

    interface Listener
}
