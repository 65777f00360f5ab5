/*
 * Immutable type-and-id pair; as a data class, equality compares both fields.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

data class VisibleItemModel(val type: Int, val id: Long)
