/*
 * Declares what a presenter for the recording screen must provide: lifecycle hooks, playback and
 * recording, paging, following, sharing, saving and deleting. It binds to RecordingView.
 * Everything except getViewClass is abstract, so a concrete subclass must implement all of it.
 */
package com.lorrenia.quasato.share.ui

import android.content.Context
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.bean.PictureModel
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.UserModel

abstract class ShareRecordPresenter : BasePresenter<RecordingView>() {
    /**
     * Reports RecordingView to BasePresenter as the view type this presenter expects.
     */
    override fun getViewClass(): Class<*> {
        return RecordingView::class.java
    }

    /**
     * The lifecycle hooks from BasePresenter are redeclared abstract, so each subclass must supply
     * its own.
     */
    abstract override fun onStart()

    abstract override fun onStop()

    abstract override fun onResume()

    abstract fun playRecording(recording: RecordingBean?)

    abstract override fun onPause()

    abstract fun startRecording()

    abstract fun stopRecording()

    abstract fun refresh()

    abstract fun loadMore()

    abstract fun fetchChatUsers()

    abstract fun updateFollowState(id: String, followStatus: Boolean)

    abstract fun followUser(userModel: UserModel?)

    abstract fun openComments(context: Context)

    abstract fun openProfile(context: Context)

    abstract fun savePicture(pictureModel: PictureModel?)

    abstract fun updateTab(index: Int)

    abstract fun loadFollowing()

    abstract fun getCurrentUser(): UserModel?

    abstract fun checkNetwork()

    abstract fun reportTrendLog(tweetTrendLogBean: TweetTrendLogBean?)

    abstract fun getRecordId(): String?
    abstract fun openShare(context: Context, recordId: String?)
    abstract fun deleteTweet(tweetId: String?)
    abstract fun showShareDialog(context: Context, show: Boolean)
    abstract fun shareTweet(tweetBean: TweetBean?)
    abstract fun reportTweetTrendLog(trendLog: TweetTrendLogBean?)
    abstract fun getRecording(): RecordingBean?
    abstract fun onCancel()
    abstract fun onShareStart()
    abstract fun download()
    abstract fun delete()

}
