package com.lorrenia.quasato.core.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A fragment whose view is a view binding. Subclasses give the binding through one of the
 * factories (createBinding, inflateBinding, createViewBinding or onCreateBinding); once the view
 * exists the hooks run in order: readArguments, onViewCreated(Bundle?), initView, initViews, onInitView,
 * setupViews, onViewReady, bindViews, initData, the view-model hooks and the observers. onVisible,
 * onFragmentVisible and onFirstVisible tell when the page shows (firstVisible the first time,
 * when onLazyLoad runs too), onInvisible when it stops showing.
 */
abstract class BaseFragment<T : ViewBinding> : Fragment() {

    private var _binding: T? = null

    /** The view's binding; reading it while there is no view throws. */
    @get:JvmName("binding")
    val binding: T
        get() = _binding ?: throw IllegalStateException("${javaClass.simpleName}: binding read without a view")

    fun getBinding(): T = binding

    fun requireBinding(): T = binding

    fun bindingOrNull(): T? = _binding

    /** The same, read as a property. */
    val bindingOrNull: T?
        get() = _binding

    /** The same, as the live pages name it (null once the view is gone). */
    val mBinding: T?
        get() = _binding

    fun requireViewBinding(): T = binding

    fun restoreStatusBar(): T = binding

    /** The binding under the other names subclasses read it by. */
    val vb: T
        get() = binding

    val dataBinding: T
        get() = binding

    val viewBinding: T
        get() = binding

    val mViewBinding: T
        get() = binding

    val vBinding: T
        get() = binding

    private val disposables = CompositeDisposable()

    private var everVisible = false

    private var visibleNow = false

    open fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T =
        inflateBinding(inflater, container)

    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T =
        createViewBinding(inflater, container)

