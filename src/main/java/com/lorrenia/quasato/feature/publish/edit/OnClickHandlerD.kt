/*
 * Forwards any click on its view to the fragment's shared onClick handler.
 */
package com.lorrenia.quasato.feature.publish.edit

import android.view.View

internal class OnClickHandlerD(
    private val fragment: PublishEditImageFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.onClick(view)
    }
}
