package com.lorrenia.recorder.recorderlib.sounddebugtool.fragment

import androidx.viewbinding.ViewBinding
import com.lorrenia.quasato.core.mvvm.base.BaseFragment

/** The headset check pages' base: tells the page when it shows and when it goes out of sight. */
abstract class BaseHeadsetDebugFragment<T : ViewBinding> : BaseFragment<T>() {

    open fun onUserVisibilityChanged(isVisibleToUser: Boolean) {}

    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        onUserVisibilityChanged(true)
    }

    override fun onInvisible() {
        super.onInvisible()
        onUserVisibilityChanged(false)
    }
}
