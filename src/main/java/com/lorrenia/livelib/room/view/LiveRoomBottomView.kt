/*
 * Builds the live-room bottom toolbar: the PK, sing, punish, verified and screenshot buttons on
 * top of the base bottom view's entries. The bottomView getter maps each entry to a string key and
 * registers all keys with BottomManager. Whenever an entry is hidden, its key is passed to
 * showError. Startup visibility comes from config, prefs and the PK state. After that, two
 * EventBus streams and handler messages 23, 118 and 119 toggle the PK matching animation, the
 * punish button and the multi-apply priority. Clicks check login and PK state before sending
 * numbered events and tracking through the delegate.
 */
package com.lorrenia.livelib.room.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.lorrenia.common.view.LiveBadgeIconTextView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.delegate.RoomDelegate
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.fadeTo
import com.lorrenia.quasato.core.toolkit.showShortRes
import app.screencapture.CaptureCallback
import app.screencapture.ScreenCapturer
import fz.EventBus
import fz.RxSchedulers
import jr.ConnectManager
import ll.AppConfig
import live.event.MatchStateEvent
import live.event.SeatApplyEvent
import live.event.ShowStateEvent
import live.pk.LiveRoomController
import s50.LiveConfig
import app.live.router.LiveRouter
import app.prefs.AppPrefs
import xr.BottomManager
import yr.PkHelper
import zx.AccountManager2

/**
 * The only constructors take a RoomDelegate, so the framework's inflation constructor signatures
 * are absent and the lint check is suppressed.
 */
@SuppressLint("ViewConstructor")
class LiveRoomBottomView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    delegate: RoomDelegate) : BaseBottomView(context, attrs, defStyleAttr, delegate) {

    constructor(context: Context, delegate: RoomDelegate) : this(context, delegate = delegate)

    private val mScrollRoot: HorizontalScrollView by bindView(R.id.v)
    private val mPkImg: LiveBadgeIconTextView by bindView(R.id.N2)

    /**
     * Container of the PK entry, shown and hidden as a whole under the "pk" key.
     */
    private val mPkLay by bindView<View>(R.id.Ra)
    /**
     * Shown in place of mPkImg while a PK match is in progress.
     */
    private val mPkAnimLay by bindView<View>(R.id.Pa)
    private val mPkAnim by bindView<LottieAnimationView>(R.id.Oa)

    private val mSingImg by bindView<ImageView>(R.id.T2)

    /**
     * Registered under the "emoji" key; its visibility follows ShowStateEvent.
     */
    private val mPkPunishProps by bindView<ImageView>(R.id.G7)

    private val mImgVerified by bindView<ImageView>(R.id.V2)

    private val mImgScreenCapture by bindView<ImageView>(R.id.R2)

