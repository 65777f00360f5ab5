/*
 * Holds a singing-king configuration whose fields are filled from JSON keys by Gson and carried
 * between Android components as a Parcelable. writeToParcel writes a fixed sequence: four nullable
 * Ints, each as a presence flag then its value, then the model list as a flag, a count and each
 * element, then four strings. Creator.createFromParcel reads that same sequence back in the same
 * order to rebuild the object.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The JSON key "models" maps to timeList. Every property is a nullable var.
 */
data class SingingKingConfigInfo(@SerializedName("free_num") var freeNum: Int? = 0,
                                 @SerializedName("gold_num") var goldNum: Int? = 0,
                                 @SerializedName("ticket_timing") var ticketTiming: Int? = 0,
                                 @SerializedName("default_target_score") var defaultTargetScore: Int? = 0,
                                 @SerializedName("models") var timeList: List<SingingKingTimeModel>? = null,
                                 @SerializedName("gold_ticket_h5_url") var goldTicketH5Url: String? = null,
                                 @SerializedName("description_h5_url") var descriptionH5Url: String? = null,
                                 @SerializedName("treasure_chest_h5_url") var treasureChestH5Url: String? = null,
                                 @SerializedName("last_h5_url") var lastH5Url: String? = null) : Parcelable {
    /**
     * Returns 0 because no special contents, such as file descriptors, are flagged.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Each nullable Int is written as a presence flag followed by its value
        if (freeNum == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The elvis fallback is needed because a mutable var cannot be smart-cast after the
            // null check.
            writeInt(freeNum ?: 0)
        }

        if (goldNum == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(goldNum ?: 0)
        }

        if (ticketTiming == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(ticketTiming ?: 0)
        }

        if (defaultTargetScore == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(defaultTargetScore ?: 0)
        }

        if (timeList == null) {
            writeInt(0)
        } else {
            // A list of 3 models writes 1, then 3, then three model records. Each record's layout
            // comes from SingingKingTimeModel.writeToParcel.
            writeInt(1)
            writeInt(timeList?.size ?: 0)
            timeList?.forEach {
                it.writeToParcel(this, flags)
            }
        }

        // writeString accepts null, so the strings need no presence flag.
        writeString(goldTicketH5Url)
        writeString(descriptionH5Url)
        writeString(treasureChestH5Url)
        writeString(lastH5Url)
    }

    class Creator : Parcelable.Creator<SingingKingConfigInfo> {
        override fun createFromParcel(parcel: Parcel): SingingKingConfigInfo = with(parcel) {

            // Reads must mirror writeToParcel exactly, since swapping any two would shift every
            // later field. A flag of 0 gives null; otherwise the next int is the value.
            val freeNum = if (readInt() == 0) {
                null
            } else {
                readInt()
            }
            val goldNum = if (readInt() == 0) {
                null
            } else {
                readInt()
            }
            val ticketTiming = if (readInt() == 0) {
                null
            } else {
                readInt()
            }
            val defaultTargetScore = if (readInt() == 0) {
                null
            } else {
                readInt()
            }
            val models: MutableList<SingingKingTimeModel>? = if (readInt() == 0) {
                null
            } else {
                val size = readInt()
                // The list is pre-sized to the count that was written.
                ArrayList<SingingKingTimeModel>(size).apply {
                    for (index in 0 until size) {
                        // Each element continues reading from the current parcel position.
                        add(SingingKingTimeModel.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val goldTicketH5Url: String? = readString()
            val descriptionH5Url: String? = readString()
            val treasureChestH5Url: String? = readString()
            // Goes into the lastH5Url constructor slot, the ninth position.
            val lastShowH5Url: String? = readString()
            return@with SingingKingConfigInfo(freeNum, goldNum, ticketTiming, defaultTargetScore, models, goldTicketH5Url, descriptionH5Url, treasureChestH5Url, lastShowH5Url)
        }

        override fun newArray(size: Int): Array<SingingKingConfigInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingingKingConfigInfo> = Creator()
    }
}
