/*
 * Holds one family invite message, mapped from JSON field names: a user, texts, a family, a create
 * time, a code, a read flag, info and an invite id. writeToParcel and the Parcel constructor must
 * handle the nine fields in the same order. CREATOR routes unparcelling through that constructor.
 */
package com.lorrenia.chatlib.familyinvite.model

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.user.model.UserModel
import json.FieldName

class FamilyInviteInfoBean(
    @FieldName("user")
    var user: UserModel?,
    @FieldName("text")
    var text: String?,
    @FieldName("default_text")
    var defaultText: String?,
    @FieldName("family")
    var family: FamilyInfoBean?,
    @FieldName("create_time")
    var createTime: Long?,
    @FieldName("code")
    var code: String?,
    @FieldName("is_read")
    var isRead: Boolean?,
    @FieldName("info")
    var info: String?,
    @FieldName("invite_id")
    var inviteId: Long?,

    ) : MessageModel(), Parcelable {
    /**
     * Reads fields back in writeToParcel's order. The nullable Long and Boolean fields go through
     * readValue, which restores null as well as a value. The casts to Long? and Boolean? rely on
     * writeValue having written those types.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<UserModel>(UserModel::class.java.classLoader),
        source.readString(),
        source.readString(),
        source.readParcelable<FamilyInfoBean>(FamilyInfoBean::class.java.classLoader),
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readValue(Boolean::class.java.classLoader) as Boolean?,
        source.readString(),
        source.readValue(Long::class.java.classLoader) as Long?
    )

    override fun describeContents() = 0

    /**
     * This field order is the contract for the Parcel constructor, so adding or moving a field
     * means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(user, flags)
        writeString(text)
        writeString(defaultText)
        writeParcelable(family, 0)
        writeValue(createTime)
        writeString(code)
        writeValue(isRead)
        writeString(info)
        writeValue(inviteId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyInviteInfoBean> = object : Parcelable.Creator<FamilyInviteInfoBean> {
            // Rebuilds an instance through the Parcel constructor above.
            override fun createFromParcel(source: Parcel): FamilyInviteInfoBean = FamilyInviteInfoBean(source)
            override fun newArray(size: Int): Array<FamilyInviteInfoBean?> = arrayOfNulls(size)
        }
    }
}
