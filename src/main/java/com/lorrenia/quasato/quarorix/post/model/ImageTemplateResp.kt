/*
 * Gson target for the template response: default texts plus titled template groups.
 */
package com.lorrenia.quasato.quarorix.post.model

import com.google.gson.annotations.SerializedName

class ImageTemplateResp(
    @SerializedName("default_text") val defaultText: List<String>?,
    @SerializedName("images") val images: List<ImageTemplateImages>?
)
