/*
 * Binds local draft recordings into list rows. getViewHolder inflates a row and routes any tap on
 * it to the shared click listener; onBindData fills cover, title, video badge, file size and save
 * time per item. Since holders are reused, the badge and size label are set visible or gone on
 * every bind, so a previous item's state does not carry over.
 */
package com.lorrenia.quasato.feature.user.profile.component

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bj0.NumberFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.feature.user.R
import ka0.DateFormatUtil
import app.core.Recording
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils

/**
 * 本地草稿箱 Component
 */
class RecordingDraftComponent(val clickListener: View.OnClickListener) :
    LegoComponent<RecordingDraftComponent.ViewHolder, Recording>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_recording_draft, parent, false)
        return ViewHolder(v).apply {
            // The listener receives the row view, not the Recording, so which draft was tapped is
            // not passed along here.
            itemView.setOnClickListener { clickListener.onClick(itemView) }
        }
    }

    override fun onBindData(holder: ViewHolder, item: Recording) {
        // The whole Glide load is skipped when the view's context is not valid; one drawable
        // serves as both placeholder and error image, and the corner radius is 6 dp converted to
        // whole pixels.
        holder.cover
            .takeIf { it.context.isContextValid() }
            ?.let { Glide.with(it) }
            ?.load(item.coverUrl)
            ?.placeholder(com.lorrenia.quasato.shared.resource.R.drawable.M)
            ?.error(com.lorrenia.quasato.shared.resource.R.drawable.M)
            ?.centerCrop()
            ?.transform(RoundedCorners(ResourceUtils.dp(6).toInt()))
            ?.into(holder.cover)

        // A null title becomes "". (The other version appended the draft's suffix; a draft here holds none.)
        val title = item.title?.trim() ?: ""
        val builder = SpannableStringBuilder(title)
        holder.title.text = builder

        if (item.isVideo()) {
            holder.type.visibility = View.VISIBLE
            holder.type.setImageResource(com.lorrenia.quasato.general.R.drawable.s1)
        } else {
            holder.type.visibility = View.GONE
        }

        // A null size makes item.size!! throw, and the catch then hides the size label; any
        // exception from formatSize hides it the same way.
        try {
            holder.fileSize.text = NumberFormatUtils.formatSize(item.size!!)
            holder.fileSize.visibility = View.VISIBLE
        } catch (e: Exception) {
            holder.fileSize.visibility = View.GONE
        }

        // The HH pattern is 24-hour, so an afternoon time reads 13:05, not 1:05.
        holder.timestamp.text = DateFormatUtil.format(item.saveTime, "yyyy-MM-dd HH:mm")
    }


    /**
     * Declared inner, so each holder keeps a reference to its RecordingDraftComponent.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView by bindView(R.id.d)
        val title: TextView by bindView(R.id.s)
        val fileSize: TextView by bindView(R.id.q)
        val timestamp: TextView by bindView(R.id.r)
        val type: ImageView by bindView(R.id.e)
    }
}
