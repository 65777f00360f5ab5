/*
 * Each bind sets both the row's visibility and its text from the model's unread count.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** The feed's header row that tells of unread comments; it is hidden while there are none. */
class UnreadCommentTipsBinder : LegoComponent<UnreadCommentTipsBinder.Holder, UnreadCommentTipsBinder.CommentTipsModel>() {

    override fun getViewHolder(parent: ViewGroup): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_trend_unread_comment_tips, parent, false))

    override fun onBindData(holder: Holder, model: CommentTipsModel) {
        // Zero or a negative count hides the whole row, for example 0 gives GONE and 3 gives
        // VISIBLE.
        holder.itemView.visibility = if (model.unreadNum > 0) View.VISIBLE else View.GONE
        // The count fills the string's argument even while the row is hidden.
        holder.tvTips.text = ResourceUtils.getString(R.string.trend_unread_comment_tips, model.unreadNum)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder rather than on every bind.
         */
        val tvTips: TextView = itemView.findViewById(R.id.tv_tips)
    }

    /** The number of comments not read yet. */
    class CommentTipsModel {
        /**
         * Starts at 0, so a model whose count is never set gives a hidden row.
         */
        var unreadNum: Int = 0
    }
}
