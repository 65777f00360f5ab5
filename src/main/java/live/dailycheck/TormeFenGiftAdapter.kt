/*
 * Binds one reward entry of type TormeFenGiftModel into an inflated item view. The description
 * text is set on every bind. The icon is fetched with Glide only when the model carries a
 * non-empty URL, and the same drawable serves as both placeholder and error image.
 */
package live.dailycheck

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.dailycheck.model.TormeFenGiftModel
import com.lorrenia.quasato.core.toolkit.App

/**
 * 直播奖励内容 Adapter
 *
 */
class TormeFenGiftAdapter :
        ViewHolderDelegate<TormeFenGiftAdapter.GiftIconViewHolder, TormeFenGiftModel>() {

    /**
     * Inflates without attaching, because the RecyclerView attaches the returned holder's view
     * itself.
     */
    override fun createViewHolder(parent: ViewGroup): GiftIconViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.e1, parent, false)
        return GiftIconViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GiftIconViewHolder, item: TormeFenGiftModel) {
        holder.descView?.text = item.desc   // 奖励描述

        val icon = item.icon
        // With a null or empty icon no load is started, so a recycled holder keeps the image from
        // its previous bind.
        if (!icon.isNullOrEmpty()) {
            holder.iconView?.let {
                Glide.with(App.INSTANCE)
                    .load(item.icon)
                    .placeholder(R.drawable.n0)
                    .error(R.drawable.n0)
                    .into(it)
            }
        } // 加载相应的礼物icon
    }

    class GiftIconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView? = itemView.findViewById(R.id.I3)  // 该组件放置奖励图标

        val descView: TextView? = itemView.findViewById(R.id.Ae)    // 该组件放置奖励描述
    }
}
