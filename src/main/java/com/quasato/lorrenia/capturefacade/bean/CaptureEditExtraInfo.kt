/*
 * Extra post data from the edit step (promote id, description, location, topic list and creator
 * plan flag), carried between Android components as a Parcelable.
 */
package com.quasato.lorrenia.capturefacade.bean

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.common.location.LocationModel
import com.lorrenia.quasato.general.bean.TopicModel
import kotlinx.parcelize.parcelableCreator

data class CaptureEditExtraInfo(
    var promoteId: String? = null,
    var descInfo: String? = null,
    var location: LocationModel? = null,
    var topicModelList: MutableList<TopicModel>? = null,
    /** Whether the post joins the creator plan (1) or not (0). */
    var creatorPlan: Int = 0
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes: two strings, then the location through readValue so
     * a null survives, then the topic list, which is null when a null list was written, then the
     * int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(LocationModel::class.java.classLoader) as? LocationModel,
        parcel.createTypedArrayList(parcelableCreator<TopicModel>()),
        parcel.readInt()
    ) {
    }

    /**
     * writeString, writeValue and writeTypedList all accept null, so each nullable field
     * round-trips as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(promoteId)
        parcel.writeString(descInfo)
        parcel.writeValue(location)
        parcel.writeTypedList(topicModelList)
        parcel.writeInt(creatorPlan)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CaptureEditExtraInfo> {
        override fun createFromParcel(parcel: Parcel): CaptureEditExtraInfo {
            return CaptureEditExtraInfo(parcel)
        }

        override fun newArray(size: Int): Array<CaptureEditExtraInfo?> {
            return arrayOfNulls(size)
        }
    }
}
