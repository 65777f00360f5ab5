/*
 * A ConstraintLayout that inflates the number-bomb layout, exposes its animation image and game
 * container, and sends header button taps to one ActionListener. setListener attaches debounced
 * handlers that look up the listener field when tapped, so clearListener or release silences the
 * buttons without detaching the handlers. updateHeader shows either the more button or the
 * question button depending on the manager flag, and loads the header image only for a non-empty
 * string.
 */
package com.lorrenia.ktvlib.feature.numberbomb.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import databinding.NumberBombLayoutBinding
import image.loadImage

class NumberBombWrapView : ConstraintLayout {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this view during
     * construction.
     */
    private val binding = NumberBombLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    val animationView : ImageView
        get() = binding.ivAnimation

    val gameContainer : FrameLayout
        get() = binding.vGameContainer

    private var listener: ActionListener? = null

    constructor(context: Context, attr : AttributeSet? = null) : super(context, attr)

    fun clearListener() {
        listener = null
    }

    /** Lets go of the page: the buttons call no one, and the stop animation's image is dropped. */
    fun release() {
        clearListener()
        animationView.setImageDrawable(null)
    }

    @SuppressLint("SetTextI18n")
    fun setListener(listener: ActionListener) {
        this.listener = listener

        binding.ivActionQuestion.setOnDebouncedClick {
            // Reads the field at tap time rather than the argument, so after clearListener a tap
            // does nothing.
            this.listener?.onQuestionClick()
        }
        binding.ivActionRecord.setOnDebouncedClick {
            this.listener?.onRecordClick()
        }
        binding.ivActionFold.setOnDebouncedClick {
            this.listener?.onFoldClick()
        }
        binding.ivActionMore.setOnDebouncedClick {
            this.listener?.onMoreClick(binding.ivActionMore)
        }

    }

    fun updateHeader(headerImg : String?, isGameManager : Boolean?) {
        // A null flag is treated like false: more is hidden and question is shown.
        binding.ivActionMore.visibility = if (isGameManager == true) View.VISIBLE else View.GONE
        binding.ivActionQuestion.visibility = if (isGameManager == true) View.GONE else View.VISIBLE
        // A null or empty string skips loading, leaving whatever header image was already shown.
        headerImg?.takeIf { it.isNotEmpty() }?.let {
            binding.ivHeaderTitle.loadImage(it)
        }
    }

    interface ActionListener {
        fun onQuestionClick()
        fun onRecordClick()
        fun onFoldClick()
        fun onMoreClick(v : View)
    }

}
