/*
 * Supplies a full-width guide tip view to the GuideView framework, placed vertically relative to a
 * target's Y coordinate. The message and click handler can be set before or after createView.
 * Values set earlier are applied when the view is inflated, and later message changes go straight
 * to the binding.
 */
package com.lorrenia.ktvlib.square.guide

import android.view.LayoutInflater
import android.view.View
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnSafeClick
import com.lorrenia.quasato.general.view.guideview.GuideView
import viewbinding.MenuItemClickListener

class GuideTipView(private val targetViewY: Int) : GuideView {
    private var binding: MenuItemClickListener? = null
    private var message: String? = null

    /**
     * The result is targetViewY plus the pixel size resolved from getBaseOffset().
     */
    override fun getYOffset(): Int {
        return targetViewY + ResourceUtils.getDimenPx(getBaseOffset())
    }

    override fun createView(inflater: LayoutInflater): View? {
        binding = MenuItemClickListener.inflate(inflater)
        binding?.let {
            it.tvMessage.text = message
            // The lambda reads onClick when the tap happens, so a handler set after inflation
            // still runs.
            it.tvAction.setOnSafeClick { onClick() }
        }
        return binding?.root
    }

    override fun getWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    private var onClick = {}

    public fun setOnClick(block: () -> Unit) {
        this.onClick = block
    }

    fun setMessage(message: String?) {
        // A null message falls back to the R.string.bb resource text.
        this.message = if (message == null) ResourceUtils.getString(R.string.bb) else message
        binding?.tvMessage?.text = this.message
    }

    override fun getGravity(): Int {
        return 2
    }

    override fun getOffsetX(): Int {
        return 0
    }

    override fun getTipSize(): Int {
        return 64
    }

    override fun getBaseOffset(): Int {
        return 0
    }
}
