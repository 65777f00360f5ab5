/*
 * Wraps GameVirtualCharacterResourceItem.clone as a function object, so it can be passed wherever
 * an (item) -> item mapper is expected, such as list.map(ResourceItemCloneA).
 */
package com.lorrenia.quasato.feature.virtualcharacters.viewmodel

import com.lorrenia.quasato.feature.virtualcharacters.data.GameVirtualCharacterResourceItem

object ResourceItemCloneA : (GameVirtualCharacterResourceItem) -> GameVirtualCharacterResourceItem {
    override fun invoke(it: GameVirtualCharacterResourceItem): GameVirtualCharacterResourceItem {
        return it.clone()
    }
}
