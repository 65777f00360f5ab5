/*
 * Hosts a Hippy page inside a fragment by loading two bundles in sequence. It first loads the
 * shared "common" bundle and builds a HippyController2 from it, then loads the module bundle named
 * by the "name" argument once the engine reports ready. Bundle requests go to ColorUtils, or
 * straight to onLoadRequest in debug mode. Results and errors come back through listener callbacks
 * that run on the UI thread. When the root view arrives it fills the content container, and
 * timestamps gathered across the lifecycle are sent to HippyTracker. Lifecycle events are
 * forwarded to the controller, and a failure switches the container to its empty state.
 */
package com.lorrenia.quasato.feature.hippy

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import bus.EventBus
import com.tencent.mtt.hippy.common.HippyMap
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.qmui.widget.QMUITranslucentTopBar
import com.lorrenia.quasato.feature.hippy.cache.bean.BundleInfo
import com.lorrenia.quasato.feature.hippy.model.STHippyConfig
import com.lorrenia.quasato.share.game.accessories.ContentLoader
import com.lorrenia.quasato.shared.view.ContentContainer
import containerevent.ActivityCloseEvent
import containerevent.StatusSlidingEvent
import event.FirstEvent
import event.SecondEvent
import hippybundle.ColorUtils
import q71.a_2
import taskcenter.TaskCenterHelper
import thread.ThreadUtils
import token.DeviceTokenRepository
import tracker.HippyTracker

/**
 * Fragment that hosts a Hippy page loaded from a bundle.
 */
