/*
 * Replaces the shared empty state with one that uses the love-space drawable and its own layout.
 * The image is pinned top-centre, 64dp down, and the text is moved from under the image to the
 * bottom of the empty layout with a 20dp margin.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.feature.friendship.R
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.quasato.shared.view.EmptyView

internal class LoveSpaceContentContainer(context: Context, attrs: AttributeSet?) :
    ContentContainer(context, attrs) {

    override fun initEmptyView() {
        emptyView = EmptyView(context).apply {
            setDrawable(R.drawable.love_space_empty)
        }
        val img = emptyView.findViewById<View>(com.lorrenia.quasato.shared.view.R.id.empty_image)
        val txv = emptyView.findViewById<View>(com.lorrenia.quasato.shared.view.R.id.empty_text)
        val lp = img.layoutParams as FrameLayout.LayoutParams
        lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        lp.topMargin = dp(64)
        img.layoutParams = lp
        (txv.layoutParams as? RelativeLayout.LayoutParams)?.also {
            it.removeRule(RelativeLayout.BELOW)
            it.addRule(RelativeLayout.ALIGN_BOTTOM, com.lorrenia.quasato.shared.view.R.id.empty_layout)
            it.bottomMargin = dp(20)
            txv.layoutParams = it
        }
        addView(emptyView)
    }
}
