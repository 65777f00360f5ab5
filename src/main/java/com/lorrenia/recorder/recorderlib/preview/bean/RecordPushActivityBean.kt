/*
 * Models a response carrying a list of activities, parsed by Gson through the SerializedName keys,
 * and makes both the response and each activity Parcelable. The outer bean writes a presence flag,
 * then the item count, then each ActivityData in turn. createFromParcel reads the same sequence
 * back, so the two must change together.
 */
package com.lorrenia.recorder.recorderlib.preview.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse

data class RecordPushActivityBean(
    @SerializedName("data")
    var data: List<ActivityData>? = null
) : BaseResponse(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Layout: 1, the size, then each item's fields; a null list writes only 0. For two items
        // the parcel holds 1, 2, item one, item two.
        data?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { data ->
                data.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<RecordPushActivityBean> {
        override fun createFromParcel(parcel: Parcel): RecordPushActivityBean {
            return RecordPushActivityBean(
                mutableListOf<ActivityData>().takeIf {
                    val isNul = parcel.readInt() != 0
                    if (isNul) {
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                            it.add(ActivityData.createFromParcel(parcel))
                        }
                    }
                    isNul
                }
            )

        }

        override fun newArray(size: Int): Array<RecordPushActivityBean?> {
            return arrayOfNulls(size)
        }

    }

    data class ActivityData(
        @SerializedName("id")
        val id: Int,
        @SerializedName("title")
        val title: String?,
        @SerializedName("rule")
        val rule: String?,
        @SerializedName("image")
        val image: String?,
        @SerializedName("url")
        val url: String?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Field order must match the read order in createFromParcel: id, title, rule, image,
            // url.
            dest.writeInt(id)
            dest.writeString(title)
            dest.writeString(rule)
            dest.writeString(image)
            dest.writeString(url)
        }

        companion object CREATOR : Parcelable.Creator<ActivityData> {
            override fun createFromParcel(parcel: Parcel): ActivityData {
                return ActivityData(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ActivityData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
