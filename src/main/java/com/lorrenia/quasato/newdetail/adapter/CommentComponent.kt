/*
 * Renders comment rows for a LegoComponent list. getViewHolder inflates CommentItemBinding without
 * attaching it to the container, and onBindData passes the model's possibly null UniComment to
 * bindComment. bindComment either shows a blank placeholder or fills in the text, avatar and tap
 * handling. A tap reports the comment's id through the onItemClick callback given to the
 * constructor.
 */
package com.lorrenia.quasato.newdetail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.newdetail.model.UniComment

import databinding.CommentItemBinding

class CommentComponent(val onItemClick: (String) -> Unit) : LegoComponent<CommentComponent.ViewHolder, CommentComponent.CommentModel>() {

    class CommentModel(
            val comment: UniComment?
    )

    inner class ViewHolder(private var binding: CommentItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindComment(data: UniComment?) {
            if (data == null) {
                // Empty placeholder keeps the row's space but hides its content
                binding.llComment.visibility = View.INVISIBLE
                // Forcing the hidden layout to the full screen width keeps the empty row from
                // collapsing to nothing.
                binding.llComment.setLayoutWidth(ScreenUtils.getScreenWidth())
            } else {
                HashtagUtils.setSpanText(data.comment,binding.tvComment)
                binding.root.setOnDebouncedClick {
                    // A comment without an id still gets a click listener, but the tap does
                    // nothing.
                    data.commentId?.let {
                        onItemClick.invoke(it)
                    }
                }

                // The border is applied only together with an avatar load, so a comment whose user
                // has no avatar gets neither.
                data.commentUser?.avatar?.let {
                    binding.ivAvatar.setBorder(com.lorrenia.quasato.shared.resource.R.color.M1, 2f)
                    binding.ivAvatar.loadAvatar(it)
                }
                // Holders are reused, so this branch must undo the placeholder's full width and
                // INVISIBLE state.
                binding.llComment.setLayoutWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                binding.llComment.visibility = View.VISIBLE
            }
        }
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(CommentItemBinding.inflate(LayoutInflater.from(container.context), container, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: CommentModel) {
        viewHolder.bindComment(model.comment)
    }
}
