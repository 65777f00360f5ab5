package filterinfo

import cj0.GPUImageUtils

/** A built-in filter's name and icons as the filter lists show them (the video SDK's). */
object FilterDisplayHelper {
    @JvmStatic
    fun getName(filterType: Int): String = GPUImageUtils.getFilterName(filterType)

    @JvmStatic
    fun getIcon(filterType: Int): Int = GPUImageUtils.getFilterIcon(filterType)

    /** The chosen filter's icon: the same icon (the list marks the choice itself). */
    @JvmStatic
    fun getSelectedIcon(filterType: Int): Int = GPUImageUtils.getFilterIcon(filterType)
}
