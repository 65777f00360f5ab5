/*
 * Holds the three family ranking lists and the intimacy card returned for the family home, and
 * makes them Parcelable. writeToParcel writes the gifter, star and contributor lists and then the
 * intimacy card, and CREATOR reads them back in that exact order, so the two methods must change
 * together. Each list is a presence int, then a count, then one entry per user.
 */
package com.lorrenia.quasato.familylib.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.familyinterface.bean.FamilyIntimacyBean
import com.lorrenia.quasato.user.model.UserModel
import java.util.ArrayList

/**
 * 家族主页 排行榜的信息返回体
 */
data class FamilyHomeRankNewBean(

        @SerializedName("top_gifter")
        val gifters: List<UserModel>?,

        @SerializedName("top_star")
        val starers: List<UserModel>?,

        @SerializedName("top_contributor")
        val costers: List<UserModel>?,

        @SerializedName("intimacy_card")
        val initmacyCard: FamilyIntimacyBean?

) : BaseResponse(), Parcelable {

    /**
     * A list of three gifters writes 1, 3 and then three parcelables; null writes a single 0,
     * while an empty list writes 1, 0 and comes back empty.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            if (gifters == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(gifters.size)
                gifters.forEach {
                    // writeParcelable stores each user together with its class name, which is why
                    // the reader uses readParcelable with a class loader instead of a CREATOR.
                    dest.writeParcelable(it, flags)
                }
            }

            if (starers == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(starers.size)
                starers.forEach {
                    dest.writeParcelable(it, flags)
                }
            }

            if (costers == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(costers.size)
                costers.forEach {
                    dest.writeParcelable(it, flags)
                }
            }
            // Unlike in FamilyHomeNewBean, the intimacy card comes last here, so the two beans do
            // not share a field order.
            writeParcelable(initmacyCard, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FamilyHomeRankNewBean> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): FamilyHomeRankNewBean {
            // The counter first holds the presence flag and is then overwritten with the list
            // size; the later lists check their flag inline and reuse the counter only for the
            // size.
            var counter = parcel.readInt()
            var gifters: ArrayList<UserModel?>? = null
            if (counter != 0) {
                counter = parcel.readInt()
                gifters = arrayListOf<UserModel?>().apply {
                    for (i in 0 until counter) {
                        add(parcel.readParcelable(FamilyHomeRankNewBean::class.java.classLoader))
                    }
                }
            }
            var starers: ArrayList<UserModel?>? = null
            if (parcel.readInt() != 0) {
                counter = parcel.readInt()
                starers = arrayListOf<UserModel?>().apply {
                    for (i in 0 until counter) {
                        add(parcel.readParcelable(FamilyHomeRankNewBean::class.java.classLoader))

                    }
                }
            }

            var coster: ArrayList<UserModel?>? = null
            if (parcel.readInt() != 0) {
                counter = parcel.readInt()
                coster = arrayListOf<UserModel?>().apply {
                    for (i in 0 until counter) {
                        add(parcel.readParcelable(FamilyHomeRankNewBean::class.java.classLoader))

                    }
                }
            }
            val intimacyCard = parcel.readParcelable<FamilyIntimacyBean>(FamilyHomeRankNewBean::class.java.classLoader)
            // The lists are built with a nullable element type because readParcelable returns a
            // nullable value, then cast to the non-null element types the constructor takes.
            return FamilyHomeRankNewBean(gifters as List<UserModel>?, starers as List<UserModel>?,
                    coster as List<UserModel>?, intimacyCard)
        }

        override fun newArray(size: Int): Array<out FamilyHomeRankNewBean?> = arrayOfNulls(size)
    }
}
