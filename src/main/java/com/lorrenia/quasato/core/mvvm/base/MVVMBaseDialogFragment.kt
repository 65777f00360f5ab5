package com.lorrenia.quasato.core.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A dialog fragment whose view is a view binding. Subclasses give the binding through one of the
 * factories (createBinding, inflateBinding or createViewBinding); once the view exists the hooks
 * run in order: onViewCreated(Bundle?), onViewCreatedInit, initView, initViews, setupViews, setupContent,
 * onViewReady, initData, bindData, the view-model hooks, the observers and loadData.
 */
abstract class MVVMBaseDialogFragment<T : ViewBinding> : DialogFragment() {

    private var _binding: T? = null

    /** The view's binding; reading it while there is no view throws. */
    @get:JvmName("binding")
    val binding: T
        get() = _binding ?: throw IllegalStateException("${javaClass.simpleName}: binding read without a view")

    fun getBinding(): T = binding

    fun requireBinding(): T = binding

    /** The tag the dialog is shown under. */
    open fun getFragmentTag(): String = javaClass.simpleName

    /** Whether the dialog shows a title bar; null leaves it to the dialog's theme (this base draws none). */
    open fun isTitleBarVisible(): Boolean? = null

    fun bindingOrNull(): T? = _binding

    /** The binding under the other names subclasses read it by. */
    val vb: T
        get() = binding

    val dataBinding: T
        get() = binding

    val viewBinding: T
        get() = binding

    val mViewBinding: T
        get() = binding

    private val disposables = CompositeDisposable()

    open fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T =
        inflateBinding(inflater, container)

    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T =
        createViewBinding(inflater, container)

    open fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): T =
        throw IllegalStateException("${javaClass.simpleName} gives no binding")

    open fun onViewCreated(savedInstanceState: Bundle?) {}

    open fun onViewCreatedInit(savedInstanceState: Bundle?) {}

    /** Reads the dialog's arguments into its views, before the views are set up. */
    open fun bindArguments() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initView() {}

    /** The views' listeners, set after the views. */
    open fun initListener(savedInstanceState: Bundle?) {}

    open fun initViews(savedInstanceState: Bundle?) {}

    open fun onInitView(savedInstanceState: Bundle?) {}

    open fun onInitViews(savedInstanceState: Bundle?) {}

    open fun setupViews(savedInstanceState: Bundle?) {}

    open fun setupContent(savedInstanceState: Bundle?) {}

    open fun onSetupViews(savedInstanceState: Bundle?) {}

    open fun onViewReady(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun bindData() {}

    open fun bindViewModel() {}

    /** Binds the views once they are set up (the shop's dialogs' name). */
    open fun onBindViews(savedInstanceState: Bundle?) {}

    /** The result listeners, set before the views (the main popups' dialog). */
    open fun onPrepareListeners() {}

    /** onBindViews under the name the medal dialog writes. */
    open fun bindViews(savedInstanceState: Bundle?) {}

    /** The page's views' listeners and content; after its lists are set up ([setupRecyclerView]). */
    open fun bindViews() {}

    open fun setupRecyclerView(savedInstanceState: Bundle?) {}

    /** The page's content from its arguments (the task center's popup). */
    open fun bindContent(savedInstanceState: Bundle?) {}

    /** Observes the view model (the shop's dialogs' name). */
    open fun onBindViewModel() {}

    open fun observeViewModel() {}

    open fun initObserver() {}

    open fun observeData() {}

    open fun loadData() {}

    open fun onLoadData() {}

    /** onLoadData under the name the team fight dialogs write. */
    open fun onLoad() {}

    open fun refreshData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val made = createBinding(inflater, container)
        _binding = made
        return made.root
    }

    /** Closes the dialog, also after its state was saved. */
    fun dismissDialog() = dismissAllowingStateLoss()

    /** dismissDialog under the name the room's dialogs call. */
    fun S3() = dismissAllowingStateLoss()

    /** Whether the window dims what is behind the dialog. */
    open fun isBackgroundDimmed(): Boolean = true

    /** Whether the dialog may be swiped away; null leaves it to the dialog's window (this base has no swipe). */
    open fun isSwipeEnabled(): Boolean? = null

    /** Whether back closes the dialog. */
    open fun shouldCancelOnBack(): Boolean = true

    private var source = ""

    /** Where the dialog was opened from (the page's source name, which its analytics report). */
    fun setSource(source: String) {
        this.source = source
    }

    fun getSource(): String = source

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isBackgroundDimmed()) dialog?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        if (!shouldCancelOnBack()) isCancelable = false
        onViewCreated(savedInstanceState)
        onViewCreatedInit(savedInstanceState)
        onPrepareListeners()
        bindArguments()
        initView(savedInstanceState)
        initView()
        initListener(savedInstanceState)
        initViews(savedInstanceState)
        onInitView(savedInstanceState)
        onInitViews(savedInstanceState)
        setupViews(savedInstanceState)
        setupContent(savedInstanceState)
        onSetupViews(savedInstanceState)
        onViewReady(savedInstanceState)
        onBindViews(savedInstanceState)
        setupRecyclerView(savedInstanceState)
        bindViews(savedInstanceState)
        bindViews()
        bindContent(savedInstanceState)
        initData()
        initData(savedInstanceState)
        bindData()
        bindViewModel()
        onBindViewModel()
        observeViewModel()
        initObserver()
        observeData()
        loadData()
        onLoadData()
        onLoad()
        refreshData()
    }

    private var lazyLoaded = false

    /** Runs once, when the dialog first comes to the front. */
    open fun onLazyLoad() {}

    override fun onResume() {
        super.onResume()
        if (!lazyLoaded) {
            lazyLoaded = true
            onLazyLoad()
        }
    }

    /** The disposable is disposed when the dialog is destroyed. */
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** Whether a touch outside the dialog's window closes it (as a dialog's theme has it); one that says no stays. */
    open fun shouldDismissOnTouchOutside(): Boolean = true

    /** Whether back and a touch outside may close the dialog (the AI voice score says so); one that says no is not cancelable. */
    open fun isDialogCancelable(): Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        if (!isDialogCancelable()) isCancelable = false
        return super.onCreateDialog(savedInstanceState).apply { if (!shouldDismissOnTouchOutside()) setCanceledOnTouchOutside(false) }
    }

    /** A bottom dialog's window setup ([androidx.viewpager.widget.b_2.b]) under the name the score dialogs call it by. */
    protected fun initDialog(dialog: android.app.Dialog) = androidx.viewpager.widget.b_2.b(dialog)

    /** Whether the dialog's window takes the whole screen (the score and grade dialog says so). */
    open fun isFullScreen(): Boolean = false

    override fun onStart() {
        super.onStart()
        if (isFullScreen()) dialog?.window?.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
