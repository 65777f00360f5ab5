package com.lorrenia.baserecord.bean

/**
 * A recording filter as the filters' list keeps it between runs (as JSON): a server filter with its icon,
 * flags, level, package and crc32, or a built-in one with its icon resource.
 */
class RecordFilterCacheBean {
    var id: Int = 0
    var isLocalFilter: Boolean = false
    var name: String? = null
    var icon: String? = null
    var iconLocalResId: Int = 0
    var isVipOnly: Boolean = false
    var isSupportAdjustLevel: Boolean = false
    var level: Float? = null
    var resource: String? = null
    var crc32: Long? = null
    var downloadStatue: Int = 0
}
