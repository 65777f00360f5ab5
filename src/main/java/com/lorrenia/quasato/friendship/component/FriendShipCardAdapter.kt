/*
 * Renders one list row of three friendship cards from a model holding up to three nullable beans.
 * createViewHolder inflates the card row layout, the holder looks up the three FriendShipView
 * slots by id, and bindViewHolder gives each slot the shared action listener, its bean and an
 * overall index.
 */
package com.lorrenia.quasato.friendship.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.friendship.FriendShipActionListener
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBean
import com.lorrenia.quasato.friendship.view.FriendShipView

class FriendShipCardAdapter(private val onItemClickListener: FriendShipActionListener) : ViewHolderDelegate<FriendShipCardAdapter.FriendShipCardViewHolder, FriendShipCardAdapter.FriendShipCardModel>() {
    override fun createViewHolder(viewGroup: ViewGroup): FriendShipCardViewHolder {
        return FriendShipCardViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_friend_ship_card, viewGroup, false)
        )
    }

    override fun bindViewHolder(viewHolder: FriendShipCardViewHolder, model: FriendShipCardModel) {
        // Each row holds three cards; offset is the overall index of the row's first card.
        val offset = viewHolder.layoutPosition * 3
        viewHolder.friendShipView1.let {
            // Set again on every bind because holders are recycled. The same listener instance
            // goes to all three slots.
            it.setFriendShipClickListener(onItemClickListener)
            // A null bean is passed on unchanged. This adapter does not fill or hide empty slots
            // itself.
            it.bind(model.firstBean, offset + 0)
        }
        viewHolder.friendShipView2.let {
            it.setFriendShipClickListener(onItemClickListener)
            it.bind(model.secondBean, offset + 1)
        }
        viewHolder.friendShipView3.let {
            it.setFriendShipClickListener(onItemClickListener)
            it.bind(model.thirdBean, offset + 2)
        }
    }

    class FriendShipCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val friendShipView1 by bindView<FriendShipView>(R.id.item_friendship_view_1)
        val friendShipView2 by bindView<FriendShipView>(R.id.item_friendship_view_2)
        val friendShipView3 by bindView<FriendShipView>(R.id.item_friendship_view_3)
    }

    /**
     * Nullable slots let a row carry fewer than three beans.
     */
    class FriendShipCardModel(val firstBean: FriendShipBean?, val secondBean: FriendShipBean?, val thirdBean: FriendShipBean?)
}
