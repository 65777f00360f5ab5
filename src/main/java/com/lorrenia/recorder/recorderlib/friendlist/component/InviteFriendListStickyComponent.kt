/*
 * Sticky header row for the invite friend list, showing the title string of a
 * ShareFriendListStickyComponent.TitleModel. The component inflates invite_friend_title and
 * creates the holder. onBindData then hands each model to the holder's bind, which is the only
 * place the text view is written.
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
 * Uses ShareFriendListStickyComponent.TitleModel, so both sticky headers take the same title-only data.
 * Only the inflated layout differs; both bind the title to R.id.ea.
 */
class InviteFriendListStickyComponent : LegoComponent<InviteFriendListStickyComponent.ViewHolder, ShareFriendListStickyComponent.TitleModel>() {
    /**
     * Inflates with attachToRoot set to false, so the RecyclerView adds the row to its parent
     * instead of the inflater.
     */
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.invite_friend_title, viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: ShareFriendListStickyComponent.TitleModel) {
        holder.bind(model)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title by bindView<TextView>(R.id.ea)

        fun bind(model: ShareFriendListStickyComponent.TitleModel) {
            title.text = model.title
        }
    }
}
