/*
 * Shows a row of category tabs above a ViewPager of per-category fragments, loading the tab list
 * through TrendRecommendViewModel and rebuilding both the radio buttons and the pager adapter
 * whenever that list arrives. The RadioGroup and the ViewPager drive each other: checking a button
 * moves the pager, and a page change checks the button, scrolls it into view, logs an analytics
 * event and posts whether category 14 is showing. LiveRoomSession events from the EventBus select
 * a tab by category. contentContainer switches between loading, empty, content and warning states
 * from the view model's data, and a warning tap reloads the tabs.
 */
package com.lorrenia.quasato.trend.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.newsing.fragment.HomeArtistFragment
import com.lorrenia.quasato.newsing.fragment.HomeTalentStarFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.BaseFragmentPagerAdapter
import com.lorrenia.quasato.trend.square.TrendSquarePlayFragment
import com.lorrenia.quasato.trend.subpage.billboard.fragment.TrendAllListFragment
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory
import com.lorrenia.starmakerapp.R
import databinding.FragmentTrendRecommendBinding
import event.RecommendTabVisibleEvent
import eventbus.EventBus
import liveroom.LiveRoomSession

class TrendRecommendFragment : BaseFragment<FragmentTrendRecommendBinding>(){
    companion object{
        /**
         * The key written here must match the one read in onCreate; a fragment created without
         * this factory reads false there.
         */
        fun newInstance(isInTrendMainPage : Boolean) : TrendRecommendFragment{
            return TrendRecommendFragment().apply {
                arguments = Bundle().apply { 
                    putBoolean("is_in_trend_main_page", isInTrendMainPage)
                }
            }
        }


    }
    private var inTrendMainPage: Boolean = false
    private val viewModel: TrendRecommendViewModel by viewModels()

    override fun onInvisible() {
        super.onInvisible()
        // Leaving the page always reports the tab as not visible, whatever tab is checked.
        EventBus.getDefault().post(RecommendTabVisibleEvent(false))
    }

    override  fun onVisibilityChanged(firstVisible: Boolean) {
        super.onVisibilityChanged(firstVisible)
        // With no checked button the id is -1, findViewById returns null, cate is null and the
        // event carries false.
        val checkId =  binding.rdgTab.checkedRadioButtonId
        val view =binding.rdgTab.findViewById<RadioButton>(checkId)
        val cate = view?.tag as? TrendDefCategory
        val isUnitEvent = cate?.categoryId == 14
        EventBus.getDefault().post(RecommendTabVisibleEvent(isUnitEvent))
    }
    override fun initData() {
        super.initData()
        viewModel.loadTabs()
        // Rx scheduler and Observable members of the shrunk library
        EventBus.getDefault().toObservable(LiveRoomSession::class.java)
            .w0(q71.a_2.a())
            .O0(this::onSelectCategoryEvent)
            ?.let { addDisposable(it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The header is shown only when the fragment sits in the trend main page; otherwise it is
        // hidden and the root gets the page background instead.
        binding.mainPageHeader.visibility = if(inTrendMainPage){
            View.VISIBLE
        }else {
            View.GONE
        }
        if(!inTrendMainPage){
            binding.root.setBackgroundResource(com.lorrenia.quasato.shared.resource.R.color.page_background)
        }
        // Loading stays up until onTabsChanged or onWarningTextChanged switches the container
        // state.
        binding.contentContainer.showLoading()

        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val btn = binding.rdgTab.getChildAt(position)
                if(btn != null){
                    // Checking a button that is already checked does nothing in RadioGroup, so a
                    // change that started from onTabRadioChecked does not loop back here.
                    binding.rdgTab.check(btn.id)
                    scrollTabIntoView(btn)
                    // The visibility event is posted only while the fragment is visible, so swipes
                    // on a hidden page do not report category 14 as shown.
                    if(isVisible){
                        val cate = btn.tag as? TrendDefCategory
                        val isUnitEvent = cate?.categoryId == 14
                        EventBus.getDefault().post(RecommendTabVisibleEvent(isUnitEvent))
                    }
                    AnalyticsTracker2.logEvent("community_squarerecommendpage_subtab_click", 
                        AnalyticsTracker2.EventBuilder().put("tab_name", (btn.tag as? TrendDefCategory)?.tabName))
                }
            }


        })
        // Together with the page listener above, this keeps the checked button and the pager's
        // current item pointing at the same index.
        binding.rdgTab.setOnCheckedChangeListener(this::onTabRadioChecked)
        binding.contentContainer.setWarningClickListener(this::onWarningRetry)
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // Both observers are bound to the view lifecycle, so they stop with the view and attach
        // again when it is recreated.
        viewModel.tabData().observe(viewLifecycleOwner, Observer (this::onTabsChanged))

        viewModel.warningData().observe(viewLifecycleOwner, Observer(this::onWarningTextChanged))
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTrendRecommendBinding {
        return FragmentTrendRecommendBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view is built, so initView already sees the flag.
        inTrendMainPage = arguments?.getBoolean("is_in_trend_main_page") ?: false
    }

