/*
 * Shows one tab of a singing page as a list, driven by a presenter that loads data and calls back
 * into this fragment. setTabs picks the tab, the page name and the presenter's current tab.
 * onVisible starts the first load, and the presenter's callbacks (onLoading, onDataChanged,
 * handleNetError, handleErrorMsg and the finish hooks) switch between the recycler, the loading
 * view and the error view. Views are looked up in onViewCreated, and the callbacks reach them only
 * through safe calls. Tabs and the tab index survive recreation through onSaveInstanceState and
 * onCreate, and the rows on screen are rebound after each data change and whenever scrolling
 * stops.
 */
package com.lorrenia.quasato.feature.sing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment
import com.lorrenia.quasato.core.toolkit.DialogLauncher
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty
import com.lorrenia.quasato.core.toolkit.ext.safeGet
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.feature.sing.bean.TabBean
import com.lorrenia.quasato.feature.sing.binder.BaseSingBinder
import com.lorrenia.quasato.feature.sing.binder.RecordBinder
import com.lorrenia.quasato.feature.sing.binder.SingNativeAdBinder
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.shared.models.event.MySongDataChangedEvent
import event.EventBus
import contract.SingSubpageContract
import contract.SingSubpageView as SvgaCallback
import activitysource.ActivitySourceHelper
import activitysource.ActivitySourceHelperFactory
import page.PageNameProvider
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min

/**
 * Abstract base for sing subpages: subclasses can extend setupBinders to register more row types,
 * and they share the loading, error and lifecycle handling kept here.
 */
