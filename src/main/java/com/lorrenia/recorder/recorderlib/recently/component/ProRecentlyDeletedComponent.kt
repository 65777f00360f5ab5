/*
 * Renders one deleted entry as a list row for a LegoAdapter. getViewHolder inflates the row
 * layout, and onBindData fills in the cover, title, grade and deletion time from a
 * RecentlyDeletedItem. On each bind, the restore control is wired to pass the bound item to the
 * callback given at construction, so the host decides what restoring does. ViewHolder binds its
 * views by id through delegated properties.
 */
package com.lorrenia.recorder.recorderlib.recently.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R.drawable

import datetime.DateFormatUtil
import imageloader.loadImage

class ProRecentlyDeletedComponent(val context: Context
                                  , val onClickRecoverListener: (RecentlyDeletedItem) -> Unit) : LegoComponent<ProRecentlyDeletedComponent.ViewHolder, ProRecentlyDeletedComponent.RecentlyDeletedItem>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.l0, parent, false))
    }

    override fun onBindData(holder: ViewHolder, item: RecentlyDeletedItem) {
        holder.ivCover?.loadImage(item.cover, drawable.M, drawable.M) {
            transform(l_2())
        }

        holder.tvTitle?.text = item.title
        holder.tvGrade?.text = item.grade ?: ""

        // A null or empty grade hides the label with GONE, so it takes no layout space. Otherwise
        // the label shows the grade text.
        if (item.grade.isNullOrEmpty()) {
            holder.tvGrade?.visibility = View.GONE
        } else {
            holder.tvGrade?.text = item.grade ?: ""
            holder.tvGrade?.visibility = View.VISIBLE
        }

        // Any exception thrown while formatting is swallowed, so the time label keeps whatever
        // text and visibility it had before this bind.
        try {
            val deletedOnTimeSecond = item.deletedOnTimeSecond
            // A null time hides the label. For example, 1700000000 seconds becomes 1700000000000
            // ms before it is formatted as yyyy-MM-dd HH:mm:ss.
            if (deletedOnTimeSecond != null) {
                // seconds to milliseconds
                val deletedDate = DateFormatUtil.formatDate(deletedOnTimeSecond * 1000, "yyyy-MM-dd HH:mm:ss")
                holder.tvDeleteTime?.text = deletedDate
                holder.tvDeleteTime?.visibility = View.VISIBLE
            } else {
                holder.tvDeleteTime?.visibility = View.GONE
            }
        } catch (e: Exception) {
        }


        // Every bind sets a new listener that replaces the one left by a recycled row, so a click
        // always reports the item currently bound.
        holder.tvRestore?.setOnClickListener {
            onClickRecoverListener.invoke(item)
        }

    }


    /**
     * Mutable row model. smId defaults to an empty string rather than null, and the fragment
     * matches rows by this value when removing them.
     */
    class RecentlyDeletedItem{
        var smId: String = ""
        var cover: String? = null
        var title: String? = null
        var grade: String? = null
        var deletedOnTimeSecond: Long? = null

    }

    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        val ivCover by bindView<ImageView>(R.id.T2)
        val tvRestore by bindView<com.lorrenia.quasato.shared.view.button.STCommonTextView>(R.id.Db)
        val tvTitle by bindView<TextView>(R.id.Rb)
        val tvGrade by bindView<com.lorrenia.quasato.shared.view.button.STCommonTextView>(R.id.Ma)
        val tvDeleteTime by bindView<TextView>(R.id.xa)

    }
}
