package com.lorrenia.quasato.share.pro.component

/** Receives a tap on a gold offer row of [ProSubscribeGoldSkuComponent]. */
interface GoldSkuListener {
    fun onGoldSkuClick(model: ProSubscribeGoldSkuComponent.GoldSkuModel)
}
