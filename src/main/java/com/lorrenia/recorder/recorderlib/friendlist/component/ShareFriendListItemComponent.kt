/*
 * Friend or group row for the share list, showing the avatar, name and selection marker of an
 * ItemModel and reporting taps to the callback given at construction. The component inflates
 * share_friend_item. onBindData passes each model and that callback to the holder's bind, which
 * loads the avatar through Glide, sets the name and selection state, and installs the click
 * handler.
 */
package com.lorrenia.recorder.recorderlib.friendlist.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick

class ShareFriendListItemComponent(private val onItemClick: (ItemModel) -> Unit) : LegoComponent<ShareFriendListItemComponent.ViewHolder, ShareFriendListItemComponent.ItemModel>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar by bindView<ImageView>(R.id.s)
        private val selected by bindView<ImageView>(R.id.j7)
        private val name by bindView<TextView>(R.id.t5)

        fun bind(model: ItemModel, onItemClick: (ItemModel) -> Unit) {
            // Glide is started only when the view's context passes isContextValid; otherwise the
            // safe-call chain stops and no load is made. A null avatar becomes an empty string,
            // and groups get a different placeholder than single friends.
            avatar?.let { imageView ->
                if (imageView.context.isContextValid()) Glide.with(imageView) else null
            }
                    ?.load(model.avatar.orEmpty())
                    ?.placeholder(if (model.isGroup) com.lorrenia.quasato.share.R.drawable.m else com.lorrenia.quasato.shared.view.R.drawable.H2)
                    ?.circleCrop()
                    ?.into(this.avatar)
            name.text = model.name
            // isSelected carries the model's checked flag into the marker view's state.
            selected.isSelected = model.isChecked
            // Each bind replaces the row's click listener, so a recycled row reports the model it
            // was last bound to.
            itemView.setOnDebouncedClick {
                onItemClick.invoke(model)
            }
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.share_friend_item, viewGroup, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: ItemModel) {
        viewHolder.bind(model, onItemClick)
    }

    /**
     * Fields are var, so an ItemModel such as its checked flag can change after creation. The row shows
     * a change only on its next bind.
     */
    data class ItemModel(
            var id: String? = null,
            var name: String? = null,
            var avatar: String? = null,
            var isChecked: Boolean = false,
            var isGroup: Boolean = false,
            var sid: String? = null)
}
