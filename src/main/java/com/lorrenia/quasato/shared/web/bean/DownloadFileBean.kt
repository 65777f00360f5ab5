/*
 * Holds a file path and a float progress value, serialized under the JSON keys "filePath" and
 * "progress".
 */
package com.lorrenia.quasato.shared.web.bean

import json.SerializedName

class DownloadFileBean(
    @field:SerializedName("filePath")
    val filePath: String,
    @field:SerializedName("progress")
    val progress: Float
) {
}
