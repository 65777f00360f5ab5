/*
 * Post detail variant of ContentContainer that builds its own full-size loading layer and gives
 * two inherited methods names used by the post page. refresh shows the loading layer only when it
 * is hidden, and setWarningFlag passes its text straight to setWarningMessage.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized

class CommunityPostDetailContentContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ContentContainer(context, attrs, defStyleAttr) {

    /** Shows the loading layer while the post loads (again). */
    fun refresh() = showLoadingIfHidden()

    /** The warning's message, as the post page hands it with the content's state. */
    fun setWarningFlag(flag: String) = setWarningMessage(flag)

    /**
     * Builds a FrameLayout with the M1 background and a wrap-content STLoadingViewOptimized
     * centred in it. The layout is stored in loadingView so the base class can show and hide it,
     * then added at full size after the existing children so it draws over them.
     */
    override fun initLoadingView() {
        val pb = STLoadingViewOptimized(context)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER

        val loadingViewLayout = FrameLayout(context)
        loadingViewLayout.addView(pb, params)
        loadingViewLayout.setBackgroundColorRes(R.color.M1)
        loadingView = loadingViewLayout
        addView(loadingViewLayout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }
}
