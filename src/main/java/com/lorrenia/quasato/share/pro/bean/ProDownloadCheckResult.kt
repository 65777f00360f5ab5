/*
 * Holds the reply to a download-quota check: nullable counts plus pro, teenager and
 * disable-download flags. Each field is parcelled behind a presence marker, and the pro flag and
 * download count are mapped to a type code for logging.
 */
package com.lorrenia.quasato.share.pro.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
data class ProDownloadCheckResult(

        @c_2("total_count")
        var totalCount: Int? = null,

        @c_2("download_count")
        var downloadCount: Int? = null,

        @c_2("is_pro")
        var isPro: Boolean? = false,

        @c_2("is_teenager")
        var isTeenager: Boolean? = null,

        @c_2("is_disable_download")
        var isDisableDownload: Boolean? = null,


        ) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable field is written as 0 when it is null, or as 1 followed by its value, with
        // booleans stored as 1 or 0; createFromParcel must read the fields in this same order.
        if (totalCount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(totalCount!!)
        }
        if (downloadCount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(downloadCount!!)
        }
        if (isPro == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(if (isPro!!) 1 else 0)
        }
        if (isTeenager == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(if (isTeenager!!) 1 else 0)
        }
        if (isDisableDownload == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(if (isDisableDownload!!) 1 else 0)
        }
    }

    /**
     * For example, isPro true with downloadCount 5 gives type 2, while isPro null with
     * downloadCount null gives type 1, because a null flag counts as non-pro and a null count as
     * 0.
     */
    fun getLogParamsMap(): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        // 0/1: non-pro with/without downloads left, 2/3: pro with/without downloads left
        val type = if (isPro == true) {
            val leftDownloadCount = downloadCount ?: 0
            if (leftDownloadCount > 0) {
                2
            } else {
                3
            }
        } else {
            if ((downloadCount ?: 0) > 0) {
                0
            } else {
                1
            }
        }
        map["type"] = type
        return map
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProDownloadCheckResult> = object : Parcelable.Creator<ProDownloadCheckResult> {

            // Reads one marker int per field and, only when the marker is non-zero, a second int
            // for the value, matching writeToParcel; any value int other than 0 reads back as
            // true, and a null marker gives null even for isPro, whose constructor default is
            // false.
            override fun createFromParcel(source: Parcel) = ProDownloadCheckResult(

                    if (source.readInt() == 0) null else source.readInt(),

                    if (source.readInt() == 0) null else source.readInt(),

                    if (source.readInt() == 0) null else source.readInt() != 0,

                    if (source.readInt() == 0) null else source.readInt() != 0,

                    if (source.readInt() == 0) null else source.readInt() != 0

            )
            override fun newArray(size: Int) = arrayOfNulls<ProDownloadCheckResult?>(size)
        }
    }
}
