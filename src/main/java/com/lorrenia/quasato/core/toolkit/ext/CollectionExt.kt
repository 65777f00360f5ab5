package com.lorrenia.quasato.core.toolkit.ext

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/*
 * Null-safe checks and casts for collections and values, and count formatting.
 */

/** This value as a [T], or null when it is another type (or null). */
inline fun <reified T> Any?.castOrNull(): T? = this as? T

fun <T> Any?.castOrNull(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this) else null

/** A page's view items as [handler] reworks them (told whether the page is the first); the items as they are without one. */
fun applyHandler(items: List<Any>, handler: ((List<Any>, Boolean) -> List<Any>)?, isFirstPage: Boolean): List<Any> =
    handler?.invoke(items, isFirstPage) ?: items

/** The elements, nulls left out, as the items of a list adapter (LegoAdapter.submitItems). */
fun List<*>.toItems(): List<Any> = filterNotNull()

fun Collection<*>?.isEmptyOrNull(): Boolean = this == null || this.isEmpty()

@JvmName("isEmptyOrNullOf")
fun isEmptyOrNull(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

fun Collection<*>?.isCollectionEmpty(): Boolean = this == null || this.isEmpty()

@JvmName("isCollectionEmptyOf")
fun isCollectionEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

/** True for a null or empty text; false tells the compiler the text is not null. */
@OptIn(ExperimentalContracts::class)
fun CharSequence?.isNullOrEmpty(): Boolean {
    contract { returns(false) implies (this@isNullOrEmpty != null) }
    return this == null || this.isEmpty()
}

/** True for a null or empty collection; false tells the compiler the collection is not null. */
@OptIn(ExperimentalContracts::class)
fun Collection<*>?.isNullOrEmpty(): Boolean {
    contract { returns(false) implies (this@isNullOrEmpty != null) }
    return this == null || this.isEmpty()
}

/** The element at [index], or null when the list is null or the index is out of range. */
fun <T> List<T>?.getOrNull(index: Int): T? = if (this == null || index !in indices) null else this[index]

fun <T> List<T>?.getOrNullAt(index: Int): T? = getOrNull(index)

@JvmName("getOrNullOf")
fun <T> getOrNull(list: List<T>?, index: Int): T? = list.getOrNull(index)

/** dp to whole pixels. */
fun Int.toPx(): Int = ResourceUtils.dpToPx(this)

fun Float.toPx(): Int = ResourceUtils.dpToPx(this)

/** A count for display (999, 1.2K, 3.4M); null when there is no count. */
fun Number?.formatCount(): String? = this?.let { StringUtils.formatNum(it.toLong()) }

/** A count as [formatCount] gives it, under the name the post pages call. */
fun Number.format(): String = StringUtils.formatNum(toLong())

fun String?.formatCount(): String? = this?.toLongOrNull()?.let { StringUtils.formatNum(it) }

@JvmName("formatCountOf")
fun formatCount(count: Number?): String? = count.formatCount()

@JvmName("formatCountOfString")
fun formatCount(count: String?): String? = count.formatCount()

fun Collection<*>?.isNullOrEmptyList(): Boolean = this == null || this.isEmpty()

fun Collection<*>?.isEmptyList(): Boolean = this == null || this.isEmpty()

fun Collection<*>?.hasItems(): Boolean = this != null && this.isNotEmpty()

fun Collection<*>?.isEmptyCollection(): Boolean = this == null || this.isEmpty()

fun <T> List<T>?.getItemOrNull(index: Int): T? = getOrNull(index)

fun <T> List<T>?.safeGet(index: Int?): T? = if (index == null) null else getOrNull(index)

fun formatNumber(count: Number?): String? = count.formatCount()

@JvmName("formatNumberOf")
fun Number?.formatNumber(): String? = formatCount()

fun formatNumber(count: String?): String? = count.formatCount()

/** Removes every element the predicate matches; true when any was removed. */
fun <T> MutableList<T>.removeAllIf(predicate: (T) -> Boolean): Boolean = removeAll(predicate)

/** A copy of this list that later changes to it don't reach; an empty list for null. */
fun <T> List<T>?.toSafeList(): List<T> = this?.toList() ?: emptyList()

/** True when both lists hold equal elements in the same order (two nulls are the same). */
fun <T> List<T>?.isSameList(other: List<T>?): Boolean = this == other

/** The list in reverse order, as a right-to-left tab bar lays it out. */
fun <T> List<T>?.toRtlList(): List<T>? = this?.reversed()

/** Removes every element that matches predicate. */
fun <T> MutableList<T>.removeWhere(predicate: (T) -> Boolean) {
    removeAll(predicate)
}

/** The strings that are not blank. */
fun List<String>.filterBlank(): List<String> = filter { it.isNotBlank() }
