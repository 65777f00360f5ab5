package com.lorrenia.quasato.search.viewholder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.search.model.SearchBaseRoomModel
import com.lorrenia.starmakerapp.R

import com.bumptech.glide.request.target.SimpleTarget as ResourceTarget
import com.bumptech.glide.request.transition.Transition as ResourceTransition

class SearchRoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val ivCover: ImageView by bindView(R.id.Ac)
    private val ivCoverBorder: ImageView by bindView(R.id.Dc)
    private val ivRoomLevel: ImageView by bindView(R.id.fd)
    private val tvTitle: TextView by bindView(R.id.vM)
    private val tvIndex: TextView by bindView(R.id.hH)
    private val tvOrder: TextView by bindView(R.id.iJ)
    private val tvCount: TextView by bindView(R.id.hF)

    // Rounded placeholder image, used as the thumbnail while the cover loads
    private val roundedRequest: RequestBuilder<Drawable>? = itemView.context?.takeIf {
        // Built once per holder. It is null when the item view's context fails isValidContext, and
        // the cover request then simply gets no thumbnail.
        it.isValidContext()
    }?.let { Glide.with(it) }?.load(com.lorrenia.quasato.shared.resource.R.drawable.x)
        ?.transform(RoundedCorners(DensityUtils.dpToPx(4f)))

    fun bindData(model: SearchBaseRoomModel, mKeyword: String?) {
        val room = model.value

        itemView.context?.takeIf { it.isValidContext() }?.let { Glide.with(it) }?.load(room.profileImage)
            ?.transform(RoundedCorners(DensityUtils.dpToPx(4f)))
            ?.thumbnail(roundedRequest)
            ?.into(ivCover)

        // Both are reset on every bind because holders are recycled. The level icon reappears only
        // after its image has loaded.
        ivRoomLevel.visibility = View.GONE
        ivCoverBorder.visibility = View.INVISIBLE

        tvTitle.text = NumberFormatUtils.highlightKeyword(
            room.roomName,
            mKeyword,
            com.lorrenia.quasato.shared.view.R.color.b,
            false
        )
        // The numeric index is turned into a string so the keyword can be highlighted in it, the
        // same way as in the room name.
        tvIndex.text = NumberFormatUtils.highlightKeyword(
            room.index.toString(),
            mKeyword,
            com.lorrenia.quasato.shared.view.R.color.b,
            false
        )
        // Both counts are shown as raw integers, with no number formatting.
        tvOrder.text = "${room.singerPeopleCount}"
        tvCount.text = "${room.onlinePeopleCount}"
        // A level of zero or below keeps the icon hidden. A positive level shows it only once the
        // image is ready, set as the background rather than the image content.
        if (room.level > 0) {
            itemView.context?.takeIf { it.isValidContext() }?.let { Glide.with(it) }
                ?.load(room.levelImageUrl)?.into(object : ResourceTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: ResourceTransition<in Drawable>?
                    ) {
                        ivRoomLevel.background = resource
                        ivRoomLevel.visibility = View.VISIBLE
                    }
                })
        } else {
            ivRoomLevel.visibility = View.GONE
        }
    }
}
