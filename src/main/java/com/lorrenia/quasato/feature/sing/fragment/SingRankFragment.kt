/*
 * Shows song lists for one or more rank tabs in a ViewPager, one page per tab. Tabs come from the
 * fragment arguments or, when the source is 1 or 2, from the view model's tab request, and
 * setupPages picks a single-page or multi-tab layout from the card key. TabPagerAdapter builds
 * each page through a factory; every page is a BasePage subclass that sends its requests through
 * the shared view model and renders the LiveData it was given. A page's first load is a refresh
 * started when the page is first selected. Outcomes go to the parent through setFragmentResult
 * keys rather than direct navigation.
 */
package com.lorrenia.quasato.feature.sing.fragment

import android.os.Bundle
import android.os.Parcelable
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import page.PageNameProvider
import com.lorrenia.quasato.bean.RankTabList
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.sing.adapter.HomeSingSongComponent
import com.lorrenia.quasato.feature.sing.adapter.LoadMoreLegoAdapter
import com.lorrenia.quasato.sing.bean.ForYouBean
import com.lorrenia.quasato.feature.sing.bean.HomeSingCard
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.sing.bean.SongCardParcelable
import com.lorrenia.quasato.sing.viewmodel.SingRankViewModel as RankViewModel
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.quasato.shared.view.R.color
import com.lorrenia.starmakerapp.R
import binding.SingRankBinding as RankFragmentBinding
import q2.c_2

/**
 * 排行榜页面，排行榜来自传入的参数，或者从接口请求
 */
class SingRankFragment : BaseFragment(), PageNameProvider {

    /**
     * Inflated lazily from the fragment's own layoutInflater, so every onCreateView call returns
     * the same root view.
     */
    private val binding: RankFragmentBinding by lazy { RankFragmentBinding.inflate(layoutInflater) }
    private val viewModel: RankViewModel by lazy { ViewModelProvider(this).get(RankViewModel::class.java) }
    /**
     * Starts at 0 and is replaced in onViewCreated; getInt gives 0 when the key is absent and null
     * only when there are no arguments. A value of 1 selects the "ranking" page name, offsets the
     * tab bar and is passed to the song component; 1 or 2 allow tabs to be fetched remotely.
     */
    private var fromSource: Int? = 0
    /**
     * A missing type argument passes an empty string to valueOfKey.
     */
    private val cardKey by lazy {
        HomeSingCard.SingCardKey.valueOfKey(arguments?.getString(Companion.EXTRA_TYPE) ?: "")
    }
    private val title by lazy { arguments?.getString(Companion.EXTRA_TITLE) }
    /**
     * getInt already defaults to 0 when the key is absent, so the fallback only applies when
     * arguments are null.
     */
    private val selectedIndex by lazy {
        arguments?.getInt(Companion.EXTRA_SELECT_INDEX) ?: 0
    }
    private val tabBeans by lazy {
        arguments?.getParcelableArray(Companion.EXTRA_TYPE_BEANS)
    }

    /**
     * The result is also the prefix of each page's component key in SongListPage, so it must be
     * read after fromSource is set.
     */
    override fun getCurrentPageName(): String {
        return if (fromSource == 1) {
            "ranking"
        } else {
            "sing_rank"
        }
    }

    /**
     * Delegates to the hosting activity when it provides page names, otherwise returns an empty
     * string.
     */
    override fun getSourceName(): String = ((activity as? PageNameProvider)?.getSourceName() ?: "")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before loadTabs, which branches on it.
        fromSource = arguments?.getInt(Companion.EXTRA_ACTIVITY_SOURCE)
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
        binding.toolbar.title = title
        loadTabs()

