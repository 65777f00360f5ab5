/*
 * A tab entry read from JSON that can also travel through a Parcel. writeToParcel and CREATOR must
 * keep the same order (key, title, num, url), because the reader takes values back purely by
 * position.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

class TabBean(@SerializedName("key") val key: String? = "",//tab类型
              @SerializedName("title") val title: String? = "",//名字
              @SerializedName("num") val num: Int? = null,//数字(目前只有评论的数量)
              @SerializedName("url") val url: String? = ""//点击跳转地址
) : Parcelable {
    companion object {
        const val KEY_COMMENT = "comment"

        @JvmField
        val CREATOR = object : Parcelable.Creator<TabBean> {
            // num is preceded by a presence flag: 0 means null
            override fun createFromParcel(source: Parcel) = TabBean(source.readString(), source.readString(),
                    if (source.readInt() == 0) null else source.readInt(), source.readString())

            override fun newArray(size: Int): Array<TabBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(title)
        // For example, num = 5 writes 1 and then 5, while null writes only 0. The reader asks for
        // a second int only when the flag it reads is nonzero.
        if (num == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(num)
        }
        dest.writeString(url)
    }
}
