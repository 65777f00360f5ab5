/*
 * Hosts one song-library tab, either the user's own songs or the collab list, inside a collapsing
 * app bar, and forwards navigation requests to its parent as fragment results. The tab comes from
 * the arguments or an Intent, either as a TabBean or inferred from a router path. It sets the
 * header style and puts the matching child fragment into the container. Event-bus subscriptions
 * drive a batch-delete selection mode for the my-songs tab, and resetState leaves that mode. Any
 * of the listed results a child fragment sends is passed up under the same key.
 */
package com.lorrenia.quasato.feature.sing

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StatusBarUtils
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.sing.bean.TabBean
import com.lorrenia.quasato.general.player.PlayStatusBar
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR
import events.BatchModeEvent
import events.SelectedSongsEvent
import singevents.SongSelectionEvent as SelectionChangedEvent
import singevents.SongsPageEvent
import tracking.PageSource
import scheduler.AndroidSchedulers as AppSchedulers
import eventbus.EventBus
import kotlin.math.abs

class SubLibraryFragment : BaseFragment(), AppBarLayout.OnOffsetChangedListener, PageSource {
    private val mTitle: TextView by bindView(R.id.U)
    private val mTtbTopBar: View by bindView(R.id.vD)
    private val mAppBarLayout: AppBarLayout by bindView(R.id.b)
    private val mBackView: ImageView by bindView(R.id.Wb)
    private val mSearchView: ImageView by bindView(R.id.hc)
    private val mCtlToolBar: CollapsingToolbarLayout by bindView(R.id.A5)
    private val mLytHeader: View by bindView(R.id.Eq)
    private val mTopBackSpace: View by bindView(R.id.wQ)
    private val mTvSongDesc: TextView by bindView(R.id.BF)
    private val mTvSubTitle: TextView by bindView(R.id.YL)
    private val mIvHeaderLeft: ImageView by bindView(R.id.G5)
    private val mDividerView: View by bindView(R.id.kB)


    private val mDeleteLayout: View by bindView(R.id.oq)
    private val mCbSelelctAll: ImageView by bindView(R.id.V2)
    private val mBtDelete: View by bindView(R.id.p1)
    private val mRlTopBar: RelativeLayout by bindView(R.id.wx)
    private val mRlSubTitle: RelativeLayout by bindView(R.id.tx)
    private val mImbSearchByRecording: ImageView by bindView(R.id.ic)
    private val playStatusBar: PlayStatusBar by bindView(R.id.Gt)
    private val topBar: View by bindView(R.id.EC)

    // 我的歌曲
    private var mySongsFragment: SingMySongsFragment? = null


    /**
     * True when the current tab key is "collab"; most selection and delete handlers do nothing
     * while it is set.
     */
    private var isDuet = false
    /**
     * Set by enterSelectionMode and cleared by resetState; the back button, the back callback and
     * SongsPageEvent all check it to decide whether to leave selection mode.
     */
    private var isSelecting = false
    private var isAllSelected = false
    /**
     * Ids last reported by the child or by select-all; null or empty keeps the delete button
     * disabled.
     */
    private var selectedItems: ArrayList<String>? = null
    /**
     * Only filled from a sing_collab router path, where a missing push_sm_id becomes an empty
     * string, and then handed to SingCollabFragment.
     */
    private var pushSmId: String? = null
    private var defaultCollabTab: String? = null

    //拓展字段，区分活动入口
    private var activitySource: Int? = 0