    /**
     * Pages and buttons share indices: page i belongs to tabs[i], the same order populateTabs adds
     * buttons in.
     */
    private inner class TabPagerAdapter(private val tabs : List<TrendDefCategory>, primaryItemIndex: Int) : BaseFragmentPagerAdapter(
        this@TrendRecommendFragment.childFragmentManager, 1, primaryItemIndex) {
        override fun getCount(): Int {
            return tabs.size
        }

        override fun createFragment(position: Int): Fragment {
            // Categories 8, 12 and 18 get their own fragments; 14 and every other id fall back to
            // TrendSquarePlayFragment.
            return when(tabs.getOrNull(position)?.categoryId){
                8 -> HomeTalentStarFragment.newInstance(tabs[position]) 
                12 -> HomeArtistFragment()
                14 -> TrendSquarePlayFragment.newInstance(tabs[position])
                18 -> TrendAllListFragment()
                else ->  TrendSquarePlayFragment.newInstance(tabs[position])
            }
        }

    }
    /**
     * Compares the button's on-screen x range with the scroller's bounds. Example: scroller left 0
     * and width 300, button at x 280 with width 60 gives right 340, so it scrolls by 340 - 300 +
     * dp(12).
     */
    private fun scrollTabIntoView(view: View) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val scrollLeft = binding.scrollTab.left
        val scrollRight = binding.scrollTab.width + scrollLeft
        val left = location[0]
        val right = left + view.width
        if (left < scrollLeft || right > scrollRight) { // Check if the view is out of the bounds of the parent
            if (left < scrollLeft) {
                // Scroll to the left so that the view is at the left edge
                binding.scrollTab.smoothScrollBy(left - scrollLeft, 0)
            } else {
                // Scroll to the right so that the view is at the right edge
                binding.scrollTab.smoothScrollBy(right - scrollRight + dp(12), 0)
            }
        }
    }

    private fun onSelectCategoryEvent(param: LiveRoomSession) {
        // An id absent from the current tabs, or tabs not yet loaded, falls back to category 14;
        // if no button has that category either, nothing is checked.
        val categoryId = viewModel.tabData().value?.tabs?.firstOrNull { it.categoryId == param.categoryId }?.categoryId ?: 14
        val btn = binding.rdgTab.children
            .firstOrNull { (it.tag as? TrendDefCategory)?.categoryId == categoryId }
        if(btn != null){
            // The check goes through onTabRadioChecked, which moves the pager to the button's
            // index.
            binding.rdgTab.check(btn.id)
            scrollTabIntoView(btn)
        }
    }

    private fun populateTabs(tabs : List<TrendDefCategory>, defaultTabId : Int?){
        // Old buttons are cleared first, so a repeated tab load replaces the row instead of
        // appending to it.
        binding.rdgTab.removeAllViews()
        for(tab in tabs){
            val view = RadioButton(requireContext())
            view.id = View.generateViewId()
            view.text = tab.title
            view.textSize = 14f
            view.setBackgroundResource(R.drawable.bg_recommend_tab)
            view.setTextColor(ContextCompat.getColorStateList(requireContext(), R.color.recommend_tab_text))
            view.setPadding(dp(12), 0, dp(12), 0)
            view.tag = tab
            // Only the tab whose categoryId equals defaultTabId starts checked; with a null
            // default, no button is checked here.
            view.isChecked = tab.categoryId == defaultTabId
            view.setButtonDrawable(null)
            val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, dp(24))
            params.marginEnd = dp(12)
            binding.rdgTab.addView(view, params)
        }
    }

    private fun onTabRadioChecked(group: RadioGroup, checkedId : Int){
        // A cleared group passes -1, which finds no view; the null and index checks skip that
        // case.
        val view = group.findViewById<RadioButton>(checkedId)
        val position = group.indexOfChild(view)
        if(view != null && view.isChecked && position >= 0){
            // Skipping the set when the pager is already on this page keeps a selection started by
            // the pager from being applied a second time.
            if(binding.viewPager.currentItem != position){
                binding.viewPager.setCurrentItem(position, false)
            }
        }
    }

    private fun onWarningRetry(view :View){
        viewModel.loadTabs()
    }
    private fun onTabsChanged(tab: TrendRecommendTab){
        // A null or empty list shows the empty state and leaves the old adapter and buttons in
        // place.
        if(tab.tabs.isEmptyOrNull()){
            binding.contentContainer.showEmpty()
            return
        }
        tab.tabs?.let { tabs ->
            binding.contentContainer.showContent()
            // Example: defaultTabId 14 at index 2 gives position 2; an id not in the list gives
            // -1, which is clamped to 0.
            var position = tabs.indexOfFirst { it.categoryId == tab.defaultTabId }
            if(position < 0) position = 0
            binding.viewPager.adapter = TabPagerAdapter(tabs, position)
            populateTabs(tabs, tab.defaultTabId)
            // Posted so it runs after the buttons are added; when the page changes, the page
            // listener then checks the matching button and scrolls it into view.
            binding.viewPager.post { restorePagerPosition(position) }
        }
    }

    private fun restorePagerPosition(position : Int) {
        binding.viewPager.setCurrentItem(position)
    }

    private fun onWarningTextChanged(pair: Pair<*, *>){
        // The value returned by h() must be a String or this cast throws ClassCastException.
        binding.contentContainer.showWarning(pair.h() as String)
    }
}
