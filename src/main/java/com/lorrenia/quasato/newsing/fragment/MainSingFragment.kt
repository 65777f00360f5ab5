/*
 * Hosts the sing home screen: a search header, a tab strip bound to a ViewPager whose pages come
 * from a tab config loaded by the view model, and a container that stacks sub pages over the tabs.
 * Each visible resume triggers loadTabConfig, and the observer in bindViewModel fills the
 * adapter's categories, then picks the starting tab in selectDefaultTab. A SelectPageEvent jumps
 * to a tab by id after polling until categories exist, and records that id so later config
 * deliveries keep it. Sub pages open from fragment results and go on the child back stack, while
 * page changes store the selected tab id in AppConfig.
 */
package com.lorrenia.quasato.newsing.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import appconfig.AppConfig
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.setResultListener
import com.lorrenia.quasato.feature.sing.fragment.MainSingSubSongCategoriesFragment
import com.lorrenia.quasato.newsing.bean.BaseHomeTabConfig
import com.lorrenia.quasato.newsing.viewmodel.MainSingViewModel
import com.lorrenia.quasato.shared.abtest.AbElement
import abtest.AbTestManager
import com.lorrenia.quasato.shared.models.search.SearchHotKeywords
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory
import com.lorrenia.starmakerapp.R as AppR
import com.lorrenia.quasato.shared.view.R as ViewR
import debounce.ClickDebouncer
import databinding.MainSingBinding
import eventbus.EventBus
import events.SelectPageEvent
import searchkeywords.SearchKeywordsListener
import searchkeywords.SearchKeywordsProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import trendtab.TrendTabPagerAdapter

class MainSingFragment : BaseFragment<MainSingBinding>(), SearchKeywordsListener {

    /**
     * Taken from a parent SearchKeywordsProvider in onViewCreated only while still null, so
     * keywords already set through setSearchKeywords are not overwritten.
     */
    private var searchHotKeywords: SearchHotKeywords? = null
    private val viewModel by viewModels<MainSingViewModel>()
    /**
     * Tab id last requested by SelectPageEvent; once set, selectDefaultTab prefers it over the
     * stored or configured default on every config delivery.
     */
    private var selectedTabId: Int? = null
    /**
     * Created on first access, which happens in onViewCreated, so it uses the child fragment
     * manager of the attached fragment.
     */
    private val adapter by lazy {
        TrendTabPagerAdapter(childFragmentManager)
    }
    /**
     * Read once from the arguments written by newInstance; false when arguments or the key are
     * missing.
     */
    private val showBack: Boolean by lazy {
        arguments?.getBoolean(ARGUMENT_SHOW_BACK, false) ?: false
    }

    /**
     * Each result under this key opens one sub page from its page type, song book tab, song ids
     * and callback.
     */
    private fun registerSubPageListener() {
        setResultListener("navigation_sing_sub_page") { _, bundle ->
            showSubPage(
                bundle.getString("page_type_key"),
                bundle.getString("song_book_tab_key"),
                bundle.getStringArrayList("song_ids_key"),
                bundle.getString("page_call_back")
            )
        }
    }

