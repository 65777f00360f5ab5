/*
 * Hosts a song-ranking screen whose tabs are ViewPager pages that each show a refreshable,
 * load-more song list. Tab definitions come from the arguments set in newInstance; when none are
 * passed, they are fetched through the view model for sources 1 and 2. setupPager picks the page
 * class from the card key. Each page observes a LiveData from the view model and renders results
 * into a LoadMoreAdapter. TabPagerAdapter triggers each page's first load the first time it is
 * selected, and the fragment reports back navigation, empty tabs and song clicks to its host only
 * through setFragmentResult keys.
 */
package com.lorrenia.quasato.sing.fragment

import android.os.Bundle
import android.os.Parcelable
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import binding.SingRankBinding
import com.melodi.android.melodi.R
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.sing.adapter.LoadMoreAdapter
import com.lorrenia.quasato.sing.adapter.SingSongBinder
import com.lorrenia.quasato.sing.bean.ForYouBean
import com.lorrenia.quasato.feature.sing.bean.HomeSingCard.SingCardKey
import com.lorrenia.quasato.sing.bean.SongBean
import com.lorrenia.quasato.sing.bean.SongCardParcelable
import com.lorrenia.quasato.sing.viewmodel.SingRankViewModel
import retrofit.livedata.observeOnce
import analytics.AnalyticsTracker
import log.LogParams

/**
 * Also serves as LogParams, so its page and source names label analytics events and song bindings.
 */
class SingRankFragment : BaseFragment(), LogParams {
    private val viewBinding by lazy { SingRankBinding.inflate(layoutInflater) }
    private val viewModel by lazy { ViewModelProvider(this).get(SingRankViewModel::class.java) }
    /**
     * A missing "extra_type" argument is passed to valueOfKey as an empty string, and that
     * constant decides which branch setupPager takes.
     */
    private val cardKey by lazy {
        SingCardKey.valueOfKey(arguments?.getString("extra_type") ?: "")
    }
    private val title by lazy { arguments?.getString("extra_title") }
    /**
     * Used only when tabs come from the arguments; fetched tabs always start at index 0.
     */
    private val selectIndex by lazy { arguments?.getInt("extra_select_index") ?: 0 }
    private val tabBeans by lazy { arguments?.getParcelableArray("extra_type_beans") }
    /**
     * Stays 0 until onViewCreated reads it, so getPageName returns "sing_rank" before then; it
     * becomes null if the fragment has no arguments.
     */
    private var sourceType: Int? = 0
    override fun getSourceName(): String = (activity as? LogParams)?.getSourceName() ?: ""
    override fun getPageName(): String = if (sourceType == 1) "ranking" else "sing_rank"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Uses getPageName, so the tracked name is "ranking" only when the fragment was started
        // with source 1.
        AnalyticsTracker.getInstance().trackPageView(getPageName(), null, null, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sourceType = arguments?.getInt("activity_source")
        viewBinding.toolbar.setNavigationOnClickListener {
            onBackClick(it)
        }
        viewBinding.toolbar.title = title
        loadTabs()
        viewBinding.contentContainer.setWarningClickListener {
            onRetryClick(it)
        }
    }

    private fun onBackClick(view: View) {
        // The host decides what back means; the fragment never pops itself.
        setFragmentResult("click_back", Bundle.EMPTY)
    }

    private fun onRetryClick(view: View) {
        loadTabs()
    }

