/*
 * Gson-mapped box background holding only the image string from img.
 */
package com.lorrenia.quasato.feature.friendship.bean

import com.google.gson.annotations.SerializedName

class BoxBackground(@SerializedName("img") var img: String?)
