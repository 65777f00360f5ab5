/*
 * Builds a LegoAdapter around one AtUserComponent and relays that component's user clicks to the
 * adapter's userClickListener, so callers only set the listener on the adapter.
 */
package com.lorrenia.quasato.contentclassify.atuser.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.contentclassify.atuser.component.AtUserComponent

class AtUserAdapter : LegoAdapter() {

    var userClickListener: AtUserComponent.UserClickListener? = null

    init {
        A(true)
        val component = AtUserComponent()
        // Forwards clicks to whichever listener is set at click time
        component.listener = object : AtUserComponent.UserClickListener {
            override fun onUserClick(userId: String?) {
                userClickListener?.onUserClick(userId)
            }
        }
        x(component)
    }
}
