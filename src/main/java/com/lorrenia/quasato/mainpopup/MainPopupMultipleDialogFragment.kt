/*
 * Shows a list of popups as swipeable pages in a dialog, with a dot indicator and a close button.
 * show puts the list and the page name into the arguments, and lazy properties read them back the
 * first time the pager or the indicator needs them. Each page is built by the inner adapter:
 * popups with a backend key become operational fragments and all others get an empty layout. The
 * dialog closes when the close button is tapped or when a child posts the close result, and the
 * dismiss callback runs on every dismissal.
 */
package com.lorrenia.quasato.mainpopup

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.starmakerapp.R
import databinding.MainPopupMultipleBinding
import pagetransformer.ScalePageTransformer

/**
 * 主 Popup 扩展弹框
 */
class MainPopupMultipleDialogFragment :
    MVVMBaseDialogFragment<MainPopupMultipleBinding>() {

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            popups: List<MainPopupConfig.PopupData>,
            // 弹框是从当前哪个主页展示的名称
            currentPageName: String?,
            onDismiss: (() -> Unit)?
        ) {
            // An empty list shows no dialog, and onDismiss is never called.
            if (popups.isEmpty()) {
                return
            }
            val fragment = MainPopupMultipleDialogFragment().apply {
                arguments = bundleOf(
                    "popup_list" to popups,
                    "current_page_name" to currentPageName,
                )
            }
            // The callback is kept in a field of this instance and is not written into the
            // arguments.
            fragment.setOnDismissListener(onDismiss)
            fragment.showSafely(fragmentManager, "MainPopupMultipleDialogFragment")
        }
    }

    /**
     * A missing argument becomes an empty list, which gives zero pages and zero dots.
     */
    private val popups by lazy {
        readPopups()
    }

    /**
     * A null or missing name becomes an empty string before it reaches the operational pages.
     */
    private val currentPageName by lazy {
        readPageName()
    }

    private var onDismissCallback: (() -> Unit)? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MainPopupMultipleBinding {
        return MainPopupMultipleBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // A transparent window background means only the layout's own views are drawn.
            it.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onPrepareListeners() {
        super.onPrepareListeners()
        // Any child page that posts "key_close_dialog" closes the whole dialog, and neither the
        // key nor the bundle is inspected.
        listenFragmentResult("key_close_dialog") { requestKey, result ->
            onCloseDialogResult(requestKey = requestKey, result = result)
        }
    }

    private fun onCloseDialogResult(requestKey: String, result: Bundle) {
        dismissAllowingStateLoss()
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        // 关闭 ViewPager2 内部 RecyclerView 的越界回弹效果
        (binding.pager.getChildAt(0) as? RecyclerView)?.overScrollMode =
            View.OVER_SCROLL_NEVER

        // The margin is applied first, then each page is scaled by 0.8, so a page next to the
        // centre one is drawn at 80% size with a 16dp gap.
        val transformerComposite = CompositePageTransformer().apply {
            MarginPageTransformer(ResourceUtils.dpToPx(16f)).let(::addTransformer)
            ScalePageTransformer(0.8f).let(::addTransformer)
        }

        binding.pager.setPageTransformer(transformerComposite)
        // Keeps up to three pages on each side alive, so the scaled pages next to the centre one
        // stay drawn.
        binding.pager.offscreenPageLimit = 3
        binding.pager.adapter = MainPopupPagerAdapter()
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.indicator.setActivePos(position)
            }
        })
        // With one popup the indicator is hidden, but its count is still set to 1.
        binding.indicator.isVisible = popups.size > 1
        binding.indicator.setCircleCount(popups.size)

        binding.closeButton.setOnClickListener(::onCloseClicked)
    }

    private fun onCloseClicked(view: View) {
        // Child pages listening on "key_on_dismiss" get an empty bundle before the dialog goes
        // away; the close-result path sends no such signal.
        childFragmentManager.setFragmentResult("key_on_dismiss", Bundle.EMPTY)
        dismissAllowingStateLoss()
    }

    private fun readPopups(): List<MainPopupConfig.PopupData> {
        return arguments?.getParcelableArrayList<MainPopupConfig.PopupData>("popup_list").orEmpty()
    }

    private fun readPageName(): String {
        return arguments?.getString("current_page_name").orEmpty()
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart so the window already exists; the dialog fills the width and its height
        // wraps the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    // 每一个弹框，包装在一个Fragment中
    private inner class MainPopupPagerAdapter :
        FragmentStateAdapter(this@MainPopupMultipleDialogFragment) {

        override fun getItemCount(): Int {
            return popups.size
        }

        override fun createFragment(position: Int): Fragment {
            val popupData = popups[position]
            // A null key fails this check and falls through to the empty page.
            return if (popupData.popupKey?.startsWith("backend_popup_") == true) {
                val operationalPopupData = popupData.operationalPopupData
                MainPopupOperationalFragment.newInstance(
                    operationalPopupData,
                    currentPageName = currentPageName
                )
            } else {
                // A placeholder page keeps positions in line with the popups list, so the
                // indicator count still matches.
                return Fragment(R.layout.main_popup_empty_page)
            }
        }
    }

    fun setOnDismissListener(listener: (() -> Unit)?) {
        onDismissCallback = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs before the base dismiss handling, for the close button, for the child close result
        // and for any other dismissal.
        onDismissCallback?.invoke()
        super.onDismiss(dialog)
    }

}
