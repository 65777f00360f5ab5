/*
 * Fills the post title and body views, hiding each one when its text is null or empty, and sends
 * link and read-more taps in the body to the caller's callbacks.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.ValueCallback
import android.widget.FrameLayout
import nk.PostInfoBinding

/**
 * 帖子标题内容
 *
 */
class CommunityPostDetailPostInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: PostInfoBinding = PostInfoBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindPostInfo(
        postTitle: String?,
        addText: String?,
        maxRows: Int?,
        onFullClick: (Boolean) -> Unit,
        onClick: ValueCallback<String>
    ) {
        if (postTitle.isNullOrEmpty()) {
            binding.postTitle.visibility = View.GONE
        } else {
            binding.postTitle.visibility = View.VISIBLE
            binding.postTitle.text = postTitle
        }

        if (addText.isNullOrEmpty()) {
            binding.postContent.visibility = View.GONE
        } else {
            // A null maxRows keeps the current trim setting, and an equal value skips the reset.
            if (maxRows != null && (binding.postContent.trimLines != maxRows)) {
                binding.postContent.setTrimLines(maxRows)
            }
            binding.postContent.visibility = View.VISIBLE
            binding.postContent.setUrlClickListener(onClick)
            binding.postContent.setXMlText(addText)
        }
        // Attached even when the body is hidden; each read-more tap passes its Boolean to
        // onFullClick, and the listener returns false.
        binding.postContent.setBeforeReadMoreClickListener {
            onFullClick.invoke(it)
            false
        }
    }
}
