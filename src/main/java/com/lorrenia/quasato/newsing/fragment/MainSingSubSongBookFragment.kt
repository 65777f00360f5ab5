/*
 * Shows a song-book screen: a swipeable pager of tabs fed by a view model, with pull-to-refresh,
 * loading, empty and warning states, and back handling. Subscribing to events flags a tab restore
 * and asks the view model to load. The song-book observer then puts the tabs into the pager
 * adapter, keeps the selected page in range, and marks the language tab. On that first load it
 * also jumps to the tab named by the "song_book_tab_key" argument. Pull-to-refresh posts a refresh
 * event for the visible page on the event bus, and the spinner is stopped by new data, a page
 * change or a bus event.
 */
package com.lorrenia.quasato.newsing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import binding.SongBookFragmentBinding
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.feature.sing.SongBookPagerAdapter
import com.lorrenia.quasato.sing.fragment.NewSingSubTweetPageFragment
import com.lorrenia.quasato.feature.sing.util.SingLanguageUtils
import com.lorrenia.quasato.newsing.viewmodel.SongBookViewModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.R.color
import com.lorrenia.quasato.shared.view.R.dimen
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.starmakerapp.R.drawable
import eventbus.EventBus
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import notification.NotificationShower

class MainSingSubSongBookFragment : BaseFragment<SongBookFragmentBinding>() {

    private val viewModel by viewModels<SongBookViewModel>()
    /**
     * Set when events are subscribed and cleared at the end of a song-book emission, so the saved
     * tab is applied once per subscription rather than on every reload.
     */
    private var needsTabRestore = false

    /**
     * Both lazy values read the arguments once, on first use, so the arguments must be set before
     * then, as newInstance does.
     */
    private val subKey by lazy { arguments?.getString("song_book_tab_key") }
    private val pagerAdapter by lazy {
        SongBookPagerAdapter(childFragmentManager, 1, subKey, arguments?.getStringArrayList("song_ids_key"), true)
    }

    /**
     * Last page the user selected; used to keep roughly the same page when the tab list is
     * replaced.
     */
    private var currentPosition = 0

