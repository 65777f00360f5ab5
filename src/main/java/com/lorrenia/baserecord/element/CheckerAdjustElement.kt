/*
 * Builds a vertical row from a layout holding a checkbox, primary and summary texts, a number seek
 * bar and an action text, and fills it from XML attributes in init. The seek bar's enabled state
 * follows the checkbox (enabled and checked) unless setEnabledState supplies an explicit override.
 * Checkbox changes go to an OnCheckerChangeListener and seek bar events go to an AnalyticsTracker,
 * both reported with this element as the source. The summary shows either the fixed summary text
 * or a text chosen by checked state and headphone-jack support.
 */
package com.lorrenia.baserecord.element

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.baserecord.R
import com.lorrenia.baserecord.manager.HeadPhoneJackModelHelper
import com.lorrenia.baserecord.view.CheckAdjustCheckBox
import com.lorrenia.baserecord.view.NumberSeekBar
import com.lorrenia.quasato.core.toolkit.ext.PropertyDelegates
import com.lorrenia.quasato.core.toolkit.ext.applyMarginEnd
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setStartMarginPx
import listener.OnSeekChangeListener as AnalyticsTracker
import listener.OnCheckerChangeListener

/**
 * 带复选框的seekbar
 */
class CheckerAdjustElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val chkChecker: CheckAdjustCheckBox by bindView(R.id.l)
    private val txtPrimary: TextView by bindView(R.id.K1)
    private val txtSummary: TextView by bindView(R.id.N1)
    private val nsbSeekbar: NumberSeekBar by bindView(R.id.h0)
    val txtAction: TextView by bindView(R.id.C1)

    /**
     * Null means the seek bar follows the checkbox; a non-null value set through setEnabledState
     * pins the seek bar's enabled state.
     */
    private var seekbarEnabled: Boolean? = null

    // 延迟到首次访问时才取 nsbSeekbar（此时布局已 inflate）
    var max by PropertyDelegates.lazyReference { nsbSeekbar::max }
    var progress by PropertyDelegates.lazyReference { nsbSeekbar::progress }

    /**
     * Null or empty hides the view; init assigns it from XML, so a missing attribute leaves it
     * hidden.
     */
    var primaryText: String? = null
        set(value) {
            field = value
            txtPrimary.text = value
            txtPrimary.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    var summaryText: String? = null
        set(value) {
            field = value
            txtSummary.text = value
            txtSummary.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    /**
     * Set only from XML in init; updateSummaryText uses these state texts only when both
     * checkedText and uncheckedText are non-empty.
     */
    private var checkedText: String? = null
    private var uncheckedText: String? = null
    private var headphoneText: String? = null

    var textHead by PropertyDelegates.lazyReference { nsbSeekbar::textHead }
    var textTail by PropertyDelegates.lazyReference { nsbSeekbar::textTail }


    private var checkedChangeListener: OnCheckerChangeListener? = null
    private var seekBarChangeListener: AnalyticsTracker? = null


    /**
     * Also runs when setChecked changes the state from code; the pressed flag passed to the
     * listener tells whether the button was being pressed at the time.
     */
    private fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
        if (this.seekbarEnabled == null) {
            nsbSeekbar.isEnabled = chkChecker.isEnabled && b
        }
        this.checkedChangeListener?.onCheckedChanged(this, b, compoundButton.isPressed)
        updateSummaryText()
    }

    /**
     * Changes only the text: the summary's visibility stays as the summaryText setter left it.
     * Example: enabled, checkedText "On", uncheckedText "Off", unchecked gives "Off"; if either
     * text is empty, summaryText is shown.
     */
    private fun updateSummaryText() {
        if (!chkChecker.isEnabled || checkedText.isNullOrEmpty() || uncheckedText.isNullOrEmpty()) {
            txtSummary.text = summaryText
        } else {
            if (chkChecker.isChecked) {
                if (HeadPhoneJackModelHelper.isHeadPhoneJackDevice()
                        && !headphoneText.isNullOrEmpty()) {
                    txtSummary.text = headphoneText
                } else {
                    txtSummary.text = checkedText
                }
            } else {
                txtSummary.text = uncheckedText
            }
        }
    }

    /**
     * Passing null for seekbarEnabled lets later checkbox changes drive the seek bar again.
     * Example: (true, null) with the box unchecked disables the seek bar.
     */
    fun setEnabledState(checkerEnabled: Boolean, seekbarEnabled: Boolean?) {
        chkChecker.isEnabled = checkerEnabled
        this.seekbarEnabled = seekbarEnabled
        if (seekbarEnabled == null) {
            nsbSeekbar.isEnabled = checkerEnabled && chkChecker.isChecked
        } else {
            nsbSeekbar.isEnabled = seekbarEnabled
        }
        updateSummaryText()
    }

    /**
     * Sets both the start and end margins of the seek bar to 0 px.
     */
    fun resetSeekBar() {
        this@CheckerAdjustElement.nsbSeekbar.setStartMarginPx(0)
        this@CheckerAdjustElement.nsbSeekbar.applyMarginEnd(0)
    }

    /**
     * CompoundButton calls the change listener only when the state actually changes, so repeating
     * the current value does not reach onCheckedChanged.
     */
    fun setChecked(isChecked: Boolean) {
        chkChecker.isChecked = isChecked
    }

    /**
     * Saves only this view's own state and not its children's, so several instances with the same
     * child ids cannot overwrite each other's state; callers restore checked state and progress
     * themselves.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) {
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        dispatchThawSelfOnly(container)
    }

    fun setOnCheckedChangeListener(checkedChangeListener: OnCheckerChangeListener?) {
        this.checkedChangeListener = checkedChangeListener
    }

    fun setOnSeekBarChangeListener(audioVocalAdjustListener: AnalyticsTracker?) {
        this.seekBarChangeListener = audioVocalAdjustListener
    }

    init {
        orientation = VERTICAL
        // Must come before any bindView access, since those views exist only after inflation.
        View.inflate(context, R.layout.element_checker_adjust, this)

        // Blocks the check only when a listener is set and it returns true; with no listener the
        // checkbox toggles freely.
        chkChecker.intercept = (object : CheckAdjustCheckBox.Intercept {
            override fun shouldIntercept(): Boolean {
                return checkedChangeListener?.shouldInterceptCheck() == true
            }
        })
        this.chkChecker.setOnCheckedChangeListener { compoundButton, b -> onCheckedChanged(compoundButton, b) }
        this.nsbSeekbar.setOnSeekBarChangeListener(object : NumberSeekBar.SeekBarListener {
            override fun onStartTrackingTouch2(seekBar: NumberSeekBar) {
                seekBarChangeListener?.onStartTrackingTouch(this@CheckerAdjustElement)
            }

            override fun onProgressChanged2(seekBar: NumberSeekBar, progress: Int, fromUser: Boolean) {
                seekBarChangeListener?.onProgressChanged(this@CheckerAdjustElement, progress, fromUser)
            }

            override fun onStopTrackingTouch2(seekBar: NumberSeekBar) {
                seekBarChangeListener?.onStopTrackingTouch(this@CheckerAdjustElement)
            }
        })

        // 获取属性
        val array = context.obtainStyledAttributes(attrs, R.styleable.CheckerAdjustElement, defStyleAttr, 0)
        max = array.getInt(R.styleable.CheckerAdjustElement_checkerMax, 100)
        progress = array.getInt(R.styleable.CheckerAdjustElement_checkerProgress, 0)

        primaryText = array.getString(R.styleable.CheckerAdjustElement_checkerPrimaryText)
        summaryText = array.getString(R.styleable.CheckerAdjustElement_checkerSummaryText)

        checkedText = array.getString(R.styleable.CheckerAdjustElement_checkerCheckedText)
        uncheckedText = array.getString(R.styleable.CheckerAdjustElement_checkerUncheckedText)
        headphoneText = array.getString(R.styleable.CheckerAdjustElement_checkerHeadphoneText)

        textHead = array.getString(R.styleable.CheckerAdjustElement_checkerTextHead)

        // 默认复选框
        val iconRes = array.getResourceId(R.styleable.CheckerAdjustElement_checkerIcon, 0)
        // A zero resource id means no icon attribute was set, so the checkbox is hidden.
        if (iconRes == 0) {
            chkChecker.visibility = View.GONE
        } else {
            chkChecker.visibility = View.VISIBLE
            chkChecker.setButtonDrawable(iconRes)
        }
        // Recycling releases the TypedArray; no attribute may be read from it after this line.
        array.recycle()
    }

    /**
     * Only true changes anything; false leaves the seek bar's current layout direction.
     */
    fun setSeekBarSupportRTL(rtl: Boolean) {
        if (rtl) {
            nsbSeekbar.layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        }
    }
}
