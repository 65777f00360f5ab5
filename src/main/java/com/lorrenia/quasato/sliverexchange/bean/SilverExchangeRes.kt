/*
 * Holds the silver count from an exchange response, bound to the "silver" name given to c_2, and
 * passes it between Android components as a Parcelable made of one int.
 */
package com.lorrenia.quasato.sliverexchange.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class SilverExchangeRes(@c_2("silver") val silverNum: Int) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(silverNum)
	}

	class Creator : Parcelable.Creator<SilverExchangeRes> {
		override fun createFromParcel(parcel: Parcel): SilverExchangeRes {
			// Reads back the single int that writeToParcel wrote, so nothing else may be added to
			// the parcel without changing both sides.
			return SilverExchangeRes(parcel.readInt())
		}

		override fun newArray(size: Int): Array<SilverExchangeRes?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SilverExchangeRes> = Creator()
	}
}
