package com.lorrenia.quasato.feature.virtualcharacters.data

/**
 * One resource of a virtual character as the shown response lists it; the view models copy each
 * item through [clone] before handing it on.
 */
class GameVirtualCharacterResourceItem : Cloneable {
    public override fun clone(): GameVirtualCharacterResourceItem =
        super.clone() as GameVirtualCharacterResourceItem
}
