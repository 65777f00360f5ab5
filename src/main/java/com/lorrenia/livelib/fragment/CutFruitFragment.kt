/*
 * Hosts a transparent, non-touchable web view pinned to the bottom of the screen and drives a
 * fruit-fly animation in it through JavaScript calls. The page counts as ready one second after
 * loading reaches 100 percent. Until then, playFruitFly does nothing and stopFruitFly skips its
 * script call. playFruitFly sets fruitFlying and schedules stopRunnable on a main-looper handler.
 * Playback ends when onFruitFlyEnd is called or when that runnable fires after ten seconds, and
 * both paths clear the flag and post event 2059 for the anchor's room, while stopFruitFly clears
 * the flag without posting it.
 */
package com.lorrenia.livelib.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.logic.common.LiveCutFruitLogic
import com.lorrenia.livelib.view.NonTouchableWebView
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.shared.web.BaseJsHandlerManager
import com.lorrenia.quasato.shared.web.BaseWebFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import livecore.LiveLogicCenter
import liveroom.RoomManager
import java.util.concurrent.TimeUnit

class CutFruitFragment : BaseWebFragment(), ButtonKeyOrBuilder {

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_ANCHOR_UID = "anchorUid"
        private const val KEY_ASPECT_HEIGHT_RATIO = "aspectHeightRatio"

        /**
         * Packs the page URL, anchor uid and width-to-height ratio into the arguments, which the
         * other methods read back instead of keeping fields.
         */
        fun newInstance(url: String, anchorUid: String, aspectHeightRatio: Double): CutFruitFragment {
            val args = Bundle().apply {
                putString(KEY_URL, url)
                putString(KEY_ANCHOR_UID, anchorUid)
                putDouble(KEY_ASPECT_HEIGHT_RATIO, aspectHeightRatio)
            }
            val fragment = CutFruitFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set once the page has had a second after full load and never reset in this class.
     */
    private var fruitReady = false
    val isFruitReady: Boolean
        get() = fruitReady

    /**
     * True from a started playback until onFruitFlyEnd, stopFruitFly or the timeout clears it.
     */
    private var fruitFlying = false

    val isFruitFlying: Boolean
        get() = fruitFlying

    override fun onReceivedTitle(title: String) {
    }

    override fun onFruitFlyEnd() {
        // Returning early keeps an end callback that arrives after a stop or a timeout from
        // posting the room event a second time.
        if (!fruitFlying) {
            return
        }
        fruitFlying = false
        // Drops every pending post of stopRunnable so an old timeout cannot cut short the next
        // playback.
        handler.removeCallbacks(stopRunnable)
        arguments?.getString(KEY_ANCHOR_UID)?.let {
            RoomManager.postEvent(it, 2059, null)
        }
    }

    override fun openFileChooser(acceptType: Array<out String>?) {
    }

    override fun onProgressChanged(progress: Int) {
        "onH5Ready$progress"
        // 在这几秒内H5页面将会把相关对象初始化
        if (progress == 100) {
            // The timer is registered with addDisposable, and readiness flips on the main thread
            // one second after progress reaches 100.
            addDisposable(
                Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        fruitReady = true
                    }
            )
        }
    }

    override fun initViews(view: View) {
        val context = activity ?: return
        val root = view.findViewById<FrameLayout>(R.id.zm)
        val webView = NonTouchableWebView(context).apply {
            // Starts at 500dp high, and initViews replaces that height below once the ratio is
            // known.
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500.dpToPx())
            layoutParams.gravity = Gravity.BOTTOM
            this.layoutParams = layoutParams
        }
        setWebView(webView)
        setWebViewMode(1)
        root.addView(getWebView())
        getWebView()?.setBackgroundColor(Color.TRANSPARENT)
        // Together with the transparent color, this lets whatever lies behind the view show
        // through the page.
        getWebView()?.background?.alpha = 0

        getWebView()?.let { fruitWebView ->
            val layoutParams = fruitWebView.layoutParams
            // Bundle.getDouble yields 0.0 when the key is absent, so a missing or non-positive
            // ratio falls back to 1.0, which gives a square view.
            val ratio = arguments?.getDouble(KEY_ASPECT_HEIGHT_RATIO)
                ?.takeIf { it > 0 }
                ?: 1.0
            // Height is screen width divided by the ratio, so a 1080 px wide screen with ratio 1.5
            // gives a 720 px tall view.
            layoutParams.height = (ScreenUtils.getScreenWidth() / ratio).toInt()
            fruitWebView.layoutParams = layoutParams
        }
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.live_cut_fruit
    }

    fun getUrl(): String {
        // Returns an empty string when no arguments were set.
        return arguments?.getString(KEY_URL) ?: ""
    }

    override fun createJsHandlerManager(): BaseJsHandlerManager {
        return AtUserModel(activity, this, this)
    }

    /**
     * @param msg 播报的文案
     * @param isSettlement 为true时不判定切水果状态
     * @param extraInfo 播报需要的其他数据
     */
    fun playFruitFly(msg: String, isSettlement: Boolean, extraInfo: Map<String, String>?) {
        if (msg.isEmpty()) {
            return
        }
        // Calls made before the page is ready are dropped, not queued.
        if (!fruitReady) {
            return
        }
        // A null anchor uid blocks every non-settlement call, while a settlement call goes ahead
        // even without a uid or an active cut-fruit state.
        val anchorUid = this.arguments?.getString(KEY_ANCHOR_UID)
        val extraJSON = JsonUtils.toJson(extraInfo) ?: ""
        //非结算播报需要房间处于切水果状态
        if ((anchorUid == null || !LiveLogicCenter.getLogic(anchorUid, LiveCutFruitLogic::class.java).hasCutFruit) && !isSettlement) {
            return
        }
        // Backslashes are escaped before quotes so the quote escapes are not doubled, turning a"b
        // into a\"b inside the double-quoted JavaScript argument.
        val content = msg
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
        // The extra map goes in as a JSON string escaped the same way, and a null JSON result
        // becomes an empty string.
        val extraData = extraJSON
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
        getWebView()?.evaluateJavascript("javascript:window.playFruitFly(\"${content}\",\"${extraData}\")") {
        }
        fruitFlying = true
        // Each call posts its own ten-second timeout, and removing stopRunnable in onFruitFlyEnd
        // or stopFruitFly cancels all such posts at once.
        handler.postDelayed(stopRunnable, 10 * 1000) //10s 最长播放时间
    }

    /**
     * Clears local playback state even when the page is not ready, but sends the stop script only
     * once it is, and posts no room event.
     */
    fun stopFruitFly() {
        if (fruitFlying) {
            fruitFlying = false
            handler.removeCallbacks(stopRunnable)
        }
        if (!fruitReady) {
            return
        }
        getWebView()?.loadUrl("javascript:window.stopFruitFly()")
    }

    /**
     * 超时后停止播放
     */
    private val stopRunnable = Runnable {
        // Acts only while playback is still running, so a timeout left over after an earlier end
        // does nothing.
        if (fruitFlying) {
            fruitFlying = false
            getWebView()?.loadUrl("javascript:window.stopFruitFly()")
            arguments?.getString(KEY_ANCHOR_UID)?.let {
                RoomManager.postEvent(it, 2059, null)
            }
        }
    }

    /**
     * Main-looper handler, so the timeout runs on the UI thread where the web view and the flags
     * are touched.
     */
    private val handler = Handler(Looper.getMainLooper())
}
