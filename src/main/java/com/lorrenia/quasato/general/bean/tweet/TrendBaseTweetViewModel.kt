/*
 * Base view model for tweets shown in the trend feed, adding display, recommendation and
 * local-insert fields to TweetBaseViewModel. The companion factory picks a concrete subclass from
 * the tweet type, sets isShowPostTime, then calls toModel, which copies the create time and
 * derives createTimeString. isShowPostTime must be set first, because the createTime getter
 * returns null otherwise. init and writeToParcel extend the superclass parcel layout and must
 * handle the same fields in the same order.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import formatting.NumberFormatter

/**
 * trend 中的所有话题详情的 VO 的基类
 */
abstract class TrendBaseTweetViewModel : TweetBaseViewModel(), Parcelable {

    var containerTitle: String? = null

    /**
     * The getter hides the stored value. It returns null unless isShowPostTime is true and the
     * value is above zero, so a stored 0 and a hidden post time both read as null.
     */
    var createTime: Long? = null
        get() = if(isShowPostTime == true && (field ?: 0L) > 0 ) field else null

    /**
     * Nullable so that null survives parceling through writeValue; both getters treat null like
     * false.
     */
    @JvmField
    var isShowPostTime: Boolean? = true

    /**
     * Reads as null when isShowPostTime is not true or when the stored text is null or empty.
     */
    var createTimeString: String? = null
        get() = if(isShowPostTime == true && !field.isNullOrEmpty()) field else null

    @JvmField
    var comments: CommentsModel? = null

    @JvmField
    var commentList: List<TrendTweetComment>? = null

    @JvmField
    var recommendSource: String? = null

    /** 是否为本地添加的 */
    @JvmField
    var isLocalAddedItem = false

    @JvmField
    var isNotFirstLocalAddedItem = false

    @JvmField
    var tweetSymbol: TweetSymbol? = null

    @JvmField
    var recommendReason: String? = null

    @JvmField
    var recommendText: String? = null

    @JvmField
    var isSupportCardClose: Boolean = false

    @JvmField
    var mvPhotos: PhotosBean? = null

    /**
     * 投票信息
     */
    var voteInfo: VoteInfo? = null

    /**
     * 榜单信息
     */
    @JvmField
    var rankInfo: RankInfo? = null

    /**
     * Reads the fields after the superclass part, in exactly the order writeToParcel writes them;
     * a mismatch would shift every later value.
     */
    override fun init(parcel: Parcel) {
        super.init(parcel)
        containerTitle = parcel.readString()
        recommendSource = parcel.readString()
        // readValue pairs with writeValue and keeps null distinct from false; a value of any other
        // type becomes null through the safe cast.
        isShowPostTime = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // Each Boolean is stored as one byte, and any nonzero byte means true.
        isLocalAddedItem = parcel.readByte() != 0.toByte()
        isNotFirstLocalAddedItem = parcel.readByte() != 0.toByte()
        tweetSymbol = parcel.readParcelable(TweetSymbol::class.java.classLoader)
        recommendReason = parcel.readString()
        recommendText = parcel.readString()
        isSupportCardClose = parcel.readByte() != 0.toByte()
        rankInfo = parcel.readParcelable(RankInfo::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(containerTitle)
        parcel.writeString(recommendSource)
        parcel.writeValue(isShowPostTime)
        parcel.writeByte(if (isLocalAddedItem) 1 else 0)
        parcel.writeByte(if (isNotFirstLocalAddedItem) 1 else 0)
        parcel.writeParcelable(tweetSymbol, flags)
        parcel.writeString(recommendReason)
        parcel.writeString(recommendText)
        parcel.writeByte(if (isSupportCardClose) 1 else 0)
        parcel.writeParcelable(rankInfo, flags)
    }

    /**
     * Runs the superclass mapping, then copies the tweet's create time. The string prefers a
     * non-empty containerTitle and otherwise formats the time through the getter. For example,
     * isShowPostTime false gives a null createTime and so a null string.
     */
    override fun toModel(tweetBean: TweetBean, containerId: String?, containerType: String?): TrendBaseTweetViewModel {
        super.toModel(tweetBean, containerId, containerType)
        this.createTime = tweetBean.createTime
        this.createTimeString = if(this.containerTitle.isNullOrEmpty()) {
            this.createTime?.let { NumberFormatter.formatTime(it) }
        } else {
            this.containerTitle
        }
        return this
    }

    companion object {
        /**
         * The feed row for a tweet, by its type: a recording (a video one or an audio one), a
         * video, images, text (reposts too), or a nearby user with recordings; null for no tweet or another type.
         */
        @JvmStatic
        @JvmOverloads
        fun mapToTweetViewModel(
            tweetBean: TweetBean?, containerId: String? = null, containerType: String? = null,
            showPostTime: Boolean? = null, tweetSymbol: TweetSymbol? = null,
            recommendText: String? = null, recommendSource: String? = null
        ): TrendBaseTweetViewModel? {
            tweetBean ?: return null
            val model: TrendBaseTweetViewModel = when (tweetBean.tweetType) {
                "record" -> if (tweetBean.recoding?.isVideo == true) TrendTweetMusicVideoViewModel() else TrendTweetMusicAudioViewModel()
                "video" -> com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel()
                "image" -> com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel()
                "text", "repost" -> com.lorrenia.quasato.trend.bean.TrendTweetTextViewModel()
                TYPE_NEARBY_RECORDS -> TweetUserViewModel()
                else -> return null
            }
            // Must come before toModel, because toModel reads createTime through its getter, which
            // depends on this flag.
            model.isShowPostTime = showPostTime
            model.toModel(tweetBean, containerId, containerType)
            // Set after toModel, so these arguments, null included, replace whatever the mapping
            // left in these fields.
            model.tweetSymbol = tweetSymbol
            model.recommendText = recommendText
            model.recommendSource = recommendSource
            return model
        }
    }
}