abstract class BaseSingSubpageFragment :
    BaseUshowFragment(),
    PageNameProvider,
    SvgaCallback,
    View.OnClickListener,
    BaseSingBinder.ItemClickListener,
    SingNativeAdBinder.AdCloseListener {

    /**
     * Set only by setTabs; until then getCurrentPageName reports an empty string.
     */
    private var currentPageName: String? = null

    /**
     * Read from the fragment arguments on first access; it is null when there are no arguments or
     * the key is absent.
     */
    protected val dataSourceKey: String? by lazy {
        arguments?.getString("key_datasource")
    }

    /**
     * Built once from the "activity_source" argument, which defaults to 0. It is handed to the
     * presenter and bound to the recycler in onViewCreated.
     */
    protected val activitySourceHelper: ActivitySourceHelper by lazy {
        ActivitySourceHelperFactory.create(arguments?.getInt("activity_source") ?: 0)
    }

    /**
     * Filled lazily by presenter() or replaced through setPresenter; basePresenter exposes it
     * without creating one.
     */
    private var presenterInternal: SingSubpageContract? = null
    private var recyclerView: TypeRecyclerView? = null
    private var errorView: View? = null
    private var loadingView: View? = null
    private var retryView: View? = null
    private var errorText: TextView? = null
    private var placeholderView: View? = null
    private var tipView: View? = null
    private var emptyText: TextView? = null
    private var errorImage: ImageView? = null

    /**
     * Holds the last list from onDataChanged. showError and showLoadEmpty check it so that rows
     * already shown stay visible when a later load fails.
     */
    private var dataList: List<Any>? = null
    /**
     * Shared with the host through setTabs. A tabIndex of -1 means no tab is set yet, which lets
     * onCreate fill both from saved state.
     */
    private var tabs: java.util.concurrent.CopyOnWriteArrayList<TabBean>? = null
    private var tabIndex: Int = -1

    private val itemLayoutRes: Int
        get() {
            val tabKey = tabs?.get(tabIndex)?.key
            // Both lists have the same views: one layout of their own (N and O are other rows' short names).
            return if (tabKey == "collab" || tabKey == "my_songs" || tabKey == "my_songs_collected") {
                R.layout.fragment_sing_subpage
            } else {
                R.layout.fragment_sing_subpage
            }
        }

    protected val adapter: MultiTypeAdapter = MultiTypeAdapter()

    /**
     * Creates the presenter on first call with this fragment as its view, and returns the same
     * instance afterwards.
     */
    override fun presenter(): SingSubpagePresenter {
        var currentPresenter = presenterInternal
        if (currentPresenter == null) {
            currentPresenter = SingSubpagePresenter(this, activitySourceHelper)
            presenterInternal = currentPresenter
        }
        return currentPresenter as SingSubpagePresenter
    }

    protected val basePresenter: SingSubpageContract?
        get() = presenterInternal

    protected fun setPresenter(presenter: SingSubpageContract?) {
        presenterInternal = presenter
    }

    protected val dataListAsList: List<Any>?
        get() = dataList

    /**
     * Empty string when no tab is chosen or the list is empty, otherwise the key in lower case,
     * e.g. "My_Songs" becomes "my_songs". It is null if the tab has no key.
     */
    protected val lowerCaseTabKey: String?
        get() = if (tabIndex <= -1 || tabs.isNullOrEmpty()) {
            ""
        } else {
            tabs?.get(tabIndex)?.key?.lowercase()
        }

    /**
     * Only the retry view gets this listener (in onViewCreated). It reloads when online and
     * otherwise shows the no-network dialog instead.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.P1) {
            if (com.lorrenia.quasato.core.toolkit.NetworkUtils.isConnected(context)) {
                presenter().load()
            } else {
                DialogLauncher.showNoNetworkDialog(context)
            }
        }
    }

    override fun getCurrentPageName(): String {
        return currentPageName ?: ""
    }

    /**
     * Source name and page name are kept identical.
     */
    override fun getSourceName(): String = getCurrentPageName()

    /**
     * Writes 0/1 flags: an item with an empty rankList gives recommend_recording = 0, and a
     * non-empty recommenDesc gives friend_recording = 1.
     */
    protected fun putRecordingFlags(item: SongBean, params: MutableMap<String, Any>) {
        params["recommend_recording"] = if (item.rankList.isNullOrEmpty()) 0 else 1
        params["friend_recording"] = if (item.recommenDesc.isNullOrEmpty()) 0 else 1
    }

    /**
     * Reached from onDataChanged with an empty list. When offline it shows the network error;
     * otherwise it hides the list and shows the loading view.
     */
    private fun showLoadEmpty() {
        if (dataList?.isNotEmpty() == true) {
            recyclerView?.visibility = View.VISIBLE
            errorView?.visibility = View.GONE
            loadingView?.visibility = View.GONE
            return
        }
        if (!NetworkUtils.isConnected(context)) {
            handleNetError()
            return
        }
        recyclerView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        errorView?.visibility = View.GONE
    }

    /**
     * Runs before the adapter is attached to the recycler, so each row type is registered before
     * binding. Overrides should call super to keep the ad and recording rows.
     */
    protected open fun setupBinders() {
        adapter.register(NativeAdBean::class.java, SingNativeAdBinder(requireContext(), this, dpToPx(12)))
        adapter.register(Recordings::class.java, RecordBinder(requireContext(), this))
    }

    /**
     * The message is not shown; any non-network failure gets the generic error text and image.
     */
    override fun handleErrorMsg(errMsg: String?) {
        showError(false)
    }

    override fun handleNetError() {
        showError(true)
    }

    override fun onLoadFinish() {
        recyclerView?.finishLoading()
    }

    override fun onDetailChanged(list: List<Any>?) {
    }

    /**
     * The event goes out before the empty check, so listeners receive the count even when it is 0.
     * The adapter's items are replaced wholesale, followed by a full refresh.
     */
    override fun onDataChanged(datas: List<Any>) {
        EventBus.getDefault().post(MySongDataChangedEvent(datas.size))
        dataList = datas
        recyclerView?.setIsNeedLoading(false)
        if (dataList.isNullOrEmpty()) {
            showLoadEmpty()
        } else {
            loadingView?.visibility = View.GONE
            errorView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        }
        adapter.items = datas
        adapter.notifyDataSetChanged()
        val tabKey = tabs?.get(tabIndex)?.key
        // Pull-to-refresh is turned off once any tab other than "my_songs" has rows, e.g. "collab"
        // with 3 rows; "my_songs" keeps it.
        if (datas.isNotEmpty() && tabKey != "my_songs") {
            recyclerView?.setPullRefreshEnabled(false)
        }
        // Posting defers the rebind until the recycler has laid out the new items, so the visible
        // positions match the new data.
        recyclerView?.post {
            rebindVisibleItems()
        }
    }

    override fun onLoadMoreFinish(hasMore: Boolean) {
        recyclerView?.finishLoadMore()
    }

    /**
     * Existing rows take precedence over the error view; the error view only shows when nothing
     * has been loaded.
     */
    open fun showError(isNetError: Boolean? = false) {
        recyclerView?.setIsNeedLoading(false)
        if (dataList?.isNotEmpty() == true) {
            recyclerView?.visibility = View.VISIBLE
            errorView?.visibility = View.GONE
            loadingView?.visibility = View.GONE
            return
        }
        recyclerView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        errorText?.visibility = View.VISIBLE
        // A null argument is treated like false, i.e. a non-network error.
        val isNet = isNetError == true
        errorText?.text = if (isNet) {
            ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.ML)
        } else {
            ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.bh0)
        }
        errorImage?.setImageResource(
            if (isNet) com.lorrenia.quasato.shared.view.R.drawable.r2 else com.lorrenia.quasato.shared.view.R.drawable.c0
        )
        // Stops here when detached, because resources below needs an attached fragment.
        if (!isAdded) return
        // Stretch the error view down to the bottom of the screen
        errorView?.let { view ->
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // The height is the screen height minus the view's top on screen minus a dimen: with a
            // 2000 px screen, a top at 600 and a dimen of 100, the height is 1300.
            val height = ScreenUtils2.screenHeight() - location[1] -
                resources.getDimensionPixelSize(com.lorrenia.quasato.shared.resource.R.dimen.B)
            val layoutParams = view.layoutParams
            layoutParams.height = height
        }
    }

    /**
     * The separate loading view is hidden; the recycler's own loading indicator is used instead.
     */
    override fun onLoading() {
        loadingView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
        recyclerView?.setIsNeedLoading(true)
        recyclerView?.startLoading()
    }

    /**
     * The first time the page is visible it does a full load. On later visits the "my_songs" and
     * "my_songs_collected" tabs only reload downloaded ids, and other tabs notify the pager.
     */
    override fun onVisible(isFirst: Boolean) {
        super.onVisible(isFirst)
        if (isFirst) {
            presenter().load()
        }
        if (!isFirst) {
            val tabKey = tabs?.get(tabIndex)?.key
            if (tabKey == "my_songs" || tabKey == "my_songs_collected") {
                presenter().loadDownloadedIds()
            } else {
                presenter().notifyPagerDataChanged()
            }
        }
    }

    /**
     * Saved state is used only when setTabs has not already run (tabs null, index -1), so values
     * bound by the host win over restored ones.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var savedTabs = tabs
        if (savedTabs == null && savedInstanceState != null) {
            val parcelableArrayList = savedInstanceState.getParcelableArrayList<TabBean>("key_tab_beans")
            if (parcelableArrayList != null) {
                savedTabs = CopyOnWriteArrayList(parcelableArrayList)
            }
        }
        var savedTabIndex = tabIndex
        if (savedTabIndex == -1 && savedInstanceState != null) {
            savedTabIndex = savedInstanceState.getInt("key_tab_index")
        }
        setTabs(savedTabs, savedTabIndex)
    }

    /**
     * The layout choice reads the current tab, so tabs should be set by now; with no tabs the key
     * is null and the else branch is taken.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(itemLayoutRes, container, false)
    }

    /**
     * The pager is released only when the fragment itself is destroyed, after onDestroyView has
     * already stopped the presenter.
     */
    override fun onDestroy() {
        presenter().releasePager()
        super.onDestroy()
    }

    override fun onDestroyView() {
        presenter().stop()
        // Detaching the load-more listener stops the old recycler from asking for more pages after
        // the view is gone.
        recyclerView?.setLoadingListener(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so items are rechecked after returning from
        // other screens.
        presenter().checkItems()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        tabs?.let {
            // Copied into an ArrayList because putParcelableArrayList takes an ArrayList.
            outState.putParcelableArrayList("key_tab_beans", ArrayList(it))
        }
        outState.putInt("key_tab_index", tabIndex)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<View>(R.id.A2) as TypeRecyclerView
        val recycler = recyclerView
        if (recycler != null) {
            recycler.layoutManager = LinearLayoutManager(context)
            recycler.setLoadMoreBesideNum(15)
            // The listener holds the presenter weakly.
            recycler.setLoadingListener(Companion.PresenterLoadMoreListener(presenter()))
            // Binders are registered before setAdapter, so the adapter knows every row type when
            // the first rows bind.
            setupBinders()
            recycler.setAdapter(adapter)
            recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Each time scrolling settles, the rows now on screen are rebound.
                        rebindVisibleItems()
                    }
                }
            })
            activitySourceHelper.bind(recycler)
        }
        errorView = view.findViewById(R.id.V1)
        loadingView = view.findViewById(R.id.W1)
        retryView = view.findViewById(com.lorrenia.quasato.shared.view.R.id.R0)
        errorText = view.findViewById(com.lorrenia.quasato.shared.view.R.id.b2)
        tipView = view.findViewById(R.id.P0)
        emptyText = view.findViewById(R.id.T3)
        placeholderView = view.findViewById(R.id.c2)
        errorImage = view.findViewById(R.id.D1)
        retryView?.setOnClickListener(this)
        // The collected tab uses its own empty-list text.
        if (presenter().getCurrentTab()?.key == "my_songs_collected") {
            emptyText?.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.hb0)
        }
    }

    protected val tabIndexValue: Int
        get() = tabIndex

    // Rebinds the items currently on screen so their binders can refresh visible state
    private fun rebindVisibleItems() {
        val recycler = recyclerView ?: return
        val layoutManager = recycler.layoutManager as? LinearLayoutManager ?: return
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        // The last position is clamped to itemCount and the loop below is inclusive. For example,
        // first 2, last 7 and itemCount 5 give positions 2..5. Rows lacking an item or a view
        // holder are skipped.
        val lastVisiblePosition = min(layoutManager.findLastVisibleItemPosition(), adapter.itemCount)
        // A negative first or last position means nothing is laid out yet, so nothing is rebound.
        if (firstVisiblePosition < 0 || lastVisiblePosition < 0 || firstVisiblePosition > lastVisiblePosition) {
            return
        }
        for (position in firstVisiblePosition..lastVisiblePosition) {
            val item = adapter.items?.safeGet(position)
            val viewHolder = recycler.findViewHolderForAdapterPosition(position)
            if (viewHolder != null && item != null) {
                adapter.bindItem(viewHolder, item)
            }
        }
    }

    fun setTabs(tabs: java.util.concurrent.CopyOnWriteArrayList<TabBean>?, index: Int) {
        // Kotlin != compares with equals, so a list with equal contents and the same index counts
        // as unchanged and nothing is reset.
        if (this.tabs != tabs || tabIndex != index) {
            this.tabs = tabs
            tabIndex = index
            val tabKey = tabs?.get(index)?.key
            // "collab" and "my_songs" are used as page names unchanged; any other key is prefixed,
            // e.g. "hot" becomes "library:hot", and a null tab list gives "library:null".
            currentPageName = if (tabKey == "collab" || tabKey == "my_songs") {
                tabKey
            } else {
                "library:$tabKey"
            }
            presenter().setCurrentTab(tabs?.get(index))
            firstVisible = true
        }
    }

    /**
     * Same as setTabs, for callers that bind tabs from outside.
     */
    fun bindTabs(tabs: CopyOnWriteArrayList<TabBean>?, index: Int) {
        setTabs(tabs, index)
    }

    protected val tabsProxy: CopyOnWriteArrayList<TabBean>?
        get() = tabs

    override fun getTabName(): String? {
        return presenter().getCurrentTab()?.name
    }

    companion object {
        /**
         * Forwards load-more requests to the presenter through a WeakReference, so the recycler's
         * listener does not keep the presenter alive. Once the presenter is collected, onLoadMore
         * does nothing.
         */
        class PresenterLoadMoreListener(presenter: SingSubpageContract) :
            TypeRecyclerView.LoadingListener {

            private val presenterRef: WeakReference<SingSubpageContract> = WeakReference(presenter)

            fun getPresenter(): SingSubpageContract? {
                return presenterRef.get()
            }

            override fun onLoadMore() {
                getPresenter()?.loadMore()
            }
        }
    }
}
