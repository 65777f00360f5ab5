/*
 * Binds user-info rows, each with a title, a content text and an optional dot icon, and sends row
 * taps to one listener. createViewHolder inflates the row layout. onBindViewHolder copies the
 * model into the holder and installs a click handler that captures that model.
 */
package com.lorrenia.quasato.user.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R

class UserInfoAdapter : ViewHolderDelegate<UserInfoAdapter.UserInfoViewHolder, UserInfoAdapter.UserInfoModel>() {
    class UserInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle by bindView<TextView>(R.id.tv_title)
        val tvContent by bindView<TextView>(R.id.tv_content)
        val imgDot by bindView<ImageView>(R.id.img_dot)
        val layout by bindView<RelativeLayout>(R.id.layout_user_info)
    }

    class UserInfoModel {
        @JvmField
        var title: String? = null
        @JvmField
        var content: String? = null
        /**
         * Not shown in the row; it is only passed to the listener on click.
         */
        @JvmField
        var userId: String? = null
        @JvmField
        var dotVisible: Boolean? = false
    }

    interface OnItemClickListener {
        fun onItemClick(userId: String, title: String, content: String)
    }

    private var listener: OnItemClickListener? = null

    override fun createViewHolder(parent: ViewGroup): UserInfoViewHolder = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_user_info, parent, false)
            .let { UserInfoViewHolder(it) }

    override fun onBindViewHolder(holder: UserInfoViewHolder, item: UserInfoModel) {
        holder.tvTitle.text = item.title
        holder.tvContent.text = item.content
        holder.layout.setOnClickListener {
            // Null fields become empty strings because the listener takes non-null Strings. For
            // example, userId = null and title = "Name" report ("", "Name", content or "").
            listener?.onItemClick(item.userId ?: "", item.title ?: "", item.content ?: "")
        }
        // A null dotVisible leaves the dot's visibility untouched, so a recycled holder keeps
        // whatever the previous row set. false hides the dot with GONE, which also removes its
        // space from the layout.
        item.dotVisible?.let {
            if (it) holder.imgDot.visibility = View.VISIBLE
            else holder.imgDot.visibility = View.GONE
        }
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

}
