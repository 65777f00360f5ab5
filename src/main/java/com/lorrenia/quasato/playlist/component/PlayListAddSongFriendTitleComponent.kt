/*
 * Shows a clickable section title row; its text comes from a string resource id, and a tap reports
 * the model's type to the interaction callback.
 */
package com.lorrenia.quasato.playlist.component

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R as AppR

class PlayListAddSongFriendTitleComponent(val interaction: SongFriendTitleInteraction) :
    LegoComponent<PlayListAddSongFriendTitleComponent.Holder, PlayListAddSongFriendTitleComponent.SongFriendTitleModel>() {

    override fun onBindData(holder: Holder, model: SongFriendTitleModel) {
        holder.tvSubListTitle.setText(model.title)
        // The listener is replaced on every bind, so it always reports the type of the model
        // currently shown.
        holder.itemView.setOnClickListener {
            interaction.onTypeClick(model.type)
        }
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(parent)
    }

    class Holder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(AppR.layout.V8, parent, false)
        ) {
        val tvSubListTitle: TextView by bindView(this, AppR.id.XL)
    }

    /**
     * title goes to TextView.setText, so it must be a string resource id; type is passed unchanged
     * to onTypeClick.
     */
    class SongFriendTitleModel(val title: Int, val type: Int)

    interface SongFriendTitleInteraction {
        fun onTypeClick(type: Int)
    }
}
