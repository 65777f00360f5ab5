/*
 * Holds an optional recording id and an optional sm id as one value.
 */
package com.lorrenia.quasato.shared.publish.bean

import he.c_2

data class LinkTransformInfo(
    @c_2("recording_id") val recordingId: String?,
    @c_2("sm_id") val smId: String?
)