    /**
     * Also the retry action, so each failed fetch can register another one-shot observer and start
     * a new request.
     */
    private fun loadTabs() {
        val types = tabBeans
        viewBinding.contentContainer.setLoadingVisible(true)

        // Tabs passed in always win; a fetch happens only when the array is null or empty.
        if (types.isNullOrEmpty()) {
            // Without passed-in tabs, only sources 1 and 2 fetch the tabs themselves
            if (sourceType == 1 || sourceType == 2) {
                // Registered before loadRankTabs is called so that the result of this request is
                // caught, and removed after one delivery.
                viewModel.rankTabs().observeOnce(this) { result ->
                    viewBinding.contentContainer.setLoadingVisible(false)
                    if (result.isSuccessful) {
                        viewBinding.contentContainer.showContentState()
                        result.data?.toSongCardParcelableArray()?.let {
                            if (it.isNotEmpty())
                                // UNKNOWN matches none of the named cases in setupPager, so
                                // fetched tabs take its generic multi-tab branch.
                                setupPager(SingCardKey.UNKNOWN, it, 0)
                            else
                                setFragmentResult("rank_null_tabbean", bundleOf())
                        } ?: setFragmentResult("rank_null_tabbean", bundleOf())
                    } else {
                        // Only a failed fetch leaves the warning visible; its click listener from
                        // onViewCreated calls loadTabs again.
                        viewBinding.contentContainer.setLoadingVisible(false)
                        viewBinding.contentContainer.showWarningMessage(ResourceUtils.getString(R.string.play_err_no_network))
                    }
                }
                // Source 1 shifts the tab strip 58dp from the start edge; source 2 keeps it where
                // it is.
                if (sourceType == 1) {
                    offsetTabBar()
                }
                viewModel.loadRankTabs("ktv")
            } else {
                // Any other source with no tabs has nothing to show, so the host is told through
                // "rank_null_tabbean".
                viewBinding.contentContainer.showContentState()
                viewBinding.contentContainer.setLoadingVisible(false)
                setFragmentResult("rank_null_tabbean", bundleOf())
            }
        } else {
            viewBinding.contentContainer.showContentState()
            viewBinding.contentContainer.setLoadingVisible(false)
            setupPager(cardKey, types, selectIndex)
        }
    }

    private fun offsetTabBar() {
        viewBinding.tabBarContainer.setPaddingRelative(ResourceUtils.dp(58), 0, 0, 0)
    }

