/*
 * Shows the anchor's end-of-live summary screen and inflates its content from a view stub the
 * first time show() runs. show() wires the click handlers and loads the current user's avatar.
 * setData, showErrorCode, setBanned and setSuggestList then fill that content, and they update no
 * views while the stub is still uninflated, because all of them go through the nullable
 * contentBinding. Quit and task-info taps go to a listener that is dropped on detach, and a tap on
 * the gift-record list opens a detail fragment in the hosting activity. When sharing is enabled
 * and no error text is visible, setData renders a share image and adds a share view once the saved
 * image file arrives.
 */
package com.lorrenia.livelib.newroom.anchor.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveFinishInfoModel
import com.lorrenia.livelib.bean.LiveFinishShareImgBean
import com.lorrenia.livelib.bean.LiveSuggestBean
import com.lorrenia.livelib.room.fragment.LiveSendGiftUserDetailFragment
import com.lorrenia.livelib.room.view.LiveFinishSendGiftUserRecordView
import com.lorrenia.livelib.room.view.LiveFinishTaskInfoView
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.share.ui.LiveEndShareView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.UserManager

import config.AppInfo

import databinding.LiveAnchorFinishContentBinding
import databinding.LiveAnchorFinishRootBinding

import display.PublishViewModel

import imageutil.AvatarLoader
import imageutil.LiveShareImageHelper

import java.io.File
import java.util.Locale

import liveroom.RoomManager

import logging.LiveLogger

import observer.ResponseObserver

import router.DeepLinkRouter

import share.ShareConfig

