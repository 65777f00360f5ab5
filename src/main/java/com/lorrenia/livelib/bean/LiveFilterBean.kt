package com.lorrenia.livelib.bean

/**
 * A live filter or beauty item: its id (the filter type its panel entries carry), whether its
 * strength can be adjusted, the strength it comes with and the one the user set, its sub-items,
 * the resource it needs (downloaded to filterPath, checked by crc32), its icon and its name.
 */
class LiveFilterBean(
    var id: Int = 0,
    var isSupportAdjustLevel: Boolean = false,
    var defaultLevel: Float = 0f,
    var subFilterList: List<LiveFilterBean>? = null,
    var resource: String? = null,
    var isSelected: Boolean = false,
    var icon: String? = null,
    var crc32: String? = null,
    var name: String? = null,
    var level: Float = defaultLevel
) {
    val filterType: Int
        get() = id

    var userLevel: Float
        get() = level
        set(value) { level = value }

    val filterPath: String?
        get() = resource

    /** Back to the strength it comes with. */
    fun reset() {
        level = defaultLevel
    }
}
