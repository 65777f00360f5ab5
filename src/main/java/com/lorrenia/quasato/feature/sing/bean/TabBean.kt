/*
 * Holds one tab's name, url, cell type, active flag, key and optional language list, and carries
 * it across Android parcels. writeToParcel and the Parcel constructor must keep the same field
 * order. equals, hashCode and toString all leave languageList out.
 */
package com.lorrenia.quasato.feature.sing.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.sing.bean.SingSelectLanguageBean
import com.lorrenia.quasato.core.toolkit.ext.ParcelBooleanUtils
import he.c_2

class TabBean(

        @JvmField
        @c_2("name")
        var name: String? = null,
        @JvmField
        @c_2("url")
        var url: String? = null,
        @JvmField
        @c_2("celltype")
        var celltype: Int = 0,

        @JvmField
        @c_2("is_active")
        var active: Boolean = false,

        @JvmField
        @c_2("key")
        var key: String? = null) : Parcelable {

    /**
     * This field sits outside the primary constructor, so it is only set after construction. The
     * Parcel constructor fills it last.
     */
    @JvmField
    @c_2("language_list")
    var languageList: List<SingSelectLanguageBean>? = null


    /**
     * Reads name, url, celltype, active, key, languageList in the exact order writeToParcel writes
     * them. Reordering either side shifts every later value.
     */
    constructor(src: Parcel) : this() {
        name = src.readString()
        url = src.readString()
        celltype = src.readInt()
        active = ParcelBooleanUtils.readBoolean(src)
        key = src.readString()
        // A list written as null comes back as null, so isLanguageTab survives a parcel round
        // trip.
        languageList = src.createTypedArrayList(SingSelectLanguageBean.CREATOR)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // This is an exact class check, so null and any subclass instance are unequal.
        if (other?.javaClass != TabBean::class.java)
            return false

        val tabBean = other as TabBean

        if (name != tabBean.name)
            return false
        if (url != tabBean.url)
            return false
        if (celltype != tabBean.celltype)
            return false
        if (active != tabBean.active)
            return false
        // Tabs are equal only if key matches too. Tabs that differ only in languageList still
        // compare equal.
        return !if (key != tabBean.key) {
            true
        } else false

    }

    /**
     * Mixes the same five fields as equals with factor 31, and null strings count as 0. For
     * example, with null strings, celltype 2 and active false: 0, 0, 2, then 62+1237=1299, then
     * 40269.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + celltype
        result = 31 * result + active.hashCode()
        result = 31 * result + (key?.hashCode() ?: 0)
        return result
    }

    /**
     * True whenever languageList is set, even to an empty list.
     */
    val isLanguageTab: Boolean
        get() = languageList != null

    override fun toString(): String {
        return "TabBean(name=$name, url=$url, celltype=$celltype, active=$active, key=$key)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(url)
        dest.writeInt(celltype)
        ParcelBooleanUtils.writeBoolean(dest, active)
        dest.writeString(key)
        dest.writeTypedList(languageList)
    }

    companion object {

        const val TAB_MY_SONGS = "my_songs"
        const val TAB_MY_SONGS_COLLECTED = "my_songs_collected"
        const val TAB_ARTISTS = "artists"
        const val TAB_FREE_STYLE = "freestyle"
        const val TAB_COLLAB = "collab"
        const val TAB_DAILY_TASK = "daily_task"

        @JvmField
        val CREATOR: Parcelable.Creator<TabBean> = object : Parcelable.Creator<TabBean> {
            override fun createFromParcel(parcel: Parcel): TabBean {
                return TabBean(parcel)
            }

            override fun newArray(size: Int): Array<TabBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
