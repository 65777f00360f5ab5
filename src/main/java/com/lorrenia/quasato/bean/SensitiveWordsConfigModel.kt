/*
 * Holds an optional enable flag and an optional list of Scene entries, and moves them through a
 * Parcel. writeToParcel puts a presence int before each nullable field, and
 * Creator.createFromParcel reads those ints back in the same order. A change to one side must be
 * mirrored in the other.
 */
package com.lorrenia.quasato.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class SensitiveWordsConfigModel(
        @c_2("enable") var enable: Boolean?,
        @c_2("scenes") val scenes: ArrayList<Scene>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // enable takes one or two ints: 0 alone for null, or 1 followed by 1 for true or 0 for
        // false. For example, false writes 1 then 0.
        when (enable) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (enable == true) 1 else 0)
            }
        }
        when (scenes) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                // The size goes first so the reader knows how many Scene entries follow, because
                // each Scene writes its fields inline with no separator.
                dest.writeInt(scenes.size)
                scenes.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SensitiveWordsConfigModel> = Creator()
    }

    class Creator : Parcelable.Creator<SensitiveWordsConfigModel> {

        override fun newArray(size: Int) = arrayOfNulls<SensitiveWordsConfigModel>(size)

        override fun createFromParcel(parcel: Parcel): SensitiveWordsConfigModel {
            // Any nonzero marker counts as present, which matches the 1 written above.
            val enable = when (parcel.readInt()) {
                0 -> null
                else -> parcel.readInt() != 0
            }

            val scenes =
                    when (parcel.readInt()) {
                        0 -> null
                        else -> {
                            val size = parcel.readInt()
                            ArrayList<Scene>(size).apply {
                                repeat(size) {
                                    // Each entry depends on Scene reading exactly what its
                                    // writeToParcel wrote, or every later value is misread.
                                    add(Scene.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    }

            return SensitiveWordsConfigModel(enable, scenes)
        }
    }
}
