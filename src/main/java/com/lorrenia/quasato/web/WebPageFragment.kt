/*
 * Hosts a web page in a fragment and acts as the native side of its JavaScript bridge: a
 * WebJsBridge is built around the fragment, and the BridgeHost overrides turn page requests into
 * native actions such as title and navigation styling, the share button, login checks, chat
 * dialogs, deeplinks and forwarding to a PageHost. Launch options come in as arguments written by
 * createInstance and read in onCreate. Query parameters on the initial URL, and on every URL a
 * page starts loading, also drive the page's appearance. Closing is offered to the attached
 * PageHost first and falls back to finishing the activity, while back presses walk the web history
 * before closing. File requests from the page go through a camera or gallery chooser whose results
 * return in onActivityResult, sometimes via a crop step, and end in chromeClient.onFileChosen.
 */
package com.lorrenia.quasato.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.MimeTypeFilter
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.melodi.android.melodi.R
import com.theartofdev.edmodo.cropper.CropImage
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.common.view.dialog.AlertDialogHelper
import com.lorrenia.quasato.chatinterfacelib.bean.JsChatModel
import com.lorrenia.quasato.contest.ContestManager
import com.lorrenia.quasato.core.toolkit.ChooserUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.calendar.CalendarEvent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityValid
import com.lorrenia.quasato.newparty.view.MatchGameDialogFragment
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.web.BaseWebFragment
import com.lorrenia.quasato.shared.web.JsBridge
import com.lorrenia.quasato.shared.web.JsSendBoxModel
import com.lorrenia.quasato.shared.web.JsSendGiftModel
import com.lorrenia.quasato.user.model.LoginCancelEvent
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.util.ActivityUtils
import com.lorrenia.quasato.view.RadiusCardView
import app.jsbridge.BridgeHost
import jsbridge.ShareInfo
import app.jsbridge.WebJsBridge
import app.session.LoginSource
import session.UserManager
import app.deeplink.DeeplinkRouter
import host.PageHost
import conversation.ChatCountEvent
import account.AccountComponent
import helper.CalendarHelper
import helper.requestLocationPermission
import messaging.ChatShareSender
import launcher.ActivityLauncher
import tracking.PageTracker
import events.FamilyRoomInteractionHolder
import events.GuideHelper
import events.MapBuilder
import events.NetworkUtils
import reactive.Observable2
import schedulers.RxSchedulers
import bus.EventBus

class WebPageFragment : BaseWebFragment(), BridgeHost {

    private val titleView: TextView by bindView(R.id.tv_title)
    private val backButton: ImageView by bindView(R.id.iv_back)
    private val closeButton: ImageView by bindView(R.id.iv_close)
    private val shareButton: ImageView by bindView(R.id.btn_share)
    private val navigationContainer: FrameLayout by bindView(R.id.navigation_container)

    /**
     * Nullable because both are looked up from the root view in bindViews rather than bound up
     * front.
     */
    private var loadingView: STLoadingView? = null
    private var progressBar: ProgressBar? = null
    /**
     * These three flags are filled from the fragment arguments in onCreate, so their initial
     * values here only matter until then.
     */
    private var halfScreen = false
    private var circularBorder = false
    private var canClosePage = true
    /**
     * Set when a camera capture starts and read back in onActivityResult for request codes 2 and
     * 5; it is not cleared after use.
     */
    private var pendingFilePath: String? = null
    /**
     * Stays null when the attaching context does not implement PageHost, which turns every host
     * dispatch into a no-op.
     */
    private var host: PageHost? = null

    /**
     * Backs the share button: bindViews' click listener reads its fields, and setShareInfo keeps
     * the button's visibility in step with it.
     */
    private var shareInfo: ShareInfo? = null

