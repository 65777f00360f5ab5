package app.util

/** Copies of collections handed to requests, so that later changes to the source don't reach them. */
object ListHelper {
    @JvmStatic
    fun <T> toList(items: Collection<T>?): List<T> = items?.toList() ?: emptyList()
}
