/*
 * Tab description with a name, url, cell type, active flag, key and an optional language list,
 * parcelled in that field order. The boolean goes through Observable2's matching read and write
 * calls, and the list goes through typed-list calls, so both sides must stay symmetric. equals,
 * hashCode and toString use only the five scalar fields, so two tabs that differ only in
 * languageList compare equal.
 */
package com.lorrenia.quasato.sing.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.toolkit.ext.Observable2

class TabBean() : Parcelable {
    @ConfigKey("name")
    @JvmField
    var name: String? = null
    @ConfigKey("url")
    @JvmField
    var url: String? = null
    @ConfigKey("celltype")
    @JvmField
    var celltype = 0
    @ConfigKey("is_active")
    @JvmField
    var active = false

    @ConfigKey("key")
    @JvmField
    var key: String? = null

    @ConfigKey("language_list")
    @JvmField
    var languageList: MutableList<SingSelectLanguageBean>? = null

    constructor(name: String?, url: String?, celltype: Int, active: Boolean, key: String?) : this() {
        this.name = name
        this.url = url
        this.celltype = celltype
        this.active = active
        this.key = key
    }

    /**
     * Reads in the exact order writeToParcel writes; a null languageList is restored as null, so
     * isLanguageTab gives the same answer after a round trip.
     */
    constructor(src: Parcel) : this() {
        name = src.readString()
        url = src.readString()
        celltype = src.readInt()
        active = Observable2.readBoolean(src)
        key = src.readString()
        languageList = src.createTypedArrayList(SingSelectLanguageBean)
    }

    /**
     * Compares runtime classes rather than checking the type, so a subclass instance never equals
     * a plain TabBean.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as TabBean

        if (name != other.name) return false
        if (url != other.url) return false
        if (celltype != other.celltype) return false
        if (active != other.active) return false
        if (key != other.key) return false

        return true
    }

    /**
     * Combines the same five fields as equals with the usual multiplier of 31, so equal tabs hash
     * equally.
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
     * True for any non-null list, including an empty one.
     */
    fun isLanguageTab(): Boolean {
        return languageList != null
    }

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
        Observable2.writeBoolean(dest, active)
        dest.writeString(key)
        dest.writeTypedList(languageList)
    }


    companion object {
        const val TAB_MY_SONGS = "my_songs"
        const val TAB_DAILY_TASK = "daily_task"
        const val TAB_FREE_STYLE = "freestyle"
        const val TAB_COLLAB = "collab"
        const val TAB_ARTISTS = "artists"

        @JvmField
        val CREATOR: Parcelable.Creator<TabBean> = object : Parcelable.Creator<TabBean> {
            override fun createFromParcel(`in`: Parcel): TabBean {
                return TabBean(`in`)
            }

            override fun newArray(size: Int): Array<TabBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
