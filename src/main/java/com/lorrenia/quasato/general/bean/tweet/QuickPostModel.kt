/*
 * Holds a quick-post entry's six text fields, plus an optional member list and an optional member
 * count, and copies them through an Android Parcel. writeToParcel and CREATOR.createFromParcel
 * must keep the same order: the six strings, then a 1/0 presence flag before members and another
 * before memberNum. Each Member parcels only its cover string.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

data class QuickPostModel(
    @JvmField
    @c_2("key")
    val key: String?,
    @JvmField
    @c_2("description")
    val description: String?,
    @JvmField
    @c_2("name")
    val name: String?,
    @JvmField
    @c_2("label")
    val label: String?,
    @JvmField
    @c_2("link")
    val actionUrl: String?,
    /**
     * 用户参与按钮的文案
     */
    @JvmField
    @c_2("button")
    val button: String?,
    @JvmField
    @c_2("members")
    var members:List<Member>? = null,
    /**有多少人在参加活动*/
    @JvmField
    @c_2("online_num")
    var memberNum:Long? = null

) : Parcelable {

    /**
     * Declared outside the constructor, so it is not part of equals or hashCode and is not written
     * to the parcel; a recreated copy starts false.
     */
    var isLogShow = false

    @Keep
    data class Member(
        @JvmField
        @c_2("profile_image")
        val cover:String?) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(cover)
        }
        companion object CREATOR : Parcelable.Creator<Member> {
            override fun createFromParcel(parcel: Parcel): Member {
                return Member(parcel.readString())
            }

            override fun newArray(size: Int): Array<Member?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(description)
        parcel.writeString(name)
        parcel.writeString(label)
        parcel.writeString(actionUrl)
        parcel.writeString(button)
        // A null list writes only 0. Otherwise it writes 1, the size, then each Member's cover, so
        // two members give 1, 2, cover, cover.
        members?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach {
                it.writeToParcel(parcel,flags)
            }
        } ?: parcel.writeInt(0)
        // Uses the same flag scheme: null writes 0, and a count of 5 writes 1 followed by the long
        // 5.
        memberNum?.run {
            parcel.writeInt(1)
            parcel.writeLong(this)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<QuickPostModel> {
        override fun createFromParcel(parcel: Parcel): QuickPostModel {
            val key     = parcel.readString()
            val desc    = parcel.readString()
            val name    = parcel.readString()
            val label   = parcel.readString()
            val link    = parcel.readString()
            val button  = parcel.readString()
            // Reads the flag, then the size, then that many Members by calling Member's reader
            // directly, mirroring the write order.
            val members = if (parcel.readInt()==0) null else Array(parcel.readInt()) { Member.createFromParcel(parcel) }.toList()
            val memberNum = if (parcel.readInt()==0) null else parcel.readLong()
            return QuickPostModel(key, desc, name, label, link,button,members?.toMutableList(),memberNum)
        }

        override fun newArray(size: Int): Array<QuickPostModel?> {
            return arrayOfNulls(size)
        }
    }
}
