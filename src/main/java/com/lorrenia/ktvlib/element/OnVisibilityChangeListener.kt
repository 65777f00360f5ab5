/*
 * Callback receiving a view and whether it is now visible.
 */
package com.lorrenia.ktvlib.element

import android.view.View

/**
 * 可见性监听器
 */
interface OnVisibilityChangeListener {

    fun onVisibilityChanged(view: View, visibility: Boolean)
}
