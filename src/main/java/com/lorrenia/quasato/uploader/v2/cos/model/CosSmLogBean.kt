/*
 * Immutable record of a bucket, upload URL, access URL and request ID, each nullable and null by
 * default.
 */
package com.lorrenia.quasato.uploader.v2.cos.model

import androidx.annotation.Keep
import he.c_2

@Keep
data class CosSmLogBean(

        @c_2("sm_bucket")
        val bucket: String? = null,

        @c_2("sm_uploadUrl")
        val uploadUrl: String? = null,

        @c_2("sm_accessUrl")
        val accessUrl: String? = null,

        @c_2("sm_requestId")
        val requestId: String? = null
)
