/*
 * Both extensions turn any Exception thrown by the adapter into null, while Errors still
 * propagate.
 */
package app.result

import exhibit.ExhibitBaseAdapter

fun <T> ExhibitBaseAdapter<T>.listOrNull(): List<T>? = try {
    getItems()
} catch (e: Exception) {
    null
}

fun <T> ExhibitBaseAdapter<T>.valueOrNull(): T? = try {
    getItem()
} catch (e: Exception) {
    null
}
