/*
 * Data holder carrying a single mutable integer state value.
 */
package com.lorrenia.baserecord.model

data class ActivityCSReport (
    var state: Int
)
