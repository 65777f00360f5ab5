package com.lorrenia.quasato.share.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoComponent

/**
 * A friend or group row of the share-to-friends list: avatar, name and a check mark. A tap asks
 * [onCheckedChange] to select or deselect the row; the list redraws it with the new state.
 */
class CheckableFriendComponent(
    private val onCheckedChange: ((CheckableFriendItem, Boolean) -> Unit)? = null
) : LegoComponent<CheckableFriendComponent.ViewHolder, CheckableFriendComponent.CheckableFriendItem>() {

    /** One row: a user (or a group when [group] is set) and whether it is picked. */
    class CheckableFriendItem {
        var id: String? = null
        var name: String? = null
        var avatarUrl: String? = null
        var checked: Boolean = false
        var group: Boolean = false
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.iv_checkable_friend_avatar)
        val name: TextView = itemView.findViewById(R.id.tv_checkable_friend_name)
        val check: CheckBox = itemView.findViewById(R.id.cb_checkable_friend)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.component_checkable_friend, parent, false))

    override fun onBindData(holder: ViewHolder, model: CheckableFriendItem) {
        Glide.with(holder.avatar).load(model.avatarUrl).circleCrop().into(holder.avatar)
        holder.name.text = model.name
        holder.check.isChecked = model.checked
        holder.itemView.setOnClickListener { onCheckedChange?.invoke(model, !model.checked) }
    }
}
