package com.lorrenia.quasato.shared.web

/** Hears how a gift box that a web page sent went: the result as the page reads it (JSON). */
interface BoxResultListener {
    fun onResult(result: String)
}
