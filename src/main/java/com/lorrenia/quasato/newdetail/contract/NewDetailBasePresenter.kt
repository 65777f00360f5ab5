/*
 * Abstract presenter contract for the detail screen, bound to NewDetailView through getViewClass.
 * It declares what a concrete detail presenter must supply: loading recordings and comments (paged
 * loading, refresh, and fetching with a count, offset and language), sharing, following,
 * reporting, and switches for voting and commenting. It also declares getters and setters for
 * identifiers such as recording, comment, star, user and smId, plus the sort type and source name.
 * Only getViewClass has a body here, and how the state set through the setters is used is left to
 * subclasses.
 */
package com.lorrenia.quasato.newdetail.contract

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendBean
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import media.MediaSourceEntity

abstract class NewDetailBasePresenter : BasePresenter<NewDetailView>() {
    abstract fun loadMoreComments()
    abstract fun shareRecording()
    abstract fun followStar()
    abstract fun isRecordingMine(): Boolean

    /**
     * reportType is the only required argument; every other report detail may be null.
     */
    abstract fun reportRecording(reportType: String,
                                 category: String?,
                                 flagType: String?,
                                 smId: String?,
                                 userId: String?,
                                 diy: String?)

    abstract fun isLoading(): Boolean
    abstract fun isVoteEnabled(): Boolean
    abstract fun loadRecordings()
    abstract fun getTweetTrendLog(): TweetTrendLogBean?
    abstract fun setSourceName(sourceName: String)
    abstract fun getCommentId(): String?
    override fun getViewClass(): Class<*> {
        return NewDetailView::class.java
    }

    abstract fun refreshComments()
    abstract fun getTrendRecommend(): TrendRecommendBean?
    abstract fun getGroupTpl(): GroupTplBean?
    abstract fun getCommentFeed(): MediaSourceEntity?
    abstract fun fetchComments(firstComments: Int, offset: Int, lang: String)
    abstract fun isCommentEnabled(): Boolean
    abstract fun setStarBean(starBean: Recordings.StarBean?)
    abstract fun getUserId(): String?
    abstract fun getSmId(): String?
    abstract fun getPageName():String
    abstract fun getTweetContainer(): TweetContainerBean?
    abstract fun setCommentId(commentId: String?)
    abstract fun setRecordingId(recordingId: String?)
    abstract fun setSortType(commentSortType: String?)
    abstract fun getRecordingId(): String?
    abstract fun getStarId(): String?
}