        // The warning is shown by onTabsLoaded on failure; retrying runs the whole tab loading
        // again.
        binding.contentContainer.setWarningClickListener { onWarningRetry(it) }
    }

    /**
     * Argument tabs build pages at once with cardKey and selectedIndex; sources 1 and 2 request
     * tabs and build pages in onTabsLoaded; any other source reports rank_null_tabbean to the
     * parent.
     */
    private fun loadTabs() {
        val tabbeans = tabBeans
        binding.contentContainer.setLoadingVisible(true)
        if (tabbeans != null && tabbeans.isNotEmpty()) {
            binding.contentContainer.showContentState()
            binding.contentContainer.setLoadingVisible(false)
            setupPages(cardKey, tabbeans, selectedIndex)
        } else if (fromSource == 1 || fromSource == 2) {
            // The observer builds the pages when the "ktv" tab request below returns.
            viewModel.rankTabs().observe(this) { onTabsLoaded(it) }
            if (fromSource == 1) {
                // Only source 1 gets the 58dp start padding on the tab bar container.
                setTabOffset()
            }
            viewModel.loadRankTabs("ktv")
        } else {
            binding.contentContainer.showContentState()
            binding.contentContainer.setLoadingVisible(false)
            // Reached when the argument array is null or empty and the source allows no remote
            // tabs; the parent gets an empty bundle.
            setFragmentResult("rank_null_tabbean", Bundle.EMPTY)
            return
        }
    }

    /**
     * 设置 pager 的展示
     *
     * @param index 选择哪個項目
     */
    private fun setupPages(type: HomeSingCard.SingCardKey, tabArray: Array<out Parcelable>, index: Int) {
        // POPULAR and FOR_YOU/OTHER hide the tab strip and use only the first element; RANKING and
        // every other key build one titled page per element. Tabs from the network always arrive
        // as UNKNOWN and so take the last branch.
        when (type) {
            HomeSingCard.SingCardKey.POPULAR -> {
                // 热门，只有一个tab
                binding.tabs.visibility = View.GONE
                // A missing or non-SongCardParcelable first element reports rank_null_tabbean and
                // leaves the pager without an adapter.
                val tab = tabArray.firstOrNull() as? SongCardParcelable ?: run {
                    setFragmentResult("rank_null_tabbean", Bundle.EMPTY)
                    return
                }
                binding.viewPager.adapter = TabPagerAdapter(1) { container, position -> createPopularPage(tab, container, position) }
                attachPageListener(binding.viewPager, index)
            }
            HomeSingCard.SingCardKey.RANKING -> {
                // 通用排行榜
                binding.viewPager.offscreenPageLimit = tabArray.size
                binding.viewPager.adapter = object : TabPagerAdapter(tabArray.size, { page, pos ->
                    createRankingPage(tabArray, page, pos)
                }) {
                    override fun getPageTitle(position: Int): CharSequence? {
                        // 奇怪的逻辑，在rtl语言下，ui上pager展示的是相反的
                        val realPos = if (ResourceUtils.isRtl()) {
                            // With 3 tabs under RTL, position 0 shows tabArray[2], the same
                            // reversal instantiateItem uses to pick the page.
                            pageCount - 1 - position
                        } else {
                            position
                        }
                        return (tabArray[realPos] as? SongCardParcelable)?.title
                    }
                }
                binding.tabs.setViewPager(binding.viewPager)
                // An index at or past the tab count is ignored and the pager stays on its first
                // item.
                if (index < tabArray.size) binding.viewPager.currentItem = index
                if (ResourceUtils.isRtl()) {
                    // Under RTL the strip's current tab is forced to the last index, e.g. 3 for 4
                    // tabs.
                    binding.tabs.currentTab = tabArray.size - 1
                }
                // The listener later fires a selection for index, which starts that page's first
                // refresh.
                attachPageListener(binding.viewPager, index)
            }
            HomeSingCard.SingCardKey.FOR_YOU, HomeSingCard.SingCardKey.OTHER -> {
                // 推荐，只有一个tab
                binding.tabs.visibility = View.GONE
                val tab = tabArray.firstOrNull() as? SongCardParcelable ?: run {
                    setFragmentResult("rank_null_tabbean", Bundle.EMPTY)
                    return
                }
                binding.viewPager.adapter = TabPagerAdapter(1) { container, position -> createForYouPage(tab, container, position) }
                attachPageListener(binding.viewPager, index)
            }
            else -> {
                // A single tab keeps the multi-page adapter but hides the strip.
                if (tabArray.size == 1) binding.tabs.visibility = View.GONE
                // 其他的
                binding.viewPager.offscreenPageLimit = tabArray.size
                binding.viewPager.adapter = object : TabPagerAdapter(tabArray.size, { page, pos ->
                    createDefaultPage(tabArray, page, pos)
                }) {
                    override fun getPageTitle(position: Int): CharSequence? {
                        // 奇怪的逻辑，在rtl语言下，ui上pager展示的是相反的
                        val realPos = if (ResourceUtils.isRtl()) {
                            pageCount - 1 - position
                        } else {
                            position
                        }
                        return (tabArray[realPos] as? SongCardParcelable)?.title
                    }
                }
                binding.tabs.setViewPager(binding.viewPager)
                if (index < tabArray.size) binding.viewPager.currentItem = index
                if (ResourceUtils.isRtl()) {
                    binding.tabs.currentTab = tabArray.size - 1
                }
                attachPageListener(binding.viewPager, index)
            }
        }
    }

    /**
     * Loading is hidden on every outcome; success with no tabs, including null data, reports
     * rank_null_tabbean instead of showing an empty state.
     */
    private fun onTabsLoaded(result: ApiResult<*>) {
        binding.contentContainer.setLoadingVisible(false)
        if (result.isSuccessful) {
            binding.contentContainer.showContentState()
            // Null data is allowed by the nullable cast and gives null tabs.
            val tabs = (result.data as RankTabList?)?.toSongCardParcelableArray()
            if (tabs?.isNotEmpty() == true) {
                // Network tabs always start at index 0 and ignore selectedIndex.
                setupPages(HomeSingCard.SingCardKey.UNKNOWN, tabs, 0)
            } else {
                setFragmentResult("rank_null_tabbean", Bundle.EMPTY)
            }
        } else {
            // 数据失败
            binding.contentContainer.setLoadingVisible(false)
            // The container's warning click runs loadTabs again from onViewCreated's listener.
            binding.contentContainer.showWarningMessage(ResourceUtils.getString(string.IV))
        }
    }

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // The parent handles navigation; the fragment does not pop itself.
        setFragmentResult("click_back", Bundle.EMPTY)
    }

    private fun onWarningRetry(@Suppress("UNUSED_PARAMETER") view: View) {
        loadTabs()
    }

    private fun setTabOffset() {
        binding.tabBarContainer.setPaddingRelative(ResourceUtils.dpToPx(58), 0, 0, 0)
    }

    companion object {
        private const val EXTRA_ACTIVITY_SOURCE = "activity_source"
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_SELECT_INDEX = "extra_select_index"
        private const val EXTRA_TYPE_BEANS = "extra_type_beans"

        /**
         * A null tabs array is stored as null, so loadTabs then depends on fromSource alone.
         */
        fun newInstance(fromSource: Int, title: String, type: String, selectedIndex: Int, tabs: Array<SongCardParcelable>?): SingRankFragment {
            val args = Bundle().apply {
                putInt(EXTRA_ACTIVITY_SOURCE, fromSource)
                putString(EXTRA_TYPE, type)
                putString(EXTRA_TITLE, title)
                putInt(EXTRA_SELECT_INDEX, selectedIndex)
                putParcelableArray(EXTRA_TYPE_BEANS, tabs)
            }
            return SingRankFragment().also { it.arguments = args }
        }
    }

    /**
     * Holds the paging state of one tab: nextUrl is the cursor for the next page, initialUrl
     * restarts a refresh, and loading allows only one request at a time. Subclasses send the
     * request, and the result handler must call finishLoad and setNextUrl.
     */
    private abstract inner class BasePage(
        private val container: ViewGroup,
        url: String?,
        private val containerKey: String?
    ) : SwipeRefreshLayout.OnRefreshListener {
        private var loading: Boolean = false
        /**
         * A null value means no further page; startLoad then returns at once.
         */
        private var nextUrl: String? = url
        private val initialUrl = url

        /**
         * Inflated without attaching; TabPagerAdapter adds it to the pager in instantiateItem.
         */
        val contentContainer =
            LayoutInflater.from(container.context).inflate(R.layout.Ea, container, false) as ContentContainer

        /**
         * A swipe on this page calls this page's onRefresh.
         */
        private val refreshLayout = contentContainer.findViewById<SwipeRefreshLayout>(R.id.mv).apply {
            setColorSchemeResources(color.b)
            setOnRefreshListener(this@BasePage)
        }

        val recyclerView = contentContainer.findViewById<RecyclerView>(R.id.hv).apply {
            layoutManager = LinearLayoutManager(container.context)
        }

        abstract fun requestFirstPage(url: String)

        abstract fun requestRefresh(url: String)

        /**
         * Passed to the list adapter as the load-more callback, so scrolling follows nextUrl.
         */
        fun startLoad() {
            val url = nextUrl ?: return
            if (loading) return // 已经有加载动作了
            loading = true
            requestFirstPage(url)
        }

        /**
         * Called on every result, success or failure, so the loading flag is released and later
         * requests are not blocked.
         */
        fun finishLoad() {
            loading = false
            refreshLayout.isRefreshing = false
            contentContainer.showContentState()
        }

        fun setNextUrl(url: String?) {
            nextUrl = url
        }

        /**
         * Always restarts from the first URL, never from nextUrl; a null initial URL disables
         * refresh. This is also the first load, started from TabPagerAdapter.onPageSelected.
         */
        override fun onRefresh() {
            val url = initialUrl ?: return
            if (loading) return // 已经有加载动作了
            loading = true
            requestRefresh(url)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so loading is shown
     * first and the adapter exists before the second init block installs it.
     */
    private open inner class SongListPage(
        container: ViewGroup,
        url: String?,
        containerKey: String?,
        liveData: LiveData<ApiResult<ForYouBean?>>
    ) : BasePage(container, url, containerKey) {

        init {
            contentContainer.showLoadingIfHidden() // 一开始就显示loading
        }

        private val adapter = LoadMoreLegoAdapter(::startLoad)

        init {
            recyclerView.adapter = adapter.apply {
                // For example page name "ranking" and containerKey "k" give "ranking:k"; a null
                // containerKey gives the page name alone.
                val componentKey = if (containerKey == null) {
                    getCurrentPageName()
                } else {
                    getCurrentPageName() + ":" + containerKey
                }
                addComponent(
                    HomeSingSongComponent(
                        adapter,
                        componentKey,
                        getSourceName(),
                        SongItemClickListener(this@SingRankFragment),
                        fromSource == 1
                    )
                )
            }

            contentContainer.setWarningClickListener { onRetryClicked(it) }

            // Uses the view lifecycle, which exists because pages are created by the pager after
            // onViewCreated.
            liveData.observe(viewLifecycleOwner, ::onDataLoaded)
        }

        private fun onRetryClicked(@Suppress("UNUSED_PARAMETER") view: View) {
            onRefresh()
        }

        /**
         * Null data or an empty song list shows the empty state only when nothing is listed yet,
         * so earlier songs stay visible. The callback becomes the next URL, a non-blank callback
         * tells the adapter more pages exist, and isRefresh chooses replace over append.
         */
        private fun onDataLoaded(result: ApiResult<ForYouBean?>) {
            finishLoad()
            val data = result.data
            if (result.isSuccessful) {
                if (data == null) {
                    // 没有数据返回了
                    if (adapter.items.isEmpty()) {
                        contentContainer.showEmptyState()
                    }
                } else {
                    // A null callback stops further startLoad calls for this page.
                    setNextUrl(data.callback)
                    val songList = data.songList
                    if (songList.isNullOrEmpty()) {
                        // 没有数据
                        if (adapter.items.isEmpty()) {
                            contentContainer.showEmptyState()
                        }
                    } else {
                        if (data.isRefresh) {
                            // 刷新还是添加
                            adapter.replaceData(songList.toComponentItems(), !data.callback.isNullOrBlank())
                        } else {
                            adapter.appendData(songList.toComponentItems(), !data.callback.isNullOrBlank())
                        }
                    }
                }
            } else {
                // 失败了
                if (NetworkUtils.isNetworkAvailable(this@SingRankFragment.activity)) {
                    contentContainer.showWarningWithIcon(getString(string.x00))
                } else {
                    contentContainer.showWarningMessage(getString(string.IV))
                }
            }
        }

        private fun List<SongBean>.toComponentItems() = map {
            HomeSingSongComponent.HomeSingSongComponentModel(
                it
            )
        }

        override fun requestFirstPage(url: String) {
            // The boolean marks a refresh, so the result's isRefresh can pick replace or append.
            viewModel.loadForYou(url, false)
        }

        override fun requestRefresh(url: String) {
            viewModel.loadForYou(url, true)
        }
    }

    /**
     * The tab title is passed with each request, and the same title selects this page's LiveData
     * in createRankingPage.
     */
    private inner class RankingPage(container: ViewGroup, private val pageTitle: String, url: String?, containerKey: String?, liveData: LiveData<ApiResult<ForYouBean?>>) : SongListPage(container, url, containerKey, liveData) {

        override fun requestFirstPage(url: String) {
            viewModel.loadRankTab(this.pageTitle, url, false)
        }

        override fun requestRefresh(url: String) {
            viewModel.loadRankTab(this.pageTitle, url, true)
        }
    }

    private inner class PopularPage(container: ViewGroup, url: String?, containerKey: String?, liveData: LiveData<ApiResult<ForYouBean?>>) : SongListPage(container, url, containerKey, liveData) {

        override fun requestFirstPage(url: String) {
            viewModel.loadPopular(url, false)
        }

        override fun requestRefresh(url: String) {
            viewModel.loadPopular(url, true)
        }
    }

    /**
     * Page count is fixed; the factory gets the tab index, reversed under RTL, while pages are
     * stored by pager position.
     */
    private open inner class TabPagerAdapter(val pageCount: Int, private val pageFactory: (ViewGroup, Int) -> BasePage) : PagerAdapter() {

        private val pagesByIndex = ArrayMap<Int, BasePage>()

        override fun getCount(): Int = pageCount

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // 奇怪的逻辑，在rtl语言下，ui上pager展示的是相反的
            val realPosition = if (ResourceUtils.isRtl()) {
                pageCount - 1 - position
            } else {
                position
            }
            val page = pageFactory(container, realPosition)
            container.addView(page.contentContainer)
            // Stored by pager position so onPageSelected, which receives pager positions, finds
            // the page.
            pagesByIndex[position] = page
            return page.contentContainer
        }

        /**
         * 在 pager 展示/滑动之后开始跑刷新，相当于在展示后之后进行刷新
         */
        fun onPageSelected(position: Int) {
            // The flag is set only when a page existed, so a position selected before
            // instantiation is refreshed on a later selection. Each page is refreshed by selection
            // at most once.
            if (pageSelectedFlags[position] == true) return
            pagesByIndex[position]?.onRefresh()
            if (pagesByIndex[position] != null) {
                pageSelectedFlags[position] = true
            }
        }


        /**
         * Only the view is removed; the page stays in pagesByIndex.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            (`object` as? View)?.let {
                container.removeView(it)
            }
        }

        private val pageSelectedFlags: ArrayMap<Int, Boolean> = ArrayMap()

        /**
         * instantiateItem returns the page's view itself, so identity comparison matches it.
         */
        override fun isViewFromObject(view: View, other: Any): Boolean = view === other
    }

    /**
     * Forwards pager selections to the adapter; other adapter types are ignored.
     */
    private class PageSelectListener(private val viewPager: ViewPager) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            (viewPager.adapter as? TabPagerAdapter)?.onPageSelected(position)
        }
    }

    private fun createPopularPage(tab: SongCardParcelable, container: ViewGroup, position: Int): BasePage {
        return PopularPage(container, tab.url, tab.containerKey, viewModel.popularData())
    }

    /**
     * A missing or foreign element gives an empty title and a null URL, and a null URL makes the
     * page's loads return at once.
     */
    private fun createRankingPage(tabArray: Array<out Parcelable>, container: ViewGroup, pos: Int): BasePage {
        val tab = tabArray[pos] as? SongCardParcelable
        val pageTitle = tab?.title ?: ""
        return RankingPage(container, pageTitle, tab?.url, tab?.containerKey, viewModel.rankTabData(pageTitle))
    }

    private fun createDefaultPage(tabArray: Array<out Parcelable>, container: ViewGroup, pos: Int): BasePage {
        val tab = tabArray[pos] as? SongCardParcelable
        val pageTitle = tab?.title ?: ""
        return RankingPage(container, pageTitle, tab?.url, tab?.containerKey, viewModel.rankTabData(pageTitle))
    }

    private fun createForYouPage(tab: SongCardParcelable, container: ViewGroup, position: Int): BasePage {
        return SongListPage(container, tab.url, tab.containerKey, viewModel.forYouData())
    }

    /**
     * The tag marks the pager so repeated setupPages calls, such as after a retry, add only one
     * listener. Posting delays the first selection so the pager has a chance to instantiate the
     * page at initPos, since no selection is reported for the starting item.
     */
    private fun attachPageListener(viewPager: ViewPager, initPos: Int) {
        if (viewPager.tag != null) return
        val listener = PageSelectListener(viewPager)
        viewPager.addOnPageChangeListener(listener)
        viewPager.tag = listener
        viewPager.post {
            listener.onPageSelected(initPos)
        }
    }

    /**
     * Sends song clicks to the parent: recording receives the song under "song_bean" and its
     * position under "position", while detail receives only the song.
     */
    private class SongItemClickListener(private val fragment: SingRankFragment) : HomeSingSongComponent.HomeSingSongListener {
        override fun onSingClick(song: SongBean, position: Int) {
            fragment.setFragmentResult("jump_to_recording_by_song_bean", c_2.b(
                "song_bean" to song,
                "position" to position
            ))
        }

        override fun onItemClick(song: SongBean, position: Int) {
            fragment.setFragmentResult("jump_to_song_detail", c_2.b("song_bean" to song))
        }
    }
}
