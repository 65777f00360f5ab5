/*
 * Stands in for the video SDK's GPUImage filter catalog (cj0.GPUImageUtils): the name and icon of a filter
 * built into the SDK and its two flags (the filter bean's VIP-only and adjustable-level places), which the
 * recording filters (baserecord.RecordFilterManager) list when the server gives none. The renderer is not
 * here: a built-in filter is named by its id, has no icon of its own and neither flag.
 */
package cj0

object GPUImageUtils {
    @JvmStatic
    fun getFilterName(filterId: Int): String = filterId.toString()

    @JvmStatic
    fun getFilterIcon(filterId: Int): Int = 0

    @JvmStatic
    fun isFrontFilter(filterId: Int): Boolean = false

    @JvmStatic
    fun isBackFilter(filterId: Int): Boolean = false
}
