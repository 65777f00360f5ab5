package com.lorrenia.quasato.search.viewholder

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.bean.SearchTag
import com.lorrenia.quasato.search.adapter.SearchBaseTabAdapter
import com.lorrenia.starmakerapp.R
import tracker.EventTracker

import border.BorderTransformation

class SearchTagViewHolder(
    private val keyWord: String?,
    itemView: View,
    private val pageName: String?,
    private val sourceName: String
) : SearchBaseTabAdapter.ViewHolderDefault(itemView) {

    /**
     * Last bound tag, read by the click listener so a recycled holder opens the tag it currently
     * shows. While null, before the first bind, clicks do nothing.
     */
    private var tagItem: SearchTag? = null
    private val ivTagIcon: ImageView by bindView(R.id.Gy)
    private val tvTagName: TextView by bindView(R.id.Hy)
    private val tvTagSongCount: TextView by bindView(R.id.Iy)
    /**
     * Built from the application context, so it does not depend on the row's activity. It is null
     * if the application is missing or fails the check.
     */
    private var thumbnailRequest: RequestBuilder<Drawable>? = AppContextHolder.getApplication()
        ?.takeIf { it.isValidContext() }
        ?.let { Glide.with(it) }
        ?.load(com.lorrenia.quasato.shared.resource.R.drawable.M)
        ?.transform(l_2(), BorderTransformation(Color.WHITE, 0f))

    init {
        itemView.setOnClickListener {
            tagItem?.let { tag ->
                EventTracker.openSongList(
                    it.context,
                    tag.name,
                    tag.id,
                    "search_tag"
                )
            }
        }
    }

    fun bindTag(item: SearchTag) {
        tagItem = item
        // The icon loads only while the hosting activity is alive and the context passes
        // isValidContext. Otherwise the previous image stays in place.
        itemView.context.takeIf { ActivityUtils.isActivityAlive(it) }?.let {
            itemView.context?.takeIf { it.isValidContext() }?.let { Glide.with(it) }
                ?.load(item.profileImage)
                ?.thumbnail(thumbnailRequest)
                ?.transform(BorderTransformation(Color.WHITE, 0f))
                ?.into(ivTagIcon)
        }
        // songNum fills the format argument of the count string.
        tvTagSongCount.text = ResourceUtils.getString(
            com.lorrenia.quasato.shared.resource.R.string.w70,
            item.songNum
        )
        tvTagName.text = NumberFormatUtils.highlightKeyword(
            item.name,
            keyWord,
            com.lorrenia.quasato.shared.view.R.color.b,
            false
        )
    }
}
