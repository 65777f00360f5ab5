/*
 * Binds group live room rows showing a cover image, a stage name and a formatted online count.
 * createViewHolder inflates layout E1, and GroupLiveViewHolder binds its views lazily through
 * ViewExtKt.bindView. onBindViewHolder fills those views from the wrapped GroupLiveItemMdel.
 * Tapping a row hands the live item's userId to OnRoomClickListener.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.k_2
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.GroupLiveItemMdel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.ViewExtKt
import image.ImageLoader

class GroupLiveAdapter(private val listener: OnRoomClickListener) : ViewHolderDelegate<GroupLiveAdapter.GroupLiveViewHolder, GroupLiveAdapter.GroupLiveModel>() {

    override fun createViewHolder(parent: ViewGroup): GroupLiveViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.E1, parent, false)
        return GroupLiveViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GroupLiveViewHolder, model: GroupLiveModel) {
        // Loads the item's avatar into imgCover through a loader built from the row's context,
        // passing a k_2 instance from Glide's bitmap resource package.
        ImageLoader.withContext(holder.itemView.context)
            .q(model.liveItem.avatar)
            .y0(k_2())
            .Z0(holder.imgCover)
        holder.tvName.text = model.liveItem.stageName
        // The count is turned into text first and then inserted into string w0, so a count of 12
        // is formatted from "12".
        holder.tvOnLineCount.text = ResourceUtils.formatString(R.string.w0, model.liveItem.onLineCount.toString())
        holder.itemView.setOnClickListener {
            // The listener's parameter is named roomId, but the value passed is the item's userId.
            listener.onRoomClick(model.liveItem.userId)
        }
    }


    class GroupLiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: ImageView by ViewExtKt.bindView(this, R.id.i2)
        val tvName: TextView by ViewExtKt.bindView(this, R.id.t9)
        val tvOnLineCount: TextView by ViewExtKt.bindView(this, R.id.e5)
    }

    interface OnRoomClickListener {
        fun onRoomClick(roomId: String)
    }

    /**
     * Wraps one live item; the constructor argument is stored in the mutable liveItem field during
     * init.
     */
    class GroupLiveModel(liveModel: GroupLiveItemMdel) {
        @JvmField
        var liveItem: GroupLiveItemMdel

        init {
            liveItem = liveModel
        }

    }
}
