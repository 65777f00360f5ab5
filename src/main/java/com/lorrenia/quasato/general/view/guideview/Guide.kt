package com.lorrenia.quasato.general.view.guideview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * A guide shown over the screen: its view is added to the content with the tag Guide::class.java
 * and holds the guide itself under R.id.glide_custom_view_target_tag; dismiss takes it off.
 */
open class Guide(val view: View) {
    /** Adds the guide over the fragment's window: a dialog fragment's own window, else its activity's. */
    open fun show(fragment: Fragment) {
        val window = (fragment as? DialogFragment)?.dialog?.window ?: fragment.activity?.window ?: return
        showIn(window)
    }

    /** Adds the guide over the activity's window (none: no guide). */
    fun show(activity: Activity?) {
        showIn((activity ?: return).window)
    }

    /** Whether the guide shows only while its target is on the screen (attached to its window). */
    @JvmField
    var shouldCheckLocation = false

    fun setShouldCheckLocation(check: Boolean) {
        shouldCheckLocation = check
    }

    protected open fun showIn(window: Window) {
        val content = window.decorView.findViewById<ViewGroup>(android.R.id.content) ?: return
        view.tag = Guide::class.java
        view.setTag(com.bumptech.glide.R.id.glide_custom_view_target_tag, this)
        content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    open fun dismiss() {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
