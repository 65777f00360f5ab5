/*
 * Shows a section title row whose text comes from a string resource id, and passes the row's type
 * to the listener when the row is tapped.
 */
package app.playlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

import adapter.ViewHolderDelegate

class FriendTitleAdapter(private val interaction: OnFriendTitleClickListener) : ViewHolderDelegate<FriendTitleAdapter.FriendTitleViewHolder, FriendTitleAdapter.FriendTitleModel>() {

    override fun createViewHolder(parent: ViewGroup): FriendTitleViewHolder {
        return FriendTitleViewHolder(parent)
    }

    /**
     * The click listener is set again on every bind and captures this item directly, so a recycled
     * row reports the type it shows now.
     */
    override fun bindViewHolder(holder: FriendTitleViewHolder, item: FriendTitleModel) {
        holder.tvSubListTitle.setText(item.title)
        holder.itemView.setOnClickListener { onItemClick(this, item, it) }
    }

    private fun onItemClick(adapter: FriendTitleAdapter, model: FriendTitleModel, view: View) {
        // Only the type reaches the listener; the title and the tapped view are not passed on.
        adapter.interaction.onTitleClick(model.type)
    }

    class FriendTitleViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_play_list_friend_title, parent, false)) {

        val tvSubListTitle: TextView by bindView(R.id.tv_sub_list_title)
    }

    /**
     * title goes to setText(Int), so it must be a string resource id, not a number to display.
     */
    class FriendTitleModel(val title: Int, val type: Int)

    interface OnFriendTitleClickListener {
        fun onTitleClick(type: Int)
    }
}
