/*
 * Holds an optional bank record of silver, gold, diamond and diamond-voucher counts and lets both
 * classes travel through Android Parcels. The outer class writes a presence flag and then, if a
 * bank exists, hands the same Parcel to the nested writer. Reading mirrors this exactly, so the
 * two write and read orders must stay in step.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class UserBankBean(
    @field:c_2("item") val bank: UserBank? = null
) : Parcelable {
    class UserBank(
        @field:c_2("silver") var silver: Long = 0,
        @field:c_2("gold") var gold: Long = 0,
        @field:c_2("diamond") private val diamond: Long = 0,
        @field:c_2("diamond_voucher") private val diamondVoucher: Int = 0
    ) : Parcelable {
        override fun describeContents(): Int = 0
        /**
         * All four fields are compared, including the private ones, so two banks that differ only
         * in diamond count are unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is UserBank) return false

            if (silver != other.silver) return false
            if (gold != other.gold) return false
            if (diamond != other.diamond) return false
            if (diamondVoucher != other.diamondVoucher) return false

            return true
        }

        /**
         * Fields are folded in the same order equals checks them; silver=1 and the rest 0 gives 1,
         * 31, 961, then 29791.
         */
        override fun hashCode(): Int {
            var result = silver.hashCode()
            result = 31 * result + gold.hashCode()
            result = 31 * result + diamond.hashCode()
            result = 31 * result + diamondVoucher
            return result
        }

        override fun toString(): String {
            return "UserBank(silver=$silver, gold=$gold, diamond=$diamond, diamondVoucher=$diamondVoucher)"
        }

        /**
         * A Parcel carries no field names, so this order of long, long, long, int is the whole
         * format.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(silver)
            parcel.writeLong(gold)
            parcel.writeLong(diamond)
            parcel.writeInt(diamondVoucher)
        }

        companion object CREATOR : Parcelable.Creator<UserBank> {
            override fun createFromParcel(parcel: Parcel): UserBank {
                // Arguments are read positionally in the write order: silver, gold, diamond,
                // voucher.
                return UserBank(parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<UserBank?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is UserBankBean) return false

        if (bank != other.bank) return false

        return true
    }

    override fun hashCode(): Int {
        return bank?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "UserBankBean(item=$bank)"
    }

    /**
     * Layout example: a bean with a bank writes int 1, three longs, then an int; without one it
     * writes only int 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading flag tells whether the nested bank follows
        if (bank == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            bank.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserBankBean> {
        override fun createFromParcel(parcel: Parcel): UserBankBean {
            // The flag is read first; any value other than 0 means the bank's fields follow.
            return UserBankBean(if (parcel.readInt() == 0) null else UserBank.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<UserBankBean?> {
            return arrayOfNulls(size)
        }
    }
}
