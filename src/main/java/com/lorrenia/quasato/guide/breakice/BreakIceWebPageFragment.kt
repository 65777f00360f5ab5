/*
 * Shows a web page inside the shared web fragment and ties it to an optional
 * BreakIcePageController, which receives the page's load and close events and a rechargeClosePopup
 * message sent by page script. newInstance packs the display options into the fragment arguments.
 * createJsHandlerManager installs the inner bridge, which adds one script handler to the inherited
 * ones. fetchScreenSize sends a registered view's screen position to the page. pageController is
 * set from outside, and while it is null these forwarded events do nothing.
 */
package com.lorrenia.quasato.guide.breakice

import android.app.Activity
import android.os.Bundle
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.web.JsHandlerManager
import com.lorrenia.quasato.feature.web.WebPageFragment
import com.lorrenia.quasato.shared.web.BaseJsHandlerManager
import com.lorrenia.quasato.shared.web.JsBridgeLogInterface
import com.lorrenia.quasato.shared.web.JsHandler
import com.lorrenia.quasato.shared.web.ViewListener
import com.lorrenia.quasato.shared.web.WebPageView
import breakice.BreakIcePageController
import breakice.BreakIceViewRegistry
import org.json.JSONObject

class BreakIceWebPageFragment : WebPageFragment() {


    /**
     * Internal so code in the same module can attach the controller after creation; every use goes
     * through ?., so a missing controller is simply skipped.
     */
    internal var pageController: BreakIcePageController? = null

    override fun fetchScreenSize(viewListener: ViewListener?) {
        //实时获取图标位置
        val density = ResourceUtils.density()
        // If the registry holds no view, location stays at 0,0 and 0, 0 is reported to the page.
        val view = BreakIceViewRegistry.instance.view?.get()
        val location = intArrayOf(0, 0)
        view?.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        // Pixels are divided by density to get density-independent units, e.g. x = 300 at density
        // 3.0 gives 100. Despite their names, width and height carry the x and y position, not a
        // size.
        val width = (x / density)
        val height = (y / density)
        viewListener?.onLocation(width, height)
    }

    companion object {

        /**
         * @param url 页面URL
         * @param isHalfScreenWebPage 是否使用半屏页面模式
         * @param isCircularBorder 是否使用圆角
         * @param isCommonWebPage 是否使用"通用"布局
         * @param isCanBack 是否可以直接点back关闭页面
         * @param isBgTrans 是否背景透明
         * @param hideProgressBar 是否隐藏进度条
         */
        fun newInstance(url: String,
                        isHalfScreenWebPage: Boolean = false,
                        isCircularBorder: Boolean = false,
                        isCommonWebPage: Boolean = false,
                        isCanBack: Boolean = true,
                        isBgTrans: Boolean? = false,
                        hideProgressBar: Boolean? = false): BreakIceWebPageFragment {

            val fragment = BreakIceWebPageFragment()

            val args = Bundle()
            args.putString("url", url)
            args.putBoolean("isHalfScreenWebPage", isHalfScreenWebPage)
            args.putBoolean("isCircularBorder", isCircularBorder)
            args.putBoolean("isCommonWebPage", isCommonWebPage)
            // isCanBack is stored under the is_can_close_page key, and the two nullable flags
            // below fall back to false when null.
            args.putBoolean("is_can_close_page", isCanBack)
            args.putBoolean("is_bg_trans", isBgTrans ?: false)
            args.putBoolean("hide_progress_bar", hideProgressBar ?: false)
            fragment.arguments = args

            return fragment
        }

    }

    override fun createJsHandlerManager(): BaseJsHandlerManager {
        // This fragment is passed both as the page view and as the log interface the bridge
        // reports through.
        return BreakIceJsBridge(activity, this, this)
    }

    override fun closePage(isFromBack: Boolean) {
        // Closing is handed to the controller whatever isFromBack says; with no controller,
        // nothing happens here.
        pageController?.close()
    }

    override fun onPageLoaded() {
        // The base handling runs first, and only then is the controller told that the page has
        // loaded.
        super.onPageLoaded()
        pageController?.onPageLoaded()
    }

    inner class BreakIceJsBridge(activity: Activity?, jsBridgeInterface: WebPageView?, jsBridgeLogInterface: JsBridgeLogInterface?) : JsHandlerManager(activity, jsBridgeInterface, jsBridgeLogInterface) {

        private fun registerRechargeClosePopup() {
            // H5 通知充值弹窗关闭
            handlerMap.put("rechargeClosePopup", object : JsHandler() {
                @Throws(Exception::class)
                override fun handle(params: JSONObject, promise: JsHandler.JsPromise) {
                    // Neither params nor promise is read, so this handler only forwards the event
                    // to the controller.
                    pageController?.onRechargeClose()
                }

            })
        }


        override fun registerHandlers() {
            // The inherited handlers are registered first, so a rechargeClosePopup entry put into
            // handlerMap by the base would be replaced by this one.
            super.registerHandlers()
            registerRechargeClosePopup()
        }

    }

}
