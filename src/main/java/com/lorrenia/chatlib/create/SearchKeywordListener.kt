/*
 * Callback through which a changed search keyword, possibly null, reaches its implementer.
 */
package com.lorrenia.chatlib.create

interface SearchKeywordListener {
    fun onKeywordChanged(keyword: String?)
}
