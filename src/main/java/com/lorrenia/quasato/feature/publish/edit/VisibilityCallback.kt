/*
 * Sets the given view's height to the reported status bar height whenever the bar is visible;
 * events for a hidden bar leave the view unchanged.
 */
package com.lorrenia.quasato.feature.publish.edit

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.setViewHeight
import statusbar.StatusBarCallback

class VisibilityCallback internal constructor(
    private val view: View
) : StatusBarCallback {
    override fun onStatusBarChanged(visible: Boolean, height: Int, unused: Int) {
        if (visible) {
            view.setViewHeight(height)
        }
    }
}
