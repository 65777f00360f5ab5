/*
 * Hosts a single library tab, either "my_songs" or "collab", below a collapsing app-bar header.
 * The tab comes from a parcelable in the arguments or an intent, or else from the path of a URL.
 * Its key decides the header art and text and which child fragment fills the container. Selection
 * mode for my songs is driven by RxBus events and by the select-all and delete views, which share
 * isSelecting, isAllSelected and selectedSongs, and a back-press callback is enabled while
 * selecting. Navigation leaves through fragment results, some relayed from the child, and the
 * app-bar offset fades the top bar and swaps light and dark icons.
 */
package com.lorrenia.quasato.sing

import analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import bus.RxBus
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.melodi.android.melodi.R
import com.lorrenia.common.view.TranslucentTopBar
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.sing.bean.TabBean
import com.lorrenia.quasato.view.PlayStatusBar
import event.ActionVisibilityEvent
import event.EnterSelectionEvent
import event.ExitSelectionEvent
import event.SelectionUpdatedEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.math.abs
import log.MapBuilder

/**
 * Registered as its own app-bar offset listener in initViews.
 */
class SubLibraryFragment : BaseFragment(), AppBarLayout.OnOffsetChangedListener, MapBuilder {
    private val mTitle: TextView by bindView(R.id.atv_title_activity_sing_tab)
    private val mTtbTopBar: TranslucentTopBar by bindView(R.id.ttb_activity_sing_tab)
    private val mAppBarLayout: AppBarLayout by bindView(R.id.abl_activity_sing_tab)
    private val mBackView: ImageView by bindView(R.id.imb_backward)
    private val mSearchView: ImageView by bindView(R.id.imb_search)
    private val mCtlToolBar: CollapsingToolbarLayout by bindView(R.id.ctl_bar)
    private val mLytHeader: View by bindView(R.id.lyt_header)
    private val mTvSongDesc: TextView by bindView(R.id.tv_desc)
    private val mTvSubTitle: TextView by bindView(R.id.tv_sub_title)
    private val mIvHeaderLeft: ImageView by bindView(R.id.cv_cover_activity_sing_tab)
    private val mIvOnHeaderCover: ImageView by bindView(R.id.iv_on_header)
    private val mDividerView: View by bindView(R.id.tab_divider)
    private val mDeleteLayout: View by bindView(R.id.lyt_delete)
    private val mCbSelelctAll: ImageView by bindView(R.id.cb_select_all)
    private val mBtDelete: Button by bindView(R.id.bt_delete)
    private val mRlTopBar: RelativeLayout by bindView(R.id.rl_top_bar)
    private val mRlSubTitle: RelativeLayout by bindView(R.id.rl_sub_title)
    private val mImbSearchByRecording: ImageView by bindView(R.id.imb_search_by_recording)
    private val playStatusBar: PlayStatusBar by bindView(R.id.play_status_bar)

    /**
     * Set only when the my_songs tab is shown and stays null for collab, so every call made
     * through it is then skipped.
     */
    private var mySongsFragment: SingMySongsFragment? = null
    /**
     * Set from the tab key in loadTabFromArguments. Most selection handlers do nothing while it is
     * true, and getPageName checks it.
     */
    private var isCollab: Boolean = false
    private var isSelecting: Boolean = false
    private var isAllSelected: Boolean = false
    /**
     * Ids of the songs picked in the child list. setSelectedSongs keeps the delete button enabled
     * only while this holds at least one id.
     */
    private var selectedSongs: ArrayList<String>? = null
    /**
     * Replaced in onActivityCreated. Bundle.getInt yields 0 for a missing key, so it is null only
     * when there are no arguments. A value of 1 switches to the collapsed header layout.
     */
    private var activitySource: Int? = 0
    /**
     * Set only for collab URLs, and set to "" when the URL has no push_sm_id. It is handed to
     * SingCollabFragment.
     */
    private var pushSmId: String? = null

