package com.lorrenia.quasato.newdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import activitystack.ActivityStack
import analytics.AnalyticsLogger
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.z_2
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.quasato.lorrenia.capturelib.talrivia.ui.ClipRingtoneDialogFragment
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.utils.RankingTimer
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.animateAlpha
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setPivot
import com.lorrenia.quasato.core.toolkit.ext.showDialogSafely
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.general.view.GestureTouchListener
import com.lorrenia.quasato.newdetail.behavior.ActionBehavior
import com.lorrenia.quasato.newdetail.contract.NewDetailBasePresenter
import com.lorrenia.quasato.newdetail.contract.NewDetailView
import com.lorrenia.quasato.newdetail.element.ActionElement
import com.lorrenia.quasato.newdetail.element.HeaderElement
import com.lorrenia.quasato.ringsinterfacelib.RingsFragmentListener
import com.lorrenia.quasato.ringsinterfacelib.RingsServiceLocator
import com.lorrenia.quasato.share.ShareTweetResultReceiver
import com.lorrenia.quasato.share.TweetShareHelper
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.util.PageLifecycleHelper
import exhibit.ExhibitRecordingEvent
import detailhost.DetailHost
import detailhost.DetailHostListener
import java.util.concurrent.TimeUnit

import gift.BaseGiftPresenter

import logparams.LogParams
import messagebus.MessageBus
import playcontent.PlayContentCallback
import playing.PlayingHelper
import recharge.RechargeDialog
import sharehost.ShareHost

import vl0.o_2

import x3.i_2

class ContentActivity : MVPActivity<NewDetailBasePresenter, NewDetailView>(), NewDetailView,
    AppBarLayout.e_2, GestureTouchListener.DirectionalGestureListener, HeaderElement.Listener, ActionBehavior.VisibilityChecker, ActionElement.ActionListener, ShareHost.Provider, ShareHost.Listener, BaseGiftPresenter.RechargeConfigListener, DetailHost, DetailHostListener, RecordingGiftController.RecordingDataSource, RankingTimer.Listener {

    override fun clipRingtone() {
        // Without a recording on the tweet, nothing is logged and no dialog is shown.
        presenter.tweetContainer?.tweetBean?.recoding?.let {
            val params = mutableMapOf<String, Any>()
            params.put("recording_id", it.recording.id)
            AnalyticsLogger.getInstance().logClick(
                pageName,
                "clip_ringtone",
                pendingRefresh,
                params
            )
            val ringFragment = RingsServiceLocator.getService().createClipDialog(
                it,
                object : RingsFragmentListener {
                    override fun onSuccess(recordings: Recordings, audioPath: String, name: String?) {
                        RingsServiceLocator.getService().applyRingtone(this@ContentActivity, audioPath, name, recordings)
                    }

                    override fun onFailed(msg: String) {
                        ResourceUtils.getString(R.string.capture_download_failed).showShort()
                    }
                }
            )
            // createClipDialog may return null, and in that case no dialog is shown.
            if (ringFragment != null) {
                showDialogSafely(
                    ringFragment,
                    supportFragmentManager,
                    ClipRingtoneDialogFragment::class.java.name
                )
            }
        }

    }
}
