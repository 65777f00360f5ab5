/*
 * One send entry with a scene and a target id, both nullable and null by default.
 */
package com.lorrenia.quasato.share.entity

import androidx.annotation.Keep

import he.c_2

@Keep
data class SendCardEntity (

    @c_2("scene")
    val scene: String? = null,

    @c_2("target_id")
    val targetId: String? = null

)
