/*
 * Hosts the tweet detail screen and picks a creation flow from a tweet's first video.
 * openTweetContent checks that video in a fixed order: album template deeplink, self template
 * download, unsupported-join notice, props download, then background-music or source-tweet
 * resource download. The first matching case shows its dialog or route and returns, so later cases
 * are never reached. Download dialogs are shown on supportFragmentManager, and their callbacks
 * start the next screen.
 */
package com.lorrenia.quasato.newdetail

import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.quasato.lorrenia.capturefacade.bean.CaptureGroupModel
import com.lorrenia.live.utils.NetworkUtils
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.VideoRespBean
import com.lorrenia.quasato.general.pendant.PendantListView
import com.lorrenia.quasato.general.view.GestureTouchListener
import com.lorrenia.quasato.mixrecord.ui.MixRecordActivity
import com.lorrenia.quasato.newdetail.behavior.ActionBehavior
import com.lorrenia.quasato.newdetail.contract.NewDetailBasePresenter
import com.lorrenia.quasato.newdetail.contract.NewDetailView
import com.lorrenia.quasato.newdetail.element.ActionElement
import com.lorrenia.quasato.newdetail.element.HeaderElement
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import dialogs.DialogUtils
import download.DownloadDialogs
import download.TemplateDownloadCallback
import gift.BaseGiftPresenter
import interaction.InteractionCallback
import interaction.InteractionListener
import logging.LogParams
import playback.PlayingHelper
import playcontent.PlayContentCallback
import player.PlayerController
import propsdownload.PropsDownload
import record.RecordEntrance

/**
 * 动态详情适配的 Activity
 */
