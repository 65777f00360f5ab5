/*
 * Holds a total count, an optional search-support flag defaulting to false, and a nullable user
 * ID.
 */
package com.lorrenia.quasato.trend.bean

data class MomentsHeaderCountViewModel(@JvmField var totalCount: Int,
                                       @JvmField var isSupportSearch: Boolean = false,
                                       @JvmField var userID:String ?= null)
