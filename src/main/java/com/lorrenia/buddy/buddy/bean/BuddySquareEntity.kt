/*
 * Holds one buddy-square post's fields and flattens them into an Android Parcel, and the nested
 * Creator rebuilds the object from that Parcel. writeToParcel and createFromParcel must handle the
 * fields in exactly the same order and with the same encodings. Some nullable members get a
 * leading int flag, 0 for absent and 1 for present; list fields then add a size and each element's
 * own parcel body. Adding, removing or reordering a field means changing both methods together, or
 * every later read shifts.
 */
package com.lorrenia.buddy.buddy.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.user.model.UserModel
import he.c_2

data class BuddySquareEntity(
    @c_2("id")
    var id: String? = null,
    @c_2("autism")
    var autism: Boolean = false,
    @c_2("partner_type")
    var paterType: String? = null,
    @c_2("icon")
    var icon: String? = null,
    @c_2("title")
    var title: String? = null,
    @c_2("content")
    var content: String? = null,
    @c_2("bg_color")
    var bgColor: String? = null,
    @c_2("user")
    var user: UserModel? = null,
    @c_2("imgs")
    var images: List<BuddyImage>? = null,
    @c_2("family")
    var family: FamilyInfoBean? = null,
    @c_2("updated_on")
    var createdOn: Long = 0,
    @c_2("online_status")
    var onlineStatus: Int = 0,
    @c_2("audio")
    var audio: Audio? = null,
    @c_2("auto_play")
    var autoPlay: Boolean = false,
    @c_2("title_bg_color")
    var titleColor: List<String>? = null,
    @c_2("buddy_family_status")
    var buddyFamilyStatus: Int? = null,
    @c_2("filter")
    val filter: List<Filter>? = null,
    @c_2("r_info")
    val rInfo: String? = null,
    @c_2("max_line")
    val maxLine: Int? = null,
    @c_2("recording")
    val recording: Recordings? = null
) : Parcelable {

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Booleans travel as ints, 1 for true and 0 for false, and are read back as "not zero".
        dest.writeInt(if (autism) 1 else 0)
        dest.writeString(paterType)
        dest.writeString(icon)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(bgColor)
        dest.writeParcelable(user, flags)
        // Copied to a local because the mutable property cannot be smart-cast after the null
        // check.
        val images = this.images
        // Example: with two images the stream gets 1, then 2, then both image bodies; the reader
        // sees 1, reads size 2 and calls BuddyImage.CREATOR twice. A null list writes only the 0.
        if (images == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Size followed by each element written in place
            dest.writeInt(images.size)
            for (image in images) {
                image.writeToParcel(dest, flags)
            }
        }
        dest.writeParcelable(family, flags)
        dest.writeLong(createdOn)
        dest.writeInt(onlineStatus)
        // audio is a var, so the safe call below is still needed after the check; the presence
        // flag always comes first.
        if (audio == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            audio?.writeToParcel(dest, flags)
        }
        dest.writeInt(if (autoPlay) 1 else 0)
        // writeStringList encodes null by itself, so no flag precedes it, and
        // createStringArrayList reads it back.
        dest.writeStringList(titleColor)
        if (buddyFamilyStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            buddyFamilyStatus?.let { dest.writeInt(it) }
        }
        if (filter == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(filter.size)
            for (item in filter) {
                item.writeToParcel(dest, flags)
            }
        }
        dest.writeString(rInfo)
        // maxLine is a val, so it smart-casts to Int after the check and is written directly.
        if (maxLine == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)

            dest.writeInt(maxLine)
        }
        // Like user and family, recording relies on writeParcelable's own null handling and is
        // read back with this class's loader.
        dest.writeParcelable(recording, flags)
    }

    class Creator : Parcelable.Creator<BuddySquareEntity> {
        /**
         * Constructor arguments are evaluated left to right, so each read below consumes the
         * stream in the same order writeToParcel produced it.
         */
        override fun createFromParcel(source: Parcel): BuddySquareEntity =
            BuddySquareEntity(
                source.readString(),
                source.readInt() != 0,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readParcelable(BuddySquareEntity::class.java.classLoader),
                if (source.readInt() == 0) {
                    null
                } else {
                    // The size read from the stream sets the list capacity, and repeat reads
                    // exactly that many elements.
                    val size = source.readInt()
                    val list = ArrayList<BuddyImage>(size)
                    repeat(size) { list.add(BuddyImage.CREATOR.createFromParcel(source)) }
                    list
                },
                source.readParcelable(BuddySquareEntity::class.java.classLoader),
                source.readLong(),
                source.readInt(),
                if (source.readInt() == 0) {
                    null
                } else {
                    // Reads the body through the parcelize creator, which must match the layout
                    // that Audio.writeToParcel wrote.
                    kotlinx.parcelize.parcelableCreator<Audio>().createFromParcel(source)
                },
                source.readInt() != 0,
                source.createStringArrayList(),
                if (source.readInt() == 0) {
                    null
                } else {
                    source.readInt()
                },
                if (source.readInt() == 0) {
                    null
                } else {
                    val size = source.readInt()
                    val list = ArrayList<Filter>(size)
                    repeat(size) { list.add(Filter.CREATOR.createFromParcel(source)) }
                    list
                },
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                source.readParcelable<Recordings>(BuddySquareEntity::class.java.classLoader)
            )

        /**
         * Needed by the Parcelable.Creator contract; the slots start as null.
         */
        override fun newArray(size: Int): Array<BuddySquareEntity?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BuddySquareEntity> = Creator()
    }
}