    /**
     * The type chooses the page class: RANKING and the fallback build one RankTabPage per bean,
     * FOR_YOU/OTHER and POPULAR build a single page from the first bean only.
     */
    private fun setupPager(type: SingCardKey, types: Array<out Parcelable>, selectIndex: Int) {
        when (type) {
            SingCardKey.RANKING -> {
                // A limit equal to the tab count keeps every page alive, so destroyItem is not
                // called on them and the adapter's page cache stays in step with the pager.
                viewBinding.viewPager.offscreenPageLimit = types.size
                viewBinding.viewPager.adapter = object : TabPagerAdapter(types.size, { container, i ->
                    types[i].let {
                        val tab = it as? SongCardParcelable
                        val title = tab?.title ?: ""
                        RankTabPage(container, title, tab?.url, tab?.containerKey, viewModel.rankTabData(title))
                    }
                }) {
                    override fun getPageTitle(position: Int): CharSequence? {
                        // In right-to-left layouts adapter positions run backwards; with 3 tabs,
                        // position 0 shows types[2] and position 2 shows types[0].
                        val realPosition = if (ResourceUtils.isRtl()) {
                            pageCount - 1 - position
                        } else {
                            position
                        }
                        return (types[realPosition] as? SongCardParcelable)?.title
                    }
                }
                viewBinding.tabs.setViewPager(viewBinding.viewPager)
                // An out-of-range index is ignored and the pager stays on position 0.
                if (selectIndex < types.size) {
                    viewBinding.viewPager.currentItem = selectIndex
                }
                // Adapter position types.size - 1 maps to types[0] when the layout is
                // right-to-left.
                if (ResourceUtils.isRtl()) {
                    viewBinding.tabs.setCurrentTab(types.size - 1, false)
                }
                bindPageListener(viewBinding.viewPager, selectIndex)
            }
            SingCardKey.FOR_YOU, SingCardKey.OTHER -> {
                viewBinding.tabs.visibility = View.GONE
                // An empty array or a first bean that is not a SongCardParcelable ends setup and
                // reports "rank_null_tabbean" instead of building a page.
                val tab = types.firstOrNull() as? SongCardParcelable ?: return setFragmentResult("rank_null_tabbean", bundleOf())
                viewBinding.viewPager.adapter = TabPagerAdapter(1) { container, _ ->
                    ForYouPage(container, tab.url, tab.containerKey, viewModel.forYouData())
                }
                bindPageListener(viewBinding.viewPager, selectIndex)
            }
            SingCardKey.POPULAR -> {
                viewBinding.tabs.visibility = View.GONE
                val tab = types.firstOrNull() as? SongCardParcelable ?: return setFragmentResult("rank_null_tabbean", bundleOf())
                viewBinding.viewPager.adapter = TabPagerAdapter(1) { container, _ ->
                    PopularPage(container, tab.url, tab.containerKey, viewModel.popularData())
                }
                bindPageListener(viewBinding.viewPager, selectIndex)
            }
            else -> {
                // A lone tab needs no tab strip, but it still goes through the same adapter and
                // selection code.
                if (types.size == 1) {
                    viewBinding.tabs.visibility = View.GONE
                }
                viewBinding.viewPager.offscreenPageLimit = types.size
                viewBinding.viewPager.adapter = object : TabPagerAdapter(types.size, { container, i ->
                    types[i].let {
                        val tab = it as? SongCardParcelable
                        val title = tab?.title ?: ""
                        RankTabPage(container, title, tab?.url, tab?.containerKey, viewModel.rankTabData(title))
                    }
                }) {
                    override fun getPageTitle(position: Int): CharSequence? {
                        val realPosition = if (ResourceUtils.isRtl()) {
                            pageCount - 1 - position
                        } else {
                            position
                        }
                        return (types[realPosition] as? SongCardParcelable)?.title
                    }
                }
                viewBinding.tabs.setViewPager(viewBinding.viewPager)
                if (selectIndex < types.size) {
                    viewBinding.viewPager.currentItem = selectIndex
                }
                if (ResourceUtils.isRtl()) {
                    viewBinding.tabs.setCurrentTab(types.size - 1, false)
                }
                bindPageListener(viewBinding.viewPager, selectIndex)
            }
        }
    }

