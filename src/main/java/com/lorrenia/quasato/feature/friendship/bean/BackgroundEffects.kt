/*
 * Gson-mapped holder for one image string read from the img key.
 */
package com.lorrenia.quasato.feature.friendship.bean

import com.google.gson.annotations.SerializedName

class BackgroundEffects(
    @SerializedName("img")
    var img: String?
)
