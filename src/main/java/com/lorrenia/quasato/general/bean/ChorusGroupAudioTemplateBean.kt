/*
 * Describes an audio template: an id, a version, media and resource links, a checksum string, a
 * name, a creation time and a mutable selection flag. It can be copied through a Parcel. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so adding or
 * reordering a field means changing both together.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable

import he.c_2

class ChorusGroupAudioTemplateBean(
    @c_2("template_id") val templateId: Int? = null,
    @c_2("version") val version: String? = "",
    @c_2("show_media_url") val showMediaUrl: String? = null,
    @c_2("icon") val icon: String? = null,
    @c_2("bg_url") val bgUrl: String? = null,
    @c_2("resource_url") val resourceUrl: String? = null,
    @c_2("resource_md5") val resourceMd5: String? = null,
    @c_2("name") val name: String? = null,
    @c_2("pre_url") val preUrl: String? = null,
    @c_2("created_at") val createdAt: Long? = null,
    var isSelect: Boolean = false
) : Parcelable {

    /**
     * A nullable id survives the round trip because it goes through readValue. createdAt does not:
     * it is read with readLong, so a null written as 0 returns as 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(templateId)
        parcel.writeString(version)
        parcel.writeString(showMediaUrl)
        parcel.writeString(icon)
        parcel.writeString(bgUrl)
        parcel.writeString(resourceUrl)
        parcel.writeString(resourceMd5)
        parcel.writeString(name)
        parcel.writeString(preUrl)
        // A null createdAt is flattened to 0 here, so a round trip never restores null.
        parcel.writeLong(createdAt ?: 0)
        // isSelect travels as a single byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        parcel.writeByte(if (isSelect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR lets Android find the Parcelable creator without a separate
     * field.
     */
    companion object CREATOR : Parcelable.Creator<ChorusGroupAudioTemplateBean> {
        override fun createFromParcel(parcel: Parcel): ChorusGroupAudioTemplateBean {
            return ChorusGroupAudioTemplateBean(parcel)
        }

        override fun newArray(size: Int): Array<ChorusGroupAudioTemplateBean?> {
            return arrayOfNulls(size)
        }
    }
}
