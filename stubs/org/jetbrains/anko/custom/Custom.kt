/*
 * Stand-in for Anko's custom-view builder (org.jetbrains.anko.custom.ankoView; Anko is no longer
 * served by Maven Central): makes the view with the factory, runs the block and adds it to the parent.
 */
package org.jetbrains.anko.custom

import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals

fun <T : View> ViewManager.ankoView(factory: (android.content.Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
