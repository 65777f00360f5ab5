/*
 * Describes a subscriber task by two Int codes, plus an id and smType that default to null.
 */
package com.lorrenia.quasato.share.model

data class ShareSubscriberTaskModel(

        val taskType: Int,
        val id: String? = null,
        val typeId: Int,
        val smType: String? = null
)
