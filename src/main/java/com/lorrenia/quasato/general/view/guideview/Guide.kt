package com.lorrenia.quasato.general.view.guideview

import android.view.View
import android.view.ViewGroup

/**
 * A guide shown over the screen: its view is added to the content with the tag Guide::class.java
 * and holds the guide itself under R.id.glide_custom_view_target_tag; dismiss takes it off.
 */
open class Guide(val view: View) {
    open fun dismiss() {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
