/*
 * Drives the following feed: it loads moments from the following endpoint using the user's saved
 * sort type, toggles playlist likes and reacts to bus events. attachView subscribes to
 * song-rating, video-rating and login events on the main thread. After a two-second delay, rating
 * events lead to a rating dialog that appears at most once per stored key and only while no other
 * dialog is flagged in DisposableHub. A one-shot flag lets scrollToPosition make the footer
 * visible through the overridden setRefreshing, while onRefreshFinish hides it.
 */
package app.family2

import activitystack.AccountManager2
import android.content.DialogInterface
import android.os.Handler
import android.text.TextUtils
import app.core.MelodiApplication as MainApplication
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.playlist.model.PlayListListLikeBody
import com.lorrenia.quasato.trend.base.TrendView
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import config.AppConfig
import com.lorrenia.quasato.trend.viewholder.TrendTweetViewHolder2
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.view.RatingDialog
import feedrefresh.FeedRefreshNotifier
import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags
import api.httpClient
import java.lang.ref.WeakReference
import prefs.AppEnvironment.Current as AppChannel
import ei0.DisposableHub
import ratingevents.SongRatingEvent
import reactive.Observable2
import rxkit.RxBus
import rxkit.RxSchedulers
import app.trend.adapter.TrendPlayListAdapter
import rx.RxSchedulers as MainThreadSchedulers
import userdata.UserManager
import app.session.UserPrefs
import videoevents.VideoRatingEvent

