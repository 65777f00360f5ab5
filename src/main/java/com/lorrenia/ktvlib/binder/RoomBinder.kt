/*
 * Binds room rows: a rounded cover with a rounded placeholder thumbnail, an optional border image,
 * an optional level badge, the counts, the name and the index. Glide loads run only while the
 * stored context is alive. Click and long-click listeners are attached once per holder and report
 * the room the holder was last bound to.
 */
package com.lorrenia.ktvlib.binder

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.shared.resource.R as ResourceR
import listener.OnItemClickListener
import listener.OnItemLongClickListener

open class RoomBinder<VH : RoomBinder.ViewHolder>(
    private var context: Context,
    private var itemClickListener: OnItemClickListener?,
    private var itemLongClickListener: OnItemLongClickListener?
) : BaseItemViewBinder<RoomBean, VH>() {
    /**
     * Built once at construction and reused as the thumbnail for every cover load. It stays null
     * if the context was not alive at that moment.
     */
    private val roundedCoverRequest: RequestBuilder<Drawable>? =
        if (context.isContextAlive())
            Glide.with(context)
                .load(ResourceR.drawable.x)
                ?.transform(RoundedCorners(DensityUtils.dp2px(4f)))
        else
            null

    override fun onBindViewHolder(holder: VH, item: RoomBean) {
        // Stored so the click listeners set in onCreateViewHolder pass the current item rather
        // than the one present when the holder was created.
        holder.room = item
        val context = context
        if (context.isContextAlive())
            Glide.with(context)
                .load(item.coverImage)
                ?.transform(RoundedCorners(DensityUtils.dp2px(4f)))
                .apply {
                    this?.thumbnail(roundedCoverRequest)
                        ?.into(holder.cover)
                }

        // Reset on every bind because holders are reused. The level badge reappears only once its
        // image loads, and INVISIBLE keeps the border's layout space.
        holder.roomLevel.visibility = View.GONE
        holder.border.visibility = View.INVISIBLE

        if (!item.borderImage.isNullOrEmpty()) {
            holder.border.visibility = View.VISIBLE
            val context = this@RoomBinder.context
            if (context.isContextAlive())
                Glide.with(context).load(item.borderImage).apply {
                    this?.into(holder.border)
                }
        }
        holder.count.text = "${item.onlineCount}"
        holder.order.text = "${item.singerCount}"
        holder.title.text = item.name
        // A level of 0 or below shows no badge; otherwise CoverBackgroundTarget sets the loaded
        // image as the badge background and makes it visible.
        if (item.level > 0) {
            val context = context
            if (context.isContextAlive())
                Glide.with(context)
                    .load(item.levelImage)
                    ?.into(CoverBackgroundTarget(holder))
        }
        holder.title.text = "${item.name}"
        // The flag is set on the bean itself, so it stays true on later binds of the same object.
        if (!item.isShowed) {
            item.isShowed = true
        }
        holder.index.text = "${item.index}"
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val view = inflater.inflate(R.layout.ktv_room_row, parent, false)
        val holder = ViewHolder(view)
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(view, holder.room)
        }
        holder.itemView.setOnLongClickListener {
            // Returning false when no long-click listener is set leaves the event unconsumed.
            itemLongClickListener?.onItemLongClick(view, holder.room) ?: false
        }
        return holder as VH
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover by bindView<ImageView>(R.id.P9)
        val count by bindView<TextView>(R.id.ND)
        val order by bindView<TextView>(R.id.nE)
        val roomLevel by bindView<ImageView>(R.id.ka)
        val title by bindView<TextView>(R.id.mF)
        val border by bindView<ImageView>(R.id.Q9)
        val index by bindView<TextView>(R.id.cE)
        val removeBtn by bindView<TextView>(R.id.fB)
        var room: RoomBean? = null
    }
}
