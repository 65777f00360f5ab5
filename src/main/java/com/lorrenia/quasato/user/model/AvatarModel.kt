/*
 * Carries avatar content with its content type and image type, all non-null strings.
 */
package com.lorrenia.quasato.user.model

import he.c_2

class AvatarModel(
        @field:c_2("content")
        @JvmField var avatar: String,
        @field:c_2("content_type")
        @JvmField var contentType: String,
        @field:c_2("image_type")
        @JvmField var imageType: String)
