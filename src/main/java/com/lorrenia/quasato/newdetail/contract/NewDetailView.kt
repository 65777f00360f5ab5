/*
 * View contract for the detail screen, the view type that NewDetailBasePresenter reports from
 * getViewClass. It has callbacks for loading states (progress, hide, empty, error, warning,
 * finish) and for content (data info, tweet container, recordings, star info, live party list). It
 * also receives share and vote results, follow state and the comment count, plus prompts such as
 * vote alerts, banned speech and opening the comment input with preset text.
 */
package com.lorrenia.quasato.newdetail.contract

import com.lorrenia.quasato.bean.VoteAlertResponse
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.playdetail.bean.DataInfo
import com.lorrenia.quasato.playdetail.bean.RecordingVoteBean
import com.lorrenia.quasato.share.model.ShareCallbackResp
import com.lorrenia.quasato.trend.bean.LivePartyItem

interface NewDetailView : MvpView {
    fun showToast(message: String?)
    fun hideLoading()
    fun showDataInfo(dataInfo: DataInfo)
    fun showTweetContainer(tweetContainerBean: TweetContainerBean)
    fun updateTweetContainer(tweetContainerBean: TweetContainerBean)
    fun showEmpty()
    fun showWarning(warning: String?)
    fun showError(message: String?)
    fun showProgress()
    fun onShareResult(shareCallbackResp: ShareCallbackResp?)
    fun showRecordings(recordings: Recordings)
    fun showVoteResult(recordingVoteBean: RecordingVoteBean?)
    fun showStarInfo(starBean: Recordings.StarBean)
    fun dismissDialog()
    fun updateCommentCount(commentCount: Int)
    fun showVoteAlert(response: VoteAlertResponse)
    fun showFollowState(isFollowed: Boolean)
    fun showLivePartyList(livePartyList: List<LivePartyItem>?, sourceName: String?, isNeedRegroup: Boolean)
    fun onLoadFinished()
    fun showBannedSpeak()
    fun openCommentInput(content: String?)
}
