/*
 * Shows one live-room row for a group chat: getViewHolder inflates item_chat_group_live, and
 * onBindData fills the avatar, stage name and online count from the wrapped GroupLiveItemMdel,
 * then sends row taps to the OnRoomClickListener given to the constructor.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.n_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.GroupLiveItemMdel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.resource.R as SharedR

class ChatGroupLiveComponent(val onRoomClick: OnRoomClickListener) :
    LegoComponent<ChatGroupLiveComponent.ViewHolder, ChatGroupLiveComponent.GroupLiveItemHolder>() {

    /**
     * Holds the item in a mutable field; onBindData reads every value through model.model.
     */
    class GroupLiveItemHolder(liveModel: GroupLiveItemMdel) {
        @JvmField
        var model = liveModel
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_group_live, parent, false))
    }

    /**
     * When the context is null or fails isValidContext, no request is made and imgCover keeps
     * whatever image it already had.
     */
    override fun onBindData(holder: ViewHolder, model: GroupLiveItemHolder) {
        // Only load the avatar while the context is still usable
        (holder.itemView.context?.takeIf { it.isValidContext() }?.let { Glide.with(it) }
            ?.load(model.model.avatar)?.G0(n_2()) as RequestBuilder<*>?)?.into(holder.imgCover)

        holder.tvName.text = model.model.stageName
        // The count is turned into a string before formatting, so an onLineCount of 12 is passed
        // as "12".
        holder.tvOnLineCount.text =
            ResourceUtils.getString(SharedR.string.live_online_count, "" + model.model.onLineCount)
        // The listener is replaced on every bind, so a tap reports the userId of the model bound
        // last, which may be null.
        holder.itemView.setOnClickListener {
            onRoomClick.onRoomClicked(model.model.userId)
        }
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val imgCover: ImageView by bindView(R.id.img_cover)
        val tvName: TextView by bindView(R.id.tv_name)
        val tvOnLineCount: TextView by bindView(R.id.tv_online_count)
    }

    interface OnRoomClickListener {
        fun onRoomClicked(userId: String?)
    }
}
