/*
 * Describes one PRO right with a desc, an icon and a localIndex; desc and icon can be set only
 * inside the class. Its parcel form is a single int. CREATOR reads that int back and returns a new
 * instance whose fields stay null.
 */
package com.lorrenia.quasato.share.pro.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

/**
 * PRO 权益描述类
 */
@Keep
class ProSubscribeRightsDescBean() : Parcelable {

    @c_2("desc")
    var desc: String? = null
        private set

    @c_2("icon")
    var icon: String? = null
        private set

    /**
     * Unlike desc and icon, localIndex has a public setter.
     */
    @c_2("local_index")
    var localIndex: Int? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it reachable as ProSubscribeRightsDescBean.CREATOR.
     * Reading exactly the one int that was written keeps the enclosing parcel aligned for the
     * fields that follow.
     */
    companion object CREATOR : Parcelable.Creator<ProSubscribeRightsDescBean> {
        override fun createFromParcel(parcel: Parcel): ProSubscribeRightsDescBean {
            parcel.readInt()
            return ProSubscribeRightsDescBean()
        }

        override fun newArray(size: Int): Array<ProSubscribeRightsDescBean?> {
            return arrayOfNulls(size)
        }
    }

}
