/*
 * Hands B a DisplayAdapter and a DecorationAdapter that forwards checkbox toggles to listener.
 */
package com.lorrenia.quasato.user.level.reward

import com.quavarex.lego.LegoAdapter

class LevelRewardAdapter(listener: DecorationAdapter.OnToggleListener?) : LegoAdapter() {

    init {
        B(DisplayAdapter())
        B(DecorationAdapter(listener))
    }
}
