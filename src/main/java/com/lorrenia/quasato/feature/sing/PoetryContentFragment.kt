/*
 * Hosts a tab strip bound to a pager of child pages, plus a sort dialog that sends a chosen sort
 * index to child trend fragments. onViewCreated connects the pager adapter to the SlidingTabLayout
 * and shows the sort trigger only while the selected page's key is "recordings", using
 * PageChangeListener for later page changes. showSortDialog reads and writes the tabIndex field:
 * radio changes update it at once, button A1 restores the value captured when the dialog opened,
 * and button Z1 passes it to each PoetryTrendFragment among the child fragments.
 */
package com.lorrenia.quasato.feature.sing

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.app.Dialog
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.starmakerapp.R
import dialog.DialogHelper
import com.lorrenia.quasato.sing.adapter.PoetryPagerAdapter as ContentPagerAdapter

class PoetryContentFragment : BaseFragment() {

    companion object {
        fun newInstance(): PoetryContentFragment = PoetryContentFragment()
    }

    /**
     * Sort choice, expected to be 0, 1 or 2, kept across dialog openings; starting at 0 makes the
     * first dialog preselect y1.
     */
    private var tabIndex: Int = 0

    fun showSortDialog(context: Context) {
        // Declared before the listeners so their lambdas can dismiss the dialog assigned at the
        // end; it stays null if createDialog returns null, making the dismiss calls no-ops.
        var dialog: Dialog? = null
        val dialogView = LayoutInflater.from(context).inflate(R.layout.poetry_sort_dialog, null)
        val rg: RadioGroup = dialogView.findViewById(R.id.zu)
        val rbDefault: RadioButton = dialogView.findViewById(R.id.y1)
        val rbLatest: RadioButton = dialogView.findViewById(R.id.G1)
        val rbHot: RadioButton = dialogView.findViewById(R.id.t2)
        // Preselects the button matching the stored index; any value outside 0..2 falls back to
        // y1.
        when (tabIndex) {
            0 -> {
                rg.check(R.id.y1)
            }
            1 -> {
                rg.check(R.id.G1)
            }
            2 -> {
                rg.check(R.id.t2)
            }
            else -> {
                rg.check(R.id.y1)
            }
        }

        // Restored when the dialog is cancelled
        val currentTab = tabIndex
        // Each change writes tabIndex immediately, so confirming needs no lookup; for example
        // tapping G1 checks only that button and sets tabIndex to 1.
        rg.setOnCheckedChangeListener { _, id: Int ->
            when (id) {
                R.id.y1 -> {
                    rbDefault.isChecked = true
                    rbLatest.isChecked = false
                    rbHot.isChecked = false
                    tabIndex = 0
                }
                R.id.G1 -> {
                    rbDefault.isChecked = false
                    rbLatest.isChecked = true
                    rbHot.isChecked = false
                    tabIndex = 1
                }
                R.id.t2 -> {
                    rbDefault.isChecked = false
                    rbLatest.isChecked = false
                    rbHot.isChecked = true
                    tabIndex = 2
                }
            }
        }
        // Puts back the index captured at opening, discarding any change made in this dialog.
        dialogView.findViewById<View>(R.id.A1).setOnClickListener {
            tabIndex = currentTab
            dialog?.dismiss()
        }
        dialogView.findViewById<View>(R.id.Z1).setOnClickListener {
            // Only fragments directly held by this fragment's child manager that are
            // PoetryTrendFragment receive the index; other pages are skipped.
            childFragmentManager.fragments.forEach {
                if (it is PoetryTrendFragment) {
                    it.setTabType(tabIndex)
                }
            }
            dialog?.dismiss()
        }
        // Touching outside the dialog also closes it.
        dialog = DialogHelper.createDialog(context, dialogView, true)?.apply {
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.poetry_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabLayout: SlidingTabLayout = view.findViewById(R.id.pS)
        val pager: ViewPager = view.findViewById(R.id.lS)
        // The adapter uses childFragmentManager, so its pages are the fragments searched when a
        // sort is confirmed.
        val adapter = ContentPagerAdapter(childFragmentManager)
        pager.setAdapter(adapter)
        tabLayout.setViewPager(pager)
        val tvSort: View? = view.findViewById(R.id.L1)
        // The non-null assertion throws if the layout has no L1 view.
        tvSort!!.setOnClickListener {
            onSortDialogOpen(it, view)
        }
        pager.setOnPageChangeListener(PageChangeListener(tvSort, adapter))
        // Set here for page 0 because ViewPager does not call onPageSelected for the starting
        // page.
        tvSort.visibility = if (adapter.getPageKey(0) == "recordings") View.VISIBLE else View.GONE
    }

    private fun onSortDialogOpen(it: View, view: View) {
        this@PoetryContentFragment.showSortDialog(view.context)
    }

    /**
     * Keeps the sort trigger in step with paging: visible only when the page key at the selected
     * position is "recordings".
     */
    private class PageChangeListener(private val view: View?, private val adapter: ContentPagerAdapter) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            view!!.visibility = if (adapter.getPageKey(position) == "recordings") View.VISIBLE else View.GONE
        }
    }
}
