/*
 * Describes family popup settings received as a response: a list of popup entries, a list of
 * per-popup display limits and an interval. Each of these is nullable, and SerializedName gives
 * its JSON key. All three classes here are Parcelable with hand-written writers and matching
 * CREATORs, so a parsed response can be passed through a Parcel. Each nullable value is preceded
 * by an int presence flag, 0 for null and 1 for present. Each CREATOR must read fields in exactly
 * the order its writeToParcel wrote them. The nested lists are written inline, item by item,
 * rather than as Parcelable objects.
 */
package com.lorrenia.quasato.familylib.home.popup

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.shared.models.bean.RankingPopupData
import json.SerializedName

/**
 * Every property is nullable and defaults to null, and the parcel format keeps a null list
 * distinct from an empty one.
 */
data class FamilyPopupConfig(

    @SerializedName("popup_data") val popupData: List<PopupData>? = null,

    @SerializedName("popup_config") val popupConfig: List<PopupConfig>? = null,

    @SerializedName("interval") val interval: Long? = null,

) : BaseResponse(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (popupData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // For a list of two entries the stream holds 1, then 2, then the fields of each entry
            // in turn. An empty list writes 1 and 0, which the reader restores as an empty list,
            // not null.
            dest.writeInt(popupData!!.size)
            for (item in popupData!!) {
                // Items are written directly with their own writeToParcel, without a class name.
                // The reader must therefore call PopupData.CREATOR and PopupConfig.CREATOR in the
                // same order and the same number of times.
                item.writeToParcel(dest, flags)
            }
        }
        if (popupConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(popupConfig!!.size)
            for (item in popupConfig!!) {
                item.writeToParcel(dest, flags)
            }
        }
        if (interval == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // A null interval writes only the flag, with no long after it, so the reader must
            // check the flag before it reads a long.
            dest.writeLong(interval)
        }
    }

    companion object {
        const val POPUP_KEY_RANKING_REWARD = "family_ranking_popup"

        @JvmField
        val CREATOR: Parcelable.Creator<FamilyPopupConfig> = object : Parcelable.Creator<FamilyPopupConfig> {
            override fun createFromParcel(parcel: Parcel): FamilyPopupConfig {
                return FamilyPopupConfig(
                    popupData = if (parcel.readInt() == 0) null else {
                        // The size read here presizes the ArrayList and bounds the loop. Each item
                        // then consumes exactly the values its writer produced, leaving the parcel
                        // positioned at the next field.
                        val readInt = parcel.readInt()
                        val list = ArrayList<PopupData>(readInt)
                        for (i in 0 until readInt) {
                            list.add(PopupData.CREATOR.createFromParcel(parcel))
                        }
                        list
                    },
                    popupConfig = if (parcel.readInt() == 0) null else {
                        val readInt = parcel.readInt()
                        val list = ArrayList<PopupConfig>(readInt)
                        for (i in 0 until readInt) {
                            list.add(PopupConfig.CREATOR.createFromParcel(parcel))
                        }
                        list
                    },
                    interval = if (parcel.readInt() == 0) null else parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<FamilyPopupConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Optional display limits for one popup: cooldown plus total, daily and weekly show caps. Its
     * parcel form is the key string followed by four flag-prefixed ints, in declaration order.
     */
    data class PopupConfig(
        @SerializedName("popup_key") val popupKey: String? = null,
        @SerializedName("cooldown") val coolTime: Int? = null,
        @SerializedName("max_show_times") val totalTimes: Int? = null,
        @SerializedName("max_daily_show") val dayTimes: Int? = null,
        @SerializedName("week_times") val weekTimes: Int? = null,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeString accepts null, so the key needs no separate flag, and readString gives
            // null back at the same position.
            dest.writeString(popupKey)
            if (coolTime == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(coolTime)
            }
            if (totalTimes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(totalTimes)
            }
            if (dayTimes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(dayTimes)
            }
            if (weekTimes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(weekTimes)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PopupConfig> = object : Parcelable.Creator<PopupConfig> {
                override fun createFromParcel(parcel: Parcel): PopupConfig {
                    return PopupConfig(
                        popupKey = parcel.readString(),
                        coolTime = if (parcel.readInt() == 0) null else parcel.readInt(),
                        totalTimes = if (parcel.readInt() == 0) null else parcel.readInt(),
                        dayTimes = if (parcel.readInt() == 0) null else parcel.readInt(),
                        weekTimes = if (parcel.readInt() == 0) null else parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<PopupConfig?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * One popup entry with its key, a level, a weight taken from the JSON key source, and optional
     * ranking data.
     */
    data class PopupData(
        @SerializedName("popup_key") val popupKey: String? = null,
        @SerializedName("level") val level: Int? = null,
        /** 权重 */
        @SerializedName("source") val sortingWeight: Int? = null,
        @SerializedName("ranking_popup_data") val rankingPopupData: RankingPopupData? = null,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(popupKey)
            if (level == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(level)
            }
            if (sortingWeight == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(sortingWeight)
            }
            // Unlike the other fields, the ranking data goes through writeParcelable, which stores
            // the object together with its class name. That is why the reader uses readParcelable
            // with a class loader to rebuild it.
            dest.writeParcelable(rankingPopupData, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PopupData> = object : Parcelable.Creator<PopupData> {
                override fun createFromParcel(parcel: Parcel): PopupData {
                    return PopupData(
                        popupKey = parcel.readString(),
                        level = if (parcel.readInt() == 0) null else parcel.readInt(),
                        sortingWeight = if (parcel.readInt() == 0) null else parcel.readInt(),
                        rankingPopupData = parcel.readParcelable(PopupData::class.java.classLoader)
                    )
                }

                override fun newArray(size: Int): Array<PopupData?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
