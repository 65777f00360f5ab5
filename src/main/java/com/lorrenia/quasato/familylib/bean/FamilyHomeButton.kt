/*
 * Holds one family home page button and moves it between components as a Parcelable. writeToParcel
 * and the nested Creator must stay in step: seven scalar fields in a fixed order, then the
 * update-time map and the extras list, each behind a 0/1 presence flag and a count. familyId,
 * familyRole and hadLog are declared outside the constructor, so they are not parcelled and take
 * no part in the data class's equals, hashCode, toString or copy.
 */
package com.lorrenia.quasato.familylib.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

/**
 * @desc 家族首页按钮
 */
data class FamilyHomeButton(
    @c_2("text")
    @JvmField val title: String?,
    @c_2("deeplink")
    @JvmField val deeplink: String?,
    @c_2("icon")
    @JvmField val cover: String?,
    @c_2("last_time")
    @JvmField val lastUpdateTime: Long,
    @c_2("log_key")
    @JvmField val key: String?,
    @c_2("new_text")
    @JvmField val newText: String?,
    @c_2("nums")
    @JvmField val nums: Int = 0,
    @JvmField @Transient var controlButtonsUpdateTimes: HashMap<String, Long>?,
    @c_2("extras")
    @JvmField val extras: List<FamilyHomeButtonExtras>?

): Parcelable {

    /**
     * Assigned after construction and never parcelled, so an instance read back from a parcel has
     * it empty again.
     */
    var familyId: String = ""

    var familyRole: Int = 0

    var hadLog: Boolean = false

    /** The server's "new" text (newText), under the name the home button row reads. */
    val new: String? get() = newText

    /**
     * Parcels only headPortrait, as one string, and its Creator reads exactly one string back, so
     * the outer list can be read one element after another.
     */
    @Keep
    data class FamilyHomeButtonExtras(
        @c_2("head_portrait")
        val headPortrait: String?
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(headPortrait)
        }

        class Creator : Parcelable.Creator<FamilyHomeButtonExtras> {
            override fun createFromParcel(parcel: Parcel): FamilyHomeButtonExtras {
                return FamilyHomeButtonExtras(parcel.readString())
            }

            override fun newArray(size: Int): Array<FamilyHomeButtonExtras?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FamilyHomeButtonExtras> = Creator()
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing either side alone
     * shifts every later read.
     */
    class Creator : Parcelable.Creator<FamilyHomeButton> {
        override fun createFromParcel(parcel: Parcel): FamilyHomeButton {
            val title = parcel.readString()
            val deeplink = parcel.readString()
            val cover = parcel.readString()
            val lastUpdateTime = parcel.readLong()
            val key = parcel.readString()
            val newText = parcel.readString()
            val nums = parcel.readInt()

            var controlButtonsUpdateTimes : HashMap<String, Long>? = null
            val hasUpdateTime = parcel.readInt()
            if (hasUpdateTime != 0){
                // One is subtracted because 0..length is inclusive. A count of 3 gives length 2
                // and reads pairs 0, 1 and 2. A count of 0 gives the empty range 0..-1, so the map
                // stays empty.
                val length = parcel.readInt() - 1
                controlButtonsUpdateTimes = HashMap<String,Long>(length + 1)
                for (i in 0..length){
                    // Keys come from a HashMap<String, Long>, whose keys are non-null Strings, so
                    // the !! holds for parcels written by writeToParcel.
                    controlButtonsUpdateTimes[parcel.readString()!!] = parcel.readLong()
                }

            }

            var extras:List<FamilyHomeButtonExtras>? = null
            val hasExtras = parcel.readInt()
            if(hasExtras != 0){
                val extrasSize = parcel.readInt()-1
                extras = ArrayList<FamilyHomeButtonExtras>(extrasSize + 1)
                for (i in 0..extrasSize){
                    // Each element uses up exactly the one string its own writeToParcel wrote.
                    extras.add(FamilyHomeButtonExtras.CREATOR.createFromParcel(parcel))
                }
            }

            return FamilyHomeButton(title, deeplink, cover, lastUpdateTime, key, newText, nums, controlButtonsUpdateTimes, extras)
        }

        override fun newArray(size: Int): Array<FamilyHomeButton?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val KEY_BTN_INVITE = "Invite"
        const val KEY_BTN_APPLY = "Apply"
        const val KEY_BTN_FAMILY_CONTROL = "family_control"
        const val KEY_BTN_FAMILY_ANNOUCEMENT = "Annoucement"

        @JvmField
        val CREATOR: Parcelable.Creator<FamilyHomeButton> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(title)
        parcel.writeString(deeplink)
        parcel.writeString(cover)
        parcel.writeLong(lastUpdateTime)
        parcel.writeString(key)
        parcel.writeString(newText)
        parcel.writeInt(nums)

        // The elvis branch runs only when the map is null, because the let block ends in a loop
        // and so yields Unit, never null.
        controlButtonsUpdateTimes?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            val iterator = it.iterator()
            while (iterator.hasNext()){
                val entry = iterator.next()
                parcel.writeString(entry.key)
                parcel.writeLong(entry.value)
            }
        }?:parcel.writeInt(0)

        extras?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)

            val iterator = it.iterator()
            while (iterator.hasNext()){
                val eles = iterator.next()
                eles.writeToParcel(parcel, flag)
            }
        }?:parcel.writeInt(0)
    }
}
