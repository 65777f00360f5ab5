/*
 * Passes one ChatRequestAdapter and then one RequestAdapter to B, both sharing the same
 * interaction listener.
 */
package com.lorrenia.chatlib.request

import com.quavarex.lego.LegoAdapter

class RequestListAdapter(interaction: RequestInteractionListener?) : LegoAdapter() {
    init {
        B(ChatRequestAdapter(interaction))
        B(RequestAdapter(interaction))
    }
}
