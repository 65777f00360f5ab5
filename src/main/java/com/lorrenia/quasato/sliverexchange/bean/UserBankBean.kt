/*
 * Wraps an optional user bank balance of silver, gold, diamond and diamond voucher counts and
 * makes both the wrapper and the balance Parcelable. The wrapper writes a presence flag before the
 * balance so that a null item survives the round trip. The nested type writes three longs and then
 * an int, and its Creator must read them back in exactly that order.
 */
package com.lorrenia.quasato.sliverexchange.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class UserBankBean(@c_2("item") var item: UserBank? = null) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		// A leading int marks presence: 0 means null, and 1 means the balance fields follow.
		if (item == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			item?.writeToParcel(dest, flags)
		}
	}

	data class UserBank(
		@c_2("silver") var silver: Long = 0L,
		@c_2("gold") var gold: Long = 0L,
		@c_2("diamond") var diamond: Long = 0L,
		@c_2("diamond_voucher") var diamondVoucher: Int = 0
	) : Parcelable {

		override fun describeContents(): Int {
			return 0
		}

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeLong(silver)
			dest.writeLong(gold)
			dest.writeLong(diamond)
			dest.writeInt(diamondVoucher)
		}

		class Creator : Parcelable.Creator<UserBank> {
			override fun createFromParcel(parcel: Parcel): UserBank {
				// Argument order matches writeToParcel: silver, gold, diamond, diamondVoucher.
				// Reordering these reads would swap balances without raising any error.
				return UserBank(
					parcel.readLong(),
					parcel.readLong(),
					parcel.readLong(),
					parcel.readInt()
				)
			}

			override fun newArray(size: Int): Array<UserBank?> {
				return arrayOfNulls(size)
			}
		}

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<UserBank> = Creator()
		}
	}

	class Creator : Parcelable.Creator<UserBankBean> {
		override fun createFromParcel(parcel: Parcel): UserBankBean {
			// Only a flag of 0 yields null; any other value makes the Creator read a UserBank from
			// the following bytes.
			return UserBankBean(
				if (parcel.readInt() == 0) null else UserBank.CREATOR.createFromParcel(parcel)
			)
		}

		override fun newArray(size: Int): Array<UserBankBean?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<UserBankBean> = Creator()
	}
}
