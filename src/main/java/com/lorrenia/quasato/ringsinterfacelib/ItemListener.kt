package com.lorrenia.quasato.ringsinterfacelib

/** The host of a feed's ring recommendation: told when the user closes it. */
interface ItemListener {
    fun onRecommendRemoved(model: ItemModel)
}
