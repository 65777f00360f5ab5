/*
 * Gson-mapped box pendant holding only the image string from img.
 */
package com.lorrenia.quasato.feature.friendship.bean

import com.google.gson.annotations.SerializedName

class BoxPendant(@SerializedName("img") var img: String?)
