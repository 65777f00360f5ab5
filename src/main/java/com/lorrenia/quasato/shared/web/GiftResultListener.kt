package com.lorrenia.quasato.shared.web

/** Hears how a gift that a web page sent went: the result as the page reads it (JSON). */
interface GiftResultListener {
    fun onResult(result: String)
}
