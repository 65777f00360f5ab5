package com.lorrenia.live.utils

import android.content.Context
import android.view.View
import keyboard.KeyboardUtils

/**
 * Watches [root] (a live room's window) for the soft keyboard opening and closing, and tells each
 * listener added, with the keyboard's height.
 */
class SoftKeyboardHelper(private val root: View?, context: Context) {
    /** Told when the keyboard opens or closes ([KeyboardUtils.KeyboardListener]'s steps). */
    interface Listener : KeyboardUtils.KeyboardListener

    private val monitors = HashMap<Listener, KeyboardUtils.SoftKeyboardMonitorHelper>()

    fun addListener(listener: Listener) {
        val view = root ?: return
        if (monitors.containsKey(listener)) return
        val monitor = KeyboardUtils.SoftKeyboardMonitorHelper(view, listener)
        monitors[listener] = monitor
        view.viewTreeObserver.addOnGlobalLayoutListener(monitor)
    }

    fun removeListener(listener: Listener) {
        val monitor = monitors.remove(listener) ?: return
        root?.viewTreeObserver?.removeOnGlobalLayoutListener(monitor)
    }
}
