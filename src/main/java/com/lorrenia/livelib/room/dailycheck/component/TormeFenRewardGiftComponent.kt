/*
 * Renders one reward gift as a description text and an icon image. When the model has a non-empty
 * icon and the view's context passes isContextValid, the icon is loaded through Glide. The same
 * placeholder drawable is used while loading and on failure.
 */
package com.lorrenia.livelib.room.dailycheck.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.dailycheck.model.TormeFenGiftModel
import com.lorrenia.quasato.core.toolkit.ext.isContextValid

class TormeFenRewardGiftComponent :
    LegoComponent<TormeFenRewardGiftComponent.ViewHolder, TormeFenGiftModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_live_daily_check_reward_gift, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindData(holder: ViewHolder, model: TormeFenGiftModel) {
        holder.descView?.text = model.desc
        // A null or empty icon skips the load, so a recycled holder keeps whatever image it showed
        // before.
        if (model.icon?.isEmpty() == false) {
            holder.iconView?.apply {
                // Glide is bound to the ImageView itself, and the takeIf guard skips the whole
                // load chain when the context fails isContextValid.
                context.takeIf { it.isContextValid() }?.let { Glide.with(this) }?.load(model.icon)
                    ?.placeholder(R.drawable.ic_live_daily_check_reward_placeholder)
                    ?.error(R.drawable.ic_live_daily_check_reward_placeholder)
                    ?.into(this)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView? = itemView.findViewById(R.id.iv_icon)
        val descView: TextView? = itemView.findViewById(R.id.tv_desc)

    }
}
