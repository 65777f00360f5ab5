/*
 * Renders room cards in a list and reports each card's exposure once. Each bind first hides the
 * level badge and cover border, since holders are reused. It then fills in the counts, index and
 * name, loads the cover, and loads the border and level images only when the model has them. The
 * level image arrives later through CoverDrawableTarget, which is what makes the badge visible. A
 * click on the whole item passes the model's RoomBean to the listener. The model's reported flag
 * stops later binds of the same instance from logging exposure again.
 */
package com.lorrenia.ktvlib.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.RoomBean
import image.ImageLoader
import listener.PartyUserClickListener
import logging.LogParams
import com.bumptech.glide.request.target.SimpleTarget as ResourceTarget
import com.bumptech.glide.request.transition.Transition as GlideTransition

/**
 * showRoomId is fixed for the adapter, so the room id container is shown or hidden on every card
 * alike.
 */
class RoomCardAdapter(
    private val context: Context,
    private val onItemClickListener: PartyUserClickListener,
    private val showRoomId: Boolean
) : ViewHolderDelegate<RoomCardAdapter.RoomCardViewHolder, RoomCardAdapter.Model>() {
    override fun bindViewHolder(viewHolder: RoomCardViewHolder, model: Model) {
        // These resets undo state left by a previously bound model; without them a recycled holder
        // would keep another room's level badge or border when the new model has none.
        viewHolder.roomLevel.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the border's layout space, so showing it later does not
        // shift the card.
        viewHolder.coverBorder.visibility = View.INVISIBLE
        viewHolder.onlineCount.text = model.onlineCount.toString()
        viewHolder.singerCount.text = model.singerCount.toString()
        viewHolder.index.text = model.index.toString()
        viewHolder.roomIdContainer.isVisible = showRoomId
        viewHolder.title.text = model.name

        viewHolder.itemView.setOnClickListener { v ->
            onItemClickListener.onItemClick(v, model.roomBean)
        }

        // 房间头像
        ImageLoader.withContext(context).load(model.cover).placeholder(R.drawable.J1)
            .transform(
                RoundedCorners(
                    DensityUtils.dpToPx(4f)
                )
            )
            .into(viewHolder.cover)

        // 房间头像边框
        if (model.borderImage.isNotEmpty()) {
            // An empty borderImage skips this branch, leaving the border invisible from the reset
            // above.
            viewHolder.coverBorder.isVisible = true
            ImageLoader.withContext(context).load(model.borderImage)
                .into(viewHolder.coverBorder)
        }

        // 房间等级
        if (model.level > 0) {
            // A level of 0 or below skips the load, so the badge stays GONE; otherwise it appears
            // only once the image is ready.
            ImageLoader.withContext(context).load(model.levelImage)
                .into(CoverDrawableTarget(viewHolder))
        }

        // 曝光上报，每个条目只上报一次
        if (!model.reported) {
            // If the context does not implement LogParams, the page and source names are sent as
            // null.
            val logParams = context as? LogParams
            // For roomId 12, onlineCount 30 and singerCount 4, the map is room_id=12, people=30,
            // queue=4.
            val map = mapOf(
                "room_id" to model.roomId,
                "people" to model.onlineCount,
                "queue" to model.singerCount
            )
            AnalyticsTracker.getInstance().logShow(
                logParams?.getPageName(), null, logParams?.getSourceName(), map
            )
            // Marking after logging means that rebinding the same Model, for instance after
            // scrolling back, logs nothing, while a newly built Model for the same room is logged
            // again.
            model.reported = true
        }
    }

    override fun createViewHolder(root: ViewGroup): RoomCardViewHolder {
        val view = LayoutInflater.from(root.context)
            .inflate(R.layout.h3, root, false)
        return RoomCardViewHolder(view)
    }

    class RoomCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover by bindView<ImageView>(R.id.b7)
        val onlineCount by bindView<TextView>(R.id.it)
        val singerCount by bindView<TextView>(R.id.Qt)
        val roomLevel by bindView<ImageView>(R.id.D7)
        val title by bindView<TextView>(R.id.Uu)
        val coverBorder by bindView<ImageView>(R.id.c7)
        val index by bindView<TextView>(R.id.At)
        val roomIdContainer by bindView<View>(R.id.Jl)
    }

    data class Model(
        @JvmField val roomId: Long,
        @JvmField val name: String,
        @JvmField val cover: String,
        @JvmField val borderImage: String,
        @JvmField val levelImage: String,
        @JvmField val level: Int,
        @JvmField val index: Int,
        @JvmField val onlineCount: Int,
        @JvmField val singerCount: Int,
        val roomBean: RoomBean
    ) {
        /**
         * Declared outside the constructor, so it is not part of equals, hashCode or copy, and
         * copies start unreported.
         */
        var reported = false
    }

    /**
     * Holds the holder it was created for; on success it sets the drawable as the badge's
     * background rather than its image source, then shows the badge.
     */
    class CoverDrawableTarget(
        private val holder: RoomCardViewHolder
    ) : ResourceTarget<Drawable>() {

        override fun onResourceReady(
            resource: Drawable,
            transition: GlideTransition<in Drawable?>?
        ) {
            holder.roomLevel.background = resource
            holder.roomLevel.visibility = View.VISIBLE
        }
    }
}
