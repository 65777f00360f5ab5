package com.lorrenia.quasato.feature.publish.edit

import com.lorrenia.quasato.feature.publish.guide.PopWindow

class PopWindowDismissListener internal constructor() : PopWindow.DismissCallback {
    /**
     * Acts on the passed popup only; this listener holds no state.
     */
    override fun onDismiss(popWindow: PopWindow) {
        popWindow.dismiss()
    }
}
