// Stands in for the album SDK's item filters (a Matisse-like library, not served here): an item the
// picker would list is refused with a tip when a filter does not accept it.
package mediafilter

/** Refuses an item of the picker: the tip to show, or null when it is accepted. */
abstract class MediaFilter {
    abstract fun refuse(mimeType: String?, size: Long, duration: Long): String?
}

/** Refuses items larger than [maxBytes] with [tip]. */
class SizeFilter(private val maxBytes: Long, private val tip: String?) : MediaFilter() {
    override fun refuse(mimeType: String?, size: Long, duration: Long): String? = if (size > maxBytes) tip ?: "" else null
}

/** Refuses videos that have no length (not playable). */
class VideoFilter : MediaFilter() {
    override fun refuse(mimeType: String?, size: Long, duration: Long): String? =
        if (mimeType?.startsWith("video/") == true && duration <= 0) "" else null
}
