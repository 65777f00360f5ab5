package com.lorrenia.quasato.share.pro.component

/** Receives a tap on an offer row of [ProSubscribeSkuComponent] and the end of its countdown. */
interface SkuListener {
    fun onSkuClick(model: ProSubscribeSkuComponent.SkuModel)

    fun onCountDownFinish() {}
}
