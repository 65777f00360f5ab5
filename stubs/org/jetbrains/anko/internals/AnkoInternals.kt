/*
 * Stand-in for Anko's internals (org.jetbrains.anko.internals.AnkoInternals; Anko is no longer served by Maven
 * Central): adds a view made by a builder to its parent, or makes it an activity's content, and runs a block on a
 * view tree.
 */
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

object AnkoInternals {
    fun <T : View> addView(manager: ViewManager, view: T) {
        when (manager) {
            is ViewGroup -> manager.addView(view)
            else -> manager.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    fun <T : View> addView(activity: Activity, view: T) {
        activity.setContentView(view)
    }

    fun getContext(manager: ViewManager): Context = when (manager) {
        is View -> manager.context
        else -> throw IllegalArgumentException("$manager is not a view")
    }

    /** Runs [block] on [view] and every view under it. */
    fun applyRecursively(view: View, block: (View) -> Unit) {
        block(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) applyRecursively(view.getChildAt(i), block)
    }
}
