/*
 * Avatar-only row for the selected entries of the share list, showing a SelectModel's picture and
 * reporting taps on it to the callback given at construction. The component inflates
 * share_friend_select_item. It passes each model and that callback to the holder's bind, which
 * picks between the default image and a Glide load.
 */
package com.lorrenia.recorder.recorderlib.friendlist.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick

class ShareFriendSelectComponent(private val onItemClick: (SelectModel) -> Unit) : LegoComponent<ShareFriendSelectComponent.ViewHolder, ShareFriendSelectComponent.SelectModel>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar by bindView<ImageView>(R.id.s)

        fun bind(model: SelectModel, onItemClick: (SelectModel) -> Unit) {
            // Without an avatar or an id, show the default image and leave the click unset
            if (model.avatar.isBlank() || model.id.isNullOrBlank()) {
                avatar.setImageResource(R.drawable.w)
            } else {
                // With both avatar and id present, Glide loads the image only when the context
                // passes isContextValid, using a group or friend placeholder and a circular crop.
                avatar?.let { imageView ->
                    if (imageView.context.isContextValid()) Glide.with(imageView) else null
                }?.load(model.avatar)?.placeholder(if (model.isGroup) com.lorrenia.quasato.share.R.drawable.m else com.lorrenia.quasato.shared.view.R.drawable.H2)?.circleCrop()?.into(avatar)
                // The listener sits on the avatar view, not on the whole row, and is set through
                // setOnDebouncedClick.
                avatar.setOnDebouncedClick {
                    onItemClick.invoke(model)
                }
            }
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.share_friend_select_item, viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: SelectModel) {
        holder.bind(model, onItemClick)
    }

    /**
     * For example, SelectModel(avatar = "x", name = "A") keeps id null, so bind shows the default
     * image and sets no click even though an avatar is given.
     */
    data class SelectModel(val avatar: String,
                     val name: String,
                     val id: String? = null,
                     val isGroup: Boolean = false
    )
}
