/*
 * Holds a gift-style icon and count, both parsed from JSON.
 */
package com.lorrenia.livelib.bean

import com.google.gson.annotations.SerializedName

data class Reward(@SerializedName("icon") var icon: String?,
                  @SerializedName("num") var num: String?)