class ContentActivity : MVPActivity<NewDetailBasePresenter, NewDetailView>(),
        NewDetailView,
        AppBarLayout.e_2,
        GestureTouchListener.DirectionalGestureListener,
        HeaderElement.HeaderListener,
        ActionBehavior.VisibilityChecker,
        ActionElement.ActionListener,
        PlayerController.StateListener,
        PlayerController.ProgressListener,
        BaseGiftPresenter.RechargeConfigListener,
        InteractionCallback,
        InteractionListener,
        RecordingGiftController.RecordingDataSource,
        NetworkUtils.NetworkListener {


    private var gestureTouchListener: GestureTouchListener? = null

    private var isActive = false

    private var currentView: View? = null


    /**
     * Bound through the bindView delegate to play_detail_pendant_view rather than assigned
     * directly.
     */
    private val pendantView: PendantListView by bindView(R.id.play_detail_pendant_view)


    /**
     * Only the first entry of bean.videos is examined, and a tweet with no videos does nothing.
     * Each check, once matched, ends the method even when its dialog could not be created.
     */
    private fun openTweetContent(bean: TweetBean) {
        if (!bean.videos.isNullOrEmpty()) {
            // getOrNull keeps this null-safe, although the emptiness check above already
            // guarantees an element.
            val firstVideoBean: VideoRespBean? = bean.videos?.getOrNull(0)
            if (firstVideoBean != null) {
                // A missing mvTplId counts as 0 and fails the > 0 test, so an MV template with no
                // id falls through to the checks below.
                if (firstVideoBean.isMvTemplate && (firstVideoBean.videoExtra?.mvTplId ?: 0) > 0) {
                    DeeplinkRouter.open(this@ContentActivity, DeepLinks.getPublishAlbumUrl("album", true, firstVideoBean.videoExtra?.mvTplId))
                    return
                }

                // The template id is positive here, so the ?: 0 passed to createTemplateDialog is
                // only there to satisfy nullability.
                if ((firstVideoBean.videoSelfTpl?.tplId ?: 0) > 0) {
                    val fragment = DownloadDialogs.createTemplateDialog(firstVideoBean.videoSelfTpl?.tplId ?: 0,
                        firstVideoBean.videoSelfTpl,
                        object : TemplateDownloadCallback {
                            // On success the recorder opens in mode "6" with a CaptureGroupModel
                            // carrying the template id and version; a null font URL becomes an
                            // empty string.
                            override fun onSuccess(model: GroupTplBean, fontUrl: String?) {
                                val intent = Intent(this@ContentActivity, MixRecordActivity::class.java)
                                intent.putExtra("mix_record_type", "0")
                                intent.putExtra("mode", "6")
                                val captureGroupModel = CaptureGroupModel(model.tplId, fontUrl ?: "")
                                captureGroupModel.version = model.tplVersion
                                intent.putExtra("capture_group_model", captureGroupModel)
                                startActivity(intent)
                            }

                            override fun onError(msg: String, errorCode: Int) {
                                // Error codes 1 and 2 both open the recorder with only
                                // mix_record_type "0" and no template model. Any other code shows
                                // the template-download-failed toast.
                                when (errorCode) {
                                    1 -> {
                                        val intent = Intent(this@ContentActivity, MixRecordActivity::class.java)
                                        intent.putExtra("mix_record_type", "0")
                                        startActivity(intent)
                                    }
                                    2 -> {
                                        val intent = Intent(this@ContentActivity, MixRecordActivity::class.java)
                                        intent.putExtra("mix_record_type", "0")
                                        startActivity(intent)
                                    }
                                    else -> showShort(ResourceUtils.getString(R.string.capture_download_template_failed))
                                }
                            }
                        })
                    // The dialog is shown under its own tag; a null fragment shows nothing, but
                    // the return still skips the remaining cases.
                    fragment?.showSafely(supportFragmentManager, fragment.tag)
                    return
                }

                // A video built on a joinable template only gets an alert whose single button
                // dismisses it.
                if ((firstVideoBean.videoTpl?.tplId ?: 0) > 0) {
                    val dialog = DialogUtils.createAlertDialog(this, null, ResourceUtils.getString(R.string.dis_support_join_jam), ResourceUtils.getString(R.string.trend_rising_got_it), DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                    })
                    dialog?.show()
                    return
                }

                // Only the first prop is used. Failure, progress and start are ignored, so only a
                // successful download leads anywhere.
                if (firstVideoBean.propsList?.getOrNull(0) != null) {
                    val prop = firstVideoBean.propsList?.getOrNull(0)
                    if (prop != null) {
                        val fragment = DownloadDialogs.createPropsDialog(prop,
                            object : PropsDownload.Listener {
                                override fun onDownloadSuccess(propsDownloadSuccessResult: PropsDownload.PropsDownloadResult) {
                                    // The entrance is marked as "playdetail" before capture is
                                    // opened with this prop.
                                    RecordEntrance.markEntrance("playdetail")
                                    openCaptureAudio(this@ContentActivity, prop, null)
                                }

                                override fun onDownloadFailed(l: Long, errorMsg: String) {
                                }

                                override fun onDownloadProgress(l: Long, progress: Float) {
                                }

                                override fun onDownloadStart(l: Long) {
                                }

                            })
                        fragment?.showSafely(supportFragmentManager, fragment.tag)
                    }
                    return
                }

                // bgmType 1 means the song itself is downloaded; if songBean is null, no dialog
                // appears.
                if (firstVideoBean.tweetBgmBean?.bgmType == 1) {
                    // 可填入背景音乐
                    // 判断 songbean 是否为空，如果不为空，创建对象，传入 fragment
                    val song = firstVideoBean.tweetBgmBean?.songBean
                    if (song != null) {
                        // Missing bounds default to 0. end is passed before start to bgmCallback,
                        // matching its parameter order.
                        val end = (firstVideoBean.tweetBgmBean?.bgmEnd ?: 0).toLong()
                        val start = (firstVideoBean.tweetBgmBean?.bgmStart ?: 0).toLong()
                        val fragment = DownloadDialogs.createResourceDialog(song.id,
                            arrayListOf(song.instrumental ?: ""),
                            bgmCallback(song, end, start, this))
                        fragment?.showSafely(supportFragmentManager, fragment.tag)
                    }
                } else {
                    // 不可填入录音或视频
                    // 判断 recoding 是否为空，判断 videos 是否为空，如果无
                    // 则 直接填充，如果有则创建各自对象，传入 fragment
                    val originId = firstVideoBean.tweetBgmBean?.tweetBean?.tweetId ?: "0"
                    // start and end stay 0 for any source tweetType other than "record" or
                    // "video".
                    var start = 0L
                    var end = 0L
                    if (firstVideoBean.tweetBgmBean == null) {
                        start = 0
                        // With no bgm info the whole clip is used; for example, a duration of 12
                        // becomes an end of 12000.
                        end = firstVideoBean.duration?.toInt()?.times(1000L) ?: 0L
                    } else {
                        when (firstVideoBean.tweetBgmBean?.tweetBean?.tweetType) {
                            "record" -> {
                                val offsetTime: Long = firstVideoBean
                                    .tweetBgmBean?.tweetBean?.recoding?.lyricStartOffsetTime ?: 0
                                // The lyric window is shifted back by the recording's lyric
                                // offset. For example, lyricStart 5000, lyricEnd 20000 and offset
                                // 3000 give start 2000 and end 17000. An offset larger than
                                // lyricStart makes start negative.
                                start = (firstVideoBean.tweetBgmBean?.lyricStart
                                        ?: 0).toLong() - offsetTime
                                end = (firstVideoBean.tweetBgmBean?.lyricEnd ?: 0).toLong() - offsetTime
                            }

                            "video" -> {
                                start = 0
                                // A source video uses its own first clip's full duration, scaled
                                // by 1000 as above.
                                end = firstVideoBean.tweetBgmBean?.tweetBean?.videos?.getOrNull(0)?.duration?.toInt()?.times(1000L) ?: 0L
                            }
                        }
                    }
                    // Only "record" and "video" source tweets open a dialog; any other type with a
                    // nested tweet shows nothing.
                    if (firstVideoBean.tweetBgmBean?.tweetBean != null) {
                        when (firstVideoBean.tweetBgmBean?.tweetBean?.tweetType) {
                            "record" -> {
                                val recordings = firstVideoBean.tweetBgmBean?.tweetBean?.recoding
                                if (recordings != null) {
                                    // Both the backing-track URL and the lyric URL are requested,
                                    // with null URLs replaced by empty strings. The offset goes to
                                    // recordingCallback alongside the already-shifted start and
                                    // end.
                                    val fragment = DownloadDialogs.createResourceDialog(originId,
                                        arrayListOf(recordings.recording.bgmUrl ?: "", recordings.song.lyric_url
                                            ?: ""),
                                        recordingCallback(recordings, originId, recordings.lyricStartOffsetTime,
                                            start, end, this))
                                    fragment?.showSafely(supportFragmentManager, fragment.tag)
                                }
                            }
                            "video" -> {
                                val videoBean = firstVideoBean.tweetBgmBean?.tweetBean?.videos?.getOrNull(0)
                                if (videoBean != null) {
                                    // Only the source clip's bgmUrl is downloaded, and the
                                    // callback receives the outer tweet together with that clip.
                                    val fragment = DownloadDialogs.createResourceDialog(originId, arrayListOf(videoBean.bgmUrl
                                            ?: ""),
                                        videoCallback(originId, bean, videoBean, start, this))
                                    fragment?.showSafely(supportFragmentManager, fragment.tag)
                                }
                            }
                        }
                    } else {
                        // On this path either tweetBgmBean or its nested tweet is null, so the
                        // when above matched nothing and start is 0 here. The outer tweet's id and
                        // the first video's own bgmUrl are used instead.
                        val fragment = DownloadDialogs.createResourceDialog(bean.tweetId,
                            arrayListOf(firstVideoBean.bgmUrl ?: ""),
                            bgmFallbackCallback(bean, firstVideoBean, start, this))
                        fragment?.showSafely(supportFragmentManager, fragment.tag)
                    }
                }
            }

        }

    }

}
