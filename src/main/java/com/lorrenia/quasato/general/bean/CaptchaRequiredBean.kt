/*
 * Holds a popup key and a creation time that is read back in milliseconds.
 */
package com.lorrenia.quasato.general.bean

import he.c_2

// created_on s
data class CaptchaRequiredBean(
    @c_2("popup_key")
    val popupKey: String?,
    @c_2("created_on")
    private val _createdOn: Long) {
    /**
     * Returns the stored seconds value times 1000, so 5 becomes 5000.
     */
    val createdOn: Long
        get() = _createdOn * 1000
}
