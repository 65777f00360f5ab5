/*
 * Describes a tab with a name, url, cell type, source, TabType key, default flag and optional
 * child tabs, and parcels itself by hand. writeToParcel and the Parcel constructor must keep the
 * same field order, with both enums passed as Serializable and the flag passed through
 * ParcelBooleanUtils. Child tabs are read back recursively through CREATOR. equals and hashCode
 * look only at name, url, celltype, source and key, so tabs that differ only in default or subType
 * compare equal.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.toolkit.ext.ParcelBooleanUtils
import he.c_2

open class TabBean() : Parcelable {

    @c_2("name")
    var name: String? = null

    @c_2("url")
    var url: String? = null

    @c_2("celltype")
    var celltype: CellType? = null

    @c_2("source")
    var source: String? = null

    @c_2("key")
    var key: TabType? = null

    @c_2("default")
    var default: Boolean = false

    @c_2("sub_tab")
    var subType: List<TabBean>? = null


    /**
     * Reads fields in exactly the order writeToParcel writes them. subType always comes back as
     * the non-null list built here, even if the sender's list was null.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        url = parcel.readString()
        // The as? cast yields null instead of throwing when the parcel held null or a value of
        // another type.
        celltype = parcel.readSerializable() as? CellType
        source = parcel.readString()
        key = parcel.readSerializable() as? TabType
        default = ParcelBooleanUtils.readBoolean(parcel)
        subType = mutableListOf<TabBean>().apply {
            parcel.readTypedList(this, CREATOR)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Comparison stops at the first differing field, and key compares by enum identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TabBean) return false

        if (name != other.name) return false
        if (url != other.url) return false
        if (celltype != other.celltype) return false
        if (source != other.source) return false
        return key == other.key
    }

    /**
     * Hashes the same five fields that equals compares, so equal tabs get equal hashes; a tab with
     * every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (celltype?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (key?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "TabBean(name=$name, url=$url, celltype=$celltype, source=$source, key=$key  default=$default)"
    }

    /**
     * This write order is the contract for the Parcel constructor, so a new field must be added at
     * the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeSerializable(celltype)
        parcel.writeString(source)
        parcel.writeSerializable(key)
        ParcelBooleanUtils.writeBoolean(parcel, default)
        // Each child is written with its own writeToParcel, so nested sub tabs are parceled to any
        // depth.
        parcel.writeTypedList(subType)
    }


    companion object CREATOR : Parcelable.Creator<TabBean> {
        override fun createFromParcel(parcel: Parcel): TabBean {
            return TabBean(parcel)
        }

        override fun newArray(size: Int): Array<TabBean?> {
            return arrayOfNulls(size)
        }
    }


}