    private fun showSubPage(
        pageType: String?,
        desc: String?,
        songIds: java.util.ArrayList<String>?,
        callback: String?
    ) {
        // Results without a page type are ignored.
        pageType ?: return
        getBinding().fakeSubPageContainer.setVisible()
        // The three pro module types share one fragment class, which is given the page type and
        // callback.
        val fragment = when (pageType){
            "sing_rcmd_module_pro_master", "sing_rcmd_module_pro_collab", "sing_rcmd_module_pro_mv_template" ->{
                MainSingProSubFragment.newInstance(callback, pageType)
            }
            "sing_rcmd_song" ->{
                MainSingSubSongBookFragment.newInstance(desc, songIds)
            }
            "sing_rcmd_record" ->{
                MainSingSubChorusFragment()
            }
            "sing_rcmd_sm_container" ->{
                MainSingSubTalentStarFragment()
            }
            "sing_rcmd_appreciation_plug"->{
                MainSingSubAppreciationPlugFragment()
            }
            "sing_rcmd_sm_classifications"->{
                MainSingSubSongCategoriesFragment()
            }
            else -> null
        }

        // Unrecognized page types stop here without a transaction.
        fragment?:return
        // Only the enter and pop-exit slots animate; the zeros give no animation to the page
        // underneath. The back stack entry is named by pageType, so back pops this sub page.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                ViewR.anim.sub_page_enter,
                0,
                0,
                ViewR.anim.sub_page_pop_exit
            )
            .replace(AppR.id.fake_sub_page_container, fragment)
            .addToBackStack(pageType)
            .commit()
    }

    private fun selectPageByTabId(tabId: Int, intent: Intent?, bundle: Bundle?) {
        lifecycleScope.launch {
            // 等待数据加载
            withTimeoutOrNull(1000L) {
                while (adapter.categories.isEmpty() || viewModel.tabConfigLiveData().value?.tabs?.size == 0) {
                    delay(10L)
                }
            } ?: return@launch
            // -1 when no category has this id.
            val idx = adapter.categories.indexOfFirst {
                it.id == tabId.toString()
            }
            // Recorded even when no tab matched, so selectDefaultTab looks for it again on the
            // next config.
            selectedTabId = tabId
            if (idx >= 0) {
                val frag = adapter.fragments[idx]
                val arg = frag?.arguments
                // Intent extras are merged into existing arguments; a fragment without arguments
                // gets the extras bundle itself, and a null fragment is skipped.
                if (frag != null && arg != null) {
                    intent?.extras?.let {
                        arg.putAll(it)
                    }
                } else {
                    frag?.arguments = intent?.extras
                }
                // Count read before posting; in the posted block an index at or past it falls back
                // to page 0.
                val size = adapter.count
                getBinding().viewPager.postIfAttached {
                    getBinding().viewPager.setCurrentItem(if (idx >= size) 0 else idx, false)
                    // A moduleKey is honoured only when the target page is a MainSingBookFragment.
                    bundle?.getString("moduleKey")?.let {
                        (frag as? MainSingBookFragment)?.scrollToModule(it)
                    }

                }
            }
        }
    }

    override fun onResumeVisible() {
        super.onResumeVisible()
        // The tab config is reloaded every time the page becomes visible.
        viewModel.loadTabConfig()
        getBinding().contentContainer.showLoadingIfHidden()
    }

    /**
     * 选中默认tab
     */
    private fun selectDefaultTab(tabConfig: BaseHomeTabConfig) {
        // True only when the "sing_home_revision" element has abType "4" and isLastSingTabIgnored
        // is false; a missing element gives false.
        val revisionMode =
            AbTestManager.getTestElement("sing_home_revision", AbElement::class.java)?.abType?.equals("4") == true && AppConfig.isLastSingTabIgnored()==false


        // Order of choice: selectedTabId, then the stored last tab in revision mode, otherwise the
        // config default. Example: tabs with ids 10, 20, 30 and stored id 20 give index 1.
        if (revisionMode && AppConfig.getLastSingTabId() != -1) {
            if (selectedTabId != null) {
                // This path neither calls adapter.selectIndex nor range-checks; ViewPager clamps a
                // -1 to page 0.
                val idx = adapter.categories.indexOfFirst {
                    it.id == selectedTabId.toString()
                }

                getBinding().viewPager.setCurrentItem(idx)
            } else {
                val idx = tabConfig.tabs.indexOfFirst {
                    it.id == AppConfig.getLastSingTabId().toString()
                }

                // An unknown stored id or an index past the categories falls back to the first
                // tab.
                if (idx < 0 || idx >= adapter.categories.size) {
                    adapter.selectIndex(0)
                    getBinding().viewPager.setCurrentItem(0)
                } else {
                    adapter.selectIndex(idx)
                    getBinding().viewPager.setCurrentItem(idx)
                }
            }
        }else if (selectedTabId != null) {
            val idx = adapter.categories.indexOfFirst {
                it.id == selectedTabId.toString()
            }

            getBinding().viewPager.setCurrentItem(idx)
        } else {
            // Example: defaultId 30 among ids 10, 20, 30 selects index 2; an absent id selects
            // index 0.
            val idx = tabConfig.tabs.indexOfFirst {
                it.id == tabConfig.defaultId?.toString()
            }

            if (idx < 0 || idx >= adapter.categories.size) {
                adapter.selectIndex(0)
                getBinding().viewPager.setCurrentItem(0)
            } else {
                adapter.selectIndex(idx)
                getBinding().viewPager.setCurrentItem(idx)
            }

        }

    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        getBinding().searchHeader.apply {
            startSearch("sing", 27)
            // With ClickDebouncer enabled the task entrance is hidden, as the tab strip is in
            // bindViewModel.
            setShowTaskEntrance(!ClickDebouncer.isEnabled())
            setBackButton(showBack) {
                activity?.finish()
            }
        }
        getBinding().viewPager.setScrollable(true)
        getBinding().viewPager.adapter = adapter
        getBinding().tabLayout.setViewPager(getBinding().viewPager)
        getBinding().viewPager.offscreenPageLimit = 1
        // Tapping the warning retries the load.
        getBinding().contentContainer.setWarningClickListener {
            viewModel.loadTabConfig()
        }
        getBinding().viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Stores the selected tab's id for getLastSingTabId in selectDefaultTab; ids that are
            // not integers are not stored.
            override fun onPageSelected(position: Int) {
                // 切换页卡的时候，记录当前选中页卡的id
                adapter.categories.getOrNull(position)?.let { category ->
                    category.id?.toIntOrNull()?.let {
                        AppConfig.setLastSingTabId(it)
                    }
                }
            }
        })
        if (searchHotKeywords == null) {
            // Parents that are not a SearchKeywordsProvider leave this null.
            searchHotKeywords = (parentFragment as? SearchKeywordsProvider)?.searchKeywords()
        }
        getBinding().searchHeader.setData(searchHotKeywords)
        registerSubPageListener()
    }

    override fun setSearchKeywords(keyWords: SearchHotKeywords) {
        searchHotKeywords = keyWords
        getBinding().searchHeader.setData(searchHotKeywords)
    }

    override fun bindViewModel() {
        super.bindViewModel()
        // Observed with the fragment as owner; only a config with at least one tab shows content.
        viewModel.tabConfigLiveData().observe(this) {
            if (it != null && !it.tabs.isNullOrEmpty()) {
                getBinding().contentContainer.showContentState()
                // 先数据
                if (ClickDebouncer.isEnabled()){
                    adapter.categories = listOf(TrendDefCategory().apply { id = "32" })
                    getBinding().tabLayout.notifyDataSetChanged()
                    // 展示的时候直接隐藏tab
                    getBinding().tabLayout.setGone()
                }else {
                    // Tabs were checked non-empty above.
                    adapter.categories = it.tabs!!
                    getBinding().tabLayout.notifyDataSetChanged()
                    // 动态计算默认tab位置
                    selectDefaultTab(it)
                }
            } else {
                // A null config or an empty tab list shows the empty state.
                getBinding().contentContainer.showEmptyState()
            }
        }
        viewModel.loadErrorLiveData().observe(this) {
            getBinding().contentContainer.showWarningMessage(ResourceUtils.getString(R.string.load_failed_tip))
        }
        viewModel.emptyWarningLiveData().observe(this) {
            getBinding().contentContainer.showWarningMessage(ResourceUtils.getString(R.string.empty_warning_tip))
        }
        EventBus.getInstance().toObservable(SelectPageEvent::class.java).subscribe {
            // The sticky copy is removed before handling, so later subscribers do not receive the
            // same event again.
            EventBus.getInstance().removeStickyEvent(SelectPageEvent::class.java)
            selectPageByTabId(it.tabId, it.intent, it.bundle)
        }.let {
            // Subscription is handed to addDisposable instead of being dropped.
            addDisposable(it)
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): MainSingBinding {
        // Inflated without attaching; the parent attaches the view.
        return MainSingBinding.inflate(inflater, parent, false)
    }

    override fun eventPageName(): String {
        return "singhomepage"
    }

    companion object Factory {
        private const val ARGUMENT_SHOW_BACK = "show_back"
        /**
         * The flag stored here is what showBack reads.
         */
        fun newInstance(showBack: Boolean): MainSingFragment = MainSingFragment().apply {
            arguments = bundleOf(
                ARGUMENT_SHOW_BACK to showBack
            )
        }
    }
}
