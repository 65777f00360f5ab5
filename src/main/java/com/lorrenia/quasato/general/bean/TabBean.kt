/*
 * Holds one tab's name, url, cell type, source, key and default flag, and passes it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the six
 * fields in the same order, because a Parcel carries no field names. CREATOR sends unparcelling
 * through that constructor. equals, hashCode and toString are written by hand, and equality leaves
 * the default flag out.
 */
package com.lorrenia.quasato.general.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.toolkit.ext.readBool
import com.lorrenia.quasato.core.toolkit.ext.writeBool
import com.lorrenia.quasato.shared.models.bean.CellType
import com.lorrenia.quasato.shared.models.bean.TabType

class TabBean() : Parcelable {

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
    var default = false

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        url = parcel.readString()
        // The as? cast turns a serialized value of any other type into null instead of throwing.
        celltype = parcel.readSerializable() as? CellType
        source = parcel.readString()
        key = parcel.readSerializable() as? TabType
        default = parcel.readBool()
    }

    /**
     * The default flag is not compared, so two tabs that differ only in that flag are equal.
     * hashCode skips it too, which keeps the two methods consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TabBean) return false

        if (name != other.name) return false
        if (url != other.url) return false
        if (celltype != other.celltype) return false
        if (source != other.source) return false
        if (key != other.key) return false

        return true
    }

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
     * The order here is name, url, celltype, source, key, default, which matches the Parcel
     * constructor exactly; reordering either side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeSerializable(celltype)
        parcel.writeString(source)
        parcel.writeSerializable(key)
        parcel.writeBool(default)
    }

    override fun describeContents(): Int {
        return 0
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
