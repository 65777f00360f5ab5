/*
 * Carries one custom H5 popup entry (key, link, trigger scenes and pass-through data) through an
 * Android Parcel. writeToParcel lays the fields out in a fixed order, and H5CustomImEntityCreator
 * reads them back in that same order. Each Scene in the list is written and read by Scene's own
 * parceling code.
 */
package com.lorrenia.quasato.online.h5custom.im

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.online.h5custom.strategy.Scene
import json.JsonKey

/**
 * 定制化h5 弹窗
 */
data class H5CustomImEntity(
    /**
     * 弹框唯一标识符
     */
    @JsonKey(value = "popup_key")
    var popupKey: String?,
    /**
     * 弹窗跳转的连接
     */
    @JsonKey(value = "web_link")
    var webLink: String?,
    /**
     * 打开弹窗的时机，弹窗出现的触发场景
     */
    @JsonKey(value = "scenes")
    val scenes: List<Scene>?,
    /**
     * 透传参数
     */
    @JsonKey(value = "penetrate_data")
    var penetrateData: String?
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(popupKey)
        dest.writeString(webLink)
        // A null list is written as a single 0. Otherwise it is written as 1, the size, then each
        // Scene, so [Scene(1, 5)] becomes 1, 1, followed by Scene's own 1, 1, 1, 5.
        if (scenes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(scenes.size)
            scenes.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(penetrateData)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<H5CustomImEntity> = H5CustomImEntityCreator()
    }

    class H5CustomImEntityCreator : Parcelable.Creator<H5CustomImEntity> {
        override fun createFromParcel(parcel: Parcel): H5CustomImEntity {
            return H5CustomImEntity(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<Scene>(size).apply {
                        for (i in 0 until size) {
                            add(Scene.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<H5CustomImEntity?> {
            return arrayOfNulls(size)
        }
    }
}
