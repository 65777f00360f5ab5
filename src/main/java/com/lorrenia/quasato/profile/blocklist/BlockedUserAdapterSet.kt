/*
 * Builds a LegoAdapter from a BlockedUserAdapter for the given callback, followed by a
 * LoadingAdapter, each passed to B.
 */
package com.lorrenia.quasato.profile.blocklist

import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.LoadingAdapter

class BlockedUserAdapterSet(callback: BlockedUserAdapter.Callback) : LegoAdapter() {
    init {
        O(true)
        N(true)
        B(BlockedUserAdapter(callback))
        B(LoadingAdapter())
    }
}
