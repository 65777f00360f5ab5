package com.lorrenia.quasato.user

import android.view.View
import com.lorrenia.quasato.core.toolkit.DensityUtils

/** Small view styling shared by the user badges (the family light on the popular cards). */
object ViewStyleHelper {
    /** Pads the view by the given dp at its start, end, top and bottom (its background is a nine-patch with no padding of its own). */
    @JvmStatic
    fun applyStyle(view: View, startDp: Int, endDp: Int, topDp: Int, bottomDp: Int) {
        view.setPaddingRelative(
            DensityUtils.dpToPx(startDp.toFloat()),
            DensityUtils.dpToPx(topDp.toFloat()),
            DensityUtils.dpToPx(endDp.toFloat()),
            DensityUtils.dpToPx(bottomDp.toFloat())
        )
    }
}
