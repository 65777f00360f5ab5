/*
 * Carries a trend post's logging context (data source, index, grade, topic, push id, recommend
 * reason and optional listen-player info) and flattens it into a parameter map through toParams.
 * Instances come from the field-by-field constructor or from a Parcel. writeToParcel and the
 * Parcel constructor use the same field order.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.shared.models.bean.ListenPlayerLogBean
import he.c_2

class TweetTrendLogBean() : Parcelable {
    /**
     * The setter is private, so only the constructors in this class can set this value.
     */
    @c_2("data_source")
    var data_source: String? = null
        private set
    @c_2("source")
    @JvmField
    var source: String? = null
    @c_2("data_source_index")
    @JvmField
    var index: String? = null
    @c_2("data_grade")
    @JvmField
    var data_grade: Int? = null
    @c_2("r_info")
    var rInfo: String? = null
        private set
    @c_2("data_topic_id")
    @JvmField
    var topicId: String? = null
    @c_2("push_id")
    @JvmField
    var pushId: String? = null
    @c_2("reason")
    @JvmField
    var trendRecommend: TrendRecommendBean? = null
    /**
     * This field has no annotation, unlike the other fields.
     */
    var listenPlayerLogBean : ListenPlayerLogBean?=null

    /**
     * JvmOverloads lets Java callers omit the last three arguments; an omitted pushId becomes an
     * empty string, not null.
     */
    @JvmOverloads
    constructor(
        data_source: String?,
        source: String?,
        index: String?,
        data_grade: Int?,
        rInfo: String?,
        topicId: String?,
        pushId: String? = "",
        trendRecommend: TrendRecommendBean? = null,
        listenPlayerLogBean: ListenPlayerLogBean? = null
    ) : this() {
        this.data_source = data_source
        this.source = source
        this.index = index
        this.data_grade = data_grade
        this.rInfo = rInfo
        this.topicId = topicId
        this.pushId = pushId
        this.trendRecommend = trendRecommend
        this.listenPlayerLogBean = listenPlayerLogBean
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(data_source)
        writeString(source)
        writeString(index)
        // writeValue accepts a null Int, which readValue in the Parcel constructor restores as
        // null.
        writeValue(data_grade)
        writeString(rInfo)
        writeString(topicId)
        writeString(pushId)
        writeParcelable(trendRecommend, flags)
        writeParcelable(listenPlayerLogBean, flags)
    }

    companion object CREATOR : Parcelable.Creator<TweetTrendLogBean> {

        /**
         * Writes the bean's fields into map and returns that same map; null data leaves it
         * untouched. data_grade goes under adult_content, source and trendRecommend are not
         * written, and null fields still add keys with null values. push_id is added only when
         * non-empty, so the default pushId of "" adds nothing. The six song and tab keys appear
         * only when listenPlayerLogBean is set.
         */
        fun toParams(map: MutableMap<String, Any?>, data: TweetTrendLogBean?): MutableMap<String, Any?> {
            if (data == null) return map
            return map.apply {
                this["data_source"] = data.data_source
                this["data_source_index"] = data.index
                this["adult_content"] = data.data_grade
                this["data_topic_id"] = data.topicId
                this["r_info"] = data.rInfo
                if (!data.pushId.isNullOrEmpty())
                    this["push_id"] = data.pushId
                data.listenPlayerLogBean?.let {
                    this["songname"]=it.songName
                    this["song_id"]=it.songId
                    this["songtype"]=it.songType
                    this["tab_name"]=it.tabName
                    this["second_tab_name"]=it.secondTabName
                    this["third_tab_name"]=it.thirdTabName
                }
            }
        }

        override fun createFromParcel(parcel: Parcel): TweetTrendLogBean {
            return TweetTrendLogBean(parcel)
        }

        override fun newArray(size: Int): Array<TweetTrendLogBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in writeToParcel's order; a mismatch would shift every later field.
     */
    constructor(parcel: Parcel) : this() {
        data_source = parcel.readString()
        source = parcel.readString()
        index = parcel.readString()
        data_grade = parcel.readValue(Int::class.java.classLoader) as? Int
        rInfo = parcel.readString()
        topicId = parcel.readString()
        pushId = parcel.readString()
        trendRecommend = parcel.readParcelable(TrendRecommendBean::class.java.classLoader)
        listenPlayerLogBean = parcel.readParcelable(ListenPlayerLogBean::class.java.classLoader)
    }
}