    override fun getLayoutId(): Int = R.layout.fragment_webpage

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = context as? PageHost
    }

    /**
     * The fragment itself, which implements BridgeHost, is handed to the bridge, so JS calls land
     * in the overrides below.
     */
    override fun createBridge(): JsBridge = WebJsBridge(activity, this, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to false, false and true, so a fragment created without
        // createInstance is a closable full-screen page with square corners.
        halfScreen = arguments?.getBoolean("isHalfScreenWebPage") ?: false
        circularBorder = arguments?.getBoolean("isCircularBorder") ?: false
        canClosePage = arguments?.getBoolean("is_can_close_page") ?: true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bridge, loading view, frame callback and web view are released only after
        // super.onDestroy has run.
        bridge.destroy()
        loadingView?.release()
        clearBrowserFrameCallback()
        destroyWebView()
    }

    override fun onStart() {
        super.onStart()
        // Half-screen pages leave the status bar alone; all other pages reapply the style from the
        // initial URL on every start.
        when {
            halfScreen -> {
            }
            else -> applyStatusBarStyle()
        }
    }

    private fun applyStatusBarStyle() {
        try {
            val uri = Uri.parse(initialUrl)
            // For example "?isStatusBarStyle=1" gives true, while "=false", "=0" or no parameter
            // gives false; any failure leaves the status bar mode unchanged.
            setStatusBarMode(uri.getBooleanQueryParameter("isStatusBarStyle", false))
        } catch (e: Exception) {
        }
    }

    override fun bindViews(root: View) {
        // The share button starts hidden and only appears once the page supplies share info
        // through setShareInfo.
        shareButton.visibility = View.GONE
        setWebView(root.findViewById(R.id.webview))
        loadingView = root.findViewById(R.id.loading_progress)
        progressBar = root.findViewById(R.id.progressbar)
        backButton.setOnClickListener {
            handleBackPress()
        }
        closeButton.setOnClickListener {
            closePage()
        }
        // When the page cannot be closed, both navigation buttons disappear and the title bar is
        // given a fixed 40dp height.
        if (!canClosePage) {
            backButton.visibility = View.GONE
            closeButton.visibility = View.GONE
            titleView.height = ResourceUtils.dpToPx(40)
        }
        if (circularBorder) {
            // With rounded corners, only the first two corner values are set to 16dp, and the
            // progress bar is inset by the same radius on both sides so it stays inside the curve.
            val radius = ResourceUtils.dpToPxF(16f)
            val cardView = root.findViewById<RadiusCardView>(R.id.web_view_card)
            cardView.setCornerRadii(radius, radius, 0f, 0f)
            (progressBar?.layoutParams as ViewGroup.MarginLayoutParams).marginStart = radius.toInt()
            (progressBar?.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = radius.toInt()
            root.findViewById<View>(R.id.webview_layout).setBackgroundColor(ResourceUtils.getColor(R.color.web_mask_bg))
        } else {
            val cardView = root.findViewById<RadiusCardView>(R.id.web_view_card)
            cardView.setCornerRadii(0f, 0f, 0f, 0f)
            (progressBar?.layoutParams as ViewGroup.MarginLayoutParams).marginStart = 0
            (progressBar?.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = 0
            root.findViewById<View>(R.id.webview_layout).background = null
        }
        shareButton.setOnClickListener {
            shareInfo?.apply {
                ShareDialogHelper.showSmShareDialog(title, url, description, coverImg, imageUri, hashTags = hashTags)
            }
        }
        // Falls back to an empty string when initialUrl is null, so the parse never receives null.
        parseUrlConfig(initialUrl ?: "")
    }

    override fun onPageStarted(url: String) {
        // Each new page hides the share button until it sends share info again, then reapplies the
        // navigation settings from its own URL.
        shareButton.visibility = View.GONE
        super.onPageStarted(url)
        parseUrlConfig(url)
    }

    private fun parseUrlConfig(url: String) {
        try {
            val uri = Uri.parse(url)
            // getQueryParameter throws for non-hierarchical URIs such as about:blank, which the
            // inner catch absorbs. Parameters that are absent leave earlier settings in place: a
            // first URL with showNavigation=false keeps the bar hidden on a later URL without that
            // parameter.
            try {
                uri.getQueryParameter("showNavigation")?.let {
                    // Only the exact lowercase string "true" shows the bar; "TRUE" or "1" hides
                    // it.
                    setNavigationVisible("true" == it)
                }
                uri.getQueryParameter("navigationColor")?.let {
                    setNavigationColor(it)
                }
                uri.getQueryParameter("navigationTextColor")?.let {
                    setTitleColor(it)
                }
                uri.getQueryParameter("title")?.let {
                    setTitleText(it)
                }
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }
    }

    override fun showLoading(show: Boolean) {
        loadingView?.isVisible = show
    }

    override fun addCalendarEvent(event: CalendarEvent?) {
        CalendarHelper.addEvent(activity, event) {
            if (it == true)
                AnalyticsTracker.track("calendar_add_success")
            else
                AnalyticsTracker.track("calendar_add_failed")
        }
    }

    override fun requireLogin(matchId: Int) {
        // The login check and the dialog both need the fragment to be attached, so a detached
        // fragment ignores the request.
        if (!isAdded) {
            return
        }

        // The match dialog opens only when the login check emits true; a false result does
        // nothing.
        LoginGuard(context).checkLogin(false, LoginSource.DEFAULT).subscribe { loginSuccess ->
            if (loginSuccess) {
                MatchGameDialogFragment.show(childFragmentManager, matchId)
            }
        }
    }

    override fun setNavigationVisible(visible: Boolean) {
        navigationContainer.isVisible = visible
    }

    override fun setNavigationColor(color: String) {
        try {
            // Color.parseColor accepts forms like "#FF0000" or "#80FF0000" and throws on others
            // such as "#F00"; the catch keeps the old color.
            navigationContainer.setBackgroundColor(Color.parseColor(color))
        } catch (e: Exception) {
        }
    }

    override fun setTitleText(title: String?) {
        titleView.text = title
    }

    override fun getTitle(): CharSequence = titleView.text

    override fun setTitleColor(color: String?) {
        try {
            titleView.setTextColor(Color.parseColor(color))
        } catch (e: Exception) {
        }
    }

    override fun setShareInfo(shareInfo: ShareInfo?) {
        this.shareInfo = shareInfo
        // The button is visible exactly when share info is present, so passing null hides it
        // again.
        when (shareInfo) {
            null -> shareButton.visibility = View.GONE
            else -> shareButton.visibility = View.VISIBLE
        }
    }

    // Host action codes: 1 close page, 2 send gift, 3 status update, 4 open box
    override fun sendBox(sendBoxModel: JsSendBoxModel) {
        // With no PageHost attached, the box, gift and status calls are silently dropped.
        host?.dispatch(4, sendBoxModel)
    }

    override fun onSendGift(model: JsSendGiftModel) {
        host?.dispatch(2, model)
    }

    override fun onStatusUpdate(type: Int, param: Int) {
        host?.dispatch(3, type, param)
    }

    override fun closePage() {
        // A null host, or a dispatch that does not return true, falls back to finishing the
        // activity.
        if (host?.dispatch(1) != true) {
            activity?.finish()
        }
    }

    override fun closeToHome() {
        // Unlike closePage, this bypasses the host entirely; requireContext throws if the fragment
        // is no longer attached.
        ActivityLauncher.launchHome(requireContext())
        activity?.finish()
    }

    override fun onViewReady() {
        // A cancelled login behaves like a back press: it goes back in the web history if
        // possible, otherwise it closes the page.
        addDisposable3(EventBus.getDefault()
            .toObservable(LoginCancelEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                handleBackPress()
            })
        // Any of these five event streams triggers a reload of the chat count; MapBuilder events
        // count only when their type is 1.
        addDisposable3(Observable2.merge(
            EventBus.getDefault().toObservable(MapBuilder::class.java).filter { event ->
                event.type == 1
            },
            EventBus.getDefault().toObservable(FamilyRoomInteractionHolder::class.java),
            EventBus.getDefault().toObservable(GuideHelper::class.java),
            EventBus.getDefault().toObservable(NetworkUtils::class.java),
            EventBus.getDefault().toObservable(ChatCountEvent::class.java)
        ).flatMap {
            // A failed load is replaced by a count of 0, so the stream survives errors and the
            // page still receives a value.
            ChatShareSender.loadChatCount().onErrorResumeNext(Observable2.just(0))
        }.observeOn(RxSchedulers.mainThread())
            .subscribe({
                // A count of 5 is sent to the page's getChatCount callback as {"count": "5"}, with
                // the number quoted as a string.
                invokeJsCallback("getChatCount", String.format("{\"count\": \"%d\"}", it))
            }, {
            }))
    }

    override fun openHalfChat(model: JsChatModel?) {
        // Uses the one-argument login check, unlike requireLogin, and nothing happens when login
        // fails or no chat fragment can be created from the model.
        addDisposable3(LoginGuard(context).checkLogin(true).subscribe { loginSuccess ->
            if (loginSuccess) {
                val fragment = ChatShareSender.createFragment(model)
                if (fragment != null) {
                    // If a fragment tagged HalfChatFragment already exists, a repeated request
                    // leaves it as it is instead of adding another.
                    if (childFragmentManager.findFragmentByTag("HalfChatFragment") == null) {
                        fragment.Xt(childFragmentManager, "HalfChatFragment")
                    }
                }
            }
        })
    }

    override fun hideHalfChat() {
        childFragmentManager.findFragmentByTag("HalfChatFragment")?.let {
            // Only an added DialogFragment under that tag is acted on; any other fragment with the
            // tag is ignored.
            if (it is DialogFragment && it.isAdded) {
                it.S3()
            }
        }
    }

    override fun onTitleReceived(title: String) {
        setTitleText(title)
    }

    override fun onProgressChanged2(newProgress: Int) {
        progressBar?.apply {
            // The bar hides both before loading starts (0) and after it completes (100); for
            // example, 40 shows it.
            visibility = when (newProgress) {
                0, 100 -> View.GONE
                else -> View.VISIBLE
            }
            // The animated setProgress overload exists only from API 24; older devices set the
            // value directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setProgress(newProgress, true)
            } else {
                progress = newProgress
            }
        }
    }

    override fun onStatusBarChanged(enable: Boolean) {
        setStatusBarMode(enable)
    }

    override fun onExit() {
        // The exit is tracked first, then the page closes by the same host-first route as the
        // close button.
        PageTracker.onExit()
        closePage()
    }

    override fun openRoom(roomId: Int, source: Int) {
        PageTracker.openRoom(activity, roomId, source)
    }

    override fun openDeeplink(deeplinkUrl: String?) {
        DeeplinkRouter.open(activity, deeplinkUrl)
        // The user refresh runs after every routing call, whatever the deeplink value.
        UserManager.refresh(false, true)
    }

    /**
     * 处理返回键事件
     *
     * @return 是否消费掉 activity 的返回事件
     */
    fun handleBackPress(): Boolean {
        // Web history takes priority, so the page is closed only once the web view has nothing
        // left to go back to.
        when {
            canGoBackInWebView() -> {
                webView?.goBack()
                return true
            }
            else -> {
                clearContestState()
                closePage()
                return false
            }
        }
    }

    fun canGoBackInWebView(): Boolean {
        return webView?.canGoBack() == true
    }

    private fun clearContestState() {
        // Contest state is reset and the activity task cleared only while a contest is active;
        // otherwise this does nothing.
        if (ContestManager.isActive()) {
            ContestManager.reset()
            ActivityUtils.clearTask(activity)
        }
    }

    override fun onFileChooserRequested(acceptTypes: Array<String>?) {
        // withVideo is the last argument to the dialog, alongside the cover-change title string.
        val withVideo = MimeTypeFilter.a(acceptTypes, "video/*") != null
        AlertDialogHelper(activity, ResourceUtils.getString(R.string.recording_publish_change_cover), false, 0,
            object : AlertDialogHelper.Callback {
                override fun onOptionOne() {}
                override fun onOptionTwo() {}
                override fun onOptionThree() {}
                // The capture path returned here is kept in pendingFilePath, because
                // onActivityResult needs it to find the captured file.
                override fun onCameraSelected(takeVideo: Boolean) {
                    ActivityLauncher.prepareCapture()
                    if (takeVideo) {
                        pendingFilePath = ChooserUtils.startCapture(this@WebPageFragment, MediaStore.ACTION_VIDEO_CAPTURE, 0L, 0) {
                            cancelChooserAndFinish()
                        }
                    } else {
                        pendingFilePath = ChooserUtils.startCapture(this@WebPageFragment, MediaStore.ACTION_IMAGE_CAPTURE, 0L, 0) {
                            cancelChooserAndFinish()
                        }
                    }
                }

                // The gallery picker receives the page's accept types unchanged.
                override fun onGallerySelected() {
                    ChooserUtils.startPicker(this@WebPageFragment, acceptTypes) {
                        cancelChooserAndFinish()
                    }
                }

            }, false, withVideo).setOnDismissCallback {
            // Dismissing the chooser reports no file to chromeClient, which ends the page's
            // pending file request.
            chromeClient?.onFileChosen(null)
        }
    }

    /**
     * Runs as the lambda passed to startCapture and startPicker: it reports no file and, while the
     * activity is valid, calls requestLocationPermission with code 0.
     */
    private fun cancelChooserAndFinish() {
        chromeClient?.onFileChosen(null)
        if (isActivityValid(activity)) {
            requestLocationPermission(activity, 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        requestCode.toString()
        // 2 and 5: camera capture, 1: gallery pick, 203: crop result
        if (requestCode == 2 || requestCode == 5) {
            // Captures return their file through the remembered path, not through the result
            // intent.
            val path = pendingFilePath
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(path)) {
                val localUri = FileUtils.parsePath(path)
                if (path != null && localUri != null) {
                    val mimeType = context?.contentResolver?.getType(localUri)
                    when {
                        // A file is treated as an image if the content resolver reports an image
                        // MIME type or the name ends in .jpg or .jpeg in any case, so "IMG_1.JPG"
                        // goes to the crop step.
                        MimeTypeFilter.matches(mimeType, "image/*") || path.endsWith(".jpg", true) || path.endsWith(".jpeg", true) -> startCrop(localUri, false)
                        else -> {
                            // Non-image captures, such as videos, are passed to the page
                            // uncropped.
                            chromeClient?.onFileChosen(localUri)
                        }
                    }
                }
            } else {
                chromeClient?.onFileChosen(null)
            }
        } else if (requestCode == 1) {
            // Gallery results arrive as a content Uri in the result intent; a cancelled pick or
            // missing intent reports no file.
            if (resultCode == Activity.RESULT_OK && data != null) {
                data.data?.apply {
                    val mimeType = context?.contentResolver?.getType(this)
                    if (MimeTypeFilter.matches(mimeType, "image/*")) {
                        // Gallery images are cropped with isCircleCrop set to true, while camera
                        // images use false.
                        startCrop(this, true)
                    } else {
                        chromeClient?.onFileChosen(this)
                    }
                }
            } else {
                chromeClient?.onFileChosen(null)
            }
        } else if (requestCode == 203) {
            // The cropped image's Uri goes to the page; a cancelled crop reports no file.
            if (resultCode == Activity.RESULT_OK) {
                chromeClient?.onFileChosen(CropImage.b(data).i())
            } else {
                chromeClient?.onFileChosen(null)
            }
        } else if (requestCode == AccountComponent.getInstance().getRequestCode()) {
            // This is checked only after the literal codes 1, 2, 5 and 203, so an account request
            // code equal to any of them would be handled as a file result.
            AccountComponent.getInstance().onActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Without an activity no crop starts. The two branches chain the same builder calls except the
     * extra d(false) when isCircleCrop is true.
     */
    private fun startCrop(uri: Uri, isCircleCrop: Boolean) {
        if (activity != null) {
            val intent = when {
                isCircleCrop -> CropImage.a(uri)
                    .c(9, 16)
                    .d(false)
                    .e(0f)
                    .a(activity!!)
                else -> CropImage.a(uri)
                    .c(9, 16)
                    .e(0f)
                    .a(activity!!)
            }
            // Code 203 routes the crop result back to the matching branch of onActivityResult.
            startActivityForResult(intent, 203)
        }
    }

    companion object {
        /**
         * The argument keys written here must match the ones read in onCreate; isCanBack is stored
         * as is_can_close_page, and false hides the back and close buttons.
         */
        fun createInstance(url: String,
                           isHalfScreenWebPage: Boolean = false,
                           isCircularBorder: Boolean = false,
                           isCommonWebPage: Boolean = false,
                           isCanBack: Boolean = true): WebPageFragment {
            val fragment = WebPageFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putBoolean("isHalfScreenWebPage", isHalfScreenWebPage)
            args.putBoolean("isCircularBorder", isCircularBorder)
            args.putBoolean("isCommonWebPage", isCommonWebPage)
            args.putBoolean("is_can_close_page", isCanBack)
            fragment.arguments = args
            return fragment
        }
    }
}
