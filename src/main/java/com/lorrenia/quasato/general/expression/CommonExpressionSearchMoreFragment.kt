/*
 * Shows a bottom-sheet GIF search: the user types a query and submits it with the keyboard's
 * search action, and results fill a five-column grid that loads the next page when scrolling stops
 * near the end. searchText holds the paging cursor from ExpressionPanelHelper.searchGif, and each
 * page swaps the trailing SearchingModel footer for new items plus a fresh SearchingModel or a
 * NoMoreModel. isLoading lets only one request run at a time. Picked and previewed-then-sent GIFs
 * go to listener, and dismissal reports whether any GIF was sent from a preview.
 */
package com.lorrenia.quasato.general.expression

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.general.expression.component.CommonExpressionGifComponent
import com.lorrenia.quasato.general.expression.component.CommonExpressionNoMoreComponent
import com.lorrenia.quasato.general.expression.component.CommonExpressionSearchingComponent
import com.lorrenia.quasato.core.view.BaseBottomSheetDialog
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR
import databinding.CommonExpressionSearchMoreBinding
import expression.ExpressionPanelHelper
import listener.ExpressionTidyCallback
import listener.GifClickListener
import listener.GifPopupListener
import logger.ExpressionLogger
import keyboard.KeyboardHelper

class CommonExpressionSearchMoreFragment : BottomSheetDialogFragment() {

