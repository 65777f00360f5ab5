package com.lorrenia.quasato.core.mvvm.base

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * An activity whose content is a view binding. Subclasses give the binding through one of the
 * factories (getLayout, createBinding, inflateBinding or createViewBinding), then set themselves
 * up in the hooks that onCreate calls in order: initViewModel, initView, initViews, setupViews,
 * initData, initEvents, initListeners, initListener, initObserver and loadData.
 */
abstract class BaseActivity<T : ViewBinding> : com.lorrenia.quasato.core.mvp.base.BaseActivity() {

    private var _binding: T? = null

    /** The binding made in onCreate; reading it before then throws. */
    @get:JvmName("binding")
    val binding: T
        get() = _binding ?: throw IllegalStateException("${javaClass.simpleName}: binding read before onCreate")

    fun getBinding(): T = binding

    fun requireBinding(): T = binding

    fun getViewBinding(): T = binding

    /** The binding under the other names subclasses read it by. */
    val vb: T
        get() = binding

    val dataBinding: T
        get() = binding

    val mBinding: T
        get() = binding

    @get:JvmName("viewBindingValue")
    val viewBinding: T
        get() = binding

    private val disposables = CompositeDisposable()

    open fun getLayout(): T = createBinding()

    open fun createBinding(): T = inflateBinding()

    open fun inflateBinding(): T = createViewBinding()

    open fun createViewBinding(): T =
        throw IllegalStateException("${javaClass.simpleName} gives no binding")

    /** Shows the page's progress dialog; a page that shows none leaves it empty. */
    open fun showProgressDialog() {}

    /** The page's name in analytics. */
    open fun pageId(): String = javaClass.simpleName

    open fun getPageName(): String = pageId()

    /** pageId under the name the find-player pages override. */
    open fun getPageId(): String = pageId()

    /** The page name that the rows of a page log their events under. */
    open fun getTrackingSource(): String = getSourceName()

    open fun eventPageName(): String = pageId()

    open fun getCurrentPageName(): String = pageId()

    open fun getSourceName(): String = pageId()

    /** The params logged when the page opens, and the page it was opened from. */
    open fun getEventPageOpenParams(): Map<String, Any> = emptyMap()

    open fun eventSourceName(): String = getSourceName()

    /** The page this one was opened from, as its logs name it (the notification reminder's). */
    val page: String
        get() = getSourceName()

    /** Dark navigation bar buttons stay off unless a subclass asks for them. */
    open fun isDarkNav(): Boolean = false

    open fun setTranslucentStatus() {
        setTransparentStatusBar()
    }

    open fun initViewModel() {}

    /** Runs first once the content view is set. */
    open fun initActivity(savedInstanceState: Bundle?) {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initViews(savedInstanceState: Bundle?) {}

    open fun setupViews(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun initEvents() {}

    open fun initListeners() {}

    open fun initListener() {}

    open fun initObserver() {}

    open fun loadData() {}

    /** Observes the view model, after initObserver (the find-player pages' name). */
    open fun observeData() {}

    /** Loads the page's data, after loadData (the find-player pages' name). */
    open fun onRefreshData() {}

    /** Screens that take no saved state override this one; it runs right after initView(savedInstanceState). */
    open fun initView() {}

    /** Whether the page may be closed by swiping from its edge; pages that close another way turn it off. */
    open fun isSwipeBackEnabled(): Boolean = true

    /** Dark status bar content on a light page ([isLight]) or light content on a dark one. */
    fun changeStatusViewColor(isLight: Boolean) {
        androidx.core.view.WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = isLight
    }

    /** The page drawn under a transparent status bar (true), as setTranslucentStatus does. */
    fun setStatusBarTransparent(transparent: Boolean) {
        if (transparent) setTransparentStatusBar()
    }

    /** The tag the page's logs use. */
    open fun getLogTag(): String = javaClass.simpleName

    /** Sets the status bar up, after the window is laid under it (setTranslucentStatus); pages that draw their own override it. */
    open fun initStatusBar() {}

    /** The page drawn under a transparent status bar (true), as setTranslucentStatus does. */
    fun setImmersiveStatusBar(immersive: Boolean) {
        if (immersive) setTransparentStatusBar()
    }

    /** Runs once the page has loaded; pages that act then override it. */
    open fun onAfterLoad() {}

    /** Sets the window up (flags, bar colours) before the content is set. */
    open fun setupWindow() {}

    /** The window's default style, the status bar laid transparent; a page that styles its own window overrides it. */
    open fun applyWindowStyle() {
        setTranslucentStatus()
    }

    /** Makes the page's presenter, right after its view model, for pages that have one. */
    open fun initPresenter() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyWindowStyle()
        initStatusBar()
        if (isDarkNav()) {
            window.navigationBarColor = android.graphics.Color.BLACK
        }
        setupWindow()
        val made = getLayout()
        _binding = made
        setContentView(made.root)
        initActivity(savedInstanceState)
        initViewModel()
        initPresenter()
        initView(savedInstanceState)
        initView()
        initViews(savedInstanceState)
        setupViews(savedInstanceState)
        initData()
        initEvents()
        initListeners()
        initListener()
        initObserver()
        loadData()
        observeData()
        onRefreshData()
    }

    /** Dark navigation bar, as isDarkNav asks for at the start. */
    fun setDarkNav() {
        window.navigationBarColor = android.graphics.Color.BLACK
    }

    /** Hides the status bar and lays the content over it. */
    fun setFullScreen() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    /** The disposable is disposed when the activity is destroyed. */
    fun addDispose(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