    private fun bindPageListener(pager: ViewPager, i: Int) {
        // The tag marks a pager that already has the listener, so retries that rebuild the adapter
        // do not stack a second listener.
        if (pager.tag != null) {
            return
        }
        val pcl = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                (pager.adapter as? TabPagerAdapter)?.onPageSelected(position)
            }
        }
        pager.addOnPageChangeListener(pcl)
        pager.tag = pcl
        // ViewPager does not report the page it starts on, so the start page is selected manually;
        // the post defers this, and if that position has no cached page yet, nothing loads and it
        // stays unmarked.
        pager.post { pcl.onPageSelected(i) }
    }

    /**
     * Owns one inflated page view with pull-to-refresh and a list, and an isLoading flag that lets
     * only one request run at a time; the flag is cleared only by onLoadFinished.
     */
    abstract inner class BasePage(private val container: ViewGroup, private var url: String?, private var containerKey: String?) : SwipeRefreshLayout.OnRefreshListener {
        private val contentContainer: ContentContainer =
                LayoutInflater.from(container.context).inflate(R.layout.item_sing_rank_page_item, container, false) as ContentContainer
        private val refreshLayout: SwipeRefreshLayout = contentContainer.findViewById<SwipeRefreshLayout>(R.id.refresh_layout).apply {
            setColorSchemeResources(R.color.control_tray_control)
            setOnRefreshListener(this@BasePage)
        }
        private val recyclerView: RecyclerView = contentContainer.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(container.context)
        }
        /**
         * Kept apart from url, which each successful result overwrites with its callback.
         */
        private val initialUrl: String? = url
        private var isLoading = false

        fun getRecyclerView(): RecyclerView = recyclerView
        fun getContentContainer(): ContentContainer = contentContainer
        /**
         * Loads from the latest callback url; once a result sets it to null, nothing more loads.
         */
        fun loadIfNeeded() {
            val url = this.url
            if (url != null && !isLoading) {
                isLoading = true
                loadFirstPage(url)
            }
        }

        /**
         * Content state is shown first; the caller may then switch to an empty or warning state.
         */
        fun onLoadFinished() {
            isLoading = false
            refreshLayout.isRefreshing = false
            contentContainer.showContentState()
        }

        protected abstract fun loadFirstPage(url: String)
        protected abstract fun loadNextPage(url: String)
        fun setUrl(url: String?) {
            this.url = url
        }

        // Reloads from the url the page was created with
        override fun onRefresh() {
            // Both the first-selection load and pull-to-refresh come here, passing the original
            // url with true, while loadIfNeeded passes the current url with false.
            val url = initialUrl ?: return
            if (!isLoading) {
                isLoading = true
                loadNextPage(url)
            }
        }
    }

    open inner class ForYouPage(container: ViewGroup, url: String?, containerKey: String?, liveData: LiveData<ApiResult<ForYouBean?>>) : BasePage(container, url, containerKey) {
        /**
         * Runs during BasePage construction, before any subclass such as RankTabPage has set its
         * own properties, so overrides must not be called from here.
         */
        init {
            getContentContainer().showLoadingIfHidden()
            val adapter = LoadMoreAdapter { loadIfNeeded() }
            // The name joins page name and container key, e.g. source 1 with key "top" gives
            // "ranking:top"; a null key gives just the page name.
            adapter.addComponent(SingSongBinder(
                    adapter,
                    if (containerKey == null) getPageName() else "${getPageName()}:${containerKey}",
                    getSourceName(),
                    SongActionListener(this@SingRankFragment),
                    sourceType == 1
            ))
            getRecyclerView().adapter = adapter
            getContentContainer().setWarningClickListener { retryLoad() }
            // Pages are created only while the pager populates after the view exists, so
            // viewLifecycleOwner is available here.
            liveData.observe(viewLifecycleOwner) { onResult(adapter, it) }
        }

        private fun retryLoad() {
            onRefresh()
        }

        private fun onResult(adapter: LoadMoreAdapter, result: ApiResult<ForYouBean?>) {
            // Called first on every result, so a failure also ends the spinner and frees the page
            // for the next load.
            onLoadFinished()
            val data = result.data
            if (result.isSuccessful) {
                if (data != null) {
                    // Each successful result stores its callback as the next url; a blank callback
                    // also tells the adapter there is no more to load.
                    super.setUrl(data.callback)
                    if (!data.songList.isNullOrEmpty()) {
                        if (data.isRefresh) {
                            // The result's isRefresh flag, not the call that was made, decides
                            // whether the list is replaced or appended to.
                            adapter.replaceData(data.songList!!.toPageItems(), data.callback.isNullOrBlank().not())
                        } else {
                            adapter.appendData(data.songList!!.toPageItems(), data.callback.isNullOrBlank().not())
                        }
                    } else if (adapter.items.isEmpty()) {
                        getContentContainer().showEmptyState()
                    }
                } else {
                    // A successful empty result hides nothing already shown; the empty state
                    // appears only if the list has no items.
                    if (adapter.items.isEmpty()) {
                        getContentContainer().showEmptyState()
                    }
                }

            } else {
                // On failure the url is not changed, so a retry requests the same page again.
                if (NetworkUtils.isConnected(activity)) {
                    getContentContainer().showWarningWithIcon(getString(R.string.record_dialog_connectivity_error_title))
                } else {
                    getContentContainer().showWarningMessage(getString(R.string.play_err_no_network))
                }
            }
        }

        private fun List<SongBean>.toPageItems() = map { SingSongBinder.HomeSingSongComponentModel(it) }

        inner class SongActionListener(private val fragment: SingRankFragment) : SingSongBinder.OnSongClickListener {
            override fun onSongDetail(bean: SongBean, position: Int) {
                // Opening the song is left to the host, which gets the bean under "song_bean".
                fragment.setFragmentResult("jump_to_song_detail", bundleOf("song_bean" to bean))
            }

            override fun onSingButtonClick(bean: SongBean, position: Int) {
                // The adapter position is sent with the bean so the host knows which row started
                // recording.
                fragment.setFragmentResult("jump_to_recording_by_song_bean", bundleOf("song_bean" to bean, "position" to position))
            }
        }

        override fun loadFirstPage(url: String) {
            viewModel.loadForYou(url, false)
        }

        override fun loadNextPage(url: String) {
            viewModel.loadForYou(url, true)
        }
    }

    /**
     * Reuses ForYouPage's rendering; only the requests change, and the tab title is passed to both
     * rankTabData and loadRankTab.
     */
    private inner class RankTabPage(container: ViewGroup, private val title: String, url: String?, containerKey: String?, liveData: LiveData<ApiResult<ForYouBean?>>) : ForYouPage(container, url, containerKey, liveData) {
        override fun loadFirstPage(url: String) {
            viewModel.loadRankTab(title, url, false)
        }

        override fun loadNextPage(url: String) {
            viewModel.loadRankTab(title, url, true)
        }
    }


    private inner class PopularPage(container: ViewGroup, url: String?, containerKey: String?, liveData: LiveData<ApiResult<ForYouBean?>>) : ForYouPage(container, url, containerKey, liveData) {
        override fun loadFirstPage(url: String) {
            viewModel.loadPopular(url, false)
        }

        override fun loadNextPage(url: String) {
            viewModel.loadPopular(url, true)
        }
    }

    /**
     * createPage receives the data index, already mapped for right-to-left, while the page cache
     * and selection use adapter positions.
     */
    open inner class TabPagerAdapter(val pageCount: Int, private val createPage: (ViewGroup, Int) -> BasePage) : PagerAdapter() {
        /**
         * Both maps are keyed by adapter position, the same value onPageSelected receives.
         */
        private val pageCache = ArrayMap<Int, BasePage>()
        private val pageLoaded = ArrayMap<Int, Boolean>()
        override fun getCount(): Int = pageCount
        override fun destroyItem(container: ViewGroup, i: Int, item: Any) {
            (item as? View)?.let { container.removeView(it) }
        }

        override fun isViewFromObject(view: View, item: Any): Boolean {
            // instantiateItem returns the page's own view, so identity is the match.
            return view === item
        }

        override fun instantiateItem(container: ViewGroup, i: Int): Any {
            val realPosition = if (ResourceUtils.isRtl()) {
                pageCount - 1 - i
            } else {
                i
            }
            val page = createPage(container, realPosition)
            container.addView(page.getContentContainer())
            // The cache entry is never removed in destroyItem; the whole-tab offscreen limit keeps
            // pages from being destroyed.
            pageCache[i] = page
            return page.getContentContainer()
        }

        // Loads each page once, the first time it is selected
        fun onPageSelected(i: Int) {
            // A position is marked loaded only when its page existed, so selecting an
            // uninstantiated position can retry later.
            if (pageLoaded[i] == true) {
                return
            }
            pageCache[i]?.onRefresh()
            if (pageCache[i] != null) {
                pageLoaded[i] = true
            }
        }
    }

    companion object {
        fun newInstance(
            fromSource: Int,
            title: String,
            type: String = "",
            selectedIndex: Int = 0,
            tabs: Array<out SongCardParcelable>? = null
        ): SingRankFragment {
            // The keys written here are the ones the lazy properties read, and a null tabs array
            // makes loadTabs take the fetch or empty path.
            val args = Bundle()
            args.putInt("activity_source", fromSource)
            args.putString("extra_type", type)
            args.putString("extra_title", title)
            args.putInt("extra_select_index", selectedIndex)
            args.putParcelableArray("extra_type_beans", tabs)
            val fragment = SingRankFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