open class FollowingFeedFragment(
    isNeedAdView: Boolean = false,
) : TrendPublishPresenter(isNeedAdView) {

    /**
     * Set by scrollToPosition and consumed by the next setRefreshing call, which then shows the
     * footer once.
     */
    private var showFooterPending = false

    /**
     * Each bus subscription is observed on the main thread and added to the page's disposables, so
     * the dialog and view calls below run on the main thread and stop when those disposables are
     * cleared.
     */
    override fun attachView(viewer: TrendView) {
        super.attachView(viewer)
        addDisposable(
            RxBus.getDefault().toObservable(SongRatingEvent::class.java).observeOn(MainThreadSchedulers.mainThread())
                .subscribe({ it -> showSongRatingDialog(it) })
        )
        addDisposable(
            RxBus.getDefault().toObservable(VideoRatingEvent::class.java).observeOn(MainThreadSchedulers.mainThread())
                .subscribe({ it -> showVideoRatingDialog(it) })
        )
        addDisposable(
            RxBus.getDefault().toObservable(LoginEvent::class.java).observeOn(MainThreadSchedulers.mainThread())
                .subscribe({ it -> onLoginSuccess(viewer, it) })
        )
    }

    private fun showSongRatingDialog(it: SongRatingEvent) {
        val title = ResourceUtils.getString(R.string.rating_dialog_title)
        val reason = ResourceUtils.getStringFormat(
            R.string.rating_guide_dialog_title_normal_new,
            ResourceUtils.getString(org.libpag.R.string.app_name)
        )
        val des = ResourceUtils.getStringFormat(
            R.string.rating_guide_dialog_content_normal_new,
            ResourceUtils.getString(org.libpag.R.string.app_name)
        )
        showRatingDialog(title, reason, des, "song")
    }

    private fun showVideoRatingDialog(it: VideoRatingEvent) {
        val bean: TweetBean? = it.getTweetBean()
        // Only video tweets prompt a rating; a null bean or any other tweet type does nothing.
        if (bean?.tweetType == "video") {
            val title = ResourceUtils.getString(R.string.rating_dialog_title_video)
            val reason = ResourceUtils.getStringFormat(
                R.string.rating_guide_dialog_title_normal_new,
                ResourceUtils.getString(org.libpag.R.string.app_name)
            )
            val des = ResourceUtils.getStringFormat(
                R.string.rating_guide_dialog_content_normal_new,
                ResourceUtils.getString(org.libpag.R.string.app_name)
            )
            showRatingDialog(title, reason, des, "video")
        }
    }

    private fun onLoginSuccess(viewer: TrendView, it: LoginEvent) {
        // After a login event, this ends refreshing, closes the viewer's dialog and shows its
        // footer.
        setRefreshing(false)
        viewer.dismissDialog()
        viewer.showFooter()
    }

    fun likePlayList(
        component: WeakReference<TrendPlayListAdapter>,
        holder: WeakReference<TrendTweetViewHolder2>,
        item: TrendPlayListAdapter.PlayListItemModel?
    ) {

        val model = item?.playList

        // Requests the opposite of the current like state: isLike true sends false, and a null
        // model sends true with a null id.
        val body = PlayListListLikeBody(model?.playListId, !(model?.isLike ?: false))
        // PlayListLikeCallback updates the model and the row when the request succeeds; the weak
        // references do not keep the adapter or holder alive in the meantime.
        val call = PlayListLikeCallback(model, holder, component, item)
        httpClient.apiService.likePlayListList(body).compose(RxSchedulers.ioToMain()).subscribe(call)
        addDisposable(call.disposable())
    }

    override fun onPublishBarsUpdated() {
        // Waits 400 ms before ending refreshing through hideLoadingDelayed.
        TaskExecutor.executeDelayed({
            hideLoadingDelayed()
        }, 400L)
    }

    override fun getResultScheduler(): BaseTrendTransformer = BaseTrendTransformer(TrendFeedFlags(true))

    override fun setRefreshing(toRefresh: Boolean) {
        super.setRefreshing(toRefresh)
        // Runs after the parent's refresh handling; the footer is shown once per scrollToPosition,
        // and FeedRefreshNotifier is told on every call, whether refreshing starts or stops.
        if (showFooterPending) {
            showFooterPending = false
            view?.setFooterVisible(true)
        }

        FeedRefreshNotifier.getInstance().onRefresh()

    }

    private fun hideLoadingDelayed() {

        setRefreshing(false)

    }

    override fun onRefreshFinish(success: Boolean, msg: String?, errorCode: Int?) {
        view?.setFooterVisible(false)
    }

    override fun scrollToPosition(position: Int) {
        // The flag is set first so that the setRefreshing(false) call right after it shows the
        // footer; for example, scrollToPosition(5) leaves the flag false and the footer visible.
        showFooterPending = true
        setRefreshing(false)

    }

    override fun getDataObservable(): Observable2<TrendResponseModel> {
        // The sort type is read from UserPrefs at each load, so a change applies on the next
        // refresh.
        return httpClient.getTrendFeed(
            AppConfig.DownloadConfig.getBaseUrl() + "/sm/feeds/following?type=${UserPrefs.momentSortType2}&double_feed=true"
        )
    }

    private fun showRatingDialog(
        title: String,
        reason: String,
        des: String,
        from: String
    ) {
        // Handler() binds to the calling thread's looper; the bus subscriptions deliver on the
        // main thread, so the dialog is posted there after 2000 ms.
        Handler().postDelayed(
            { presentRatingDialog(title, reason, des, from) }, 2000L
        )
    }

    private fun presentRatingDialog(
        reason: String,
        title: String,
        des: String,
        from: String
    ) {
        val topActivity = AccountManager2.getInstance().getTopActivity()
        val viewActivity = view?.getFragment()?.activity
        // Skips the dialog unless this page's activity is the top one, for example when another
        // screen opened during the delay.
        if (topActivity != viewActivity) return
        // Any exception inside this block is caught and dropped, so a failure leaves no dialog and
        // reports no error.
        try {
            val appConfig =
                MainApplication.getWorkConfiguration().commonConfig
            // The key combines user id and channel, so each user on each channel is prompted at
            // most once; it is written as "recorded" before the dialog is shown.
            val name = "record" + UserManager.getUserId() + AppChannel.getChannel()
            if (TextUtils.isEmpty(appConfig.getString(name, ""))) {
                // DisposableHub acts as a shared dialog-showing flag: it is set here and cleared
                // in onRatingDialogDismiss, so another rating event arriving while the dialog is
                // open is ignored.
                if (!DisposableHub.isDialogShowing()) {
                    appConfig.putString(name, "recorded")
                    DisposableHub.markDialogShowing()
                    val ratingDialog = RatingDialog(
                        AccountManager2.getInstance().getTopActivity(), reason, title, des,
                        object : RatingDialog.Listener {
                            override fun onLater() {
                                // Each listener outcome is recorded with the source string, "song"
                                // or "video".
                                RatingDialog.recordLater(from)
                            }
                            override fun onRateLow(rating: Int) {
                                RatingDialog.recordRating(rating, false, from)
                            }
                            override fun onRateHigh(rating: Int) {
                                RatingDialog.recordRating(rating, true, from)
                            }
                        }
                    )
                    ratingDialog.setOnDismissListener {
                        onRatingDialogDismiss(it)
                    }
                    ratingDialog.show()
                    // The shown record is written right after show and tagged with the same
                    // source.
                    RatingDialog.recordShown(from)
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun onRatingDialogDismiss(dialog: DialogInterface) {
        // Clears the flag set by markDialogShowing, which lets later dialogs through.
        DisposableHub.onDialogDismissed()
    }

}
