/*
 * Holds one country entry: the serialized display and English names, code, image URLs and a
 * default-selected flag. It also has an unannotated selection flag that is kept in memory and read
 * or changed through isSelected and setSelected.
 */
package com.lorrenia.quasato.user.guide

import aa.c_2

class NuxCountry(
    @JvmField @c_2("name") var showName: String? = "",
    @JvmField @c_2("english_name") var englishName: String? = "",
    @JvmField @c_2("code") var shortCode: String? = "",
    @JvmField @c_2("img") var imageUrl: String? = null,
    @JvmField @c_2("img_back") var backUrl: String? = null,
    @JvmField @c_2("default_selected") var defaultSelected: Boolean? = null,
    private var isSelect: Boolean = false
) {
    fun isSelected(): Boolean {
        return isSelect
    }

    fun setSelected(selected: Boolean) {
        this.isSelect = selected
    }
}
