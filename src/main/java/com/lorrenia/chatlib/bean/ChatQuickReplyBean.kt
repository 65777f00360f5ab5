/*
 * Defines a quick reply item that Gson fills from JSON and that Android passes between components
 * as a Parcelable. writeToParcel and Creator.createFromParcel must keep the same field order: key,
 * name and type, then a 0/1 presence flag for gifList, then its size, then each GIF entry as a
 * nested Parcelable. A change to one side without the other misaligns every value read after it,
 * including items read by ChatQuickReplyResponse.
 */
package com.lorrenia.chatlib.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import kotlin.jvm.JvmField

/** 快捷回复 */
data class ChatQuickReplyBean(
    @SerializedName("key") val key: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("gif_list") val gifList: List<ChatGifBean>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatQuickReplyBean> = Creator()

        /**
         * Known values of the type field.
         */
        const val TYPE_GAME_TRUTH = "game_truth"
        const val TYPE_GIF = "gif"
    }

    class Creator : Parcelable.Creator<ChatQuickReplyBean> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ChatQuickReplyBean {
            return ChatQuickReplyBean(
                key = parcel.readString(),
                name = parcel.readString(),
                type = parcel.readString(),
                gifList = parcel.readInt().let { hasValue ->
                    if (hasValue == 0) {
                        // A flag of 0 means writeToParcel saw a null list. The list is restored as
                        // null, not as an empty list, and no size is read.
                        return@let null
                    } else {
                        val size = parcel.readInt()
                        // The list is built with nullable elements because readParcelable is typed
                        // to return null. The unchecked cast, hence the Suppress, changes only the
                        // static type and does not check the elements.
                        ArrayList<ChatGifBean?>(size).apply {
                            for (index in 0 until size) {
                                // Passing this class loader lets the ChatGifBean class be found
                                // when the nested parcelable is unmarshalled.
                                this.add(parcel.readParcelable<ChatGifBean>(ChatQuickReplyBean::class.java.classLoader))
                            }
                        } as List<ChatGifBean>
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<ChatQuickReplyBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(name)
        dest.writeString(type)
        // For example, a two-entry list writes 1, then 2, then two parcelables, while a null list
        // writes only 0.
        if (gifList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(gifList.size)
            gifList.forEach {
                dest.writeParcelable(it, flags)
            }
        }
    }
}