    /**
     * Starts disabled. enterSelectionMode enables it, so a back press leaves selection mode rather
     * than going back, and exitSelectionMode disables it again.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            exitSelectionMode()
        }
    }

    // Child fragment results with these keys are passed on to this fragment's parent.
    private fun registerResultListeners() {
        listenForResult("jump_to_recording_by_recording")
        listenForResult("jump_to_playdetail")
        listenForResult("jump_to_song_detail")
        listenForResult("jump_to_recording_by_song_bean")
        listenForResult("jump_to_profile")
        listenForResult("jump_to_combined_detail")
    }

    /**
     * Runs after loadTabFromArguments, so isCollab and mySongsFragment are already set when any of
     * these handlers fire.
     */
    private fun bindEvents() {
        if (activitySource == 1) {
            setupCollapsedHeader()
        }

        safeSubscribe(
            RxBus.getDefault().toObservable(ExitSelectionEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Ignored unless a my-songs selection is active, so a stray event does not
                    // reset views that are already in normal mode.
                    if (!isCollab && isSelecting) {
                        exitSelectionMode()
                    }
                }
        )

        safeSubscribe(
            RxBus.getDefault().toObservable(ActionVisibilityEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (!isCollab) {
                        mySongsFragment?.updateActionVisibility(it.show)
                    }
                }
        )

        // Not gated by isCollab, unlike the other handlers.
        safeSubscribe(
            RxBus.getDefault().toObservable(EnterSelectionEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    enterSelectionMode()
                }
        )

        safeSubscribe(
            RxBus.getDefault().toObservable(SelectionUpdatedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Mirrors a selection change made in the child list, keeping the icon, the
                    // stored ids and the delete button in step with it.
                    isAllSelected = it.isAllSelected
                    updateSelectAllIcon(isAllSelected)
                    setSelectedSongs(it.selectedIds)
                }
        )

        // Flips select-all and asks the child for the ids matching the new state. Example: false
        // becomes true, the checked icon shows, and delete is enabled if the child returns a
        // non-empty list. With no child, the list is null and delete is disabled.
        mCbSelelctAll.setOnClickListener {
            if (!isCollab) {
                isAllSelected = !isAllSelected
                val selected = mySongsFragment?.getSelectedSongs(isAllSelected)
                updateSelectAllIcon(isAllSelected)
                setSelectedSongs(selected)
            }
        }

        mBtDelete.setOnClickListener {
            // Read into a local because selectedSongs is a mutable property, so a smart cast to
            // non-null works only on a local copy.
            val songs = selectedSongs

            if (!isCollab && !songs.isNullOrEmpty()) {
                mySongsFragment?.selectSongs(isAllSelected, songs)
            }
        }

        // An empty listener makes the bar clickable, so taps on it are consumed and do not reach
        // the views behind it.
        mDeleteLayout.setOnClickListener { }
    }

    /**
     * Replaces the content of sub_library_fragment. commitAllowingStateLoss does not throw after
     * state is saved, but that transaction can then be lost on restore. An unknown key commits an
     * empty transaction.
     */
    private fun showTabFragment(tab: TabBean) {
        val fromDataSource = arguments?.getString("play_data_source")

        childFragmentManager.beginTransaction().apply {
            when (tab.key) {
                "my_songs" -> {
                    SingMySongsFragment.newInstance(activitySource).run {
                        mySongsFragment = this
                        this@apply.replace(R.id.sub_library_fragment, this)
                    }
                }

                "collab" -> {
                    SingCollabFragment.newInstance(activitySource, pushSmId).run {
                        // The play data source argument is forwarded only to the collab child.
                        fromDataSource?.let {
                            setPlayDatasource(it)
                        }

                        this@apply.replace(R.id.sub_library_fragment, this)
                    }
                }
            }
        }.commitAllowingStateLoss()
    }

    /**
     * Every change to the selection passes through here, so the stored ids and the delete button's
     * enabled state cannot drift apart.
     */
    private fun setSelectedSongs(songs: ArrayList<String>?) {
        selectedSongs = songs
        mBtDelete.isEnabled = !(songs.isNullOrEmpty())
    }

    private fun listenForResult(key: String) {
        // Re-sends each child result to this fragment's own parent with the same key and bundle.
        // The listener is bound to this fragment's lifecycle.
        childFragmentManager.setFragmentResultListener(key, this) { requestKey, result ->
            setFragmentResult(requestKey, result)
        }
    }

