/*
 * Hosts one input view inside a FrameLayout. setStrategy stores an InputStrategy and rebuilds the
 * content from it, while setView puts in a given view directly. Both clear the existing children
 * first.
 */
package com.lorrenia.quasato.profile.editprofile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.profile.editprofile.widget.strategy.InputStrategy

class InputProfileView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private var strategy: InputStrategy? = null

    private fun refreshView() {
        removeAllViews()
        // If there is no strategy or createView returns null, the container is left empty.
        strategy?.createView(context)?.let {
            addView(it)
        }
    }

    fun setStrategy(strategy: InputStrategy) {
        this.strategy = strategy
        refreshView()
    }


    fun setView(v: View) {
        removeAllViews()
        addView(v)
    }


}
