package com.lorrenia.live.utils

/** List helpers of the gift panels and the search history. */
object GiftUtils {

    /** The items that [predicate] keeps, in order; a null list gives an empty one. */
    @JvmStatic
    fun <T> filter(list: List<T>?, predicate: (T) -> Boolean): List<T> = list?.filter(predicate) ?: emptyList()
}
