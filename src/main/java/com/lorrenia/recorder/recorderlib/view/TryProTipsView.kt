/*
 * Shows a tip whose text is either supplied by the caller or a cached fallback built from a
 * configured duration, and reveals itself with an entry animation on `tipsAnim`. Visibility
 * changes and click forwarding both depend on `tipsAnim.running` and `tipsAnim.state`.
 */
package com.lorrenia.recorder.recorderlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import ca0.AppConfig
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import e30.TryProTipsBinding

class TryProTipsView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Inflated on first access, with this view as parent, so the layout is created only when a
     * setter first touches `binding`.
     */
    private val bindingLazy = lazy { TryProTipsBinding.inflate(LayoutInflater.from(context), this) }
    private val binding: TryProTipsBinding by bindingLazy

    /**
     * Built once on first fallback use, so later changes to the configured duration are not picked
     * up.
     */
    private val descLazy = lazy { buildDesc() }
    private val desc by descLazy


    fun setDesc(data: String?) {
        binding.descText.text = data ?: desc
    }

    fun setUIClick(next: () -> Unit) {
        // Debounced taps reach `next` only while `tipsAnim.state` is true; other taps are dropped.
        binding.root.setOnDebouncedClick { if (binding.tipsAnim.state) next() }
    }

    fun setUIVisible(visible: Boolean) {
        // Every call during an animation is ignored, including hide requests.
        if (binding.tipsAnim.running) return

        if (visible && binding.tipsAnim.state) {
            isVisible = true
        } else if (visible) {
            isVisible = true
            // The view is made visible before the 300 ms animation starts, so the animation plays
            // on a shown view.
            binding.tipsAnim.animateIn(300L)
        } else {
            isGone = true
        }
    }

    // Configured duration is in milliseconds; falls back to 60 seconds when not positive
    private fun buildDesc(): String {
        // The value is converted with integer division and inserted into the `sb0` pattern, e.g.
        // 90000 gives 90 and 500 gives 0.
        return ResourceUtils.getString(R.string.sb0)
            .format(
                AppConfig.tipDurationMs()
                    .takeIf { it > 0L }
                    ?.let { it / 1000L }
                    ?: 60L
            )
    }

    companion object
}
