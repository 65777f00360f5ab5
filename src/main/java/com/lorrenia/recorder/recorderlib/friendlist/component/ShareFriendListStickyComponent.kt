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
 * Header row that shows only Model.title. InviteFriendListStickyComponent binds this same Model
 * with another layout.
 */
class ShareFriendListStickyComponent : LegoComponent<ShareFriendListStickyComponent.ViewHolder, ShareFriendListStickyComponent.Model>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.C1, viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.bind(model)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title by bindView<TextView>(R.id.ea)

        fun bind(model: Model) {
            title.text = model.title
        }
    }

    /**
     * The title is non-null, so a header cannot be built without text.
     */
    data class Model(val title: String)
}
