/*
 * Holds a single image identifier, tagged with the c_2 name image_id.
 */
package com.lorrenia.quasato.share.model

import he.c_2

data class ShareSMModel(
        @c_2("image_id")
        val id: String
)
