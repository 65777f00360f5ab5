/*
 * Binds a recording row with a cover, song title, author and a selection checkbox. The checkbox
 * listener is set once per holder in getViewHolder. When it fires, it finds the item through a
 * view tag that onBindData replaces on every bind, so a recycled holder reports the item it now
 * shows. Selection is kept in RecordingItem.isSelect and reported to RecordingsItemListener with
 * the tweet id.
 */
package com.lorrenia.quasato.playlist.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.starmakerapp.R

class PlayListRecordingItemComponent(val recordingsItemListener: RecordingsItemListener) : LegoComponent<PlayListRecordingItemComponent.ViewHolder, PlayListRecordingItemComponent.RecordingItem>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.f9, parent, false)
        val holder = ViewHolder(view)
        // The item is read from the tag when the box is toggled, not captured here, because the
        // holder is reused for different items. With no tag set, nothing happens.
        holder.cbSelectDelete.setOnCheckedChangeListener { buttonView, isChecked ->
            buttonView.getTagModelByKey(com.lorrenia.quasato.general.R.id.J1)?.run {
                val smId = tweetContainerBean?.tweetBean?.tweetId
                // A missing tweet id is reported as an empty string.
                recordingsItemListener.onRecordingSelected(isChecked, smId
                        ?: "")
                isSelect = isChecked
            }

        }
        return holder
    }

    override fun onBindData(holder: ViewHolder, item: RecordingItem) {

        // The tag must be set before isChecked is assigned below. Changing the checked state runs
        // the listener, and the listener reads this tag.
        holder.cbSelectDelete.setTag(com.lorrenia.quasato.general.R.id.J1, item)
        val tweetBean = item.tweetContainerBean?.tweetBean
        // The image loads through the context from AppContextHolder rather than the view's
        // context, and is skipped when that context is null or fails isValidContext.
        AppContextHolder.getContext()?.takeIf { it.isValidContext() }?.let { Glide.with(it) }?.load(tweetBean?.recoding?.recording?.cover_image)?.placeholder(com.lorrenia.quasato.shared.resource.R.drawable.M)?.error(com.lorrenia.quasato.shared.resource.R.drawable.M)?.centerCrop()?.into(holder.cover)
        holder.title.text = tweetBean?.recoding?.songName
        holder.author.text = tweetBean?.recoding?.user?.stageName

        holder.cbSelectDelete.isChecked = item.isSelect
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView by bindView(R.id.Ac)

        val title: TextView by bindView(R.id.XO)

        val author: TextView by bindView(R.id.lO)

        val cbSelectDelete: CheckBox by bindView(R.id.W2)
    }

    class RecordingItem(val tweetContainerBean: TweetContainerBean?, var isSelect: Boolean)

    interface RecordingsItemListener {
        fun onRecordingSelected(isDelete: Boolean, smId: String)
    }

    /**
     * The cast gives null when no tag is stored under the key. A tag of any other type throws
     * ClassCastException.
     */
    private fun View.getTagModelByKey(key: Int): RecordingItem? {
        return getTag(key) as RecordingItem?
    }
}
