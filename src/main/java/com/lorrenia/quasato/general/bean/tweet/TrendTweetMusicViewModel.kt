package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel

abstract class TrendTweetMusicViewModel : TrendBaseTweetViewModel() {

    @JvmField
    var music: TrendRecordingViewModel? = null

    //视频弹幕数量
    @JvmField
    var danmuNum: Int? = null

    /** The play list and the activity the post is shown for, when a feed shows it for one (logged with it). */
    @JvmField
    var playListId: String? = null

    @JvmField
    var activityId: String? = null

    override fun toModel(tweetBean: TweetBean, containerId: String?, containerType: String?): TrendBaseTweetViewModel {
        return super.toModel(tweetBean, containerId, containerType)
                .also {
                    // super returns the base type, so the type check is needed before danmuNum can
                    // be set.
                    if (it is TrendTweetMusicViewModel) {
                        it.danmuNum = tweetBean.danmuNum
                    }
                }
    }

    override val coverUrl: String? get() = getTheMusic()?.recording?.cover_image

    /** [getTheMusic] as a property, the form Kotlin callers read. */
    val theMusic: TrendRecordingViewModel? @JvmName("theMusic") get() = getTheMusic()

    fun getTheMusic(): TrendRecordingViewModel? {
        // A repost carries no music of its own, so this falls back to the reposted tweet's music.
        return music ?: (repost as? TrendTweetMusicViewModel)?.music
    }

    override fun init(parcel: Parcel) {
        super.init(parcel)
        // Read after the parent fields, matching writeToParcel. Anything that is not an Int
        // becomes null.
        danmuNum = parcel.readValue(Int::class.java.classLoader) as? Int
        promotionCard = parcel.readParcelable(PromotionCard::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeValue(danmuNum)
        parcel.writeParcelable(promotionCard, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

}