    init {
        // Reading bottomView builds the key map from the base entries plus the fields above and
        // also records the keys in BottomManager.
        BottomManager.setBottomViews(bottomView)
        mPkImg.setOnClickListener(this)
        mPkAnimLay.setOnClickListener(this)
        mSingImg.setOnClickListener(this)
        mPkPunishProps.setOnClickListener(this)
        mImgVerified.setOnClickListener(this)
        mImgScreenCapture.setOnClickListener(this)
        // A null current live model makes the comparison false, so the verified button is hidden
        // unless the model is known and isUnion is false.
        mImgVerified.isVisible = LiveConfig.isVerifiedEnabled() && LiveConfig.getCurrentLiveModel()?.isUnion == false
        // The screenshot button is hidden when the capture pref is enabled and shown otherwise.
        if (AppPrefs.isScreenCaptureEnabled()) {
            showError("capture")
            mImgScreenCapture.isVisible = false
        } else {
            mImgScreenCapture.isVisible = true
        }
        mSingImg.fadeTo()
        mPkImg.fadeTo()
        // shouldShowPk returns true for tablets, a running PK or a pkLimit of 1, and true hides
        // the PK entry.
        if (shouldShowPk()) {
            showError("pk")
            mPkLay.isVisible = false
        } else {
            mPkLay.isVisible = true
        }
        mSingImg.isVisible = AppConfig.isSingEnabled()
        if (!AppConfig.isSingEnabled()) {
            showError("sing")
        }
        // Both streams are observed on the main scheduler because the handlers change view
        // visibility, and the subscriptions go to addDisposable.
        addDisposable(EventBus.getDefault()
            .toObservable(MatchStateEvent::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe {
                updatePkAnim(it)
            })
        addDisposable(EventBus.getDefault()
            .toObservable(ShowStateEvent::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe {
                updatePunishProps(it)
            })
    }

    /**
     * A new map is built on every read, and insertion order sets the key order handed to
     * BottomManager.
     */
    override val bottomView: LinkedHashMap<String, View>
        get() {
            val listViews = linkedMapOf<String, View>()
            listViews["gift"] = mBtnGift
            listViews["multi_apply"] = imgMultiApplyConnect
            listViews["sing"] = mSingImg
            listViews["pk"] = mPkLay
            listViews["connect"] = btnConnect
            listViews["capture"] = mImgScreenCapture
            listViews["verified"] = mImgVerified
            listViews["tools"] = drawerIcon
            listViews["message"] = imgChat
            listViews["emoji"] = mPkPunishProps
            // Every key is collected, whether or not its view is currently visible.
            val visibles = mutableListOf<String>()
            listViews.forEach { (key, _) ->
                visibles.add(key)
            }
            BottomManager.setBottomKeys(visibles)
            return listViews
        }

    override fun getLayoutId(): Int = R.layout.s2

    override fun onClick(view: View?) {
        super.onClick(view)
        view?.let {
            when (it.id) {
                R.id.N2,
                R.id.Pa -> {
                    // This branch returns at once without a delegate, while the other branches
                    // only skip their delegate calls.
                    val delegate = this.delegate ?: return
                    // A true result from checkLogin ends the click handling without sending
                    // anything.
                    if (ConnectManager.instance.getCurrent().checkLogin(R.string.v2)) {
                        return
                    }
                    // A running PK and a running or matching PK helper each show their own message
                    // and stop before the events are sent.
                    if (LiveRoomController.instance.getCurrent().isPkRunning) {
                        showShortRes(R.string.Z3)
                        return
                    }
                    if (PkHelper.instance.getCurrent().isRunning() || PkHelper.instance.getCurrent().isMatching()) {
                        showShortRes(R.string.W)
                        return
                    }
                    // Event 5005 is sent before 83, followed by the tracking call.
                    delegate.sendEvent(5005)
                    delegate.sendEvent(83)
                    delegate.trackEvent("live_entertainment", "entertainment_item_pk", null)
                }
                R.id.T2 -> {
                    if (ConnectManager.instance.getCurrent().checkLogin(R.string.v6)) {
                        return
                    }
                    delegate?.sendEvent(14)
                    delegate?.trackEvent("live_entertainment", "entertainment_item_sing", null)
                }
                R.id.G7 -> {
                    delegate?.sendEvent(109)
                    // The punish parameters are read from the current room controller at click
                    // time.
                    this.delegate?.trackEvent("live_entertainment", "punish_btn", LiveRoomController.instance.getCurrent().getPunishParam())
                }
                R.id.V2 -> {
                    delegate?.sendEvent(114)
                    this.delegate?.trackEvent("live_room", "verified_broadcaster_entrance", null)
                }
                R.id.R2 -> {
                    // Inside run, sendEvent and trackEvent go to the delegate, and the capture
                    // callback is installed before event 7005 is sent.
                    delegate?.run {
                        ScreenCapturer.instance.setCallback(object : CaptureCallback {
                            override fun onSuccess(path: String) {
                                // A successful capture opens the screenshot screen with the
                                // current account and the saved file path, and a cancel does
                                // nothing.
                                LiveRouter.openScreenshot(AccountManager2.getInstance().getAccount(), path)
                            }

                            override fun onCancel() {
                            }
                        })
                        sendEvent(7005)
                        trackEvent("live_room", "screenshot_button")
                    }
                }
                // No click listener is set on this id in this class, so the branch fires only if
                // the base view routes that click here.
                R.id.L2 -> {
                    EventBus.getDefault()?.post(SeatApplyEvent(null))
                }
                else -> {
                }
            }
        }
    }

    /**
     * While matching, the animation layer replaces the icon, and INVISIBLE keeps the icon's space
     * so the toolbar does not shift. Otherwise the icon comes back and the layer hides.
     */
    private fun updatePkAnim(matchState: MatchStateEvent) {
        if (matchState.isMatch()) {
            mPkAnimLay.visibility = View.VISIBLE
            mPkImg.visibility = View.INVISIBLE
            mPkAnim.d()
        } else {
            mPkAnim.p()
            mPkImg.visibility = View.VISIBLE
            mPkAnimLay.visibility = View.INVISIBLE
        }
    }

    /**
     * The punish button shows only when the event says show and punishing is enabled in
     * LiveConfig. Otherwise it is removed from layout and reported under "emoji".
     */
    private fun updatePunishProps(showState: ShowStateEvent) {
        if (showState.isShow() && LiveConfig.isPunishEnabled()) {
            mPkPunishProps.visibility = View.VISIBLE
        } else {
            mPkPunishProps.visibility = View.GONE
            showError("emoji")
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            // When multi-apply is enabled, the PK and sing entries are hidden and reported.
            // Otherwise only the multi-apply entry is hidden and reported.
            23 -> {
                // 判断是否需要显示多人连优先级最高，其他的都隐藏
                if (ConnectManager.instance.getCurrent().isMultiApplyEnabled()) {
                    mPkLay.visibility = View.GONE
                    showError("pk")
                    mSingImg.visibility = View.GONE
                    showError("sing")
                    imgMultiApplyConnect.visibility = View.VISIBLE
                } else {
                    imgMultiApplyConnect.visibility = View.GONE
                    showError("multi_apply")
                }
                // The scroll is posted so it runs on a later main-thread pass, after these
                // visibility changes.
                mScrollRoot.post {
                    scrollToEdge()
                }
            }
            // Messages 118 and 119 apply the same two states as updatePkAnim for matching and not
            // matching.
            118 -> {
                mPkAnimLay.visibility = View.VISIBLE
                mPkImg.visibility = View.INVISIBLE
                mPkAnim.d()
            }
            119 -> {
                mPkAnim.p()
                mPkImg.visibility = View.VISIBLE
                mPkAnimLay.visibility = View.INVISIBLE
            }
            else -> {
            }
        }
    }

    /**
     * Scrolls to the end of the row in the current layout direction.
     */
    private fun scrollToEdge() {
        if (ResourceUtils.isRtl()) {
            mScrollRoot.fullScroll(View.FOCUS_LEFT)            // 最左
        } else {
            mScrollRoot.fullScroll(View.FOCUS_RIGHT)                   // 最右
        }
    }

    private fun shouldShowPk(): Boolean {
        if (ScreenUtils2.isTablet() || LiveRoomController.instance.getCurrent().isPkRunning) {
            return true
        }
        // A null delegate or live model gives false here, which leaves the PK entry visible.
        return delegate?.getLiveModel()?.pkLimit == 1
    }

    companion object
}
