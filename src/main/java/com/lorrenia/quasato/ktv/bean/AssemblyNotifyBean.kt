/*
 * Carries a list of assembly room modules and moves it across a Parcel as a count followed by each
 * module in order. writeToParcel and the Creator must agree on this layout, because the reader
 * takes the leading int as the number of AssemblyRoomModule records to read. An empty list writes
 * just 0 and reads back as an empty mutable list.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class AssemblyNotifyBean(
    @c_2("module_list")
    var moduleList: List<AssemblyRoomModule> = emptyList(),
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(moduleList.size)
        moduleList.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AssemblyNotifyBean> {
        override fun createFromParcel(parcel: Parcel): AssemblyNotifyBean {
            return AssemblyNotifyBean(
                mutableListOf<AssemblyRoomModule>().apply {
                    repeat(parcel.readInt()) {
                        add(AssemblyRoomModule.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<AssemblyNotifyBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssemblyNotifyBean> = Creator()
    }
}
