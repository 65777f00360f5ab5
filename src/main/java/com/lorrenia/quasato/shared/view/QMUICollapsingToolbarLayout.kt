/*
 * A collapsing toolbar layout whose minimum height is the statusBarHeight value plus the
 * toolbar_height dimension. The height is recomputed at construction, once more after a post, from
 * the listener registered through i_2.c, and on attach or configuration change unless g_2.B()
 * returns true. Layout previews get a fixed 69 dp instead.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import com.lorrenia.quasato.core.toolkit.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import pa0.g_2
import pa0.i_2

class QMUICollapsingToolbarLayout(
    context: Context,
    attrs: AttributeSet?
) : CompatCollapsingToolbarLayout(context, attrs) {

    private var insetsHandled = false

    init {
        if (isInEditMode) {
            // For a preview this is density × 69; at density 3 that is 207 px.
            setMinimumHeight((ResourceUtils.density() * 69).toInt())
        } else {
            i_2.c(this, { _, insets ->
                updateMinHeight()
                // The insets are returned unchanged, so the listener only refreshes the height.
                insets
            }, true)
            updateMinHeight()
            // Recomputes again on a later main-thread pass after construction.
            post {
                updateMinHeight()
            }
        }
    }

    private fun updateMinHeight(): Boolean {
        if (insetsHandled) return false
        var statusBarHeight: Int
        // When g_2.v(this) is true, the value comes from g_2.q(this), with g_2.s() used if that
        // result is zero or negative.
        if (g_2.v(this)) {
            statusBarHeight = g_2.q(this)
            if (statusBarHeight <= 0) {
                statusBarHeight = g_2.s()
            }
        } else {
            statusBarHeight = ScreenUtils2.getScreenHeight()
        }
        // The float sum is truncated toward zero by toInt().
        setMinimumHeight((statusBarHeight + ResourceUtils.getDimension(R.dimen.toolbar_height)).toInt())
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!g_2.B()) {
            updateMinHeight()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (!g_2.B()) {
            updateMinHeight()
        }
    }
}
