/*
 * Extends BaseRoomBean with search results: a no-result flag, a feedback card, a best match and a
 * room list.
 */
package com.lorrenia.quasato.ktv.bean

import annotation.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.SearchFeedBackCard

open class SearchRoomsBean() : BaseRoomBean() {

    @ConfigKey("no_res")
    var noRes: Boolean? = null

    @ConfigKey("search_feedback")
    var searchFeedback: SearchFeedBackCard? = null

    @JvmField
    @ConfigKey("best_match")
    var bestRoom: BestRoomBean? = null

    @JvmField
    @ConfigKey("list")
    var roomBean: List<RoomBean>? = null

    /**
     * Rebuilds the best match through BestRoomBean's class loader and then the typed room list;
     * the no-result flag and feedback card stay null.
     */
    constructor(parcel: Parcel) : this() {
        bestRoom = parcel.readParcelable(BestRoomBean::class.java.classLoader)
        roomBean = parcel.createTypedArrayList(RoomBean.CREATOR)
    }

    /**
     * Writes the base class's data, then the best match, then the room list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(bestRoom, flags)
        parcel.writeTypedList(roomBean)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchRoomsBean> {
        override fun createFromParcel(parcel: Parcel): SearchRoomsBean {
            return SearchRoomsBean(parcel)
        }

        override fun newArray(size: Int): Array<SearchRoomsBean?> {
            return arrayOfNulls(size)
        }
    }
}
