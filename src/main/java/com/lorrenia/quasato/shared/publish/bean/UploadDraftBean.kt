/*
 * Carries one read-only integer, cloudId, and unlike its sibling beans is not Parcelable.
 */
package com.lorrenia.quasato.shared.publish.bean

import he.c_2

class UploadDraftBean(
    @c_2("cloud_id")
    val cloudId: Int
)
