/*
 * Holds a JSON payload, mapped by Gson through the SerializedName keys, and copies it to and from
 * an Android Parcel by hand. writeToParcel writes the fields in declaration order. Strings go
 * straight through writeString. Each nested object, the button list and rstStatus is first given
 * an int flag, 0 for null and 1 for present. CREATOR.createFromParcel reads the same sequence back
 * by position into the constructor. Adding, removing or reordering a field on only one side shifts
 * every later read.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName

data class InviteSecondaryAgentBody(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("authorize")
    var authorize: InviteSecondaryAgentAuthorizeGold? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("agreement")
    var agreement: InviteSecondaryAgentAgreement? = null,

    @SerializedName("buttons")
    var buttons: List<InviteSecondaryAgentButtonKey>? = null,

    @SerializedName("rst")
    var rst: InviteSecondaryAgentRst? = null,

    @SerializedName("sender_user_id")
    var senderUserId: String? = null,

    @SerializedName("rst_status")
    var rstStatus: Int? = null,

    @SerializedName("show_name")
    var showName: String? = null,

    @SerializedName("show_avatar")
    var showAvatar: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        if (authorize == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Nested objects write themselves inline into the same parcel with no length prefix,
            // so their reader must consume exactly what they write here.
            authorize!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(description)
        if (agreement == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            agreement!!.writeToParcel(parcel, flags)
        }
        if (buttons == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The list is written as flag, count, then elements: two buttons give 1, 2, button A,
            // button B. An empty list gives 1, 0 and reads back as an empty list rather than null.
            parcel.writeInt(buttons!!.size)
            buttons!!.forEach { it.writeToParcel(parcel, flags) }
        }
        if (rst == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rst!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(senderUserId)
        if (rstStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The flag lets a null Int survive the round trip; a real value of 0 is written as 1
            // then 0.
            parcel.writeInt(rstStatus!!)
        }
        parcel.writeString(showName)
        parcel.writeString(showAvatar)
    }

    /**
     * Returns 0 because none of these fields holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InviteSecondaryAgentBody> {
        override fun createFromParcel(parcel: Parcel): InviteSecondaryAgentBody {
            // Nullable values are preceded by a presence flag (0 = null)
            return InviteSecondaryAgentBody(
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcelableCreator<InviteSecondaryAgentAuthorizeGold>().createFromParcel(parcel) },
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcelableCreator<InviteSecondaryAgentAgreement>().createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else arrayListOf<InviteSecondaryAgentButtonKey>().apply { repeat(parcel.readInt()) { this@apply.add(InviteSecondaryAgentButtonKey.CREATOR.createFromParcel(parcel)) } } },
                parcel.readInt().let { if (it == 0) null else InviteSecondaryAgentRst.CREATOR.createFromParcel(parcel) },
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<InviteSecondaryAgentBody?> {
            return arrayOfNulls(size)
        }
    }
}
