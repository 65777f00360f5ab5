/*
 * Wraps a PublishPreViewImageFragment as a one-argument function; invoking it with a View passes
 * that View to the fragment's onClick, and any other receiver type fails the cast.
 */
package com.lorrenia.quasato.feature.publish.edit

import android.view.View
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ClickForwarderTwenty : FunctionReferenceImpl, Function1<View, Any?> {
    constructor(obj: Any) : super(1, obj, PublishPreViewImageFragment::class.java, "onClick", "onClick(Landroid/view/View;)V", 0)

    fun forwardClick(view: View) {
        (receiver as PublishPreViewImageFragment).onClick(view)
    }

    override operator fun invoke(view: View) {
        forwardClick(view)
    }
}
