/*
 * Builds a list adapter that registers the blocked-user row component with the given callback, and
 * a loading-item component.
 */
package com.lorrenia.quasato.profile.blocklist

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.view.component.LoadingItemComponent

class BlockUserListAdapter(
    callback: BlockUserComponent.BlockUserCallback
) : LegoAdapter() {

    init {
        D(true)
        C(true)
        x(BlockUserComponent(callback))
        x(LoadingItemComponent())
    }

}
