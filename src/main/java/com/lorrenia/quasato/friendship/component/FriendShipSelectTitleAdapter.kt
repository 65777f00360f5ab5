/*
 * Shows a single text title row. createViewHolder inflates the title layout without attaching it,
 * and bindViewHolder copies the model's optional title into the row's one TextView.
 */
package com.lorrenia.quasato.friendship.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class FriendShipSelectTitleAdapter : ViewHolderDelegate<FriendShipSelectTitleAdapter.FriendShipSelectTitleViewHolder, FriendShipSelectTitleAdapter.FriendShipSelectTitleModel>() {
    override fun createViewHolder(viewGroup: ViewGroup): FriendShipSelectTitleViewHolder {
        return FriendShipSelectTitleViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_friend_ship_select_title, viewGroup, false)
        )
    }

    override fun bindViewHolder(viewHolder: FriendShipSelectTitleViewHolder, model: FriendShipSelectTitleModel) {
        // A null title becomes an empty string, so a recycled holder never keeps the previous
        // row's text.
        viewHolder.itemTitle.text = model.title ?: ""
    }

    class FriendShipSelectTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemTitle by bindView<TextView>(R.id.item_title)
    }

    /**
     * The title may be null. Binding treats null as empty text.
     */
    class FriendShipSelectTitleModel(val title: String?)
}
