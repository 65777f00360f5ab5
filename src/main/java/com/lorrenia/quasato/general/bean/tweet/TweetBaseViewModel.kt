package com.lorrenia.quasato.general.bean.tweet

import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import com.lorrenia.quasato.user.model.UserModel

/**
 * A feed item built from a post ([TweetBean]): its id, type, author, text, counts and flags. Each
 * kind of item subclasses it, adds its own fields in toModel, and parcels them after these.
 */
abstract class TweetBaseViewModel {

    /** The post the item was made from. */
    @JvmField var tweetBean: TweetBean? = null
    @JvmField var tweetId: String? = null
    @JvmField var tweetType: String? = null
    @JvmField var user: UserModel? = null
    @JvmField var userId: String? = null
    @JvmField var textNormal: CharSequence? = null

    /** The text laid out for the feed, made by the feed's transformer; not parcelled. */
    @JvmField var textLayout: StaticLayout? = null
    @JvmField var repost: TweetBaseViewModel? = null
    @JvmField var commentStatus: Int? = null
    @JvmField var isPublic: Boolean = true
    @JvmField var isLiked: Boolean = false
    @JvmField var isFavored: Boolean = false
    @JvmField var isTop: Boolean = false
    @JvmField var grade: Int? = null
    @JvmField var likeNum: Int? = null
    @JvmField var commentNum: Int? = null
    @JvmField var shareNum: Long? = null
    /** The reposts counted on this card (the real tweet's count is what shows). */
    @JvmField var rePostNum: Int? = null
    @JvmField var displayNum: Long? = null
    @JvmField var containerType: String? = null
    @JvmField var location: TweetLocation? = null
    @JvmField var fromFamily: FromBean? = null
    @JvmField var isTopInFamily: Boolean = false
    @JvmField var isCommentOpen: Boolean? = null
    @JvmField var giftNum: Int? = null
    @JvmField var hashLabels: List<String>? = null
    /** The post's language, web link and text, promotion card, recommend reason, boutique text and
     *  whether it came from an event notice: the list's diff (LegoFactory_shared_general) compares them. */
    @JvmField var language: String? = null
    @JvmField var webDesc: String? = null
    @JvmField var webUrl: String? = null
    @JvmField var isFromEventNotify: Boolean = false
    @JvmField var promotionCard: PromotionCard? = null
    @JvmField var trendRecommend: TrendRecommendBean? = null
    @JvmField var boutiqueDesc: String? = null

    /** Set on the client once the item's show was reported; not parcelled. */
    @JvmField var isShow: Boolean = false

    /** The post whose counts the item shows: the reposted one for a repost. */
    val realTweet: TweetBean? get() = tweetBean?.repost ?: tweetBean

    companion object {
        /**
         * Lays out a feed item's text at the feed's width (the screen less 16dp each side), in
         * 15sp; the text of a post that is no longer valid shows grey.
         */
        @JvmStatic
        fun buildStaticLayout(valid: Boolean?, context: Context, text: CharSequence): StaticLayout {
            val metrics = context.resources.displayMetrics
            val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
            paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, metrics)
            paint.color = if (valid == false) Color.GRAY else Color.BLACK
            val width = (metrics.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, metrics).toInt()).coerceAtLeast(1)
            return StaticLayout.Builder.obtain(text, 0, text.length, paint, width).build()
        }
    }

    /** The cover the feed shows for the item, if it has one. */
    open val coverUrl: String? get() = null

    /** The item's key in its list: its post's id. */
    open fun getContainerId(): String? = tweetId

    /** Fills the item from a post; the reposted post becomes its own item of the same kind. */
    open fun toModel(tweetBean: TweetBean, containerId: String?, containerType: String?): TweetBaseViewModel {
        this.tweetBean = tweetBean
        tweetId = tweetBean.tweetId
        tweetType = tweetBean.tweetType
        user = tweetBean.user
        userId = tweetBean.user?.userID
        textNormal = tweetBean.text
        commentStatus = tweetBean.commentStatus
        isPublic = tweetBean.isPublic
        isLiked = tweetBean.liked
        isFavored = tweetBean.isFavored
        isTop = tweetBean.top
        grade = tweetBean.grade
        likeNum = tweetBean.likeNum
        commentNum = tweetBean.commentNum
        shareNum = tweetBean.shareNum
        displayNum = tweetBean.displayNum
        this.containerType = containerType
        location = tweetBean.location
        fromFamily = tweetBean.fromFamily
        promotionCard = tweetBean.promotionCard
        trendRecommend = tweetBean.trendRecommend
        repost = tweetBean.repost?.let { origin ->
            javaClass.getDeclaredConstructor().newInstance().toModel(origin, null, containerType)
        }
        return this
    }

    /** Reads what [writeToParcel] wrote, in the same order. */
    open fun init(parcel: Parcel) {
        tweetBean = parcel.readParcelable(TweetBean::class.java.classLoader)
        tweetId = parcel.readString()
        tweetType = parcel.readString()
        user = parcel.readParcelable(UserModel::class.java.classLoader)
        userId = parcel.readString()
        textNormal = parcel.readString()
        commentStatus = parcel.readValue(Int::class.java.classLoader) as? Int
        isPublic = parcel.readByte() != 0.toByte()
        isLiked = parcel.readByte() != 0.toByte()
        isFavored = parcel.readByte() != 0.toByte()
        isTop = parcel.readByte() != 0.toByte()
        grade = parcel.readValue(Int::class.java.classLoader) as? Int
        likeNum = parcel.readValue(Int::class.java.classLoader) as? Int
        commentNum = parcel.readValue(Int::class.java.classLoader) as? Int
        shareNum = parcel.readValue(Long::class.java.classLoader) as? Long
        displayNum = parcel.readValue(Long::class.java.classLoader) as? Long
        containerType = parcel.readString()
        location = parcel.readParcelable(TweetLocation::class.java.classLoader)
        fromFamily = parcel.readParcelable(FromBean::class.java.classLoader)
    }

    open fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(tweetBean, flags)
        parcel.writeString(tweetId)
        parcel.writeString(tweetType)
        parcel.writeParcelable(user, flags)
        parcel.writeString(userId)
        parcel.writeString(textNormal?.toString())
        parcel.writeValue(commentStatus)
        parcel.writeByte(if (isPublic) 1 else 0)
        parcel.writeByte(if (isLiked) 1 else 0)
        parcel.writeByte(if (isFavored) 1 else 0)
        parcel.writeByte(if (isTop) 1 else 0)
        parcel.writeValue(grade)
        parcel.writeValue(likeNum)
        parcel.writeValue(commentNum)
        parcel.writeValue(shareNum)
        parcel.writeValue(displayNum)
        parcel.writeString(containerType)
        parcel.writeParcelable(location, flags)
        parcel.writeParcelable(fromFamily, flags)
    }
}
