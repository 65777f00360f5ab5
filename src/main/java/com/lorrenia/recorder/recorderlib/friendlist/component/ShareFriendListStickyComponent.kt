/*
 * Sticky header row for the share friend list, showing only the string held by a TitleModel. The
 * component inflates share_friend_title, and onBindData passes each model to the holder's bind,
 * which sets the text view.
 */
package com.lorrenia.recorder.recorderlib.friendlist.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

/**
 * Header row that shows only TitleModel.title. InviteFriendListStickyComponent binds this same TitleModel
 * with another layout.
 */
class ShareFriendListStickyComponent : LegoComponent<ShareFriendListStickyComponent.ViewHolder, ShareFriendListStickyComponent.TitleModel>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.share_friend_title, viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: TitleModel) {
        holder.bind(model)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title by bindView<TextView>(R.id.ea)

        fun bind(model: TitleModel) {
            title.text = model.title
        }
    }

    /**
     * The title is immutable and non-null, so a header always has a string to show. An empty
     * string yields an empty header.
     */
    data class TitleModel(val title: String)
}
