/*
 * Handles the detail screen's actions for a tweet, deciding between a video tweet and a recording,
 * and starting the play-detail, mix-record or sing flows from it. Each flow reads the tweet and
 * media source from the presenter, so the presenter must have loaded them before these actions
 * run. Before navigating, the flows post record-source events and set the source tag so the next
 * screen can attribute its launch. Sing launches are reported first and then tracked at the end
 * with the tweet's recording.
 */
package com.lorrenia.quasato.newdetail

import android.content.Intent
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import appcontext.AppProvider
import app.seldaza.CaptureActivityCloser
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.recordingtrimmer.TrimmerRecordingActivity
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.common.view.rtlviewpager.CompatibleRtlViewPager
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.module.gift.view.GiftBigPlayView
import com.lorrenia.live.module.gift.view.GiftHistoryPlayView
import com.lorrenia.live.module.gift.view.GiftRealtimePlayView
import com.lorrenia.live.utils.RankingTimer
import com.lorrenia.quasato.bean.VoteAlertResponse
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.subscribeQuietly
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.props.model.Props
import com.lorrenia.quasato.general.view.GestureTouchListener
import com.lorrenia.quasato.mixrecord.ui.MixRecordActivity
import com.lorrenia.quasato.newdetail.behavior.ActionBehavior
import com.lorrenia.quasato.newdetail.contract.NewDetailBasePresenter
import com.lorrenia.quasato.newdetail.contract.NewDetailView
import com.lorrenia.quasato.newdetail.element.ActionElement
import com.lorrenia.quasato.newdetail.element.HeaderElement
import com.lorrenia.quasato.newdetail.element.NewTweetBeanInfoElement
import com.lorrenia.quasato.newdetail.element.PersonalInfoElement
import com.lorrenia.quasato.newdetail.interaction.PlayFragmentOperateCallback
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.util.ActivityUtils
import com.lorrenia.quasato.view.StackAvatarView
import detailcallback.DetailPageCallback
import detailcallback.DetailPlayerCallback
import detailgift.DetailGiftPlayController
import dialogaction.DialogClickInfo
import eventlog.EventLogger
import giftplay.GiftPlayController
import loginentry.LoginEntry
import logparams.LogParams
import mediaplay.PlayingHelper
import recordsource.RecordSourceEvent
import recordsource.RecordSourceTracker
import router.RouteManager
import rxutil.BusProvider
import rxutil.RxTransformers
import singentry.SingLauncher
import singreport.SingClickReporter
import tweetapi.TweetLikeApi
import app.player.core.AudioPlayerManager
import java.util.LinkedHashMap
import kotlin.math.max

/**
 * The activity registers itself as the listener for the app bar, gestures, header, action, gift,
 * ranking-timer and player callbacks it implements, so one instance receives all of these events
 * for the screen.
 */
