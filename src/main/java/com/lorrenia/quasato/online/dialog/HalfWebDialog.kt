/*
 * Shows a web page in a full-screen dialog fragment anchored to the bottom, with a separate view
 * that closes it when tapped. The create factory puts the URL and a rounded-corner flag into the
 * fragment arguments. onViewCreated finds the views and applies the height and corner settings.
 * onActivityCreated then hands the URL to the web layout, so loading depends on that view lookup
 * having run first. Every close path ends in dismissAllowingStateLoss, which also clears the web
 * layout.
 */
package com.lorrenia.quasato.online.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.online.view.LiveWebPageLayout
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import webpage.WebPageInterceptor

/**
 * scene: 这是半幅的webview
 */
class HalfWebDialog : BaseFullScreenDialogFragment(), WebPageInterceptor {

    /**
     * Stays null until onViewCreated finds it; while null, the ?. calls in onActivityCreated and
     * dismissAllowingStateLoss do nothing.
     */
    private var webPageLayout: LiveWebPageLayout? = null
    private var layoutInflater: LayoutInflater? = null
    private var dismissArea: ViewGroup? = null
    private var contentLayout: EnhancedRelativeLayout? = null

    private fun dismissDialog() {
        dismissAllowingStateLoss()
    }

    private fun onDismissClick(it: View) {
        dismissDialog()
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        // Clearing runs after the dismissal request, so it covers both the tap path and the
        // intercept path.
        webPageLayout?.clear()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If create received a null URL, this string is null and nothing is loaded.
        arguments?.getString("live_half_web_params")?.let {
            webPageLayout?.loadParams(it, childFragmentManager)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.a)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window covers the whole screen and is anchored to the bottom; the visible content
        // height is set on contentLayout in onViewCreated.
        dialog.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.BOTTOM)
        }
        // Both the back key and touches outside the window cancel the dialog.
        setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.live_half_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflater is only taken from a context that exists and reports itself alive.
        if (context != null && context?.isContextAlive() == true) {
            layoutInflater = LayoutInflater.from(context)
        }
        dismissArea = view.findViewById(R.id.l4)
        contentLayout = view.findViewById(R.id.r4)
        contentLayout?.let {
            it.setLayoutHeight(LiveWebPageLayout.defaultHeight())
        }
        // getBoolean returns false for a missing key, so only an explicit true rounds the corners.
        arguments?.getBoolean("live_radius_params")?.also {
            if (it) {
                val radius = ResourceUtils.dp(16F)
                val r = radius.toFloat()
                // The 16 dp value is converted to pixels; the first two corner arguments get that
                // radius and the last two get 0.
                contentLayout?.setCornerRadius(r, r, 0F, 0F)
            }
        }
        webPageLayout = view.findViewById(R.id.P2)
        webPageLayout?.setWebPageContainerBg(Color.TRANSPARENT)
        dismissArea?.setOnClickListener { onDismissClick(it) }
    }

    /**
     * Returns true only when the action is handled (code 1); every other action returns false and
     * is left to other handlers.
     */
    override fun onWebPageIntercept(action: Int, vararg args: Any): Boolean {
        // action 1 asks the dialog to close
        if (action == 1) {
            dismissAllowingStateLoss()
            return true
        }
        return false
    }

    companion object {
        fun create(url: String?, isShowRadius: Boolean?): HalfWebDialog {
            val create = HalfWebDialog()
            create.arguments = Bundle().apply {
                this.putString("live_half_web_params", url)
                // A null isShowRadius is stored as false.
                this.putBoolean("live_radius_params", isShowRadius ?: false)
            }
            return create
        }
    }
}
