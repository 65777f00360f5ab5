package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable

import he.c_2

/**
 * The break-ice entrance of a popup (BreakIceData.module): whether it opens at once, when it ends
 * (seconds; the module's own end time, else its data's) and the page it opens.
 */
class BreakIceModule(
    @field:c_2("need_open") var needOpen: Boolean = false,
    @field:c_2("end_time") var endTime: Long? = null,
    @field:c_2("module_data") var moduleData: ModuleData? = null,
) : Parcelable {

    /** The entrance's icon, end time and the link it opens (deepLink, else wedLink). */
    class ModuleData(
        @field:c_2("icon") var icon: String? = null,
        @field:c_2("end_time") var endTime: Long? = null,
        @field:c_2("deep_link") var deepLink: String? = null,
        @field:c_2("web_link") var wedLink: String? = null,
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (needOpen) 1 else 0)
        dest.writeValue(endTime)
        dest.writeInt(if (moduleData == null) 0 else 1)
        moduleData?.let {
            dest.writeString(it.icon)
            dest.writeValue(it.endTime)
            dest.writeString(it.deepLink)
            dest.writeString(it.wedLink)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BreakIceModule> = object : Parcelable.Creator<BreakIceModule> {
            override fun createFromParcel(source: Parcel): BreakIceModule {
                val loader = Long::class.java.classLoader
                val needOpen = source.readInt() == 1
                val endTime = source.readValue(loader) as Long?
                val data = if (source.readInt() == 0) null else ModuleData(
                    source.readString(), source.readValue(loader) as Long?, source.readString(), source.readString()
                )
                return BreakIceModule(needOpen, endTime, data)
            }

            override fun newArray(size: Int): Array<BreakIceModule?> = arrayOfNulls(size)
        }
    }
}
