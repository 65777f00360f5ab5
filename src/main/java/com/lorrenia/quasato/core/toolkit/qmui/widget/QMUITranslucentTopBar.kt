/*
 * A FrameLayout top bar that pads itself by the window insets so its content sits below the status
 * bar. updatePadding computes that padding and runs from the insets listener, on attach, on
 * configuration change, at construction and once more from a posted runnable. Calling
 * setFixedPadding or adjustForStatusBar sets a flag that turns every later updatePadding into a
 * no-op, so inset changes stop moving the content.
 */
package com.lorrenia.quasato.core.toolkit.qmui.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.WindowInsetsCompat
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import insets.WindowInsetsListeners
import insets.WindowInsetsUtils

open class QMUITranslucentTopBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Once true, updatePadding leaves padding alone; nothing in this class resets it.
     */
    private var fixedPadding: Boolean = false

    /**
     * Returns false without changes when padding is fixed, and true after applying inset-based
     * padding.
     */
    fun updatePadding(): Boolean {
        if (this.fixedPadding) {
            return false
        } else {
            val top = if (WindowInsetsUtils.hasTopInset(this)) {
                val topInset = WindowInsetsUtils.getTopInset(this)
                // A top inset of 0 falls back to the status bar height from WindowInsetsUtils;
                // with no top inset at all, ScreenUtils2 supplies the height instead.
                if (topInset > 0) topInset else WindowInsetsUtils.getStatusBarHeight()
            } else ScreenUtils2.getStatusBarHeight()
            val left = WindowInsetsUtils.getLeftInset(this)
            val right = WindowInsetsUtils.getRightInset(this)
            val bottom = WindowInsetsUtils.getBottomInset(this)
            // This replaces any padding set in XML on all four sides.
            setPadding(left, top, right, bottom)
            return true
        }
    }

    fun setFixedPadding(left: Int, top: Int, right: Int, bottom: Int) {
        this.fixedPadding = true
        setPadding(left, top, right, bottom)
    }

    /** Pads the top by the status bar's height plus [paddingTop], and keeps that padding. */
    fun adjustForStatusBar(statusBarHeight: Int, paddingTop: Int) =
        setFixedPadding(paddingLeft, statusBarHeight + paddingTop, paddingRight, paddingBottom)

    /** The bar's height below its top padding, plus [extra]. */
    fun setBarSize(barHeight: Int, extra: Int) {
        // Example: paddingTop 24, barHeight 48 and extra 0 give a minimum height of 72; paddingTop
        // is read once, so call this after the top padding is final.
        minimumHeight = paddingTop + barHeight + extra
        // Reassigning layoutParams requests a relayout with the new height; when the view has no
        // params yet, only minimumHeight changes.
        layoutParams?.let { it.height = minimumHeight; layoutParams = it }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!WindowInsetsUtils.isPaddingDisabled()) {
            this.updatePadding()
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!WindowInsetsUtils.isPaddingDisabled()) {
            this.updatePadding()
        }

    }

    companion object {
        private fun onInsetsChanged(
            bar: QMUITranslucentTopBar,
            v: View,
            insets: WindowInsetsCompat,
        ): WindowInsetsCompat {
            bar.updatePadding()
            return insets
        }

        private fun refreshPaddingLater(bar: QMUITranslucentTopBar) {
            bar.updatePadding()
        }
    }

    init {
        // In the layout editor the insets listener is skipped and the top padding is set to 25dp.
        if (this.isInEditMode) {
            setPadding(
                this.paddingLeft,
                (25.0F * this.resources.displayMetrics.density).toInt(),
                this.paddingRight,
                this.paddingBottom
            )
        } else {
            val self = this
            // The listener updates padding and hands the insets back unchanged.
            WindowInsetsListeners.setOnInsetsChangedListener(
                this,
                { v, insets ->
                    QMUITranslucentTopBar.onInsetsChanged(
                        self,
                        v,
                        insets
                    )
                },
                true
            )
            // Padding is applied right away and then again from a posted runnable on a later
            // main-thread pass.
            updatePadding()
            this.post { QMUITranslucentTopBar.refreshPaddingLater(self) }
        }
    }
}
