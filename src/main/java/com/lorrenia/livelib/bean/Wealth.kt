/*
 * Holds a received-diamond count parsed from JSON, defaulting to 0.
 */
package com.lorrenia.livelib.bean

import com.google.gson.annotations.SerializedName

data class Wealth(@SerializedName("recv_diamond") var rDiamond: Long? = 0)
