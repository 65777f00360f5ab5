/*
 * Holds a non-null cloud id with its config and zip file strings, each tagged with c_2.
 */
package com.lorrenia.quasato.shared.publish.bean

import he.c_2

class CloudDraftSuccessBean(
    @c_2("cloud_id")
    val cloudId: Int,

    @c_2("config_file")
    val configFile: String,

    @c_2("zip_file")
    val zipFile: String
)