class ContentActivity : MVPActivity<NewDetailBasePresenter, NewDetailView>(), NewDetailView,
        AppBarLayout.OnOffsetChangedListener, GestureTouchListener.DirectionalGestureListener,
        HeaderElement.IndexChangedListener, ActionBehavior.VisibilityChecker, ActionElement.ActionListener,
        DetailGiftPlayController.PlayCallback, DetailGiftPlayController.ShowListener,
        GiftPlayController.GiftDataListener, DetailPageCallback, DetailPlayerCallback,
        RecordingGiftController.RecordingDataSource, RankingTimer.Listener {

else if (presenter()?.getTweetContainer()?.tweetBean?.tweetType == "record" && AudioPlayerController.getInstance().isPlaying()) {
            // Result is true only when the presenter's tweet has type "record" and the shared
            // audio player controller reports that it is playing, and false otherwise.
            true
        } else {
            false
        }

    /**
     * Nothing is launched when tweetBean is null or when the activity's starBean is null.
     * Otherwise the recording's user id and recording id are passed together with the tweet id,
     * and missing recording fields are passed as null.
     */
    private fun openRecordingPage(tweetBean: TweetBean?) {
        tweetBean?.apply {
            val recordingBean: Recordings? = recoding
            if (this@ContentActivity.starBean != null) {
                ActivityUtils.launchPlayDetail(
                        this@ContentActivity,
                        recordingBean?.userId,
                        recordingBean?.recording?.id,
                        tweetId,
                        null,
                        this@ContentActivity.starBean,
                        2
                )
            }
        }
    }

    private fun startMixRecord(props: Props? = null, captureAudioModel: CaptureAudioModel?) {
        // Any open capture screens are closed before the click is logged and the next screen is
        // chosen, so only one capture flow stays open.
        CaptureActivityCloser.finishCaptureActivities()
        EventLogger.getInstance().logClick(getPageName(), "shoot_video", getSourceName(), LinkedHashMap())
        if (captureAudioModel != null) {
            // Clips longer than 30 s go to the trimmer, clips shorter than 5 s are rejected.
            if (captureAudioModel.endTime - captureAudioModel.startTime > 30000L) {
                // The trimmer path posts event 10, while both direct mix-record paths post 11.
                BusProvider.bus().post(RecordSourceEvent(10))
                RecordSourceTracker.setSource("playdetail")
                TrimmerRecordingActivity.start(this, captureAudioModel, true)
            } else if (captureAudioModel.endTime - captureAudioModel.startTime > 0L && captureAudioModel.endTime - captureAudioModel.startTime < 5000L) {
                showShortRes(R.string.capture_less_tip)
            } else {
                BusProvider.bus().post(RecordSourceEvent(11))
                RecordSourceTracker.setSource("playdetail")
                val intent = Intent(this, MixRecordActivity::class.java)
                // The audio model is passed on only in this branch. When captureAudioModel is
                // null, the mix-record screen is opened without background music.
                intent.putExtra("key_bgm_model", captureAudioModel)
                if (props != null) {
                    // The props id is sent as a string, and only when props are given.
                    intent.putExtra("key_props_id", props.propsId.toString())
                }
                intent.putExtra("mix_record_type", 0)
                startActivity(intent)
            }
        } else {
            BusProvider.bus().post(RecordSourceEvent(11))
            RecordSourceTracker.setSource("playdetail")
            val intent = Intent(this, MixRecordActivity::class.java)
            if (props != null) {
                intent.putExtra("key_props_id", props.propsId.toString())
            }
            intent.putExtra("mix_record_type", 0)
            startActivity(intent)
        }
    }

    private fun shareRecording() {
        // Video tweets open the tweet content instead of the sing flow, but trackSingClick at the
        // end still runs for them.
        if (presenter().getTweetContainer()?.tweetBean?.tweetType == "video") {
            presenter().getTweetContainer()?.let { container ->
                container.tweetBean?.let {
                    openTweetContent(it)
                }
            }
        } else {
            val pageSource = presenter().getMediaSource()
            if (pageSource != null) {
                val recordings = pageSource.getRecordings()
                if (recordings != null) {
                    // A missing rInfo on the source's recordings is filled from cachedRInfo, and
                    // an existing value is kept.
                    recordings.rInfo = pageSource.getRecordings()?.rInfo ?: cachedRInfo
                }

                // When the current play log's source starts with "collab", that log's page and
                // source are reported and a fresh SourceLogParams is passed. Otherwise this
                // screen's page and source names are used and the activity is passed as the log
                // params.
                if (PlayingHelper.getLogRecord()?.source?.startsWith("collab") == true) {
                    SingClickReporter.report(
                            PlayingHelper.getLogRecord()?.page,
                            PlayingHelper.getLogRecord()?.source ?: "",
                            -1
                    )
                    SingLauncher.launch(
                            this,
                            pageSource.getRecordings(),
                            -1,
                            SourceLogParams()
                    )
                } else {
                    SingClickReporter.report(getPageName(), getSourceName() ?: "", -1)
                    // duetSource is copied onto the recordings only on the non-collab path, before
                    // launching.
                    pageSource.getRecordings()?.duetSource = duetSource
                    SingLauncher.launch(
                            this,
                            pageSource.getRecordings(),
                            -1,
                            this
                    )
                }

            } else if (presenter().getTweetContainer()?.tweetBean?.tweetType == "record") {
                SingClickReporter.report(getPageName(), getSourceName() ?: "", -1)
                SingLauncher.launch(
                        this,
                        presenter().getTweetContainer()?.tweetBean?.recoding,
                        -1,
                        this
                )
            }
        }

        // Runs after every branch, including the video and no-launch cases, with a null argument
        // when the tweet has no recording.
        trackSingClick(presenter().getTweetContainer()?.tweetBean?.recoding?.recording)
    }

}
