/*
 * Creates and binds comment rows for a delegate-based RecyclerView adapter. createViewHolder
 * inflates CommentItemBinding, and onBindViewHolder2 passes the item's comment, which may be null,
 * to the holder. A null comment renders as an invisible placeholder at a default height. A real
 * comment shows hashtag-styled text and an avatar, and a tap reports its comment id.
 */
package com.lorrenia.quasato.newdetail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import databinding.CommentItemBinding
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory
import com.lorrenia.quasato.newdetail.model.UniComment

class CommentDelegate(val onItemClick: (commentId: String) -> Unit) : ViewHolderDelegate<CommentDelegate.CommentViewHolder, CommentDelegate.CommentItem>() {

    class CommentItem(val comment: UniComment?)

    override fun createViewHolder(container: ViewGroup): CommentViewHolder {
        val binding = CommentItemBinding.inflate(LayoutInflater.from(container.context), container, false)
        return CommentViewHolder(binding)
    }

    override fun onBindViewHolder2(viewHolder: CommentViewHolder, model: CommentItem) {
        viewHolder.bind(model.comment)
    }

    inner class CommentViewHolder(private var binding: CommentItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(comment: UniComment?) {
            // INVISIBLE keeps the row in the layout, and the fixed default height sets how much
            // room a placeholder takes.
            if (comment == null) {
                binding.llComment.visibility = View.INVISIBLE
                binding.llComment.setLayoutHeight(ScreenUtils2.getDefaultSize())
            } else {
                HashtagSpanFactory.setSpanText(comment.comment, binding.tvComment)
                binding.root.onClick {
                    // A tap on a comment without an id does nothing.
                    comment.commentId?.run {
                        onItemClick(this)
                    }
                }
                // The border and image are applied only when an avatar URL exists; otherwise the
                // image view is not touched.
                comment.commentUser?.avatar?.let {
                    binding.ivAvatar.setBorder(R.color.white, 2f)
                    binding.ivAvatar.loadAvatar(it)
                }

                // Restores wrap-content height and visibility, undoing a placeholder state left on
                // a reused holder.
                binding.llComment.setLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                binding.llComment.visibility = View.VISIBLE
            }
        }

    }

}