class STHippyFragment : BaseFragment(), HippyController2.Listener, ColorUtils.Listener,
    View.OnClickListener {
    /**
     * Created only once, in onLoadRequest for "common". While it is null the common bundle has not
     * arrived, and onResume, onPageError and onBackClicked rely on that.
     */
    var hippyManager: HippyController2? = null
        private set

    private var hippyRootView: ViewGroup? = null
    private var moduleName: String? = null
    /**
     * Makes sure the module bundle is handed to hippyManager.load only once, even if onLoadRequest
     * reports the module again.
     */
    private var pageLoaded = false

    /**
     * Set only from the "container_size" argument; fetchContainerSize hands it out as is.
     */
    private var containerSize: Pair<Int, Int>? = null
    /**
     * Created in onLoad, reloaded on FirstEvent or SecondEvent, and released in onDestroy. Events
     * that arrive before onLoad find it null and do nothing.
     */
    private var loader: ContentLoader? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.d -> onBackClicked()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_hippy, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before loadCommonBundle, because debugMode and moduleName decide how and which
        // bundles are requested.
        readArguments()
        setupViews()
        loadCommonBundle()
        subscribeEvents()
    }

    private fun readArguments() {
        // A missing name becomes "", so moduleName is non-null from here on.
        moduleName = arguments?.getString("name") ?: ""
        debugMode = arguments?.getBoolean("debugMode", false) ?: false
        remoteUrl = arguments?.getString("remoteUrl") ?: ""
        forceFullScreen = arguments?.getBoolean("force_fullscreen", false) ?: false

        val sizeList = arguments?.getIntegerArrayList("container_size")
        // The elvis operator binds tighter than >=, so this reads (size ?: 0) >= 2. A list [300,
        // 400] gives 300 to 400; a list with extra entries uses only the first two; a shorter list
        // leaves containerSize null.
        if (sizeList?.size ?: 0 >= 2) {
            containerSize = (sizeList?.get(0) ?: 0) to (sizeList?.get(1) ?: 0)
        }

        HippyTracker.logStart(moduleName ?: "")

        ColorUtils.prepare()

    }

    private fun subscribeEvents() {
        // Both subscriptions are registered through addDisposable and do the same thing: they
        // reload the current loader.
        addDisposable(EventBus.getDefault().toObservable(FirstEvent::class.java).observeOn(a_2.a()).subscribe {
            loader?.reload()
        })
        addDisposable(EventBus.getDefault().toObservable(SecondEvent::class.java).observeOn(a_2.a()).subscribe {
            loader?.reload()
        })
    }

    private fun startLoader() {
        loader = ContentLoader(
            this,
            flContainer
        ).also {
            it.load()
        }
    }

    private fun setupViews() {
        ivBack.setOnClickListener(this)
        flContainer.startDelayedLoading()
        tbContainer?.run {
            if (forceFullScreen) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * In debug mode ColorUtils is skipped and onLoadRequest is called directly with an empty path,
     * pathType 1 and no cache, so loadStart stays 0.
     */
    private fun loadCommonBundle() {
        if (debugMode) {
            onLoadRequest("common", "", 1, false)
        } else {
            loadStart = System.currentTimeMillis()
            ColorUtils.loadBundle("common", this)
        }

    }

    override fun onLoad() {
        startLoader()
    }

    /**
     * rootLoadEnd pairs with rootLoadStart, set when the controller is built, to measure engine
     * start-up. The module bundle is requested only from here, which means after the common
     * bundle.
     */
    override fun onEngineReady() {
        rootLoadEnd = System.currentTimeMillis()
        loadBundle()
    }

    private fun loadBundle() {
        if (debugMode) {
            // The debug path hands the controller "index.android.js" directly instead of a path
            // resolved by ColorUtils.
            onLoadRequest(moduleName ?: "", "index.android.js", 1, false)
        } else {
            bundleStart = System.currentTimeMillis()
            ColorUtils.loadBundle(moduleName ?: "", this)
        }
    }

    /**
     * Callbacks are moved to the UI thread and dropped if the fragment is no longer added.
     * "common" builds the controller if none exists yet, the module name triggers one page load,
     * and any other name is ignored.
     */
    override fun onLoadRequest(name: String, path: String, pathType: Int, isCache: Boolean) {
        ThreadUtils.runOnUiThread {
            if (isAdded.not()) {
                return@runOnUiThread
            }
            if (name == "common") {
                if (hippyManager == null) {
                    // When true, the common-bundle download time is logged as 0 in
                    // onRootViewAttached.
                    commonCache = isCache
                    commonLoaded = System.currentTimeMillis()
                    rootLoadStart = System.currentTimeMillis()
                    hippyManager = HippyController2(
                        requireContext(),
                        STHippyConfig(
                            name,
                            remoteUrl ?: "",
                            path,
                            pathType,
                            debugMode = debugMode
                        )
                        , this
                    )
                }
            } else if (name == moduleName) {
                if (!pageLoaded) {
                    pageCache = isCache
                    bundleEnd = System.currentTimeMillis()
                    pageLoad = System.currentTimeMillis()
                    hippyManager?.load(name, name, path, pathType, buildHippyParams())
                    pageLoaded = true
                }
            }

        }

    }

    /**
     * A "common" error is reported only while no controller exists; once a controller has been
     * built it is ignored. A module error is always reported.
     */
    override fun onPageError(name: String, errorCode: Int, errorMsg: String?) {
        ThreadUtils.runOnUiThread {
            if (name == "common") {
                if (hippyManager == null) {
                    onError(errorCode, errorMsg)
                    return@runOnUiThread
                }
            }
            if (name == moduleName) {
                onError(errorCode, errorMsg)
            }
        }
    }

    override fun onResourceCache(
        name: String,
        url: String?,
        path: String,
        pathType: Int,
        isCache: Boolean
    ) {
        if (name == moduleName) {

        }
    }

    override fun onResourceError(
        name: String,
        url: String?,
        errorCode: Int,
        errorMsg: String?
    ) {
        if (name == moduleName) {

        }
    }

    /**
     * needResume covers the case where onResume ran before the controller existed. In that case
     * the controller is resumed only now, after its root view is attached.
     */
    override fun onRootViewAttached(hippyRootView: ViewGroup) {
        ThreadUtils.runOnUiThread {
            flContainer.showContentState()
            this.hippyRootView = hippyRootView
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            flContainer.addView(this.hippyRootView, params)
            renderEnd = System.currentTimeMillis()
            if (needResume) {
                hippyManager?.resume()
            }
            // The durations logged are: total time from onAttach to render, common bundle load (0
            // if cached), engine start-up, module bundle load (0 if cached), and page render. For
            // example, attachEnd 1000 and renderEnd 2500 give a total of 1500 ms.
            HippyTracker.logPerformance(
                moduleName ?: "",
                renderEnd - attachEnd,
                if (commonCache) 0 else commonLoaded - loadStart,
                rootLoadEnd - rootLoadStart,
                if (pageCache) 0 else bundleEnd - bundleStart,
                renderEnd - pageLoad
            )
        }
    }

    private fun onError(errorCode: Int, errorMsg: String?) {
        ThreadUtils.runOnUiThread {
            // The top bar is shown again, since onBundleUpdated or setupViews may have hidden it,
            // unless full screen was forced by the arguments.
            if (!forceFullScreen) {
                tbContainer?.run {
                    visibility = View.VISIBLE
                }
            }
            flContainer.showEmptyState()
            HippyTracker.logError(moduleName ?: "", errorCode, errorMsg)
        }
    }

    override fun setTitle(title: String) {
        tvTitle?.text = title
    }

    override fun onBundleError(code: Int, errorMsg: String?) {
        onError(code, errorMsg)
    }

    override fun onInitError(code: Int, exception: Exception?) {
        onError(code, exception?.message)
    }

    override fun handleBackPress() {
        onBackClicked()
    }

    override fun onActivityClose() {
        // Inside run, javaClass is the host activity's class, so the event carries the activity's
        // class name, not the fragment's.
        activity?.run {
            EventBus.getDefault().post(ActivityCloseEvent(javaClass.name))
        }
    }

    override fun onStatusBarLight(light: Boolean) {
        setStatusBarMode(light)
    }

    override fun onStatusSliding(name: String, statusSliding: Boolean) {
        activity?.run {
            EventBus.getDefault().post(StatusSlidingEvent(javaClass.name, name, statusSliding))
        }
    }

    override fun fetchContainerSize(): Pair<Int, Int>? = containerSize

    override fun onBundleUpdated(bundleInfo: BundleInfo) {
        // Updates for other bundles, including "common", are ignored. The bar is hidden if either
        // the bundle or the arguments ask for full screen.
        if (moduleName != bundleInfo.name) {
            return
        }
        ThreadUtils.runOnUiThread {
            if (bundleInfo.fullScreen || forceFullScreen) {
                tbContainer?.run {
                    visibility = View.GONE
                }
            } else {
                tbContainer?.run {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    fun onRefresh() {
        hippyManager?.refresh()
    }

    fun onBackClicked() {
        // The controller gets the first chance to handle back. A null controller or a false result
        // falls through to goBack.
        if (hippyManager?.handleBackPressed() != true) {
            goBack()
        }
    }

    private fun goBack() {
        val activity = activity
        // Does nothing unless the activity is alive and implements BackHandler.
        if (activity.isActivityAlive() && activity is BackHandler) {
            activity.doActivityBack()
        }
    }

    override fun onStart() {
        super.onStart()
        // Only for the "task-center" module, and at most once per fragment instance, because
        // isTimeoutStarted is never reset.
        if (!isTimeoutStarted && moduleName == "task-center") {
            startLoadTimeout()
        }
    }

    private fun startLoadTimeout() {
        isTimeoutStarted = true
        // If scheduling returns null there is nothing to dispose; otherwise the disposable is
        // bound to the fragment.
        DeviceTokenRepository.scheduleTimeout(
            "tencent",
            10,
            onSuccess = {

            }, onFailure = {
                ToastUtils.show(it)
                view?.postDelayed(
                    {
                        goBack()
                    },
                    2000
                )
            }
        )?.let { addDisposable(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The starting point for the total render time logged in onRootViewAttached.
        attachEnd = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        // Records whether resume happened before the controller existed, so onRootViewAttached can
        // resume it later.
        needResume = hippyManager == null
        hippyManager?.resume()
        if (moduleName == "task-center") {
            // Started on every resume of the task-center page, but stopped only in onDestroy.
            TaskCenterHelper.start()
        }
    }

    override fun onPause() {
        super.onPause()
        hippyManager?.pause()
    }

    override fun onDetach() {
        // Unregistered in both onDetach and onDestroyView, so the listener is dropped in whichever
        // of the two runs.
        ColorUtils.unregister(this)
        super.onDetach()
    }

    override fun onDestroyView() {
        ColorUtils.unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        hippyManager?.destroy()
        loader?.release()
        loader = null
        if (moduleName == "task-center") {
            TaskCenterHelper.stop()
        }
        super.onDestroy()
    }

    // 耗时打点
    private var attachEnd = 0L
    /**
     * All timestamps are in milliseconds from System.currentTimeMillis and stay 0 until their step
     * runs.
     */
    private var loadStart = 0L
    private var commonLoaded = 0L
    private var rootLoadStart = 0L
    private var rootLoadEnd = 0L
    private var bundleStart = 0L
    private var bundleEnd = 0L
    private var renderEnd = 0L
    private var pageLoad = 0L
    private var needResume = false
    private var commonCache = false
    private var pageCache = false
    override fun onPrepared() {

    }

    /**
     * The content container holds the Hippy root view and switches between its loading, content
     * and empty states.
     */
    private val flContainer: ContentContainer by bindView(R.id.a)

    private val tbContainer: QMUITranslucentTopBar? by bindOptionalView(R.id.e)

    private val ivBack: ImageView by bindView(R.id.d)

    private val tvTitle: TextView? by bindOptionalView(R.id.f)

    /**
     * Implemented by the host activity; goBack only calls it when the activity implements it.
     */
    interface BackHandler {
        fun doActivityBack()
    }

    /**
     * Intent extras come first, except remoteUrl, debugMode and name, and null extras are skipped.
     * Fragment arguments are pushed after them, including null values, skipping empty keys and
     * container_size.
     */
    private fun buildHippyParams(): HippyMap {
        val param = HippyMap()

        val act = activity
        val intent = if (act != null) act.intent else null
        val bundle = if (act != null && intent != null) intent.extras else null
        bundle?.keySet()?.forEach { key ->
            if (key != "remoteUrl" && key != "debugMode" && key != "name") {
                val v = bundle.get(key)
                if (v != null) param.pushObject(key, v)
            }
        }

        // 添加原来的参数
        arguments?.keySet()?.forEach { k ->
            if (k.isNotEmpty() && k != "container_size") {
                param.pushObject(k, arguments?.get(k))
            }
        }
        return param
    }

    @Suppress("unused")
    companion object {
        fun newInstance(
            name: String,
            params: Map<String, String>? = null,
            containerSize: Pair<Int, Int>? = null,
            forceFullScreen: Boolean = false,
            url: String? = null,
            debugMode: Boolean = false
        ): STHippyFragment {
            return STHippyFragment().also {
                // Entries from params are written after name, remoteUrl and debugMode, so a
                // matching key replaces those values. container_size and force_fullscreen are
                // written last and keep their own values.
                it.arguments = Bundle().apply {
                    putString("name", name)
                    putString("remoteUrl", url)
                    putBoolean("debugMode", debugMode)
                    params?.forEach { e ->
                        putString(e.key, e.value)
                    }
                    if (containerSize != null) {
                        putIntegerArrayList("container_size", arrayListOf(containerSize.first, containerSize.second))
                    }
                    putBoolean("force_fullscreen", forceFullScreen)
                }
            }
        }
    }

    /**
     * These three are set from the arguments in readArguments; remoteUrl stays "" when no URL was
     * passed.
     */
    private var remoteUrl: String? = null
    private var forceFullScreen = false
    private var debugMode = false

    // 任务中心相关
    private var isTimeoutStarted = false
}
