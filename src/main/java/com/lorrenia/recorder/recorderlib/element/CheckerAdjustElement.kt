/*
 * A vertical compound view that groups an optional checkbox, a title, a summary and a
 * NumberSeekBar, set up from styled XML attributes when it is built. A check change goes through
 * onCheckedChanged, which may enable or disable the seek bar and then tells the checked listener.
 * Seek bar events are passed on with this element, not the inner bar, as their source. The seek
 * bar's enabled state either follows the checker or is pinned by setEnabledState, which records
 * the choice in seekbarEnabled.
 */
package com.lorrenia.recorder.recorderlib.element

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.view.NumberSeekBar
import com.lorrenia.quasato.core.toolkit.ext.PropertyDelegates
import com.lorrenia.quasato.core.toolkit.ext.bindView

class CheckerAdjustElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var primaryText: String? = null
        set(value) {
            field = value
            txtPrimary.text = value
            // A null or empty text hides the view, so no blank row takes up space; any non-empty
            // text shows it again.
            txtPrimary.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    var summaryText: String? = null
        set(value) {
            field = value
            txtSummary.text = value
            txtSummary.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    var max: Int by PropertyDelegates.dummy { nsbSeekbar::max }
    var progress: Int by PropertyDelegates.dummy { nsbSeekbar::progress }
    var textHead: CharSequence? by PropertyDelegates.dummy { nsbSeekbar::textHead }
    var textTail: CharSequence? by PropertyDelegates.dummy { nsbSeekbar::textTail }

    /**
     * Null means the seek bar follows the checker, enabled only while the checker is enabled and
     * checked. A non-null value pins it, and later check changes leave it alone. Only
     * setEnabledState writes this field.
     */
    private var seekbarEnabled: Boolean? = null

    private var onCheckedChangeListener: CheckedChangeListener? = null
    private var onSeekBarChangeListener: SeekBarListener? = null

    private val chkChecker by bindView<CheckBox>(R.id.x)
    private val txtPrimary by bindView<TextView>(R.id.Q4)
    private val txtSummary by bindView<TextView>(R.id.S4)
    private val nsbSeekbar by bindView<NumberSeekBar>(R.id.k2)
    val txtAction by bindView<TextView>(R.id.L4)

    init {
        orientation = VERTICAL
        // The layout is inflated into this view before any bound child is used in the steps below.
        inflate(context, R.layout.V, this)
        chkChecker.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckedChanged(buttonView, isChecked)
        }
        // Each callback is dropped when no element listener is set, and the element is passed in
        // place of the inner bar.
        nsbSeekbar.onSeekBarChangeListener = object : NumberSeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: NumberSeekBar) {
                onSeekBarChangeListener?.onStartTracking(this@CheckerAdjustElement)
            }

            override fun onProgressChanged(seekBar: NumberSeekBar, progress: Int, fromUser: Boolean) {
                onSeekBarChangeListener?.onProgressChanged(this@CheckerAdjustElement, progress, fromUser)
            }

            override fun onStopTrackingTouch(seekBar: NumberSeekBar) {
                onSeekBarChangeListener?.onStopTracking(this@CheckerAdjustElement)
            }
        }

        val ta = context.obtainStyledAttributes(attrs, R.styleable.Y, defStyleAttr, 0)

        // If the attributes are absent, max defaults to 100 and progress to 0.
        max = ta.getInt(R.styleable.Z, 100)
        progress = ta.getInt(R.styleable.a0, 0)
        primaryText = ta.getString(R.styleable.c0)
        summaryText = ta.getString(R.styleable.e0)
        textHead = ta.getString(R.styleable.d0)
        // A resource id of 0 means no button drawable was given, so the checkbox is hidden
        // entirely.
        val resButton = ta.getResourceId(R.styleable.b0, 0)
        if (resButton == 0) {
            chkChecker.visibility = View.GONE
        } else {
            chkChecker.visibility = View.VISIBLE
            chkChecker.setButtonDrawable(resButton)
        }

        // The typed array is recycled only after every attribute has been read.
        ta.recycle()
    }

    private fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val seekbarEnabled = this.seekbarEnabled
        // Without an explicit seek bar state, the seek bar follows the checker
        if (seekbarEnabled == null) {
            // For example, with the checker enabled but unchecked, the seek bar becomes disabled.
            nsbSeekbar.isEnabled = chkChecker.isEnabled && isChecked
        }
        onCheckedChangeListener?.onCheckedChanged(this, isChecked)
    }

    // Only this view's own state is saved and restored; children are skipped
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) {
        dispatchFreezeSelfOnly(container)
    }

    /**
     * For example, setEnabledState(true, null) with the checker unchecked disables the seek bar,
     * while setEnabledState(false, true) keeps it enabled even though the checker is disabled.
     */
    fun setEnabledState(checkerEnabled: Boolean, seekbarEnabled: Boolean?) {
        chkChecker.isEnabled = checkerEnabled
        this.seekbarEnabled = seekbarEnabled
        if (seekbarEnabled == null) {
            nsbSeekbar.isEnabled = checkerEnabled && chkChecker.isChecked
        } else {
            nsbSeekbar.isEnabled = seekbarEnabled
        }
    }

    fun setChecked(value: Boolean) {
        // CompoundButton fires its change listener only when the state actually changes, so
        // onCheckedChanged runs and the element listener is notified only in that case.
        chkChecker.isChecked = value
    }

    fun setOnCheckedChangeListener(listener: CheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    fun setOnSeekBarChangeListener(listener: SeekBarListener?) {
        onSeekBarChangeListener = listener
    }

    fun setSeekBarSupportRTL(supportRTL: Boolean) {
        // Passing false does nothing and leaves any earlier direction in place.
        if (supportRTL) {
            nsbSeekbar.layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        }
    }

}
