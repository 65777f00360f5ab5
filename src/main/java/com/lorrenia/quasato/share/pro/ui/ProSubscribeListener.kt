package com.lorrenia.quasato.share.pro.ui

/** Told by a subscribe page whether the subscription went through. */
interface ProSubscribeListener {
    fun onSubscribeResult(isSubscribeSuccess: Boolean)
}
