/*
 * Wraps the quick reply item list from a Gson response and carries it as a Parcelable. The list
 * goes out as a 0/1 presence flag, then a size, then each item's fields inline through
 * ChatQuickReplyBean.writeToParcel. It comes back in the same order through
 * ChatQuickReplyBean.CREATOR, so both sides must change together.
 */
package com.lorrenia.chatlib.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/** 快捷回复 */
data class ChatQuickReplyResponse(
    @SerializedName("items") var items: List<ChatQuickReplyBean>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatQuickReplyResponse> = Creator()
    }

    class Creator : Parcelable.Creator<ChatQuickReplyResponse> {
        override fun createFromParcel(parcel: Parcel): ChatQuickReplyResponse {
            return ChatQuickReplyResponse(
                items = parcel.readInt().let { hasValue ->
                    if (hasValue == 0) {
                        // A flag of 0 restores null rather than an empty list, and no size follows
                        // it in the parcel.
                        return@let null
                    } else {
                        val size = parcel.readInt()
                        ArrayList<ChatQuickReplyBean>(size).apply {
                            for (index in 0 until size) {
                                // Items are read inline through the bean's CREATOR rather than
                                // readParcelable, because writeToParcel writes no class name
                                // before each item.
                                this.add(ChatQuickReplyBean.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<ChatQuickReplyResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (items == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // items is a mutable property, so Kotlin does not smart-cast it after the null check
            // and !! is needed. An empty list writes 1 and then 0.
            dest.writeInt(items!!.size)
            items!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

}