    companion object {

        /**
         * A null or empty searchText is never stored, so searchKey reads null and applySearchKey
         * opens the keyboard instead of searching; page and position are stored as given, even
         * when null.
         */
        fun newInstance(searchText: String?, logSourceFromPage: String?, logSourceFromPosition: String?): CommonExpressionSearchMoreFragment {
            val fragment = CommonExpressionSearchMoreFragment()
            val arguments = Bundle()
            if (!searchText.isNullOrEmpty()) {
                arguments.putString("key_search", searchText)
            }
            arguments.putString("key_source_from_page", logSourceFromPage)
            arguments.putString("key_source_from_position", logSourceFromPosition)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Set by the host; receives GIF selection, GIF sends from preview and the dismiss notice.
     */
    var listener: ExpressionTidyCallback? = null

    private val searchKey by lazy { arguments?.getString("key_search") }

    /**
     * Falls back to "" so logging and the GIF component always get a non-null page.
     */
    private val sourcePage by lazy { arguments?.getString("key_source_from_page") ?: "" }

    private val sourcePosition by lazy { arguments?.getString("key_source_from_position") }

    private val adapter = LegoAdapter()
    /**
     * Set only by the preview send callback and read once in onDismiss, so a plain grid tap leaves
     * it false.
     */
    private var gifSent = false
    /**
     * True from the start of search until onPageLoaded, onSearchError or onSearchFailure resets
     * it; while true every search call, including scroll paging, returns at once.
     */
    private var isLoading = false
    // Paging cursor for the next page; null when there is nothing more to load
    private var searchText: String? = null
    /**
     * Cached by getBottomLayout after the first successful lookup.
     */
    private var bottomLayout: FrameLayout? = null
    private var binding: CommonExpressionSearchMoreBinding? = null
    private val disposables = r71.a_2()

    /**
     * Runs when the input becomes empty: hides the loading and placeholder views, empties the grid
     * and drops the cursor so the scroll listener stops paging.
     */
    private fun clearResults() {
        binding?.placeholderView?.visibility = View.GONE
        binding?.loadingView?.visibility = View.GONE
        adapter.q(emptyList())
        searchText = null
    }

    /**
     * Checks the paging cursor, not the typed text, so it answers whether another page can be
     * requested.
     */
    private fun hasSearchText() = searchText.isNullOrEmpty() == false

    /**
     * A preset key is copied into the input and searched as a first page; with no key the keyboard
     * opens for typing.
     */
    private fun applySearchKey() {
        if (!searchKey.isNullOrEmpty()) {
            binding?.searchInput?.setText(searchKey)
            searchFirstPage(searchKey ?: "")
        } else {
            KeyboardHelper.showKeyboard(binding?.searchInput)
        }
    }

    private fun setupRecycler() {
        val spanCount = 5
        val layoutManager = GridLayoutManager(context, spanCount)
        binding?.recyclerView?.layoutManager = layoutManager
        // The SearchingModel and NoMoreModel footers span all five columns, while GIFs and any
        // position with no data take one cell.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val data = adapter.u()?.getOrNull(position)
                return when (data ?: false) {
                    is CommonExpressionSearchingComponent.SearchingModel, is CommonExpressionNoMoreComponent.NoMoreModel -> spanCount
                    else -> 1
                }
            }
        }
        // A grid tap forwards the GIF and closes the sheet; a send from the preview marks gifSent
        // and keeps the sheet open.
        val sticker = CommonExpressionGifComponent(object : GifClickListener {
            override fun onGifClick(chatGifBean: ChatGifBean, watermarkUrl: String?, isCanSend: Boolean) {
                listener?.onGifSelected(chatGifBean, watermarkUrl)
                dismissAllowingStateLoss()
            }
        }, object : GifPopupListener {
            override fun onPressStart(chatGifBean: ChatGifBean, watermarkUrl: String?) {

            }

            override fun onPressEnd(chatGifBean: ChatGifBean, watermarkUrl: String?) {

            }

            override fun onPreview(chatGifBean: ChatGifBean, watermarkUrl: String?) {
                ExpressionPanelHelper.showGifPreview(null, chatGifBean, watermarkUrl, { bean, url ->
                    gifSent = true
                    listener?.onGifSent(bean, url)
                }, "search")?.apply {
                    disposables.add(this)
                }
            }

        }, null, logEppanelPos = sourcePage, logExpressionType = "gif", logExpressionSource = "search")
        adapter.x(sticker)
        adapter.x(CommonExpressionSearchingComponent())
        adapter.x(CommonExpressionNoMoreComponent())
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Zero is RecyclerView's idle state, so paging is checked only once scrolling
                // stops, not on every frame.
                if (newState == 0) {
                    val gridLayoutManager = recyclerView.layoutManager as? GridLayoutManager
                    val itemCount = gridLayoutManager?.itemCount ?: 0
                    val lastVisibleItemPosition = gridLayoutManager?.findLastVisibleItemPosition() ?: 0
                    // Needs a cursor, at least one item, and a last visible position other than 0,
                    // so an empty or unscrolled grid never pages.
                    if (hasSearchText() && itemCount != 0 && lastVisibleItemPosition != 0) {
                        // Loads when fewer than one row remains: with 23 items and position 20
                        // last visible, 23 - 20 = 3 < 5, so the next page is requested with an
                        // empty key and the stored cursor.
                        if (itemCount - lastVisibleItemPosition < spanCount) {
                            search(false, "", searchText)
                        }
                    }
                }
            }
        })
    }

    private fun setupViews() {
        binding?.closeButton?.apply {
            setOnClickListener(::onCloseClick)
        }
        binding?.warningView?.setWarmBackground(0)
        // The warning view's button reruns the current input as a new first page.
        binding?.warningView?.setOnButtonClickListener(::onSearchClick)
        binding?.emptyView?.setFeedBackMsg("")
        binding?.emptyView?.setBackgroundColor(0)
        binding?.emptyView?.setMessage(ResourceUtils.getString(ResourceR.string.expression_search_empty))
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * Empty input does nothing; otherwise it starts a first page with no cursor.
     */
    private fun onSearchClick(view: View) {
        binding?.searchInput?.text?.toString()?.let {
            if (it.isNotEmpty()) {
                search(true, it, null)
            }
        }
    }

    private fun onClearClick(view: View) {
        binding?.searchInput?.setText("")
    }

    private fun setupListeners() {
        binding?.searchInput?.addTextChangedListener(object : TextWatcher {

            // Clearing the text also clears results and the cursor; the clear button shows only
            // while there is text.
            override fun afterTextChanged(editable: Editable?) {
                if ((editable?.length ?: 0) > 0) {
                    binding?.clearButton?.visibility = View.VISIBLE
                } else {
                    clearResults()
                    binding?.clearButton?.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Only the search action is consumed; empty input shows a toast instead of searching, and
        // other actions fall through to default handling.
        binding?.searchInput?.setOnEditorActionListener { tv: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val key = binding?.searchInput?.text.toString()
                if (key.isEmpty()) {
                    ToastUtils.showToast(ResourceR.string.expression_search_input_empty)
                } else {
                    searchFirstPage(key)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        binding?.clearButton?.setOnClickListener(::onClearClick)
    }

    /**
     * First pages pass a key and a null cursor; later pages pass "" and the cursor. The keyboard
     * is hidden before each request, and the handle returned by searchGif is kept in disposables
     * when non-null.
     */
    private fun search(pagerFirst: Boolean, searchKey: String?, callBack: String?) {
        if (isLoading) return

        isLoading = true
        KeyboardHelper.hideKeyboard(binding?.searchInput)
        ExpressionPanelHelper.searchGif(pagerFirst, searchKey, callBack, { showLoading(pagerFirst) }, { list, newCallBack ->
            onPageLoaded(
                    pagerFirst, list, newCallBack)
        }, {
            onSearchError(pagerFirst, it)
        }, {
            onSearchFailure(pagerFirst, it)
        })?.apply {
            disposables.add(this)
        }
    }

    private fun searchFirstPage(searchKey: String) {
        search(true, searchKey, null)
    }

    /**
     * Differs from onSearchFailure only in passing true as the icon flag; both clear isLoading
     * after the result is shown.
     */
    private fun onSearchError(first: Boolean, errorMsg: String) {
        showResult(first, true, errorMsg)
        isLoading = false
    }

    private fun onSearchFailure(first: Boolean, errorMsg: String) {
        showResult(first, false, errorMsg)
        isLoading = false
    }

    /**
     * Any error drops the cursor, ending paging. A failed first page shows the warning inside the
     * placeholder; a failed later page keeps the loaded GIFs and replaces the trailing
     * SearchingModel with NoMoreModel.
     */
    private fun showResult(first: Boolean, apiError: Boolean, errorMsg: String) {
        searchText = null
        if (first) {
            binding?.loadingView?.visibility = View.GONE
            binding?.placeholderView?.visibility = View.VISIBLE
            binding?.emptyView?.visibility = View.GONE
            binding?.warningView?.visibility = View.VISIBLE
            binding?.warningView?.setWaringIcon(apiError)
            binding?.warningView?.setMessage(errorMsg)
        } else {
            val newList = mutableListOf<Any>().apply {
                addAll(adapter.u())
                val oldSearchModel = adapter.u()?.lastOrNull()
                if (oldSearchModel is CommonExpressionSearchingComponent.SearchingModel) {
                    remove(oldSearchModel)
                }
                add(CommonExpressionNoMoreComponent.NoMoreModel())
            }
            adapter.q(newList)
        }
    }

    /**
     * Only first pages show the loading view and empty the grid; later pages rely on the
     * SearchingModel footer already at the end.
     */
    private fun showLoading(first: Boolean) {
        if (first) {
            binding?.loadingView?.visibility = View.VISIBLE
            binding?.placeholderView?.visibility = View.GONE
            adapter.q(emptyList())
        }
    }

    private fun onPageLoaded(pagerFirst: Boolean, list: List<Any>, callBack: String?) {
        // Paging continues only when the cursor and the page are both non-empty; a page with a
        // cursor but no items yields null and stops paging.
        searchText = if (callBack.isNullOrEmpty() || list.isEmpty()) {
            null
        } else {
            callBack
        }
        // A first page starts from an empty list, so the removal below matters only for later
        // pages, where the old SearchingModel would otherwise stay between old and new items.
        val newList = mutableListOf<Any>().apply {
            if (!pagerFirst) {
                addAll(adapter.u())
            }
            val oldSearchModel = adapter.u()?.lastOrNull()
            if (oldSearchModel is CommonExpressionSearchingComponent.SearchingModel) {
                remove(oldSearchModel)
            }
            addAll(list)
            // NoMoreModel is added only for later pages, so a first page with no cursor ends
            // without a footer.
            if (!searchText.isNullOrEmpty()) {
                add(CommonExpressionSearchingComponent.SearchingModel())
            } else if (!pagerFirst) {
                add(CommonExpressionNoMoreComponent.NoMoreModel())
            }
        }
        adapter.q(newList)
        // Result logging runs only for a non-empty first page; an empty first page shows the empty
        // view in the placeholder and hides the warning.
        if (pagerFirst) {
            if (list.isNotEmpty()) {
                ExpressionLogger.logSearchResult(sourcePage)
            }
            binding?.loadingView?.visibility = View.GONE
            if (list.isEmpty()) {
                binding?.placeholderView?.visibility = View.VISIBLE
                binding?.emptyView?.visibility = View.VISIBLE
                binding?.warningView?.visibility = View.GONE
            } else {
                binding?.placeholderView?.visibility = View.GONE
            }
        }
        isLoading = false
    }

    /**
     * Sets the sheet's height and peek height to a fraction of its parent's height, e.g. a 2000 px
     * parent at 0.8 gives 1600 px.
     */
    private fun setSheetPercent(percent: Float) {
        getBottomLayout()?.apply {
            val params = this.layoutParams
            var sh = (this.parent as? View)?.height ?: 0

            // A zero height means the parent is unmeasured, so the work is posted to run after
            // layout.
            if (sh == 0) {
                // Parent not measured yet: retry after layout, falling back to the screen height
                post {
                    // If layout has measured the parent, the call repeats with a real height;
                    // otherwise the screen height is used, e.g. 2400 px at 0.8 gives 1920 px,
                    // applied only when it differs from the current height.
                    if ((this.parent as? View)?.height ?: 0 > 0) {
                        setSheetPercent(percent)
                    } else {
                        sh = ScreenUtils.getScreenHeight()
                        val w = (sh * percent).toInt()
                        if (params.height != w) {
                            params.height = w
                            layoutParams = params
                            BottomSheetBehavior.from(this).let {
                                it.setPeekHeight(w)
                            }
                        }
                    }
                }
            } else {
                (sh * percent).toInt().let {
                    params.height = it
                    this.layoutParams = params
                    BottomSheetBehavior.from(this).let { b ->
                        b.setPeekHeight(it)
                    }
                }
            }
        }
    }

    /**
     * Runs after onDestroyView, so disposables gets clear at view teardown and dispose only when
     * the fragment itself ends.
     */
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Finds the Material sheet frame inside the dialog; a null result is not cached, so later
     * calls look again.
     */
    fun getBottomLayout(): FrameLayout? {
        if (bottomLayout == null) {
            bottomLayout = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        }

        return bottomLayout
    }

    /**
     * SOFT_INPUT_ADJUST_NOTHING keeps the window from resizing when the keyboard opens, so the
     * sheet keeps its set height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) = SearchDialog(requireContext(), ViewR.style.SheetDialogTheme).apply {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    /**
     * Listeners are attached before applySearchKey so a preset key's setText shows the clear
     * button, and the recycler is set up before the first search fills the adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        setupRecycler()
        setupViews()
        applySearchKey()
        ExpressionLogger.logSearchPageShow(sourcePage, sourcePosition)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CommonExpressionSearchMoreBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Tells the listener whether any GIF was sent from a preview, then hides the host activity's
     * keyboard.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        listener?.onSearchDismiss(gifSent)
        KeyboardHelper.hideActivityKeyboard(activity)
    }

    /**
     * Inner so it can reach setSheetPercent, the fragment's view and its childFragmentManager.
     */
    inner class SearchDialog : BaseBottomSheetDialog {

        constructor(context: Context, theme: Int) : super(context, theme)

        /**
         * The sheet frame exists once content is set, though its parent may not be measured yet,
         * hence the post fallback in setSheetPercent.
         */
        override fun onContentChanged() {
            super.onContentChanged()
            setSheetPercent(0.8f)
            setOnShowListener { di ->
                applyWindowAnimation(di)
            }
        }

        override fun onStart() {
            super.onStart()
            // Taps outside the sheet do not close it; only the close button, a GIF tap or back
            // does.
            setCanceledOnTouchOutside(false)
        }

        /**
         * Clears both the window background and the fragment view's container background.
         */
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            this.window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                (this@CommonExpressionSearchMoreFragment.view?.parent as? ViewGroup)
                        ?.setBackgroundResource(android.R.color.transparent)
            }
        }

        /**
         * Applied from the show listener, once the dialog is shown.
         */
        private fun applyWindowAnimation(di: DialogInterface) {
            this@SearchDialog.window?.setWindowAnimations(com.lorrenia.quasato.general.R.style.SheetDialogAnimation)
        }

        /**
         * Back first pops the child fragment back stack and closes the dialog only when nothing
         * was popped.
         */
        override fun onBackPressed() {
            val handled = childFragmentManager.popBackStackImmediate()
            if (!handled) super.onBackPressed()
        }
    }
}
