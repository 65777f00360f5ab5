/*
 * Shows a dismissible notice whose text says whether the chosen effect, the template, or both are
 * pro content. updateProVisibility picks one of three strings from the two flags and shows the
 * view, or hides it when neither is pro. Tapping the close icon hides the view and sets a flag
 * that makes every later updateProVisibility call return without changing anything.
 */
package com.lorrenia.recorder.recorderlib.preview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R.string

import databinding.SongEditPublishPreBottomProBinding

class SongEditPublishPreBottomProView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: SongEditPublishPreBottomProBinding
    /**
     * Once true it stays true for this view's lifetime, keeping the notice hidden.
     */
    private var dismissed: Boolean = false

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.song_edit_publish_pre_bottom_pro, this)
        binding = SongEditPublishPreBottomProBinding.bind(root)
        binding.ivClose.setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View?) {
        dismissed = true
        visibility = View.GONE
    }

    fun updateProVisibility(effectIsPro: Boolean, templateIsPro: Boolean) {
        // Without this early return a later update with a pro flag would make the closed notice
        // visible again.
        if (dismissed) {
            return
        }
        when {
            // The combined case must come first, since either single-flag branch would otherwise
            // match it.
            effectIsPro && templateIsPro -> {
                visibility = View.VISIBLE
                binding.tvPro.text = ResourceUtils.getString(string.publish_pro_effect_and_template)
            }
            effectIsPro -> {
                visibility = View.VISIBLE
                binding.tvPro.text = ResourceUtils.getString(string.publish_pro_effect)
            }
            templateIsPro -> {
                visibility = View.VISIBLE
                binding.tvPro.text = ResourceUtils.getString(string.publish_pro_template)
            }
            else -> visibility = View.GONE
        }
    }
}
