/*
 * A vertical compound view that wraps a SeekBar between a head label and a tail label, where the
 * tail shows the current progress. init reads the styled attributes, inflates the layout into this
 * view, sets max, progress and head text, and then attaches an internal listener. That listener
 * copies each progress change into the tail text and forwards the event to an outside
 * SeekBarListener, passing this view as the source. Saved state covers only this view, not its
 * children.
 */
package com.lorrenia.baserecord.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.lorrenia.baserecord.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class NumberSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val skbNumberSeekBar: SeekBar by bindView(R.id.C0)
    private val txtNumberSeekBarHead: TextView by bindView(R.id.E0)
    private val txtNumberSeekBarTail: TextView by bindView(R.id.F0)

    private var listener: SeekBarListener? = null

    /**
     * The tail text is updated before the outside listener is called, so that listener already
     * sees the new text.
     */
    private val seekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            textTail = progress.toString()
            listener?.onProgressChanged2(this@NumberSeekBar, progress, fromUser)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            listener?.onStartTrackingTouch2(this@NumberSeekBar)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            listener?.onStopTrackingTouch2(this@NumberSeekBar)
        }
    }

    interface SeekBarListener {
        fun onProgressChanged2(seekBar: NumberSeekBar, progress: Int, fromUser: Boolean)

        /**
         * Defaults let listeners implement only onProgressChanged2.
         */
        fun onStartTrackingTouch2(seekBar: NumberSeekBar) {}

        fun onStopTrackingTouch2(seekBar: NumberSeekBar) {}
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        // Child views such as the inner SeekBar neither save nor restore state here. Their ids can
        // therefore repeat across several NumberSeekBars in one screen without their saved states
        // overwriting each other.
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) {
        dispatchFreezeSelfOnly(container)
    }

    var max: Int
        get() = skbNumberSeekBar.max
        set(value) {
            skbNumberSeekBar.max = value
        }

    var progress: Int
        get() = skbNumberSeekBar.progress
        set(value) {
            skbNumberSeekBar.progress = value
        }

    var textHead: CharSequence?
        get() = txtNumberSeekBarHead.text
        set(value) {
            txtNumberSeekBarHead.text = value
            // Null or empty text hides the label entirely, so it takes no space.
            txtNumberSeekBarHead.visibility = if (value.isNullOrEmpty()) GONE else VISIBLE
        }

    var textTail: CharSequence?
        get() = txtNumberSeekBarTail.text
        set(value) {
            txtNumberSeekBarTail.text = value
            txtNumberSeekBarTail.visibility = if (value.isNullOrEmpty()) GONE else VISIBLE
        }

    init {
        // Forcing LTR keeps the slider direction and label order the same under right-to-left
        // locales.
        layoutDirection = LAYOUT_DIRECTION_LTR
        orientation = VERTICAL
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.n, defStyleAttr, 0)
        // A custom layout can replace R.layout.number_seek_bar but must contain the C0, E0 and F0 views.
        val layout = typedArray.getResourceId(R.styleable.n_o, R.layout.number_seek_bar)
        inflate(context, layout, this)
        // max is applied before progress so that progress is clamped against the configured max.
        // For example, with max 200 and progress 150 in the wrong order, the SeekBar's default max
        // of 100 would clip progress to 100.
        max = typedArray.getInt(R.styleable.n_p, 100)
        progress = typedArray.getInt(R.styleable.n_q, 0)
        textHead = typedArray.getString(R.styleable.n_r)
        // The listener is attached only after the initial values are applied, so those values
        // don't reach the tail text or the outside listener. Later progress changes do.
        skbNumberSeekBar.setOnSeekBarChangeListener(seekBarChangeListener)
        // The TypedArray is recycled only after every attribute has been read.
        typedArray.recycle()
    }

    /**
     * The enabled state is pushed to each child so the slider and labels also reflect it.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        skbNumberSeekBar.isEnabled = enabled
        txtNumberSeekBarHead.isEnabled = enabled
        txtNumberSeekBarTail.isEnabled = enabled
    }

    fun setOnSeekBarChangeListener(l: SeekBarListener?) {
        listener = l
    }
}
