/*
 * Integer codes for a playlist's visibility, checked by PlayListDetailModel.isPrivatePlaylist.
 */
package com.lorrenia.quasato.shared.models

object PlayListPrivateStatus {
    const val TYPE_OPEN = 0
    const val TYPE_PRIVATE = 1
}