    private fun bindTabHeader(tab: TabBean) {
        // For an unknown key the header art and description stay as they were, but the title and
        // subtitle are still set.
        when (tab.key) {
            "my_songs" -> {
                mLytHeader.background = ResourceUtils.getDrawable(R.drawable.bg_my_songs_page_header)
                mIvHeaderLeft.setImageResource(R.drawable.icon_my_songs_header_label)
                mTvSongDesc.text = ResourceUtils.getString(R.string.my_songs_page_header_desc)
                mIvOnHeaderCover.setImageResource(R.drawable.icon_my_songs_header)
            }
            "collab" -> {
                mLytHeader.background = ResourceUtils.getDrawable(R.drawable.bg_collab_page_header)
                mTvSongDesc.text = ResourceUtils.getString(R.string.collab_page_header_desc)
                mIvHeaderLeft.setImageResource(R.drawable.icon_collab_pager_header_label)
                mIvOnHeaderCover.setImageResource(R.drawable.icon_collab_page_header)
            }
        }
        mTitle.text = tab.name
        mTvSubTitle.text = tab.name
    }

    /**
     * Used when activitySource is 1. Both top bars are hidden, scrollFlags 0 stops the toolbar
     * from collapsing, the header is fixed at 112dp with a 16dp subtitle margin, and
     * search-by-recording is shown.
     */
    private fun setupCollapsedHeader() {
        mRlTopBar.visibility = View.GONE
        mTtbTopBar.visibility = View.GONE
        mCtlToolBar.layoutParams = (mCtlToolBar.layoutParams as AppBarLayout.LayoutParams).apply {
            scrollFlags = 0
        }
        mRlSubTitle.layoutParams = (mRlSubTitle.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = ResourceUtils.dpToPx(16)
        }
        (mLytHeader.layoutParams as FrameLayout.LayoutParams).height = ResourceUtils.dpToPx(112)
        mImbSearchByRecording.visibility = View.VISIBLE
    }

    /**
     * Swaps the play bar and search icon for the delete bar. It then clears the icon and the
     * stored ids, so delete starts disabled.
     */
    private fun enterSelectionMode() {
        backPressedCallback.isEnabled = true
        isSelecting = true
        playStatusBar.visibility = View.GONE
        mSearchView.visibility = View.GONE
        mDeleteLayout.visibility = View.VISIBLE

        updateSelectAllIcon(false)
        setSelectedSongs(null)
    }

    private fun updateSelectAllIcon(isAllSelected: Boolean) {
        if (isAllSelected) {
            mCbSelelctAll.setImageResource(R.drawable.ic_chatlib_checkbox_selected)
        } else {
            mCbSelelctAll.setImageResource(R.drawable.ic_chatlib_checkbox_normal)
        }
    }

