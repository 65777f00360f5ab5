/*
 * Binds one best-room search result. It loads a cover image with a rounded placeholder thumbnail,
 * and it may also load a border and a level badge. It shows the score text, the online and singer
 * counts, and the title and index with the search keyword highlighted. Click listeners are set
 * once per holder and read holder.best, which is updated on each bind, so each callback gets the
 * room currently shown. Each Glide request only starts while the context is alive.
 */
package com.lorrenia.ktvlib.binder

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.ktv.bean.BestRoomBean
import com.lorrenia.quasato.ktv.bean.RoomBean
import listener.OnItemClickListener
import listener.OnItemLongClickListener

open class BestRoomSearchBinder<VH : BestRoomSearchBinder.ViewHolder> @JvmOverloads constructor(
    private var context: Context,
    private val searchSource: String,
    private val keyword: String,
    private var itemClick: OnItemClickListener?,
    private var itemLongClick: OnItemLongClickListener? = null,
) : BaseItemViewBinder<BestRoomBean, VH>() {

    /**
     * This is built once in the constructor and reused as the thumbnail for every cover. It is
     * null if the context was not alive at that time, and covers then load with no thumbnail.
     */
    private val placeholderRequest: RequestBuilder<Drawable?>? =
        context?.takeIf {
            it.isContextAlive
        }?.let {
            Glide.with(it)
        }?.load(com.lorrenia.quasato.shared.resource.R.drawable.x)?.transform(
            RoundedCorners(DensityUtils.dpToPx(4f))
        )

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // This is set on each bind and read by the click listeners when a tap happens, not when
        // they are created.
        var best: RoomBean? = null

        val cover: ImageView by bindView(R.id.P9)
        val count: TextView by bindView(R.id.ND)
        val order: TextView by bindView(R.id.nE)
        val title: TextView by bindView(R.id.mF)
        val border: ImageView by bindView(R.id.Q9)
        val roomLevel: ImageView by bindView(R.id.ka)
        val index: TextView by bindView(R.id.cE)
        val tvName: TextView by bindView(R.id.Oz)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): VH {
        return ViewHolder(
            inflater.inflate(
                R.layout.ktv_best_room_search,
                parent,
                false
            )
        ).also { holder ->
            holder.itemView.setOnClickListener {
                itemClick?.onItemClick(
                    it,
                    holder.best
                )
            }
            holder.itemView.setOnLongClickListener {
                // This returns false when no long-click listener is set, so the event is not
                // consumed.
                itemLongClick?.onItemLongClick(it, holder.best) ?: false
            }
        } as VH
    }

    override fun onBindViewHolder(
        holder: VH,
        item: BestRoomBean
    ) {
        holder.best = item.best

        // The 4dp rounded corners match the placeholder, so the thumbnail and the final image have
        // the same shape.
        context?.takeIf {
            it.isContextAlive
        }?.let {
            Glide.with(it)
        }?.load(item.best?.creatorProfileImage)?.transform(
            RoundedCorners(DensityUtils.dpToPx(4f))
        )?.thumbnail(placeholderRequest)?.into(holder.cover)

        // Both views are reset before the checks, so a recycled row never shows the border or
        // level of an earlier item. The level badge is GONE and takes no space, while the border
        // is INVISIBLE and keeps its space.
        holder.roomLevel.visibility = View.GONE
        holder.border.visibility = View.INVISIBLE
        if (!item.best?.borderImage.isNullOrEmpty()) {
            holder.border.visibility = View.VISIBLE
            context?.takeIf {
                it.isContextAlive
            }?.let {
                Glide.with(it)
            }?.load(item.best?.borderImage)?.into(holder.border)
        }
        holder.tvName.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.e1))
        // The color int and the score with "%" (for example 87 becomes "87%") are put into the
        // string resource, and the result is parsed as HTML.
        holder.tvName.text = Html.fromHtml(
            ResourceUtils.getString(
                com.lorrenia.quasato.shared.resource.R.string.A70,
                ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.G0),
                item.score.toString() + "%"
            )
        )
        // When best is null, toString on the null value puts the text "null" in these views.
        holder.count.text = item.best?.onlineCount.toString()
        holder.order.text = item.best?.singerCount.toString()
        holder.title.text = NumberFormatUtils.highlightKeyword(
            item.best?.name,
            keyword,
            com.lorrenia.quasato.shared.view.R.color.b,
            false
        )

        // The level badge is loaded only when the level is above zero. The drawable is set as the
        // background, and the view is shown only after the image is ready, so if the load fails
        // the badge stays hidden.
        if (item.best != null && item.best!!.level > 0) {
            context?.takeIf {
                it.isContextAlive
            }?.let {
                Glide.with(it)
            }?.load(item.best?.levelImage)?.into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    holder.roomLevel.background = resource
                    holder.roomLevel.visibility = View.VISIBLE
                }
            })
        }
        // The room is marked as shown the first time it is bound, and the flag stays on the bean
        // itself.
        if (item.best != null && !item.best!!.isShowed) {
            item.best!!.isShowed = true
        }
        // The index is turned into text and highlighted with the same keyword and color as the
        // title, so a numeric keyword that matches the index is highlighted too.
        var index = item.best?.index.toString()
        holder.index.text =
            NumberFormatUtils.highlightKeyword(
                index,
                keyword,
                com.lorrenia.quasato.shared.view.R.color.b,
                false
            )
    }
}
