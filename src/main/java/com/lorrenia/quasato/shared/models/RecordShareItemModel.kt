/*
 * Holds one share option's id, label, icon resources, video flag and count.
 */
package com.lorrenia.quasato.shared.models

data class RecordShareItemModel(
    var shareTypeId: Int,
    var shareType: String,
    var defaultIcon: Int,
    val selectedIcon: Int,
    val isShareVideoType: Boolean,
    val shareCount: Int
)
