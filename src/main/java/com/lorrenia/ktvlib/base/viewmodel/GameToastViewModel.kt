package com.lorrenia.ktvlib.base.viewmodel

import com.lorrenia.quasato.core.toolkit.ToastUtils

/** A game room's toasts, with the code of what they report. */
class GameToastViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    fun showToast(text: String?, code: String) {
        ToastUtils.showShort(text)
    }

    /** A toast of the room's own text (the multi-seat page's unsupported device). */
    fun showToast(resId: Int) {
        ToastUtils.showShort(resId)
    }
}
