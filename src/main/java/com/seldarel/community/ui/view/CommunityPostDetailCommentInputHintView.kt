/*
 * Inflates the comment input hint layout and passes debounced taps on its container to one
 * replaceable listener.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import nk.CommunityPostDetailCommentInputHintBinding

class CommunityPostDetailCommentInputHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Taps that arrive before a listener is set are dropped.
     */
    private var listener: CommunityPostDetailCommentHintListener? = null

    private val binding = CommunityPostDetailCommentInputHintBinding.inflate(LayoutInflater.from(context), this, true).also {
        it.commentHintContainer.setOnDebouncedClick {
            listener?.onHintClicked()
        }
    }

    /**
     * Replaces any earlier listener; only the latest one receives taps.
     */
    fun setOnClickCommunityPostDetailCommentHintListener(listener: CommunityPostDetailCommentHintListener) {
        this.listener = listener
    }
}