    open fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): T =
        onCreateBinding(inflater, container)

    open fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): T =
        throw IllegalStateException("${javaClass.simpleName} gives no binding")

    /** The page's name in analytics. */
    open fun getPageName(): String = javaClass.simpleName

    /** The page's id in logged events: its page name. */
    val pageId: String get() = getPageName()

    open fun eventPageName(): String = getPageName()

    /** The page's name as the pages it holds read it. */
    open fun currentPageName(): String = getPageName()

    /** The parameters of the page's open event in analytics. */
    open fun getEventPageOpenParams(): Map<String, Any> = emptyMap()

    /** The page this one was opened from, for analytics: the "SOURCE" argument, or "" without one. */
    open fun getSourceTrack(): String = arguments?.getString("SOURCE") ?: ""

    open fun getSourceName(): String = getSourceTrack()

    /** The source name the page's events are logged with. */
    open fun eventSourceName(): String = getSourceName()

    /** The page name the page's logs use. */
    open fun getLogPageName(): String = eventPageName()

    private var firstViewCreated = false

    /** Runs once, when this fragment's view is created the first time (not again when it comes back from the back stack). */
    open fun onFirstViewCreated() {}

    /** Reads the page's arguments, before its views are set up. */
    open fun readArguments() {}

    open fun onViewCreated(savedInstanceState: Bundle?) {}

    open fun onInitViews() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initViews(savedInstanceState: Bundle?) {}

    open fun onInitView(savedInstanceState: Bundle?) {}

    open fun setupViews(savedInstanceState: Bundle?) {}

    open fun onViewReady(savedInstanceState: Bundle?) {}

    /** Fills the page's content once its views are set up (the shop's goods pages' name). */
    open fun onCreateContent(savedInstanceState: Bundle?) {}

    /** The shop's hot goods page's names: before its views are set up, setting them up, observing. */
    open fun onInitialize() {}

    open fun onSetup(savedInstanceState: Bundle?) {}

    open fun onObserve() {}

    open fun bindViews() {}

    /** Fills the views from the page's arguments, once they are set up. */
    open fun bindData() {}

    open fun onBindData() {}

    /** Fills the page's views once they are set up (the profile's community pages' name). */
    open fun bindContent(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun onInitData() {}

    open fun bindViewModel() {}

    open fun onBindViewModel() {}

    open fun observeViewModel() {}

    open fun initObserver() {}

    open fun initObservers() {}

    open fun observeData() {}

    open fun onObserveData() {}

    /** Runs last after the view is made, with the host activity attached. */
    open fun onActivityCreated() {}

    open fun onVisible(firstVisible: Boolean) {}

    open fun onFragmentVisible(firstVisible: Boolean) {}

    open fun onInvisible() {}

    open fun onFragmentInvisible() {}

    /** When the page is asked to load again after a failure (its retry button). */
    open fun onRetry() {}

    /** Subscribes the page to its bus events, once its view and view model are bound. */
    open fun onSubscribeEvents() {}

    open fun initEvents() {}

    /** Runs once, the first time the page shows (BaseLazyFragment runs it on its first resume). */
    open fun onLazyLoad() {}

    /** Runs once, the first time the page shows: its first load (the publish details panel's name). */
    open fun onFirstLoad() {}

    open fun onFirstVisible(firstVisible: Boolean) {}

    /** Runs once, the first time the page shows (the share card's name for it). */
    open fun onFirstVisible() {}

    /** The page's analytics parameters, which its events carry; none by default. */
    open fun statParams(): Map<String, Any?> = emptyMap()

    open fun onVisibleChanged(firstVisible: Boolean) {}

    /** Runs each time the page shows again (resumed and not hidden). */
    open fun onResumeVisible() {}

    open fun onViewCreated3(savedInstanceState: Bundle?) {}

    open fun onViewCreatedExt(savedInstanceState: Bundle?) {}

    /** Runs once the view and its hooks are set up. */
    open fun onFragmentCreated(savedInstanceState: Bundle?) {}

    /** Each time the page shows (firstVisibleShown the first time). */
    open fun onFragmentShown(firstVisibleShown: Boolean) {}

    open fun onVisibilityChanged(firstVisible: Boolean) {}

    /** When the page stops showing. */
    open fun onPageLeave() {}

    /** When the page is asked to load its content again (its retry). */
    open fun onRefresh2() {}

    open fun onFragmentStart() {}

    open fun observeViewModels() {}

    open fun bindObservers() {}

    /** Sets the view up, before the view model is bound (pages that set up lazily). */
    open fun onLazyInitView(savedInstanceState: Bundle?) {}

    open fun initViewModel() {}

    /** Runs last once the view and its hooks are set up: the page starts loading. */
    open fun loadData() {}

    open fun onFragmentVisibleChange(firstVisible: Boolean) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val made = createBinding(inflater, container)
        _binding = made
        return made.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!firstViewCreated) {
            firstViewCreated = true
            onFirstViewCreated()
        }
        readArguments()
        onInitialize()
        onInitViews()
        onViewCreated(savedInstanceState)
        initView(savedInstanceState)
        initViews(savedInstanceState)
        onInitView(savedInstanceState)
        setupViews(savedInstanceState)
        onViewReady(savedInstanceState)
        onCreateContent(savedInstanceState)
        onSetup(savedInstanceState)
        onViewCreated3(savedInstanceState)
        onViewCreatedExt(savedInstanceState)
        bindViews()
        onLazyInitView(savedInstanceState)
        bindData()
        onBindData()
        bindContent(savedInstanceState)
        initData()
        onInitData()
        bindViewModel()
        onBindViewModel()
        observeViewModel()
        onObserve()
        initObserver()
        initObservers()
        observeData()
        onObserveData()
        observeViewModels()
        bindObservers()
        initViewModel()
        onSubscribeEvents()
        initEvents()
        onActivityCreated()
        onFragmentCreated(savedInstanceState)
        loadData()
    }

    override fun onStart() {
        super.onStart()
        onFragmentStart()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) showing(true)
    }

    override fun onPause() {
        super.onPause()
        showing(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) showing(!hidden)
    }

    /** Whether the page shows now: resumed and not hidden. */
    fun isFragmentVisible(): Boolean = visibleNow

    private fun showing(visible: Boolean) {
        if (visible == visibleNow) return
        visibleNow = visible
        if (visible) {
            val first = !everVisible
            everVisible = true
            onVisible(first)
            onFragmentVisible(first)
            onFragmentVisibleChange(first)
            onFirstVisible(first)
            onVisibleChanged(first)
            onResumeVisible()
            onFragmentShown(first)
            onVisibilityChanged(first)
            if (first && this !is BaseLazyFragment<*>) onLazyLoad()
            if (first) onFirstLoad()
            if (first) onFirstVisible()
        } else {
            onInvisible()
            onFragmentInvisible()
            onPageLeave()
        }
    }

    /** The disposable is disposed when the fragment is destroyed. */
    fun addDispose(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * The binding goes when the view's owner does, after the whole onDestroyView chain: pages
     * still read it after their super.onDestroyView() (FamilyHomeNewFragment, CommonPendantFragment).
     * A page that is going keeps it until it detaches: pages read it in onDetach (ProSubscribeFragment).
     */
    private val viewGone = androidx.lifecycle.Observer<androidx.lifecycle.LifecycleOwner?> { owner ->
        if (owner == null && !isRemoving && activity?.isFinishing != true) _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewLifecycleOwnerLiveData.observeForever(viewGone)
    }

    override fun onDestroy() {
        viewLifecycleOwnerLiveData.removeObserver(viewGone)
        disposables.clear()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        _binding = null
    }
}
