/*
 * Supplies a fixed footer row for a delegate-based list: createViewHolder inflates the bottom
 * layout without attaching it to the parent, and bindViewHolder does nothing because the model
 * carries no data.
 */
package com.lorrenia.quasato.friendship.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R

class FriendShipBottomAdapter : ViewHolderDelegate<FriendShipBottomAdapter.FriendShipBottomViewHolder, FriendShipBottomAdapter.FriendShipBottomModel>() {
    override fun createViewHolder(viewGroup: ViewGroup): FriendShipBottomViewHolder {
        return FriendShipBottomViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_friend_ship_list_bottom, viewGroup, false)
        )
    }

    /**
     * Left empty because nothing in the row depends on the model, so a recycled holder needs no
     * reset.
     */
    override fun bindViewHolder(viewHolder: FriendShipBottomViewHolder, model: FriendShipBottomModel) {
    }

    class FriendShipBottomViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Has no state, so every instance binds the same way.
     */
    class FriendShipBottomModel
}
