/*
 * Stand-in for Anko's AppCompat builders (org.jetbrains.anko.appcompat.v7; Anko is no longer served
 * by Maven Central): the toolbar builder, which makes an androidx Toolbar, runs the block and adds it
 * to the parent.
 */
package org.jetbrains.anko.appcompat.v7

import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import org.jetbrains.anko.internals.AnkoInternals

fun ViewManager.toolbar(init: Toolbar.() -> Unit = {}): Toolbar {
    val view = Toolbar(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
