package filter

import cj0.GPUImageUtils
import com.lorrenia.baserecord.RecordFilterManager

/** The beauty filters' and their sub filters' names and icons as the filter dialog lists them (the video SDK's). */
object FilterResourceUtils {
    @JvmStatic
    fun getFilterName(filterType: Int): String = GPUImageUtils.getFilterName(filterType)

    @JvmStatic
    fun getFilterIcon(filterType: Int): Int = GPUImageUtils.getFilterIcon(filterType)

    @JvmStatic
    fun getSubFilterName(filterType: Int): String = GPUImageUtils.getFilterName(filterType)

    @JvmStatic
    fun getSubFilterIcon(filterType: Int): Int = GPUImageUtils.getFilterIcon(filterType)

    /** Whether the filter is for VIPs only, as the server's filter list says. */
    @JvmStatic
    fun isVipFilter(filterType: Int): Boolean =
        RecordFilterManager.buildFilterList().firstOrNull { it.filterType == filterType }?.isVipOnly == true
}
