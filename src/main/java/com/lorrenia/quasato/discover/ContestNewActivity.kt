/*
 * Shows contest tabs: after the layout is set, the toolbar gets a back action and title, tab and
 * page listeners are attached, and the presenter is asked to load tabs. The presenter answers
 * through the ContestView methods. It either calls showTabs, which builds one ContestNewFragment
 * page per named tab and links the pager to the sliding tab strip, or reports an error, warning or
 * empty state through the content container. A tap on the warning state repeats the tab load.
 */
package com.lorrenia.quasato.discover

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import contract.ContestPresenter
import contract.ContestView
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melodi.android.melodi.R
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.TitledFragmentPagerAdapter
import com.lorrenia.quasato.discover.bean.ContestTabBean
import com.lorrenia.quasato.fragment.ContestNewFragment
import presenters.ContestNewPresenter

class ContestNewActivity : MVPActivity<ContestPresenter, ContestView>(), ContestView, OnTabSelectListener,
    ViewPager.OnPageChangeListener {

    private val contestToolbar: Toolbar by bindView(R.id.contest_toolbar)
    private val contestTitle: TextView by bindView(R.id.contest_title)
    private val tabView: SlidingTabLayout by bindView(R.id.tab_layout)
    private val viewPager: ViewPager by bindView(R.id.tab_view_page)
    private val contentContainer: ContentContainer by bindView(R.id.content_container)
    /**
     * Holds the pages for the current tab set. It is rebuilt on each showTabs call and kept in the
     * same order as the titles given to the adapter.
     */
    private val fragments = ArrayList<Fragment>()

    override fun showError(errorMsg: String) {
        contentContainer.showError(errorMsg)
    }

    override fun createPresenter(): ContestNewPresenter {
        return ContestNewPresenter()
    }

    override fun showWarning(errorMsg: String) {
        contentContainer.showWarning(errorMsg)
    }

    override fun showEmptyState() {
        contentContainer.showEmptyState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contest_new)
        contentContainer.setWarningClickListener(::onWarningRetry)
        initViews()
        initToolbar()
        // Runs last because it starts the tab load, and the result of that load drives the views
        // set up in the earlier steps.
        bindListeners()
    }

    private fun initViews() {
    }

    private fun bindListeners() {
        tabView.setOnTabSelectListener(this)
        viewPager.addOnPageChangeListener(this)
        presenter.loadTabs()
    }

    private fun onWarningRetry(v: View?) {
        presenter.loadTabs()
    }

    private fun initToolbar() {
        contestToolbar.setNavigationOnClickListener(::onBackClicked)
        contestTitle.text = ResourceUtils.getString(R.string.contest_new_title)
    }

    private fun onBackClicked(v: View?) {
        finish()
    }

    override fun showTabs(tabs: MutableList<ContestTabBean>) {
        contentContainer.showContent()
        setupTabs(tabs)
    }

    private fun setupTabs(tabs: MutableList<ContestTabBean>) {
        val tabNames = ArrayList<String?>()
        // Cleared so that a reload after a warning retry replaces the pages instead of adding to
        // them.
        fragments.clear()
        // Tabs without a name are skipped
        tabs.forEach {
            // A name and its fragment are added together, so titles and pages share indices. For
            // tabs named "A", null and "B", the pager gets two pages: A at 0 and B at 1.
            if (it.tabName.isNullOrEmpty().not()) {
                tabNames.add(it.tabName)
                fragments.add(ContestNewFragment.FACTORY.newInstance(it))
            }
        }
        val pagerAdapter = TitledFragmentPagerAdapter(
            fragments,
            tabNames.toTypedArray(),
            supportFragmentManager
        )
        viewPager.adapter = pagerAdapter
        tabView.setViewPager(viewPager)
        // Removing before adding keeps the tab strip registered only once as a page listener, even
        // when setupTabs runs again.
        viewPager.removeOnPageChangeListener(tabView)
        viewPager.addOnPageChangeListener(tabView)
        tabView.notifyDataSetChanged()
    }

    /**
     * These callbacks are required by the two listener interfaces and do nothing here.
     */
    override fun onTabSelect(position: Int) {
    }

    override fun onTabReselect(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }
}
