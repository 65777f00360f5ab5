/*
 * Holds an achievement record of a nullable type code and four nullable strings, and carries it
 * across Android parcels. writeToParcel and the private Parcel constructor must keep one field
 * order: a presence int with the optional type, then verifiedDesc, descUrl, icon and
 * backgroundColor; changing one side alone misreads every later field.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable

import he.c_2

data class AchievementInfoModel(@field:c_2("v_type")
                                @JvmField var verifiedType: Int?,
                                @field:c_2("desc")
                                @JvmField var verifiedDesc: String?,
                                @field:c_2("desc_url")
                                @JvmField var descUrl: String?,
                                @field:c_2("icon_url")
                                @JvmField var icon: String?,
                                @field:c_2("bg_color") @JvmField var backgroundColor : String?) : Parcelable {

    /**
     * True when either icon or verifiedDesc is null or empty, so a model with an icon but no
     * verifiedDesc still counts as empty.
     */
    val isEmpty
        get() = this.icon.isNullOrEmpty() || this.verifiedDesc.isNullOrEmpty()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // A presence flag precedes the nullable type
        val type = this@AchievementInfoModel.verifiedType
        if (type == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Example: type 3 writes the ints 1 then 3, while a null type writes only 0, so the
            // reader must not take a second int after a 0.
            writeInt(type)
        }
        writeString(verifiedDesc)
        writeString(descUrl)
        writeString(icon)
        writeString(backgroundColor)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AchievementInfoModel> = Creator()
    }

    class Creator : Parcelable.Creator<AchievementInfoModel> {
        override fun createFromParcel(source: Parcel): AchievementInfoModel = AchievementInfoModel(source)
        override fun newArray(size: Int): Array<AchievementInfoModel?> = arrayOfNulls(size)
    }

    /**
     * Kotlin evaluates these arguments left to right, so the flag int is consumed first, the type
     * int only when the flag is nonzero, and then the four strings in write order.
     */
    private constructor(source: Parcel) : this(if (source.readInt() == 0) null else source.readInt(), source.readString(), source.readString(), source.readString(), source.readString())
}
