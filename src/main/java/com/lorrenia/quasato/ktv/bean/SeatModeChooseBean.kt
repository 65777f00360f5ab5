/*
 * Describes one seat mode option: its number type code, display name and background image link,
 * all nullable.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

@Parcelize
data class SeatModeChooseBean(
		@c_2("number_type") var numberType: String? = null,
		@c_2("number_name") var numberName: String? = null,
		@c_2("bg_link") var img: String? = null
) : Parcelable
