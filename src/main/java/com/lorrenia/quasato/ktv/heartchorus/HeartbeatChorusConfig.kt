/*
 * Holds the heartbeat chorus settings read from JSON. Each property maps to a key through
 * @SerializedName, and most have private setters, so outside code can only read them once the JSON
 * mapping has filled them. The nested PayMatch and HeartBeatGuideItem classes also implement
 * Parcelable. This lets them travel between Android components by writing their fields to a Parcel
 * and reading them back in the same order.
 */
package com.lorrenia.quasato.ktv.heartchorus

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.ktv.bean.OuterGiftBean
import json.Exclude
import json.SerializedName

class HeartbeatChorusConfig {
    @SerializedName("pick_gold")
    var pickGold: Int = 0
        private set

    @SerializedName("pick_recharge_url")
    var pickRechargeUrl: String? = null
        private set

    @SerializedName("profile_list")
    var profileList: List<String>? = null
        private set

    @Exclude(serialize = false, deserialize = false)
    var localProfileList: List<String>? = null

    @SerializedName("quick_gift_list")
    var quickGiftList: List<OuterGiftBean>? = null
        private set

    @SerializedName("is_looper_match")
    private var isLooperMatch: Boolean = false

    @SerializedName("title_desc")
    var titleDesc: String? = null
        private set

    @SerializedName("pick_desc")
    var pickDesc: String? = null
        private set

    @SerializedName("guide")
    var guide: ArrayList<HeartBeatGuideItem>? = null
        private set

    @SerializedName("match_data")
    var matchData: String? = null
        private set

    @SerializedName("free_match")
    private var freeMatch: String? = null

    /**
     * 免费合唱的次数
     */
    @SerializedName("free_match_num")
    var freeMatchNum: Int = 0
        private set

    /**
     * 背景音乐
     */
    @SerializedName("bg_music")
    var bgMusic: String? = null
        private set

    @SerializedName("song_num_limit")
    private var songNumLimit: Int = 0

    @SerializedName("song_num")
    var songNum: Int = 0

    @SerializedName("pay_match")
    var payMatch: PayMatch? = null
        private set

    @SerializedName("is_recommend_chorus")
    var isRecommendChorus: Boolean = false
        private set

    @SerializedName("is_chose_song")
    var isChoseSong: Boolean = false

    @SerializedName("quick_gift")
    private var quickGift: List<Int>? = null

    /**
     * Paid match option with a count and an icon; both constructor parameters have defaults (0 and
     * null), so it can be built with any subset of values.
     */
    class PayMatch(@field:SerializedName("num")
                   var num: Int = 0, @field:SerializedName("icon")
                   var icon: String? = null) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes num before icon; createFromParcel reads them in this same order, otherwise the
         * int and string would be taken from the wrong positions.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.run {
                writeInt(this@PayMatch.num)
                writeString(this@PayMatch.icon)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PayMatch> {
                override fun createFromParcel(parcel: Parcel): PayMatch {
                    return PayMatch(
                        num = parcel.readInt(),
                        icon = parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<PayMatch?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * One guide entry made of text, title and image, all nullable strings defaulting to null.
     */
    class HeartBeatGuideItem(@field:SerializedName("text")
                             var text: String? = null, @field:SerializedName("title")
                             var title: String? = null, @field:SerializedName("image")
                             var image: String? = null) : Parcelable {


        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order text, title, image matches the reads in createFromParcel; writeString accepts
         * null, so absent values come back as null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.run {
                writeString(this@HeartBeatGuideItem.text)
                writeString(this@HeartBeatGuideItem.title)
                writeString(this@HeartBeatGuideItem.image)
            }
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<HeartBeatGuideItem> {
                override fun createFromParcel(parcel: Parcel): HeartBeatGuideItem {
                    return HeartBeatGuideItem(
                        text = parcel.readString(),
                        title = parcel.readString(),
                        image = parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<HeartBeatGuideItem?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }


}