class LiveRoomAnchorFinishView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Inflated and attached to this view at construction, so until ensureInflated runs only the
     * stub inside it exists.
     */
    private val rootBinding: LiveAnchorFinishRootBinding = LiveAnchorFinishRootBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null until the stub inflates, when the inflate listener in init sets it, so content
     * updates made before show() change nothing.
     */
    private var contentBinding: LiveAnchorFinishContentBinding? = null
    private var listener: LiveRoomAnchorFinishListener? = null
    /**
     * Holds the star count from the last non-null setData as text, and is "0" until then.
     */
    private var starCount: String = "0"

    init {
        // The listener fires during the stub's inflate() call, so contentBinding is already set by
        // the time ensureInflated returns.
        rootBinding.layoutStub.setOnInflateListener { _, view ->
            contentBinding = LiveAnchorFinishContentBinding.bind(view)
        }
    }

    private fun ensureInflated() {
        // A ViewStub can be inflated only once, so the null check keeps repeated show() calls from
        // inflating it a second time.
        if (contentBinding == null) {
            rootBinding.layoutStub.inflate()
            rootBinding.layoutStub.visibility = View.VISIBLE
        }
    }

    /**
     * Called from show(), so it runs every time show() does, and it inflates first so that the
     * bindings used below exist.
     */
    private fun bindActions() {
        ensureInflated()
        contentBinding?.run {
            // The toolbar height changes only when a positive status-bar height is known; zero or
            // a negative value leaves the layout height as it is.
            if (PublishViewModel.getStatusBarHeight() > 0) {
                toolBar.setLayoutHeight(PublishViewModel.getStatusBarHeight())
            }
            ivQuit.setOnDebouncedClick {
                // The tap does nothing if listener is null, which it is before setListener and
                // after detach.
                listener?.onQuit()
            }
            liveTaskInfoView.setCallback(object : LiveFinishTaskInfoView.Callback {
                override fun onTaskInfoClick(v: View) {
                    listener?.onTaskInfoClicked(v)
                }
            })
            sendGiftUserRecordView.itemClickListener = object : LiveFinishSendGiftUserRecordView.ItemClickListener {
                override fun onItemClick() {
                    showGiftRecordFragment()
                }
            }
        }

    }

    /**
     * Clearing listener on detach stops quit and task-info taps from reaching the host once the
     * view is off the window.
     */
    override fun onDetachedFromWindow() {
        listener = null
        super.onDetachedFromWindow()
    }

    /**
     * The log entry is written even when the content is not yet inflated, because only the view
     * updates below depend on contentBinding.
     */
    fun showErrorCode(errorCode: Int, errorCodeDetail: Int, codeMsg: String?) {
        LiveLogger.record("LiveFinish", "mainstreamer", "showLiveFinishView_streamer", "errorCode=$errorCode, errorCodeDetail=$errorCodeDetail")
        contentBinding?.run {
            if (errorCode == 0) {
                txvErrorCode.visibility = View.GONE
            } else {
                txvErrorCode.visibility = View.GONE
                // For example, errorCode 5 with detail 0 gives "(code: 5)" and with detail 7 gives
                // "(code: 5 - 7)", and any codeMsg is put directly in front with no separator;
                // Locale.ENGLISH fixes the digit format.
                val errorInfo = if (errorCodeDetail == 0) {
                    String.format(Locale.ENGLISH, "(code: %d)", errorCode)
                } else {
                    String.format(Locale.ENGLISH, "(code: %d - %d)", errorCode, errorCodeDetail)
                }

                if (codeMsg != null) {
                    txvErrorCode.text = "$codeMsg$errorInfo"
                } else {
                    txvErrorCode.text = errorInfo
                }
            }
            // This code also swaps the title text, separately from the branch above.
            if (errorCode == 10030103) {
                txtTitle.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.gH)
            }
        }

    }

    /**
     * Inflates and binds through bindActions before making the view visible, so setData called
     * after show() finds contentBinding set; the show event is tracked on each call.
     */
    fun show() {
        bindActions()
        visibility = View.VISIBLE
        contentBinding?.run {
            // ivAvatar is nullable in the binding, so the avatar loads only when that view exists
            // in the inflated layout.
            ivAvatar?.let { iv ->
                AvatarLoader.loadAvatar(context, iv, UserManager.getCurrentUser()?.avatar)
            }
        }
        AnalyticsTracker2.track("live_livefinishpage_show")
    }

    /**
     * Must follow show() to have any effect; with a null model it only hides the task panel and
     * leaves the summary views untouched.
     */
    fun setData(finishInfoModel: LiveFinishInfoModel?) {
        contentBinding?.run {
            if (finishInfoModel != null) {
                txtTitleEmptyData.visibility = View.GONE
                rlytLiveFinishContent.visibility = View.VISIBLE
                starCount = finishInfoModel.star.toString()
                starInfoView.setLiveInfo(starCount)
                viewerInfoView.setLiveInfo(finishInfoModel.viewer.toString())
                // Time and new followers are both set only when time is non-empty, so an empty
                // time leaves the new-follower count unset as well.
                if (!finishInfoModel.time.isNullOrEmpty()) {
                    timeInfoView.setLiveInfo(finishInfoModel.time)
                    newFollowersInfoView.setLiveInfo(finishInfoModel.newFollowers.toString())
                }
                // Union rooms hide the task panel; other rooms show task details when taskInfo
                // exists and reports available, and otherwise show the empty state with texts from
                // taskInfo.extra, which may be null.
                if (!finishInfoModel.isUnion) {
                    liveTaskInfoView.visibility = View.VISIBLE
                    val taskInfo = finishInfoModel.taskInfo
                    if (taskInfo != null && taskInfo.isAvailable()) {
                        liveTaskInfoView.setTaskInfo(taskInfo)
                        liveTaskInfoView.showTaskInfo()
                    } else {
                        liveTaskInfoView.showEmptyState(taskInfo?.extra?.emptyTitle, taskInfo?.extra?.emptyDesc)
                    }
                } else {
                    liveTaskInfoView.visibility = View.GONE
                }
                sendGiftUserRecordView.setGiftUserData(finishInfoModel.finishSendGiftUserData)
                // The same gift-user data also goes to the room's gift-record logic whenever
                // RoomManager returns one.
                RoomManager.getGiftRecordStatusLogic()?.setFinishData(finishInfoModel.finishSendGiftUserData)
                // Reads the error-text visibility that showErrorCode leaves, so calling
                // showErrorCode before setData decides whether the share image is built.
                if (AppInfo.isLiveFinishShareEnabled() && txvErrorCode.visibility != View.VISIBLE) {
                    shareLiveFinish(finishInfoModel)
                }
                // The link button is shown and wired only when a link is present; otherwise
                // tvMyLive keeps its layout state.
                if (!finishInfoModel.myLiveLink.isNullOrEmpty()) {
                    tvMyLive.visibility = View.VISIBLE
                    tvMyLive.setOnClickListener {
                        DeepLinkRouter.open(context, finishInfoModel.myLiveLink)
                    }
                }
            } else {
                liveTaskInfoView.visibility = View.GONE
            }
        }
    }

    fun setListener(listener: LiveRoomAnchorFinishListener) {
        this.listener = listener
    }

    /**
     * Reads isUnion from the room's current live model, treating a missing model as false, instead
     * of from the last setData.
     */
    fun updateTaskInfoVisibility() {
        val isUnion = RoomManager.getRoomInfo().getLiveModel()?.isUnion ?: false
        if (isUnion) {
            contentBinding?.liveTaskInfoView?.visibility = View.GONE
        } else {
            contentBinding?.liveTaskInfoView?.refresh()
        }
    }

    fun stopTaskInfo() {
        contentBinding?.liveTaskInfoView?.stop()
    }

    /**
     * The suggestion view is made visible even when the list is empty.
     */
    fun setSuggestList(suggestList: List<LiveSuggestBean>) {
        contentBinding?.liveSuggestView?.visibility = View.VISIBLE
        contentBinding?.liveSuggestView?.setData(suggestList)
    }

    fun setBanned(isBanned: Boolean) {
        contentBinding?.run {
            if (isBanned) {
                txtTitleBanned.visibility = View.VISIBLE
                txtTitle.visibility = View.GONE
            } else {
                txtTitleBanned.visibility = View.GONE
                txtTitle.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the share bean from the current user's avatar, the room cover and the finish data,
     * then renders a bitmap, saves it to a file and passes each file path that reaches onNext to
     * showShareView.
     */
    private fun shareLiveFinish(info: LiveFinishInfoModel) {
        val shareBean = LiveFinishShareImgBean()
        shareBean.avatarUrl = UserManager.getCurrentUser()?.avatar
        shareBean.coverUrl = RoomManager.getRoomInfo().getCoverUrl()
        shareBean.infoModel = info
        LiveShareImageHelper.createShareBitmap(context, shareBean)
                .s0 { bitmap -> LiveShareImageHelper.saveBitmap(context, bitmap) }
                .T0(z71.a_2.b())
                .w0(q71.a_2.a())
                .a(object : ResponseObserver<File>() {
                    override fun onNext(file: File) {
                        showShareView(file.absolutePath)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
    }

    private fun showShareView(dataGraphImage: String) {
        // The file can arrive after the screen has closed, so nothing is added once the hosting
        // activity is no longer alive.
        if (!ActivityUtils.isActivityAlive(context)) return
        val shareView = LiveEndShareView(context, null, 0, ShareConfig.getShareText(), dataGraphImage)
        // Each call adds one more share view to shareContainer.
        contentBinding?.shareContainer?.addView(shareView)
    }

    private fun showGiftRecordFragment() {
        // Returns without doing anything when the view is not hosted by a FragmentActivity.
        val activity = context as? FragmentActivity ?: return
        // The tag check stops a second detail fragment from being added while one is already
        // there; the same tag names the back-stack entry.
        if (activity.supportFragmentManager.findFragmentByTag("LiveSendGiftUserDetailFragment")?.isAdded == true) return
        val liveSendGiftUserDetailFragment = LiveSendGiftUserDetailFragment()
        val bundle = Bundle()
        // The fragment receives the room's anchor uid under the "anchor_uid" key.
        bundle.putString("anchor_uid", RoomManager.getRoomInfo().getAnchorUid())
        liveSendGiftUserDetailFragment.arguments = bundle
        activity.supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(com.lorrenia.quasato.shared.view.R.anim.v, com.lorrenia.quasato.shared.view.R.anim.x)
                .c(R.id.gg, liveSendGiftUserDetailFragment, "LiveSendGiftUserDetailFragment")
                .addToBackStack("LiveSendGiftUserDetailFragment")
                .j()
    }

    /**
     * Implemented by the host and set through setListener; it is cleared when the view detaches.
     */
    interface LiveRoomAnchorFinishListener {
        fun onQuit()

        fun onTaskInfoClicked(view: View)
    }
}
