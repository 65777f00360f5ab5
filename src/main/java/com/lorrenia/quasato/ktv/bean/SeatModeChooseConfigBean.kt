/*
 * Pairs the current seat number type with the list of seat mode options, both nullable and
 * Parcelable.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

@Parcelize
data class SeatModeChooseConfigBean(
		@c_2("cur_number") var defaultNumberType: String? = null,
		@c_2("multi_seat_number_list") var seatModeList: List<SeatModeChooseBean>? = null
) : Parcelable {

	companion object {
		/**
		 * Seat mode codes kept as strings, the same type as defaultNumberType and numberType.
		 */
		const val SEAT_MODE_15 = "No15"
		const val SEAT_MODE_12 = "No12"
		const val SEAT_MODE_10 = "No10"
	}

}
