/*
 * Wraps a nullable list of TagModel and parcels it by hand: a 0 or 1 flag for null, then the
 * count, then each element as a Parcelable. The nested Creator reads the same layout back and is
 * exposed through the companion's CREATOR field, the name Android looks up.
 */
package com.lorrenia.quasato.user.model

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class AllTagListModel(
        /**
         * 标签分类
         */
        @field:c_2("list")
        @JvmField var tagList: List<TagModel>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // Keeps null apart from empty: null writes only 0, while an empty list writes 1 and
            // then a count of 0.
            if (tagList == null){
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(tagList?.size ?:0)
                tagList?.forEach {
                    writeParcelable(it, flags)
                }
            }
        }
    }


    class Creator : Parcelable.Creator<AllTagListModel> {
        override fun createFromParcel(parcel: Parcel): AllTagListModel {
            // Elements are gathered as nullable because readParcelable can return null; the cast
            // below then treats them as TagModel.
            val list: ArrayList<TagModel?>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val count = parcel.readInt()
                list = ArrayList(count)
                for (x in 0 until count) {
                    list.add(parcel.readParcelable(AllTagListModel::class.java.classLoader))
                }
            }
            @Suppress("UNCHECKED_CAST")
            return AllTagListModel(list as List<TagModel>?)
        }

        override fun newArray(size: Int): Array<AllTagListModel?> {
            return arrayOfNulls(size)
        }

    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AllTagListModel> = Creator()
    }

}
