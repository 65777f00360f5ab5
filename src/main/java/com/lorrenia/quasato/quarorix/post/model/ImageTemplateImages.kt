/*
 * Gson target for one titled group of image templates, both fields optional.
 */
package com.lorrenia.quasato.quarorix.post.model

import com.google.gson.annotations.SerializedName

class ImageTemplateImages(
    @SerializedName("type") val title: String?,
    @SerializedName("images") val list: List<ImageTemplateModel>?,
)