    /**
     * Reached from a back press, the back button and ExitSelectionEvent. Besides resetting this
     * fragment's own state and views, it turns off the child's edit mode.
     */
    fun exitSelectionMode() {
        backPressedCallback.isEnabled = false
        isSelecting = false
        isAllSelected = false
        selectedSongs?.clear()
        playStatusBar.visibility = View.VISIBLE
        mSearchView.visibility = View.VISIBLE
        mDeleteLayout.visibility = View.GONE
        mySongsFragment?.setEditMode(false)
        mySongsFragment?.getSelectedSongs(false)

        updateSelectAllIcon(false)
        setSelectedSongs(null)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // verticalOffset runs from 0 when expanded to minus (height − minimumHeight) when
        // collapsed, so the ratio goes from 0 to 1. Example: height 600 and minimum 200 at offset
        // -280 give 280/400 = 0.7.
        val alpha = abs(verticalOffset * 1F / (mCtlToolBar.height - mCtlToolBar.minimumHeight))
        mTtbTopBar.alpha = alpha
        mDividerView.alpha = alpha

        // Below 0.7 the top bar is mostly transparent, so white icons sit over the header art.
        // From 0.7 up, dark icons sit on the faded-in bar.
        when {
            alpha < 0.7 -> {
                setStatusBarMode(true)
                mTitle.setTextColor(ResourceUtils.getColor(R.color.white))
                mBackView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.navigation_back))
                mSearchView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.navigation_search_white))
                playStatusBar.setWaveColor(ResourceUtils.getColor(R.color.common_play_status_bar_light))
            }
            alpha >= 0.7 -> {
                setStatusBarMode(false)
                mTitle.setTextColor(ResourceUtils.getColor(R.color.common_text_color_333))
                mBackView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.navigation_back_black))
                mSearchView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.navigation_search))
                playStatusBar.setWaveColor(ResourceUtils.getColor(R.color.common_play_status_bar_dark))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Read before loadTabFromArguments and bindEvents, because the child fragment is created
        // with it and bindEvents tests it for the collapsed header.
        activitySource = arguments?.getInt("activity_source")
        loadTabFromArguments()
        bindEvents()
        registerResultListeners()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sub_library, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Registered with this fragment as the lifecycle owner, so the callback is removed when
        // the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    fun initViews() {
        mAppBarLayout.addOnOffsetChangedListener(this)
        mBackView.setOnClickListener {
            // Outside selection mode, or on the collab tab, the back button asks the parent to
            // handle going back through "collab_back".
            if (!isCollab && isSelecting) {
                exitSelectionMode()
            } else {
                setFragmentResult("collab_back", bundleOf())
            }
        }
        mSearchView.setOnClickListener {
            openSearch()
        }
        mImbSearchByRecording.setOnClickListener {
            openSearch()
        }
        playStatusBar.setOnClickListener {
            setFragmentResult("jump_to_playmanager", bundleOf())
        }
    }

    /**
     * With no intent the arguments are read, and otherwise the intent's extras. A parcelable tab
     * wins; only when it is absent is key_url matched by path to build the tab.
     */
    fun loadTabFromArguments(intent: Intent? = null) {
        var tab: TabBean? = if (intent == null) {
            arguments?.getParcelable<TabBean>("sing_tab")
        } else {
            intent.getParcelableExtra<TabBean>("sing_tab")
        }
        if (tab == null) {
            val uri = if (intent == null) {
                arguments?.getString("key_url")
            } else {
                intent.getStringExtra("key_url")
            }

            tab = when {
                uri == null -> null
                uri.contains("/sing_collab") -> {
                    // pushSmId is the push_sm_id entry of the parsed URL's parameter map.
                    pushSmId = StringUtils.parseUrl(uri)?.second?.get("push_sm_id") ?: ""
                    TabBean(ResourceUtils.getString(R.string.main_page_collab), "collab", 0, false, "collab")
                }
                uri.contains("/sing_mysong") || uri.contains("/mysongs") -> {
                    TabBean(ResourceUtils.getString(R.string.my_songs2), "my_songs", 0, false, "my_songs")
                }
                else -> null
            }
        }
        // With no tab, the parent is told through "collab_null_tabbean" and no child is shown, yet
        // the page_open event below is still logged, with a null key.
        if (tab == null) {
            setFragmentResult("collab_null_tabbean", bundleOf())
        } else {
            // Set before showTabFragment and before any event handler can run, since both depend
            // on it.
            isCollab = tab.key == "collab"
            bindTabHeader(tab)
            showTabFragment(tab)
        }
        AnalyticsTracker.getInstance().logEvent(tab?.key, "page_open", null, null, null)
    }

    fun openSearch() {
        AnalyticsTracker.getInstance().logClick("library", "search_button", null, null)
        // Search is requested with source 2 on both search buttons.
        setFragmentResult("jump_to_search", bundleOf("search_activity_source" to 2))
    }

    companion object {
        /**
         * Packs every parameter into the arguments bundle. uri and playDataSource may be null, and
         * loadTabFromArguments falls back to uri only when tabBean is null.
         */
        fun newInstance(
            activitySource: Int,
            tabBean: TabBean?,
            uri: String? = null,
            playDataSource: String? = null
        ): SubLibraryFragment {
            val intent = SubLibraryFragment()
            val bundle = Bundle()
            bundle.putInt("activity_source", activitySource)
            bundle.putParcelable("sing_tab", tabBean)
            bundle.putString("key_url", uri)
            bundle.putString("play_data_source", playDataSource)
            intent.arguments = bundle
            return intent
        }
    }

    override fun getPageName(): String {
        // The collab tab reports "duet_list". Otherwise the page name is className, or "" when
        // that is null.
        if (isCollab) return "duet_list"
        return className ?: ""
    }
}
