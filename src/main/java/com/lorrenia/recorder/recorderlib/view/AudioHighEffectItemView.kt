/*
 * Shows a titled seek bar whose value is mirrored as digits in a text view and passed to one
 * optional listener. Drags and programmatic changes both go through the seek bar callback, which
 * rewrites the digits before notifying the listener. setProgress maps a 0–1 fraction to the bar's
 * integer scale. setSwitch pushes the bar to either end and then replaces the digits with a fixed
 * label.
 */
package com.lorrenia.recorder.recorderlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.AudioHighEffectItemBinding

class AudioHighEffectItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: AudioHighEffectItemBinding
    val seekBar: SeekBar
        get() = binding.seekBar
    val tvProgress: TextView
        get() = binding.tvProgress

    private var listener: OnValueChangeListener? = null

    init {
        // The typed array is recycled as soon as the title is read; no other attribute is used.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.a)
        val desc = typedArray.getString(R.styleable.a_b)
        typedArray.recycle()
        binding = AudioHighEffectItemBinding.bind(LayoutInflater.from(context).inflate(R.layout.J1, this, true))
        binding.tvTitle.text = desc
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser is ignored, so the label and the listener follow programmatic changes
                // too.
                binding.tvProgress.text = progress.toString()
                listener?.onProgressChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                listener?.onStartTrackingTouch()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                listener?.onStopTrackingTouch(seekBar.progress)
            }
        })
    }

    /**
     * Only one listener is held; a later call replaces it.
     */
    fun setOnValueChangeListener(listener: OnValueChangeListener) {
        this.listener = listener
    }

    fun setProgress(progress: Float) {
        // Truncates toward zero: 0.357 gives 35, and 1.0 gives 100.
        val currentValue = (progress * 100).toInt()
        binding.seekBar.progress = currentValue
        binding.tvProgress.text = currentValue.toString()
    }

    fun setSwitch(isSwitch: Boolean) {
        if (isSwitch) {
            binding.seekBar.progress = 100
            // Setting progress fires onProgressChanged, which writes the digits; this line runs
            // after it, so the label replaces them.
            binding.tvProgress.text = ResourceUtils.getString(SharedR.string.TM)
        } else {
            binding.seekBar.progress = 0
            binding.tvProgress.text = ResourceUtils.getString(SharedR.string.RM)
        }
    }

    interface OnValueChangeListener {
        fun onStartTrackingTouch()
        fun onStopTrackingTouch(progress: Int)
        fun onProgressChanged(progress: Int)
    }
}