    /**
     * Created disabled so system back behaves normally; enterSelectionMode turns it on, and
     * resetState, which it calls, turns it off again.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            resetState()
        }
    }

    companion object {
        /**
         * Packs the four values under the keys that onActivityCreated, handleIntent and setupTab
         * read back.
         */
        fun newInstance(
            activitySource: Int,
            tabBean: TabBean?,
            uri: String?,
            playDataSource: String?
        ): SubLibraryFragment =
            SubLibraryFragment().apply {
                arguments = Bundle().apply {
                    putInt("activity_source", activitySource)
                    putParcelable("sing_tab", tabBean)
                    putString("therouter_path", uri)
                    putString("play_data_source", playDataSource)
                }
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Read before handleIntent and bindEvents because both the header layout choice and the
        // child fragments depend on it; with no arguments it stays null, and with arguments that
        // lack the key Bundle.getInt gives 0.
        activitySource = arguments?.getInt("activity_source")
        handleIntent()
        bindEvents()
        // onActivityCreated runs after onViewCreated, so the bound views already exist when tabs,
        // events and result listeners are set up here.
        registerResultListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_sub_library, container, false)
    }

    /**
     * Each key is registered on the child fragment manager, so these results come from child
     * fragments and are re-sent to this fragment's parent.
     */
    private fun registerResultListeners() {
        listenForResult("jump_to_recording_by_recording")
        listenForResult("jump_to_playdetail")
        listenForResult("jump_to_song_detail")
        listenForResult("jump_to_recording_by_song_bean")
        listenForResult("jump_to_profile")
        listenForResult("jump_to_combined_detail")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        // Bound to the view lifecycle, so the callback is removed when the view is destroyed and
        // added again with a new view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Collapse progress from 0, fully expanded, to 1, fully collapsed. For example, with a
        // height of 400 and a minimum of 100, an offset of -150 gives 150 / 300 = 0.5, so the top
        // bar and divider fade in as the header fades out.
        val alphaP = abs(
            verticalOffset * 1f
                    / (mCtlToolBar.height - mCtlToolBar.minimumHeight)
        )
        mTtbTopBar.alpha = alphaP
        mDividerView.alpha = alphaP
        mIvHeaderLeft.alpha = 1 - alphaP
        mTvSubTitle.alpha = 1 - alphaP
        mTvSongDesc.alpha = 1 - alphaP
        if (alphaP < 0.7) {

        } else if (alphaP >= 0.7) {
            mIvHeaderLeft.alpha = 0f
            mTvSubTitle.alpha = 0f
            mTvSongDesc.alpha = 0f
        }
    }

    fun setupListeners() {
        mAppBarLayout.addOnOffsetChangedListener(this)
        mBackView.setOnClickListener {
            onCollabBackClick(it)
        }
        mSearchView.setOnClickListener { onSearchClick(it) }
        mImbSearchByRecording.setOnClickListener { onRecordingSearchClick(it) }
        playStatusBar.setOnClickListener { onPlayManagerClick(it) }
    }

    private fun bindEvents() {
        // Source 1 gets the fixed, non-collapsing header; every other source keeps the default
        // collapsing layout.
        if (activitySource == 1) {
            setupHeaderLayout()
        }
        // All four bus events are observed on the main thread because each handler changes views
        // or the child fragment.
        addDisposable(
            EventBus.instance().ofType(SongsPageEvent::class.java)
                .observeOn(AppSchedulers.mainThread())
                .subscribe { onSongsPageEvent(this, it) }
        )

        addDisposable(
            EventBus.instance().ofType(SelectedSongsEvent::class.java)
                .observeOn(AppSchedulers.mainThread())
                .subscribe { onSelectedSongsEvent(this, it) }
        )

        addDisposable(
            EventBus.instance().ofType(BatchModeEvent::class.java)
                .observeOn(AppSchedulers.mainThread())
                .subscribe { onBatchModeEvent(this, it) }
        )

        addDisposable(
            EventBus.instance().ofType(SelectionChangedEvent::class.java)
                .observeOn(AppSchedulers.mainThread())
                .subscribe { onSelectionChangedEvent(this, it) }
        )
        mCbSelelctAll.setOnClickListener {
            onSelectAllClick(this, it)
        }
        mBtDelete.setOnClickListener {
            onDeleteClick(this, it)
        }
        mDeleteLayout.setOnClickListener {
            onDeleteLayoutClick(it)
        }
        applyHeaderStyle()
    }

    /**
     * Hides both top bars and sets the scroll flags to 0, so the collapsing toolbar no longer
     * scrolls away; it also moves the subtitle down 16dp, sets the header height to 112dp and
     * shows the search-by-recording button.
     */
    private fun setupHeaderLayout() {
        mRlTopBar.visibility = View.GONE
        mTtbTopBar.visibility = View.GONE

        val mCtlToolBarlp = mCtlToolBar.layoutParams as AppBarLayout.LayoutParams
        mCtlToolBarlp.scrollFlags = 0
        mCtlToolBar.layoutParams = mCtlToolBarlp

        val mRlSubTitlelp = mRlSubTitle.layoutParams as FrameLayout.LayoutParams
        mRlSubTitlelp.topMargin = ResourceUtils.dp(16)
        mRlSubTitle.layoutParams = mRlSubTitlelp

        val mLytHeaderlp = mLytHeader.layoutParams as FrameLayout.LayoutParams
        mLytHeaderlp.height = ResourceUtils.dp(112)
        mImbSearchByRecording.visibility = View.VISIBLE
    }

    private fun applyHeaderStyle() {
        StatusBarUtils.setLightStatusBar(activity)
        mTitle.setTextColor(ResourceUtils.getColor(ResourceR.color.M1))
        mSearchView.setImageDrawable(ResourceUtils.getDrawable(GeneralR.drawable.c2))
        playStatusBar.setWaveColor(ResourceUtils.getColor(ResourceR.color.T0))
    }

    /**
     * Keys other than "my_songs" and "collab" get no background, image or description, but the
     * title and subtitle are still set from the tab name.
     */
    private fun applyTabStyle(tabBean: TabBean) {
        when (tabBean.key) {
            "my_songs" -> {
                mTopBackSpace.background = ResourceUtils.getDrawable(R.drawable.n0)
                mIvHeaderLeft.setImageResource(R.drawable.N3)
                mTvSongDesc.text = ResourceUtils.getString(ResourceR.string.AL)
            }

            "collab" -> {

                mTopBackSpace.background = ResourceUtils.getDrawable(R.drawable.r)
                mTvSongDesc.text = ResourceUtils.getString(ResourceR.string.ga)
                mIvHeaderLeft.setImageResource(R.drawable.t3)
            }
        }

        mTitle.text = tabBean.name
        mTvSubTitle.text = tabBean.name
    }

    /**
     * The child replaces whatever the container held, so calling this again swaps tabs. The play
     * data source is only passed to the collab fragment, and only when one was given.
     */
    private fun setupTab(singTabBean: TabBean) {
        val playDataSource = arguments?.getString("play_data_source")
        val fragmentTransaction = childFragmentManager.beginTransaction()
        when (singTabBean.key) {
            "my_songs" -> {
                // Kept in a field because the delete, select-all and reset paths call into the
                // my-songs child directly.
                mySongsFragment = SingMySongsFragment.newInstance(activitySource)
                mySongsFragment?.let {
                    fragmentTransaction.replace(R.id.ZA, it)
                }
            }

            "collab" -> {
                val fragment =
                    SingCollabFragment.newInstance(activitySource, pushSmId, defaultCollabTab)
                        .apply {
                            playDataSource?.let {
                                setPlayDatasource(it)
                            }
                        }
                fragmentTransaction.replace(R.id.ZA, fragment)
            }
        }
        fragmentTransaction.commit()
    }

    /**
     * With no Intent the fragment arguments are read; otherwise the Intent extras are read under
     * the same keys. A TabBean passed in directly takes priority over the router path.
     */
    fun handleIntent(intent: Intent? = null) {
        var tabBean: TabBean? =
            if (intent == null) {
                arguments?.getParcelable<TabBean>("sing_tab")
            } else {
                intent.getParcelableExtra<TabBean>("sing_tab")
            }

        // 从 therouter path 推断 tab 信息
        if (tabBean == null) {
            val path =
                if (intent == null) {
                    arguments?.getString("therouter_path")
                } else {
                    intent.getStringExtra("therouter_path")
                }
            when {
                // Checked before the my-songs paths, so a path that contains both prefixes opens
                // the collab tab.
                path?.contains("sm://sing_collab") == true -> {
                    val params = UrlParamUtils.parseParams(path)?.second
                    pushSmId = params?.get("push_sm_id") ?: ""
                    val pair = UrlParamUtils.parseParams(path)
                    val paramsMapping2 = pair?.second
                    // May stay null when the path has no default_collab_tab parameter;
                    // SingCollabFragment receives it as is.
                    defaultCollabTab = paramsMapping2?.get("default_collab_tab")
                    tabBean =
                        TabBean(
                            ResourceUtils.getString(ResourceR.string.JI),
                            "collab", 0, false, "collab"
                        )
                }

                path?.contains("sm://sing_mysong") == true ||
                        path?.contains("sm://mysongs") == true -> {
                    tabBean = TabBean(
                        ResourceUtils.getString(ResourceR.string.yL),
                        "my_songs", 0, false, "my_songs"
                    )
                }
            }
        }

        // With no tab and no recognised path, the parent is told through "collab_null_tabbean" and
        // nothing is styled or attached.
        if (tabBean == null) {
            setFragmentResult(
                "collab_null_tabbean",
                bundleOf()
            )
            return
        }

        // Set before setupTab so that every handler checking isDuet sees the new tab.
        isDuet = tabBean.key == "collab"
        applyTabStyle(tabBean)
        setupTab(tabBean)
    }



    private fun onCollabBackClick(view: View) {
        // On the my-songs tab in selection mode, the on-screen back button only leaves selection
        // mode; otherwise the parent gets "collab_back".
        if (!isDuet && isSelecting) {
            resetState()
        } else {
            setFragmentResult(
                "collab_back",
                bundleOf()
            )
        }
    }

    private fun onSearchClick(view: View) {
        openSearch()
    }

    private fun onRecordingSearchClick(view: View) {
        openSearch()
    }

    private fun onPlayManagerClick(view: View) {
        setFragmentResult(
            "jump_to_playmanager",
            bundleOf()
        )
    }

    private fun onSongsPageEvent(fragment: SubLibraryFragment, event: SongsPageEvent) {
        // Any songs-page event ends my-songs selection mode; in collab mode, or when not
        // selecting, nothing happens.
        if (!fragment.isDuet && fragment.isSelecting) {
            fragment.resetState()
        }
    }

    private fun onDeleteClick(fragment: SubLibraryFragment, view: View) {
        if (!fragment.isDuet) {
            val selectedItems = fragment.selectedItems
            // Nothing is deleted while the selection is empty, which matches the delete button
            // being disabled in that state.
            if (selectedItems.isNullOrEmpty()) {
                return
            }
            // The all-selected flag is passed along with the ids so the child can tell a full
            // selection from a partial one.
            fragment.mySongsFragment?.deleteSongs(fragment.isAllSelected, selectedItems)
        }
    }


    // Intentionally empty: the delete bar only absorbs clicks.
    private fun onDeleteLayoutClick(view: View) {
    }

    /**
     * Selection toggles from the bus are forwarded to the my-songs child; on the collab tab they
     * are ignored.
     */
    private fun onSelectedSongsEvent(
        fragment: SubLibraryFragment,
        event: SelectedSongsEvent
    ) {
        if (!fragment.isDuet) {
            fragment.mySongsFragment?.onSongSelected(event.songId, event.isSelected)
        }
    }


    private fun onBatchModeEvent(fragment: SubLibraryFragment, event: BatchModeEvent) {
        fragment.enterSelectionMode()
    }

    /**
     * Swaps the play bar and search button for the delete bar and starts with nothing selected, so
     * the delete button begins disabled.
     */
    private fun enterSelectionMode() {
        backPressedCallback.isEnabled = true
        isSelecting = true

        playStatusBar.visibility = View.GONE

        mSearchView.visibility = View.GONE
        mDeleteLayout.visibility = View.VISIBLE
        updateSelectAllIcon(false)
        updateSelectedItems(null)
    }

    private fun onSelectionChangedEvent(
        fragment: SubLibraryFragment,
        event: SelectionChangedEvent
    ) {
        // Unlike the other handlers there is no isDuet check; the event's id list is copied into a
        // new ArrayList before it is stored.
        fragment.isAllSelected = event.isAllSelected
        updateSelectAllIcon(fragment.isAllSelected)
        fragment.updateSelectedItems(ArrayList(event.songIds))
    }

    private fun updateSelectAllIcon(isSelectedAll: Boolean) {
        if (isSelectedAll) {
            mCbSelelctAll.setImageResource(ViewR.drawable.b1)
        } else {
            mCbSelelctAll.setImageResource(ViewR.drawable.a1)
        }
    }

    private fun onSelectAllClick(fragment: SubLibraryFragment, view: View) {
        if (!fragment.isDuet) {
            // Flips the flag, then asks the child to select or clear every song and return the
            // ids. If the child is absent the result is null, which leaves the delete button
            // disabled.
            fragment.isAllSelected = !fragment.isAllSelected
            val selectLists =
                fragment.mySongsFragment?.selectAllAndGetIds(fragment.isAllSelected)
            updateSelectAllIcon(fragment.isAllSelected)
            fragment.updateSelectedItems(selectLists)
        }
    }

    private fun updateSelectedItems(selectLists: ArrayList<String>?) {
        selectedItems = selectLists
        mBtDelete.isEnabled = !selectedItems.isNullOrEmpty()
    }

    /**
     * Undoes enterSelectionMode, also tells the child to leave batch-delete mode and clear its
     * selection, so the header and the list end up in the same state.
     */
    fun resetState() {
        backPressedCallback.isEnabled = false
        isSelecting = false
        isAllSelected = false
        selectedItems?.clear()

        playStatusBar.visibility = View.VISIBLE
        mSearchView.visibility = View.VISIBLE
        mDeleteLayout.visibility = View.GONE
        mySongsFragment?.setBatchDeleteMode(false)
        mySongsFragment?.selectAllAndGetIds(false)
        updateSelectAllIcon(false)
        updateSelectedItems(null)
    }

    /**
     * The listener is tied to this fragment's lifecycle and relays each child result unchanged.
     */
    private fun listenForResult(requestKey: String) {
        childFragmentManager.setFragmentResultListener(
            requestKey,
            this
        ) { key, bundle -> onResult(this, key, bundle) }
    }

    private fun onResult(
        fragment: SubLibraryFragment,
        requestKey: String,
        bundle: Bundle
    ) {
        // Fragment.setFragmentResult posts to the parent fragment manager, so whoever listens to
        // this fragment gets the same key and bundle.
        fragment.setFragmentResult(requestKey, bundle)
    }

    /**
     * Both search buttons end here; the parent gets "jump_to_search" with search_activity_source
     * set to 2.
     */
    fun openSearch() {

        setFragmentResult(
            "jump_to_search",
            bundleOf("search_activity_source" to 2)
        )
    }

    /**
     * The collab tab always reports "duet_list"; any other tab uses the default page source, or an
     * empty string when that is null.
     */
    override fun getPageSource(): String {
        if (isDuet) {
            return "duet_list"
        }
        return getDefaultPageSource() ?: ""
    }

}
