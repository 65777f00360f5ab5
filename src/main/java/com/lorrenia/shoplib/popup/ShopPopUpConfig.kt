/*
 * Models the popup-summary response: a list of popup payloads and a list of per-popup display
 * rules, each parsed from JSON by Gson and passable through a Parcel. The outer writer and reader
 * handle each list as a presence flag, then a size, then each element. Elements are written by
 * their own writeToParcel and read by their nested CREATOR. Nested types chain the same way, so
 * every reader must consume exactly what the matching writer produced, in the same order.
 */
package com.lorrenia.shoplib.popup

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lorrenia.shoplib.data.BlessingBag

class ShopPopUpConfig(

    @field:SerializedName("popup_data") val popupDataList: List<ShopPopUpConfig.PopupData>? = null,

    @field:SerializedName("popup_config") val popupConfigList: List<ShopPopUpConfig.PopupConfig>? = null

) : Parcelable {

    class ShopPopUpConfigCreator : Parcelable.Creator<ShopPopUpConfig> {
        /**
         * Mirrors writeToParcel: flag 0 means a null list, and flag 1 is followed by a size. An
         * empty list (1, 0) therefore comes back empty rather than null. Example: two PopupData
         * entries are read as 1, 2, then two records.
         */
        override fun createFromParcel(parcel: Parcel): ShopPopUpConfig {

            // 新建
            var popupDataList: ArrayList<PopupData>? = null
            // 取出
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                popupDataList = ArrayList<PopupData>(size)
                for (i in 0 until size) {
                    popupDataList.add(PopupData.CREATOR.createFromParcel(parcel))
                }
            }

            // 新建
            var popupConfigList: ArrayList<PopupConfig>? = null
            // 取出
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                popupConfigList = ArrayList<PopupConfig>(size)
                for (i in 0 until size) {
                    popupConfigList.add(PopupConfig.CREATOR.createFromParcel(parcel))
                }
            }

            return ShopPopUpConfig(popupDataList, popupConfigList)
        }

        override fun newArray(size: Int): Array<ShopPopUpConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<ShopPopUpConfig> by ShopPopUpConfig.ShopPopUpConfigCreator()

    override fun describeContents(): Int {
        // 返回0就可以了
        return 0
    }

    /**
     * Lists are written data first, then config, which is the order createFromParcel reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (popupDataList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(popupDataList.size)
            for (modelB in popupDataList) {
                modelB.writeToParcel(dest, flags)
            }
        }
        if (popupConfigList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(popupConfigList.size)
            for (modelB in popupConfigList) {
                modelB.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * One popup's content: the key plus optional lottery and blessing-bag payloads.
     * lotteryDrawVersion is private and is used within the class only for parceling.
     */
    class PopupData(

        @field:SerializedName("popup_key") val popupKey: String? = null,

        @field:SerializedName("lottery_draw_v1") private val lotteryDrawVersion: LotteryDrawVersion? = null,

        @field:SerializedName("blessing_bag") val blessingBag: BlessingBag? = null

    ) : Parcelable {

        class PopupDataCreator : Parcelable.Creator<PopupData> {
            /**
             * Reads the key, then for each payload a presence flag and, when the flag is 1, the
             * payload through its CREATOR. BlessingBag's CREATOR must read back exactly what
             * blessingBag.writeToParcel wrote, or the following fields shift.
             */
            override fun createFromParcel(parcel: Parcel): PopupData {
                return PopupData(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else LotteryDrawVersion.CREATOR.createFromParcel(
                        parcel
                    ),
                    if (parcel.readInt() == 0) null else BlessingBag.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<PopupData?> {
                return arrayOfNulls(size)
            }
        }

        companion object CREATOR : Parcelable.Creator<PopupData> by PopupData.PopupDataCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(popupKey)
            if (lotteryDrawVersion == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                lotteryDrawVersion.writeToParcel(dest, flags)
            }
            if (blessingBag == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                blessingBag.writeToParcel(dest, flags)
            }

        }

    }

    /**
     * One popup's display rules: a cooldown, a daily cap and a lifetime cap, each null when not
     * supplied.
     */
    class PopupConfig(

        @field:SerializedName("popup_key") val popupKey: String? = null,

        @field:SerializedName("cooldown") val coolDown: Long? = null,

        @field:SerializedName("max_daily_show") val maxDailyShow: Int? = null,

        @field:SerializedName("max_show_times") val maxShowTimes: Int? = null

    ) : Parcelable {

        class PopupConfigCreator : Parcelable.Creator<PopupConfig> {
            override fun createFromParcel(parcel: Parcel): PopupConfig {
                return PopupConfig(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<PopupConfig?> {
                return arrayOfNulls(size)
            }
        }

        companion object CREATOR : Parcelable.Creator<PopupConfig> by PopupConfig.PopupConfigCreator()

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each number is written as a presence int plus a Long for coolDown and Ints for the caps,
         * matching the widths and order PopupConfigCreator reads. The vals smart-cast after the
         * null check, so no !! is needed.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(popupKey)
            if (coolDown == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(coolDown)
            }
            if (maxDailyShow == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(maxDailyShow)
            }
            if (maxShowTimes == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(maxShowTimes)
            }

        }

    }

    /**
     * Lottery popup payload with four strings. Its JSON key for the popup key is pop_key, unlike
     * the popup_key used by PopupData and PopupConfig.
     */
    class LotteryDrawVersion(

        @field:SerializedName("title") private val title: String?,

        @field:SerializedName("icon") private val icon: String?,

        @field:SerializedName("deeplink") private val deeplink: String?,

        @field:SerializedName("pop_key") private var popupKey: String?

    ) : Parcelable {

        class LotteryDrawVersionCreator : Parcelable.Creator<LotteryDrawVersion> {
            override fun createFromParcel(parcel: Parcel): LotteryDrawVersion {
                return LotteryDrawVersion(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<LotteryDrawVersion?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The companion named CREATOR supplies the static CREATOR field that Parcelable needs and
         * delegates to LotteryDrawVersionCreator, as the other companions in this file do.
         */
        companion object CREATOR : Parcelable.Creator<LotteryDrawVersion> by LotteryDrawVersion.LotteryDrawVersionCreator(){


        }


        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the four strings in constructor order with no presence flags, because writeString
         * and readString carry nulls themselves.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(icon)
            dest.writeString(deeplink)
            dest.writeString(popupKey)

        }

    }

}
