/*
 * Holds a seat emoji package's id, gold value and expiry duration, all nullable and Parcelable.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

@Parcelize
data class SeatEmojiSkuBean(
		@c_2("package_id")
		var packageId: Int? = null,
		@c_2("gold")
		var gold: Int? = null,
		@c_2("expire_dur")
		var expireDur: Int? = null
) : Parcelable
