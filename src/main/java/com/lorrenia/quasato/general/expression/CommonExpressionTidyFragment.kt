/*
 * Shows a bottom-sheet list of saved GIF expressions in a five-column grid, with a manage mode for
 * selecting and deleting them. onViewCreated sets up views, listeners and the grid, then loadData
 * calls ExpressionPanelHelper.showListPanel, whose callbacks drive showState. The integer status
 * field works as a small state machine: showState skips a repeated state and sets view visibility
 * for the new one. selectedIds is shared by the grid's check listener, the delete button and
 * showSelector. Subscriptions go into disposables, which are cleared when the view is destroyed
 * and disposed when the fragment is destroyed, while the inner TidyDialog sizes the sheet to 80%
 * of its parent.
 */
package com.lorrenia.quasato.general.expression

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setBottomMarginPx
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.general.expression.component.CommonExpressionGifComponent
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.core.view.BaseBottomSheetDialog
import databinding.CommonExpressionTidyBinding
import expression.ExpressionPanelHelper
import listener.ExpressionTidyCallback
import listener.GifCheckListener
import keyboard.KeyboardHelper
import reactive.CompositeDisposable

/**
 * 表情管理Fragment
 * - 支持底部弹窗形式管理表情
 * - 支持选择、取消选择表情
 * - 支持删除选中的表情
 */
class CommonExpressionTidyFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView; every use goes through ?. so a missing binding makes each UI update do
     * nothing.
     */
    private var binding: CommonExpressionTidyBinding? = null

    /**
     * Filled by the first getSheetLayout call that finds the sheet container, then reused.
     */
    private var sheetLayout: FrameLayout? = null

    // 状态：未开始(-1) | 加载中(0) | 列表(1、2) | 管理(3) | 空(4) | 错误(5、6)
    private var status = -1

    private val adapter = LegoAdapter()
    /**
     * Holds the tenorId of each checked GIF in check order; its size drives the delete button
     * label, and entering state 3 clears it.
     */
    private val selectedIds = mutableListOf<String>()

    /**
     * Reads the arguments once, on first access, and keeps that value afterwards.
     */
    private val sourceFromPageLazy = lazy {
        readSourceFromPage()
    }

    /**
     * Cleared in onDestroyView so a new view can add again, and disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()

    private var callback: ExpressionTidyCallback? = null

    /**
     * ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = TidyDialog(requireContext(), com.lorrenia.quasato.shared.view.R.style.i)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CommonExpressionTidyBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Reports that manage mode has ended on every dismissal, whatever the current state, then
     * hides the keyboard.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onManageModeChanged(false)
        KeyboardHelper.hideKeyboard(activity)
    }

    /**
     * The list state is set before loadData so the grid is the default view until the first load
     * callback changes it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        showState(1)
        initListener()
        initRecycler()
        loadData()
    }

    private fun initViews() {
        binding?.apply {
            titleView.text = buildTitle(null)
            emptyView.setFeedBackMsg("")
            emptyView.setBackgroundColor(0)
            emptyView.setMessage(ResourceUtils.getString(R.string.Ka))
            warningView.setWarmBackground(0)
            // Retry reruns the whole load, so the state machine passes through loading again.
            warningView.setOnButtonClickListener {
                loadData()
            }
        }
    }

    private fun initListener() {
        binding?.apply {
            closeButton.setOnClickListener {
                dismissAllowingStateLoss()
            }
            // States 1 and 2 go into manage mode; manage mode goes back to state 2, which also
            // resets item styles; other states ignore the click.
            expandText.setOnClickListener {
                when (status) {
                    1, 2 -> showState(3)
                    3 -> showState(2)
                }
            }
            deleteButton.setOnClickListener {
                showSelector()
            }
        }
    }

    private fun initRecycler() {
        // Five columns per row.
        binding?.recyclerView?.layoutManager =
            GridLayoutManager(context, 5)
        adapter.x(CommonExpressionGifComponent(null, null, object : GifCheckListener {
            override fun onGifChecked(gifBean: ChatGifBean, isChecked: Boolean) {
                // A check adds the tenorId only if it is non-null; an uncheck removes one matching
                // entry. For example, checking two GIFs makes the button show a count of 2.
                if (isChecked) {
                    gifBean.tenorId?.let { selectedIds.add(it) }
                } else {
                    selectedIds.remove(gifBean.tenorId)
                }
                updateDeleteButton(selectedIds.size)
            }
        }))
        binding?.recyclerView?.adapter = adapter
    }

    private fun loadData() {
        // By position, the first lambda moves to loading state 0, the second receives the list,
        // and the third and fourth pass a message to error states 6 and 5. Only a non-null handle
        // is kept.
        ExpressionPanelHelper.showListPanel(
            { showState(0) },
            {
                adapter.q(it)

                // Hidden here directly because showState(1) returns early when status is already
                // 1, for example if the loading callback never ran.
                binding?.loadingView?.visibility = View.GONE

                val gifCount = it.size
                // Three GIFs give a title built from Va with 3; an empty list falls to Ua.
                binding?.titleView?.text = buildTitle(gifCount)
                if (it.isEmpty()) {
                    showState(4)
                } else {
                    showState(1)
                }
            },
            {
                showState(6, it)
            },
            {
                showState(5, it)
            }
        )?.let {
            disposables.add(it)
        }
    }

    private fun showState(state: Int, errorMsg: String? = null) {
        // A second call with the same state changes nothing, even if it brings a different
        // errorMsg.
        if (status == state) {
            return
        }
        status = state
        when (state) {
            0 -> {
                // 展示加载
                binding?.loadingView?.visibility = View.VISIBLE
                binding?.closeButton?.visibility = View.VISIBLE
                binding?.footerView?.visibility = View.GONE
                binding?.hintView?.visibility = View.GONE
                binding?.expandText?.visibility = View.GONE
            }
            // States 1 and 2 show the same list; only 2 also resets every item to style 0 and
            // redraws.
            1, 2 -> {
                // 展示列表
                binding?.closeButton?.visibility = View.VISIBLE
                binding?.expandText?.text = ResourceUtils.getString(R.string.Ta)
                binding?.expandText?.visibility = View.VISIBLE
                binding?.recyclerView?.visibility = View.VISIBLE
                binding?.footerView?.visibility = View.GONE
                binding?.hintView?.visibility = View.GONE
                binding?.loadingView?.visibility = View.GONE
                if (state == 2) {// 退出管理，恢复普通样式
                    // map is used only for its side effect on each item; its result is dropped.
                    adapter.u()?.let { items ->
                        items.map {
                            (it as? CommonExpressionGifComponent.CommonExpressionGifItem)?.apply {
                                gifStyle = 0
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
                // The list uses a 0dp bottom margin here and 44dp in manage mode.
                binding?.recyclerView?.setBottomMarginPx(0.dp)
            }
            3 -> {
                // 管理模式
                selectedIds.clear()
                binding?.closeButton?.visibility = View.GONE
                binding?.expandText?.text = ResourceUtils.getString(R.string.Qa)
                binding?.footerView?.visibility = View.GONE
                binding?.hintView?.visibility = View.VISIBLE
                binding?.loadingView?.visibility = View.GONE
                updateDeleteButton(0)
                adapter.u()?.let { items ->
                    items.map {
                        (it as? CommonExpressionGifComponent.CommonExpressionGifItem)?.apply {
                            gifStyle = 2
                            checkedGif = false
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
                binding?.recyclerView?.setBottomMarginPx(44.dp)
            }
            4 -> {
                // 空
                binding?.closeButton?.visibility = View.VISIBLE
                // Resets the title to the zero-count text, the same as the error states.
                binding?.titleView?.text = buildTitle(0)
                binding?.expandText?.visibility = View.GONE
                binding?.footerView?.visibility = View.VISIBLE
                binding?.emptyView?.visibility = View.VISIBLE
                binding?.warningView?.visibility = View.GONE
                binding?.hintView?.visibility = View.GONE
                binding?.loadingView?.visibility = View.GONE
            }
            5, 6 -> {
                // 错误1-2
                binding?.closeButton?.visibility = View.VISIBLE
                binding?.titleView?.text = buildTitle(0)
                binding?.expandText?.visibility = View.GONE
                binding?.footerView?.visibility = View.VISIBLE
                binding?.emptyView?.visibility = View.GONE
                binding?.warningView?.visibility = View.VISIBLE
                // State 6 passes true and state 5 passes false; a null message is shown as an
                // empty string.
                binding?.warningView?.setWaringIcon(state == 6)
                binding?.warningView?.setMessage(errorMsg.orEmpty())
                binding?.hintView?.visibility = View.GONE
                binding?.loadingView?.visibility = View.GONE
            }
        }
    }

    /**
     * Gives the helper the adapter and the shared selectedIds in single-select mode; the callback
     * receives the count that remains afterwards.
     */
    private fun showSelector() {
        (ExpressionPanelHelper.showSelectPanel(
            adapter,
            selectedIds,
            selectedCountTextView = null,
            singleSelectMode = true,
            singleSelectCallback = { count ->
                binding?.titleView?.text = buildTitle(count)
                updateDeleteButton(0)
                callback?.onSelectionChanged(selectedIds.toList())
                if (count == 0) { // 删除后表情都空了
                    // No GIFs are left, so the panel switches to the empty state.
                    selectedIds.clear()
                    showState(4)
                } else {
                    // Removing the list from itself empties it, so both branches end with no
                    // selection, and the panel stays in manage mode.
                    selectedIds.removeAll(selectedIds)
                }
            },
            sourceFromPage = sourceFromPage,
            entrySource = "managepanel"
        ))?.let {
            disposables.add(it)
        }
    }

    /**
     * Null or a count of zero or less gives Ua; a positive count such as 7 gives Va with 7.
     */
    private fun buildTitle(gifCount: Int?): String {
        return if (gifCount != null && gifCount > 0) {
            ResourceUtils.getString(R.string.Va, gifCount)
        } else {
            ResourceUtils.getString(R.string.Ua)
        }
    }

    private val sourceFromPage: String?
        get() = sourceFromPageLazy.value

    /**
     * A positive count gives Ra with that count, full opacity and an enabled button; zero gives
     * Sa, 0.4 alpha and a disabled button.
     */
    private fun updateDeleteButton(deleteSize: Int) {
        if (deleteSize > 0) {
            binding?.deleteButton?.text =
                ResourceUtils.getString(R.string.Ra, deleteSize)
            binding?.deleteButton?.alpha = 1f
            binding?.deleteButton?.isEnabled = true
        } else {
            binding?.deleteButton?.text =
                ResourceUtils.getString(R.string.Sa)
            binding?.deleteButton?.alpha = 0.4f
            binding?.deleteButton?.isEnabled = false
        }
    }

    /**
     * With a known parent height the sheet gets percent of it, for example 0.8 × 2000 = 1600 px.
     * Peek height is set to the same value and hiding is turned off, so the sheet opens at full
     * size.
     */
    private fun setSheetHeightPercent(percent: Float) {
        val sheetLayout = getSheetLayout() ?: return
        val layoutParams = sheetLayout.layoutParams
        val parentHeight = (sheetLayout.parent as? View)?.height ?: 0
        // The parent has not been laid out yet, so the check runs again after the next layout
        // pass.
        if (parentHeight == 0) {
            sheetLayout.post {
                val targetHeight = (sheetLayout.parent as? View)?.height ?: 0
                if (targetHeight > 0) {
                    setSheetHeightPercent(percent)
                } else {
                    // 读取不到父View高度时，使用屏幕高度计算
                    val newHeight = (percent * ScreenUtils.getScreenHeight()).toInt()
                    // In this screen-height fallback the params are written only when the height
                    // actually changes.
                    if (layoutParams.height != newHeight) {
                        layoutParams.height = newHeight
                        sheetLayout.layoutParams = layoutParams
                        BottomSheetBehavior.from(sheetLayout).let {
                            it.setPeekHeight(newHeight)
                            it.setHideable(false)
                        }
                    }
                }
            }
        } else {
            val newHeight = (percent * parentHeight).toInt()
            layoutParams.height = newHeight
            sheetLayout.layoutParams = layoutParams
            BottomSheetBehavior.from(sheetLayout).let {
                it.setPeekHeight(newHeight)
                it.setHideable(false)
            }
        }
    }

    /**
     * Returns null before the dialog exists; a null result is not cached, so a later call looks
     * again.
     */
    fun getSheetLayout(): FrameLayout? {
        if (sheetLayout == null) {
            sheetLayout =
                dialog?.findViewById<View>(
                    com.google.android.material.R.id.design_bottom_sheet
                ) as? FrameLayout?
        }
        return sheetLayout
    }

    fun setCallback(callback: ExpressionTidyCallback?) {
        this.callback = callback
    }

    private fun readSourceFromPage(): String? {
        // The key matches the one written by newInstance.
        return arguments?.getString("key_source_from_page")
    }

    companion object Factory {
        /**
         * sourceFromPage may be null; it is stored as is under the arguments key.
         */
        fun newInstance(sourceFromPage: String?): CommonExpressionTidyFragment {
            val fragment = CommonExpressionTidyFragment()
            val bundle = Bundle()
            bundle.putString("key_source_from_page", sourceFromPage)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * An inner class, so it can reach the fragment's view, childFragmentManager and
     * setSheetHeightPercent.
     */
    inner class TidyDialog(context: Context, theme: Int) :
        BaseBottomSheetDialog(context, theme) {
        /**
         * Clears both the window background and the background of the fragment view's parent.
         */
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            window?.run {
                setBackgroundDrawableResource(android.R.color.transparent)
                val parentView = view?.parent as? ViewGroup
                parentView?.setBackgroundResource(android.R.color.transparent)
            }
        }

        /**
         * Runs each time the dialog content is set; the show listener applies the window animation
         * style only when the dialog appears.
         */
        override fun onContentChanged() {
            super.onContentChanged()
            setSheetHeightPercent(0.8f)

            setOnShowListener {
                this.window?.setWindowAnimations(com.lorrenia.quasato.general.R.style.c)
            }
        }

        override fun onBackPressed() {
            // Back first pops the child fragment stack, and the dialog handles it only when
            // nothing was popped.
            if (!childFragmentManager.popBackStackImmediate()) {
                super.onBackPressed()
            }
        }
    }
}