    /**
     * Created enabled, but onVisible and onInvisible toggle it, so it pops the parent back stack
     * only while this fragment is visible.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            this@MainSingSubSongBookFragment.parentFragmentManager.popBackStack()
        }
    }

    companion object {
        /**
         * Stores both values under the keys that subKey and pagerAdapter read back; a null key or
         * list is stored as null.
         */
        fun newInstance(
            subKey: String?,
            songIds: ArrayList<String>?,
        ): MainSingSubSongBookFragment {
            val fragment = MainSingSubSongBookFragment()
            val args = Bundle()
            args.putString("song_book_tab_key", subKey)
            args.putStringArrayList("song_ids_key", songIds)
            fragment.arguments = args
            return fragment
        }
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SongBookFragmentBinding {
        return SongBookFragmentBinding.inflate(inflater, container, false)
    }

    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        backCallback.isEnabled = true
        AnalyticsTracker2.track("sing_newsingsongbook_page_show")
    }

    override fun onInvisible() {
        super.onInvisible()
        backCallback.isEnabled = false
    }

    /**
     * Each subscription is handed to addDisposable. A login reloads the data, and a
     * NotificationShower event stops the refresh spinner.
     */
    override fun onSubscribeEvents() {
        super.onSubscribeEvents()
        EventBus.getDefault().toObservable<LoginEvent>(LoginEvent::class.java)
            .subscribe {
                viewModel.loadData(false)
            }
            ?.let { addDisposable(it) }
        EventBus.getDefault().toObservable(NotificationShower::class.java)
            .observeOn(q71.a_2.a())
            .subscribe {
                requireBinding().refreshLayout.setRefreshing(false)
            }.let { addDisposable(it) }

        // Arms the one-time tab restore before the load, so the first emission from that load
        // performs it.
        needsTabRestore = true
        viewModel.loadData(false)
        requireBinding().contentContainer.showLoadingIfHidden()
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        // An empty click listener makes the root consume taps itself.
        requireBinding().root.setOnClickListener {
            // Do nothing
        }
        requireBinding().titleBar.updatePadding()
        // Registered with the view lifecycle owner, so the callback is removed when the view is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)
        setupRefreshLayout()
        setupViewPager()
        requireBinding().contentContainer.setWarningClickListener {
            viewModel.loadData(false)
        }
        requireBinding().backButton.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
    }

    private fun setupRefreshLayout() {
        requireBinding().refreshLayout.setProgressViewOffset(
            false,
            resources.getDimensionPixelSize(dimen.h),
            resources.getDimensionPixelSize(dimen.g)
        )
        requireBinding().refreshLayout.setColorSchemeResources(color.b)
        // The spinner is stopped elsewhere: by a page change, by new data, or by a
        // NotificationShower event.
        requireBinding().refreshLayout.setOnRefreshListener {
            val sub = getCurrentChildpage()
            EventBus.getDefault().post(NewSingSubTweetPageFragment.TabRefreshEvent(sub, false))
        }
    }

    private fun getCurrentChildpage() = pagerAdapter.getPage(requireBinding().viewPager.currentItem)

    /**
     * If the tab at position is the language tab, it gets icon b. Otherwise icon a goes on the
     * language tab wherever it is. For example, with the language tab at index 2 and position 0
     * not a language tab, tab 2 gets icon a. Nothing happens without categories, for an
     * out-of-range position, or when there is no language tab (-1).
     */
    private fun updateTabIcons(position: Int) {
        val tabCategories = pagerAdapter.getCategories() ?: return
        if (position >= pagerAdapter.count) {
            return
        }
        if (tabCategories[position].isLanguageTab()) {
            with(requireBinding().tabLayout) {
                setTabIcon(position, 0, 0, drawable.b, 0)
            }
        } else {
            val libraryPosition = pagerAdapter.getLanguageTabPosition()
            if (libraryPosition == -1) return
            with(requireBinding().tabLayout) {
                setTabIcon(libraryPosition, 0, 0, drawable.a, 0)
            }
        }
    }

    private fun setupViewPager() {
        requireBinding().viewPager.adapter = pagerAdapter
        requireBinding().viewPager.setOffscreenPageLimit(3)
        requireBinding().tabLayout.setViewPager(requireBinding().viewPager)
        requireBinding().viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
            // Any spinner started for the previous page is stopped, and the new index is kept for
            // later tab reloads.
            override fun onPageSelected(position: Int) {
                requireBinding().refreshLayout.setRefreshing(false)
                currentPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.getSongBookData().observe(viewLifecycleOwner) {
            requireBinding().refreshLayout.setRefreshing(false)
            if (it == null) {
                requireBinding().contentContainer.showEmptyState()
            } else {
                requireBinding().contentContainer.showContentState()
                val tags = it.trendTabs
                if (tags != null && tags.isNotEmpty()) {
                    pagerAdapter.setPageConfig(viewModel.getPageConfig())
                    pagerAdapter.setCategories(CopyOnWriteArrayList(tags))
                    requireBinding().tabLayout.notifyDataSetChanged()
                    // Clamps the remembered page to the new tab count; for example, a position of
                    // 5 with 3 tabs gives 2.
                    val targetIndex = currentPosition.coerceIn(0, pagerAdapter.count - 1)
                    requireBinding().viewPager.setCurrentItem(targetIndex, false)
                    val trendTags = pagerAdapter.getCategories()
                    if (trendTags != null) {
                        // Only the first language tab is handled, because of the break. Its
                        // language list is saved as JSON before its icon and title are updated.
                        for (tagEntity in trendTags) {
                            if (tagEntity.isLanguageTab()) {
                                SingLanguageUtils.saveLanguageList(Gsons.get().toJson(tagEntity.languageList))
                                updateTabIcons(0)
                                updateTabTitle()
                                break
                            }
                        }
                    }
                    if (needsTabRestore) {
                        // The tab key from the arguments is looked up. An index of 0 or below
                        // leaves the pager where it is. Otherwise the jump is posted so it runs
                        // after the pager has taken the new tabs.
                        val savedTabIndex = pagerAdapter.indexOfTabKey(subKey)
                        if (savedTabIndex <= 0) {
                            return@observe
                        }
                        requireBinding().viewPager.postIfAttached {
                            requireBinding().viewPager.setCurrentItem(max(0, savedTabIndex), false)
                        }
                    }
                }
            }
            needsTabRestore = false
        }
        // A failed load and a network error show different warning texts in the same content
        // container.
        viewModel.getLoadFailedData().observe(this) { success ->
            requireBinding().contentContainer.showWarningMessage(ResourceUtils.getString(string.bh0))
        }
        viewModel.getNetworkErrorData().observe(this) { success ->
            requireBinding().contentContainer.showWarningWithIcon(ResourceUtils.getString(string.ML))
        }
    }

    /**
     * The language tab's title is replaced with the preferred language name only when that name is
     * non-empty; otherwise its existing title stays.
     */
    private fun updateTabTitle(){
        val libraryPosition = pagerAdapter.getLanguageTabPosition()
        if (libraryPosition == -1) return
        val singLanguage = SingLanguageUtils.getSingPreferLanguageName()
        if (singLanguage.isNotEmpty()) {
            requireBinding().tabLayout.getTitleView(libraryPosition)?.text = singLanguage
        }
    }

}
