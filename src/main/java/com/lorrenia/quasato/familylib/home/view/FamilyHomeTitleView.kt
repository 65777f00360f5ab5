/*
 * A title bar that inflates its layout into itself and passes debounced taps on its back, sala and
 * more buttons to one listener. Callers set the listener, title text and title alpha. Taps before
 * a listener is set do nothing.
 */
package com.lorrenia.quasato.familylib.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import databinding.FamilyHomeTitleBinding

class FamilyHomeTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setTitleListener is called. Each call replaces the previous listener.
     */
    private var clickListener: TitleClickListener? = null
    private val binding = FamilyHomeTitleBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.imbBack.setOnDebouncedClick {
            clickListener?.onBackClick()
        }
        binding.imbSala.setOnDebouncedClick {
            clickListener?.onSalaClick()
        }
        binding.imbMore.setOnDebouncedClick {
            clickListener?.onMoreClick()
        }
    }

    fun setTitleAlpha(alpha: Float) {
        binding.tvTitle.alpha = alpha
    }

    fun setTitleData(title: String?) {
        // A null title clears the text instead of keeping the old one. Focus is requested in both
        // cases.
        title?.let {
            binding.tvTitle.text = it
        } ?: kotlin.run {
            binding.tvTitle.text = ""
        }
        binding.tvTitle.requestFocus()
    }

    interface TitleClickListener {
        fun onBackClick()
        fun onSalaClick()
        fun onMoreClick()
    }

    fun setTitleListener(clickListener: TitleClickListener) {
        this.clickListener = clickListener
    }

}
