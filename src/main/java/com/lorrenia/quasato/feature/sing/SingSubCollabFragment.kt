/*
 * Shows one tab of a collab page as a list of recordings and songs, loaded through a
 * SingSubpagePresenter that obtainPresenter creates on first use and that reports back through
 * onLoading, onDataChanged, onLoadFinish, handleErrorMsg and handleNetError. Item clicks do not
 * navigate here; they post fragment results such as "jump_to_recording_by_recording" with a bundle
 * for the host to act on, and most of them also send an analytics event. dataList holds the rows
 * last received, and event-bus subscriptions made in onCreate change it in place for follow,
 * chorus-status and deletion events. onCreate reads the arguments, onViewCreated wires the
 * recycler view and adapter, and the first onPageShown starts the first load. On the "pro_invite"
 * tab the gift rules are fetched early and kept in giftRules for the rules dialog.
 */
package com.lorrenia.quasato.feature.sing

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiSubscriber
import chorus.ChorusStatusChangeEvent
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment
import com.lorrenia.quasato.core.toolkit.DialogLauncher
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.feature.sing.bean.TabBean
import com.lorrenia.quasato.feature.sing.binder.BaseSingBinder
import com.lorrenia.quasato.feature.sing.binder.SingSubCollabRecordBinder
import com.lorrenia.quasato.feature.sing.binder.SongBinder
import com.lorrenia.quasato.feature.sing.util.SongCollabJoinLogic
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.CollabGiftRules
import com.lorrenia.quasato.general.bean.CollabJoinStatus
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.event.PersonHomePageUpdateEvent
import com.lorrenia.quasato.shared.resource.R as SharedResR
import com.lorrenia.quasato.shared.view.R as SharedViewR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.starmakerapp.R as AppR
import databinding.CollabGiftRuleItemBinding
import databinding.CollabGiftRulesBinding
import login.LoginDialogHelper
import page.PageNameProvider
import app.deeplink.DeeplinkRouter as DeepLinkRouter
import rxbus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import rxbus.RxSchedulers
import app.network2.ApiServiceHolder as GiftServiceHolder
import contract.ButtonKeyOrBuilder
import contract.SingSubpageContract as SubpageContract
import reporter.SearchReporter as AnalyticsTracker
import java.lang.ref.WeakReference
import kotlin.math.min

class SingSubCollabFragment : BaseUshowFragment(), PageNameProvider,
    ButtonKeyOrBuilder<Any>,
    View.OnClickListener, BaseSingBinder.ItemClickListener,
    DeepLinkRouter.Callback {
    /**
     * Holds the argument keys shared by newInstance and onCreate, and the load-more listener used
     * by onViewCreated.
     */
    companion object {
        private const val CHILD_TAB_PARAM = "child_tab"
        private const val KEY_ACTIVITY_SOURCE = "activity_source"
        /**
         * A null activitySource is stored as 0, so onCreate always reads a number back; only the
         * value 1 changes behaviour (page source "practice" and deep-link interception).
         */
        fun newInstance(tab: TabBean, activitySource: Int?): SingSubCollabFragment {
            val bundle = Bundle()
            val fragment = SingSubCollabFragment()
            bundle.apply {
                putParcelable(CHILD_TAB_PARAM, tab)
                putInt(KEY_ACTIVITY_SOURCE, activitySource ?: 0)
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Keeps the presenter only through a WeakReference, so the recycler view's listener does
         * not hold the presenter in memory; once the presenter is collected, onLoadMore does
         * nothing.
         */
        class PresenterLoadMoreListener(presenter: SubpageContract) : TypeRecyclerView.LoadingListener {
            private var presenterRef = WeakReference(presenter)

            fun getPresenter(): SubpageContract? = presenterRef.get()

            override fun onLoadMore() {
                getPresenter()?.loadMore()
            }
        }
    }

    /**
     * Read from the CHILD_TAB_PARAM argument in onCreate and handed to the presenter on every
     * obtainPresenter call.
     */
    private var tab: TabBean? = null
    /**
     * Goes into the page names, for example "pro_invite" gives "collab:pro_invite"; the gift-rules
     * entry is shown only for that key.
     */
    private var tabKey: String? = null
    private var presenter: SubpageContract? = null
    /**
     * Copy of the last list passed to onDataChanged; click positions and event updates search it,
     * and its indices match adapter positions only when there is no refresh header.
     */
    private var dataList: MutableList<Any>? = null
    private var recyclerView: TypeRecyclerView? = null
    private var emptyView: View? = null
    private var netErrorView: View? = null
    private var emptyImage: ImageView? = null
    private var emptyText: TextView? = null
    private var extraView: View? = null
    private var loadingView: View? = null
    private var joinButton: View? = null
    /**
     * Stays null when the fragment has no arguments; otherwise it is the stored int, which is 0
     * unless newInstance was given 1.
     */
    private var activitySource: Int? = 0
    private var pageSource: String? = null
    private var extraText = ""
    /**
     * Gift rules cache, filled by the prefetch in onViewCreated or by the first fetch on click;
     * while it is null, each click on the gift entry fetches again.
     */
    private var giftRules: CollabGiftRules? = null
    /**
     * Created on the first access; it provides the context check, the collab dialog and the
     * disposables container used by the click handlers.
     */
    private val joinLogic: SongCollabJoinLogic by lazy { SongCollabJoinLogic(this) }
    private var adapter: MultiTypeAdapter = MultiTypeAdapter()

    override fun getCurrentPageName(): String {
        return "collab:$tabKey"
    }

    override fun getSourceName(): String {
        return "collab"
    }

    /**
     * Branches first on which binder the clicked row belongs to, then on the id of the view
     * clicked inside it. A null item is ignored. The position is the item's index in dataList; if
     * the item is missing, indexOf gives -1, and the value falls back to 0 only when dataList
     * itself is null.
     */
    override fun <T : BaseSingBinder<*, *>, E : Parcelable> onItemClick(itemView: View, viewType: Class<T>, data: E?) {
        if (data == null) {
            return
        }
        val position = dataList?.indexOf(data) ?: 0
        if (viewType == SingSubCollabRecordBinder::class.java) {
            data as Recordings
            when (itemView.id) {
                // Join action on a recording row, whether that leads straight to recording or
                // first asks the server if joining is allowed.
                AppR.id.mm -> {
                    //合唱状态
                    val ctx = context
                    // Stops here when joinLogic reports the context as finished, so no dialog or
                    // jump starts on a page that is going away.
                    if (joinLogic.isContextFinished(ctx)) {
                        return
                    }
                    val chorusing = data.recording?.isCollabStyle() ?: false
                    if (chorusing) {
                        val proInviteStatus = data.proInviteRemain
                        // The server check runs only for collab-style recordings with no
                        // proInviteRemain or with status 1; any other status falls through to the
                        // direct jump below.
                        if ((proInviteStatus == null || proInviteStatus.status == 1)) {
                            // The check never blocks the jump on its own: a success without a
                            // failure code, a network error and an API error all go on to
                            // recording. Only a failure code stops it, by showing a dialog whose
                            // positive button then does the same jump.
                            val observer = object : ApiSubscriber<CollabJoinStatus>() {
                                override fun onSuccess(status: CollabJoinStatus) {
                                    if (SongCollabJoinLogic.isCollabJoinFailure(status.code)) {
                                        SMAlertDialog.Builder(ctx!!)
                                            .setTitleRes(SharedResR.string.qp)
                                            .setMessageText(status.message)
                                            .setNegativeButton(SharedResR.string.h2) { dialog, _ ->
                                                dialog.dismiss()
                                            }
                                            .setPositiveButton(SharedResR.string.Ze) { dialog, _ ->
                                                dialog.dismiss()
                                                AnalyticsTracker.record(getCurrentPageName(), sourceName, position)
                                                // The host receives the recording, its list position
                                                // and whether solo-allow-duet is set; that flag is
                                                // false when the recording is null.
                                                this@SingSubCollabFragment.setFragmentResult("jump_to_recording_by_recording",
                                                    bundleOf(
                                                        "record_recording" to data,
                                                        "position" to position,
                                                        "solo_allow_duet" to (data.recording?.isSoloAllowDuet() == true)
                                                    )
                                                )
                                                // Starts with the five base keys, then adds the
                                                // user, recording and source fields; only r_info
                                                // falls back to an empty string, and the others may
                                                // be null.
                                                val trackParams = mutableMapOf<String, Any?>(
                                                    "song_id" to data.song?.id,
                                                    "index" to position,
                                                    "form" to "join",
                                                    "r_info" to (data.rInfo ?: ""),
                                                    "data_source" to getCurrentPageName()
                                                )
                                                trackParams["target_uid"] = data.user?.userID
                                                trackParams["sm_id"] = data.recording?.smId
                                                trackParams["gender"] = data.user?.gender
                                                trackParams["source"] = sourceName
                                                trackParams["module_type"] = getCurrentPageName()
                                                AnalyticsTracker2.track("sing_duethomepage_itemjoin_click",
                                                    AnalyticsTracker2.Builder().putAll(trackParams))
                                            }
                                            .show()
                                    } else {
                                        AnalyticsTracker.record(getCurrentPageName(), sourceName, position)
                                        this@SingSubCollabFragment.setFragmentResult("jump_to_recording_by_recording",
                                            bundleOf(
                                                "record_recording" to data,
                                                "position" to position,
                                                "solo_allow_duet" to (data.recording?.isSoloAllowDuet() == true)
                                            )
                                        )
                                        val trackParams = mutableMapOf<String, Any?>(
                                            "song_id" to data.song?.id,
                                            "index" to position,
                                            "form" to "join",
                                            "r_info" to (data.rInfo ?: ""),
                                            "data_source" to getCurrentPageName()
                                        )
                                        trackParams["target_uid"] = data.user?.userID
                                        trackParams["sm_id"] = data.recording?.smId
                                        trackParams["gender"] = data.user?.gender
                                        trackParams["source"] = sourceName
                                        trackParams["module_type"] = getCurrentPageName()
                                        AnalyticsTracker2.track("sing_duethomepage_itemjoin_click",
                                            AnalyticsTracker2.Builder().putAll(trackParams))
                                    }
                                }

                                // A failed network request still opens recording, the same way the
                                // success path does when no failure code is returned.
                                override fun onNetError(tr: Throwable) {
                                    AnalyticsTracker.record(getCurrentPageName(), sourceName, position)
                                    this@SingSubCollabFragment.setFragmentResult("jump_to_recording_by_recording",
                                        bundleOf(
                                            "record_recording" to data,
                                            "position" to position,
                                            "solo_allow_duet" to (data.recording?.isSoloAllowDuet() == true)
                                        )
                                    )
                                    val trackParams = mutableMapOf<String, Any?>(
                                        "song_id" to data.song?.id,
                                        "index" to position,
                                        "form" to "join",
                                        "r_info" to (data.rInfo ?: ""),
                                        "data_source" to getCurrentPageName()
                                    )
                                    trackParams["target_uid"] = data.user?.userID
                                    trackParams["sm_id"] = data.recording?.smId
                                    trackParams["gender"] = data.user?.gender
                                    trackParams["source"] = sourceName
                                    trackParams["module_type"] = getCurrentPageName()
                                    AnalyticsTracker2.track("sing_duethomepage_itemjoin_click",
                                        AnalyticsTracker2.Builder().putAll(trackParams))
                                }

                                // An API error is also treated as permission to join; its code and
                                // message are not used.
                                override fun onApiError(code: Int, message: String) {
                                    AnalyticsTracker.record(getCurrentPageName(), sourceName, position)
                                    this@SingSubCollabFragment.setFragmentResult("jump_to_recording_by_recording",
                                        bundleOf(
                                            "record_recording" to data,
                                            "position" to position,
                                            "solo_allow_duet" to (data.recording?.isSoloAllowDuet() == true)
                                        )
                                    )
                                    val trackParams = mutableMapOf<String, Any?>(
                                        "song_id" to data.song?.id,
                                        "index" to position,
                                        "form" to "join",
                                        "r_info" to (data.rInfo ?: ""),
                                        "data_source" to getCurrentPageName()
                                    )
                                    trackParams["target_uid"] = data.user?.userID
                                    trackParams["sm_id"] = data.recording?.smId
                                    trackParams["gender"] = data.user?.gender
                                    trackParams["source"] = sourceName
                                    trackParams["module_type"] = getCurrentPageName()
                                    AnalyticsTracker2.track("sing_duethomepage_itemjoin_click",
                                        AnalyticsTracker2.Builder().putAll(trackParams))
                                }

                                override fun onFinish() {
                                }
                            }

                            // Either id may be null here; the request is sent as it is.
                            GiftServiceHolder.getApiService().getCollabJoinStatus(
                                data.recording?.user_id, data.recording?.smId
                            )
                                .compose(RxSchedulers.ioToMain())
                                .subscribe(observer)
                            // The subscription goes into joinLogic's container, not into the
                            // fragment's own addDisposable set.
                            joinLogic.disposables.add(observer.disposable)
                            // Without this return, the direct jump below would also run, and
                            // recording would open twice after the callback.
                            return
                        }
                    }
                    // Direct path for recordings that are not collab-style, or whose
                    // proInviteRemain status is not 1.
                    AnalyticsTracker.record(getCurrentPageName(), sourceName, position)
                    setFragmentResult("jump_to_recording_by_recording",
                        bundleOf(
                            "record_recording" to data,
                            "position" to position,
                            "solo_allow_duet" to (data.recording?.isSoloAllowDuet() == true)
                        )
                    )
                    val trackParams = mutableMapOf<String, Any?>(
                        "song_id" to data.song?.id,
                        "index" to position,
                        "form" to "join",
                        "r_info" to (data.rInfo ?: ""),
                        "data_source" to getCurrentPageName()
                    )
                    trackParams["target_uid"] = data.user?.userID
                    trackParams["sm_id"] = data.recording?.smId
                    trackParams["gender"] = data.user?.gender
                    trackParams["source"] = sourceName
                    trackParams["module_type"] = getCurrentPageName()
                    AnalyticsTracker2.track("sing_duethomepage_itemjoin_click",
                        AnalyticsTracker2.Builder().putAll(trackParams))
                }

                // Both ids open the row owner's profile through a fragment result; nothing happens
                // when the fragment has no context.
                AppR.id.od, AppR.id.fP -> {
                    context?.let { jumpToProfile(it, data.user?.userID) }
                }

                // Reports the follow click only after the login check passes, with an empty user
                // id when the row has none. The row's follow flag is not changed here; it changes
                // when a FollowEvent arrives in subscribeEvents.
                AppR.id.eP -> {
                    context?.let { ctx ->
                        LoginDialogHelper.checkLogin(ctx, false) { _, isLogin: Boolean ->
                            if (isLogin) {
                                obtainPresenter().reportDuetEvent(
                                    data.user?.userID ?: "",
                                    "sing_duetlistpage_follow_click",
                                    data.rInfo
                                )
                            }
                        }
                    }
                }

                else -> {
                    // Any other view in a recording row opens the combined detail page, and the
                    // analytics event name is "item_click" here, not "itemjoin_click".
                    setFragmentResult("jump_to_combined_detail",
                        bundleOf(
                            "record_recording" to data,
                            "position" to position,
                            "current_page_name" to getCurrentPageName(),
                            "source_page_name" to sourceName
                        )
                    )
                    val trackParams = mutableMapOf<String, Any?>(
                        "song_id" to data.song?.id,
                        "index" to position,
                        "form" to "join",
                        "r_info" to (data.rInfo ?: ""),
                        "data_source" to getCurrentPageName()
                    )
                    trackParams["target_uid"] = data.user?.userID
                    trackParams["sm_id"] = data.recording?.smId
                    trackParams["gender"] = data.user?.gender
                    trackParams["source"] = sourceName
                    trackParams["module_type"] = getCurrentPageName()
                    AnalyticsTracker2.track("sing_duethomepage_item_click",
                        AnalyticsTracker2.Builder().putAll(trackParams))
                }
            }
        } else if (viewType == SongBinder::class.java) {
            mapOf(
                "song_id" to (data as SongBean).id,
                "index" to position,
                "form" to "sing"
            )
            when (itemView.id) {
                // Starts recording for the song, passing the song bean and its list position.
                AppR.id.q2 -> {
                    AnalyticsTracker.record(getCurrentPageName(), sourceName, position)
                    setFragmentResult("jump_to_recording_by_song_bean",
                        bundleOf("song_bean" to data, "position" to position)
                    )
                }
                else -> {
                    // Any other click on a song row opens song detail with an empty play data
                    // source.
                    setFragmentResult("jump_to_song_detail",
                        bundleOf(
                            "collab_item" to data,
                            "collab_play_datasource" to "",
                            "collab_current_pagename" to getCurrentPageName()
                        )
                    )
                }
            }
        }
    }

    override fun getTabName(): String? {
        // Reads the tab back through the presenter, which obtainPresenter has just set to this
        // fragment's tab.
        return obtainPresenter().getCurrentTab()?.name
    }

    override fun onPageShown(isFirst: Boolean) {
        super.onPageShown(isFirst)
        // Only the first show loads; later reloads come from pull-to-refresh, load-more and the
        // retry button in onClick.
        if (isFirst) {
            obtainPresenter().load()
        }
    }

    /**
     * Creates the presenter once and keeps it in the field, so later calls return the same object;
     * setCurrentTab runs on every call, so the presenter always holds the current tab value.
     */
    fun obtainPresenter(): SingSubpagePresenter {
        val actualPresenter = presenter ?: SingSubpagePresenter(this, null, "SingSubCollabPresenter_")
        presenter = actualPresenter
        return (actualPresenter as SingSubpagePresenter).apply {
            setCurrentTab(tab)
        }
    }

    /**
     * Deep links are intercepted only when activitySource is 1; the url and request code are not
     * looked at.
     */
    override fun shouldIntercept(context: Context, url: String?, requestCode: Int?): Boolean {
        if (activitySource == 1) {
            return true
        }
        return false
    }

    fun eventPageName(): String {
        // Example: tabKey "hot" gives "duethotpage"; a null tabKey is written into the string as
        // "null".
        return "duet$tabKey" + "page"
    }

    fun eventSourceName(): String {
        return sourceName
    }

    /**
     * The message text is ignored; any API error shows the generic empty state.
     */
    override fun handleErrorMsg(errMsg: String?) {
        showErrorState(false)
    }

    override fun handleNetError() {
        showErrorState(true)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Retry button: loads again when the network is up, and otherwise only shows the
            // no-network dialog.
            AppR.id.uo -> {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    obtainPresenter().load()
                } else {
                    DialogLauncher.showNoNetworkDialog(context)
                }
            }
            // Opens the gift rules dialog at once from the cache, or fetches the rules, caches
            // them and then opens it; a failed fetch shows nothing.
            R.id.F -> {
                giftRules?.let { rules ->
                    var dialog: Dialog? = null
                    // dialog is declared before the view so the close listener can reach the
                    // dialog, which is assigned only after showCollabDialog returns.
                    val extraView = createGiftRulesView(rules) {
                        dialog?.dismiss()
                    }
                    dialog = joinLogic.showCollabDialog(context, extraView)
                } ?: kotlin.run {
                    val observer = object : ApiSubscriber<CollabGiftRules>() {
                        override fun onSuccess(rules: CollabGiftRules) {
                            //缓存
                            giftRules = rules

                            var dialog: Dialog? = null
                            val extraView = createGiftRulesView(rules) {
                                dialog?.dismiss()
                            }
                            dialog = joinLogic.showCollabDialog(context, extraView)
                        }

                        override fun onNetError(tr: Throwable) {
                        }

                        override fun onApiError(code: Int, message: String) {
                        }

                        override fun onFinish() {

                        }
                    }

                    GiftServiceHolder.getApiService().getCollabGiftRules().compose(RxSchedulers.ioToMain()).subscribe(observer)
                    joinLogic.disposables.add(observer.disposable)
                }

            }
        }
    }

    /**
     * Events are subscribed before any view exists, so the handlers work through safe calls on
     * dataList and recyclerView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeEvents()
        // getInt gives 0 when the key is missing; the result is null only when there are no
        // arguments at all.
        activitySource = arguments?.getInt(KEY_ACTIVITY_SOURCE)
        pageSource = when (activitySource) {
            1 -> "practice"
            else -> sourceName
        }
        tab = arguments?.getParcelable(CHILD_TAB_PARAM)
        tabKey = tab?.key
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Updates dataList and the adapter on every delivery. An empty list goes to the empty or error
     * state, and a non-empty one shows the list.
     */
    override fun onDataChanged(datas: List<Any>) {
        dataList = datas.toMutableList()
        recyclerView?.setIsNeedLoading(false)
        if (datas.isEmpty()) {
            showLoadEmpty()
        } else {
            recyclerView?.setIsNeedLoading(false)
            netErrorView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            // Rebinds the visible rows 100 ms later, after the recycler view has had time to lay
            // out the new items.
            recyclerView?.postDelayed({
                refreshVisibleItems()
            }, 100)
        }
        // The adapter gets the list as delivered, while dataList holds its own copy.
        adapter.setItems(datas as List<Any>?)
        adapter.notifyDataSetChanged()
        if (datas.isNotEmpty()) {
            // Pull-to-refresh is turned on only after a non-empty delivery; an empty result does
            // not turn it off.
            recyclerView?.setPullRefreshEnabled(true)
        }
    }

    override fun onDestroyView() {
        // Stops the presenter and detaches the load-more listener before the view goes away; the
        // presenter object stays in the field and is reused if the view is created again.
        obtainPresenter().stop()
        recyclerView?.setLoadingListener(null)
        super.onDestroyView()
    }

    override fun onDetailChanged(list: List<Any>?) {

    }

    override fun onLoadFinish() {
        recyclerView?.refreshComplete()
    }

    override fun onLoadMoreFinish(hasMore: Boolean) {
        // hasMore is not used; the footer is simply completed.
        recyclerView?.loadMoreComplete()
    }

    /**
     * Hides the empty and error views and starts the recycler view's own refresh, so the loading
     * indicator is the list header.
     */
    override fun onLoading() {
        netErrorView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
        recyclerView?.setIsNeedLoading(true)
        recyclerView?.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Asks the presenter to check its items each time the page resumes, not only on the first
        // show.
        obtainPresenter().checkItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<View>(AppR.id.Iu) as TypeRecyclerView
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setLoadMoreBesideNum(15)
        // Makes the presenter if it does not exist yet, since load-more may fire before the first
        // onPageShown.
        recyclerView?.setLoadingListener(PresenterLoadMoreListener(obtainPresenter()))
        //录音
        // The base page's onAttach sets sourceName from the "SOURCE" argument, null when absent
        // (the collab page's tabs have none); the row binder takes a source, so an empty one.
        adapter.register(Recordings::class.java, SingSubCollabRecordBinder(requireContext(),
            this, getCurrentPageName(), sourceName.orEmpty(), this))
        // Recording rows and song rows are told apart by item class, so dataList may mix
        // Recordings and SongBean objects.
        adapter.register(SongBean::class.java, SongBinder(requireContext(), this, this, null, null, false))
        recyclerView?.setAdapter(adapter)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Rebinds the rows on screen each time scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshVisibleItems()
                }
            }
        })
        emptyView = view.findViewById(AppR.id.sq)
        netErrorView = view.findViewById(AppR.id.tq)
        joinButton = view.findViewById(SharedViewR.id.R0)
        emptyText = view.findViewById(SharedViewR.id.b2)
        extraView = view.findViewById(AppR.id.Nb)
        loadingView = view.findViewById(AppR.id.or)

        emptyImage = view.findViewById(AppR.id.Wh)

        // The gift-rules entry is shown only on the "pro_invite" tab, but it gets the click
        // listener on every tab.
        val giftView = view.findViewById<View>(R.id.F).apply {
            visibility = if (tab?.key == "pro_invite") View.VISIBLE else View.GONE
        }

        // Fetches the rules in advance so the first click can show them without waiting; if the
        // fetch fails, giftRules stays null and the click fetches again.
        if (tab?.key == "pro_invite") {
            //使用礼物明细缓存
            joinLogic.run {
                val observer = object : ApiSubscriber<CollabGiftRules>() {
                    override fun onSuccess(rules: CollabGiftRules) {
                        //缓存
                        giftRules = rules
                    }

                    override fun onNetError(tr: Throwable) {
                    }

                    override fun onApiError(code: Int, message: String) {
                    }

                    override fun onFinish() {

                    }
                }

                GiftServiceHolder.getApiService().getCollabGiftRules().compose(RxSchedulers.ioToMain()).subscribe(observer)
                addDisposable(observer.disposable)
            }
        }

        joinButton?.setOnClickListener(this@SingSubCollabFragment)
        giftView.setOnClickListener(this@SingSubCollabFragment)
    }

    /**
     * Builds the rules dialog content: a title, then one list row per desList entry, each row
     * adding one 14sp TextView for every string in that entry's texts. The fragment's root view is
     * passed only for layout parameters and the view is not attached; the close button runs
     * cancelClick.
     */
    private fun createGiftRulesView(u: CollabGiftRules, cancelClick: View.OnClickListener): View {
        val binding = CollabGiftRulesBinding.inflate(this.layoutInflater, this.view as? ViewGroup, false)
        binding.tvTitle.text = u.title
        binding.rvRules.layoutManager = LinearLayoutManager(context)
        binding.rvRules.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = CollabGiftRuleItemBinding.inflate(layoutInflater, parent, false)
                // The item binding is stored in the view's tag so onBindViewHolder can get it back
                // without a holder subclass.
                binding.root.tag = binding
                return object : RecyclerView.ViewHolder(binding.root) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView.tag as? CollabGiftRuleItemBinding)?.apply {
                    tvTitle.text = u.desList?.getOrNull(position)?.title
                    val texts = u.desList?.getOrNull(position)?.texts
                    texts?.forEach { text ->
                        TextView(context).apply {
                            val layoutParam = ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            layoutParam.marginEnd = 16.dpToPx()
                            this.text = text
                            textSize = 14f
                            setTextColor(Color.parseColor("#ff32333b"))
                            (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                                marginEnd
                            }
                            llTexts.addView(this, layoutParam)
                        }
                    }
                }
            }

            override fun getItemCount(): Int {
                // A null desList gives an empty list.
                return u.desList?.size ?: 0
            }

        }
        binding.btnClose.setOnClickListener(cancelClick)
        return binding.root
    }

    /**
     * Called from onDataChanged with an empty list. When offline, it hands over to handleNetError,
     * which shows the empty view with the network message; otherwise it hides the list and shows
     * the network-error layout.
     */
    private fun showLoadEmpty() {
        if (!dataList.isNullOrEmpty()) {
            recyclerView?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
            netErrorView?.visibility = View.GONE
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            handleNetError()
        } else {
            recyclerView?.visibility = View.GONE
            netErrorView?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
        }
    }

    /**
     * With rows already loaded, an error leaves the list visible. With no rows, it shows the empty
     * view with the network or generic text and image, chosen by isNetError.
     */
    private fun showErrorState(isNetError: Boolean?) {
        recyclerView?.setIsNeedLoading(false)
        if (!dataList.isNullOrEmpty()) {
            recyclerView?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
            netErrorView?.visibility = View.GONE
        } else {
            recyclerView?.visibility = View.GONE
            netErrorView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
            emptyText?.visibility = View.VISIBLE
            emptyText?.text =
                if (isNetError == true) ResourceUtils.getString(SharedResR.string.ML) else ResourceUtils.getString(
                    SharedResR.string.bh0
                )
            emptyImage?.setImageResource(if (isNetError == true) SharedViewR.drawable.r2 else SharedViewR.drawable.c0)
            // Resizes the empty view to fill from its top to the bottom of the screen, less one
            // dimension: for a 2000 px screen, a top of 300 px and a 150 px dimension, the height
            // is 1550 px. The isAdded check comes first because resources needs an attached
            // fragment.
            if (this.isAdded && emptyView != null) {
                val location = IntArray(2)
                emptyView!!.getLocationOnScreen(location)
                emptyView!!.layoutParams.height =
                    ScreenUtils2.getScreenHeight() - location[1] - resources.getDimensionPixelSize(SharedResR.dimen.B)
            }
        }
    }

    /**
     * Each subscription is added through addDisposable. The follow one has an empty error handler,
     * so an error in that stream is dropped.
     */
    private fun subscribeEvents() {
        addDisposable(EventBus.getDefault().toObservable(FollowEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                dataList?.let { list ->
                    list.filterIsInstance<Recordings>().filter {
                        it.user?.userID == event.userID
                    }.forEach {
                        // Changes the follow flag on every recording by that user, then rebinds
                        // the whole list, since one user can appear in several rows.
                        it.user?.isFollowed = event.isFollow
                    }
                    adapter.notifyDataSetChanged()
                }
            }, { }))
        addDisposable(EventBus
            .getDefault()
            .toObservable(ChorusStatusChangeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updateChorusStatus(it)
            })
        addDisposable(EventBus
            .getDefault()
            .toObservable(PersonHomePageUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                removeDeletedItem(it)
            })
    }

    /**
     * Finds the recording with the event's smId, sets its media type and canJoin flag in place,
     * and refreshes that one row. If no row matches, nothing changes.
     */
    private fun updateChorusStatus(chorusStatusChangeEvent: ChorusStatusChangeEvent) {
        var pos = -1
        var item = dataList?.find { (it as? Recordings)?.recording?.smId == chorusStatusChangeEvent.smId }
        (item as? Recordings)?.recording?.apply {
            media_type = chorusStatusChangeEvent.mediaType
        }
        (item as? Recordings)?.recording?.collabGroupExtra?.canJoin = chorusStatusChangeEvent.canJoin
        // Past this line dataList cannot be null, because item was found in it.
        item ?: return
        if (recyclerView?.getRefreshHeader() != null) {
            // With a refresh header the adapter position is one past the dataList index: index 3
            // refreshes position 4.
            pos = (dataList!!.indexOf(item) + 1)
            adapter.notifyItemChanged(pos)
        } else {
            pos = (dataList!!.indexOf(item))
            adapter.notifyItemChanged(pos)
        }
    }

    private fun getLayoutId(): Int {
        return AppR.layout.sing_collab_tab_page
    }

    private fun jumpToProfile(ctx: Context, userId: String?) {
        setFragmentResult("jump_to_profile", bundleOf("collab_userid" to userId))
    }

    /**
     * The event's tweenId is matched against the recording smId. The matching item is removed from
     * dataList, and the removal is reported at the same header-adjusted position as in
     * updateChorusStatus.
     */
    private fun removeDeletedItem(deleteImageAndVideoEvent: PersonHomePageUpdateEvent) {
        val position = dataList?.indexOfFirst { (it as? Recordings)?.recording?.smId == deleteImageAndVideoEvent.tweenId } ?: -1
        if (position >= 0) {
            if (recyclerView?.getRefreshHeader() != null) {
                dataList?.removeAt(position)
                adapter.notifyItemRemoved((position + 1))
            } else {
                dataList?.removeAt(position)
                adapter.notifyItemRemoved((position))
            }
        }
    }

    /**
     * 重新绑定当前可见的条目
     */
    private fun refreshVisibleItems() {
        val recyclerView = this.recyclerView ?: return
        // Works only with a LinearLayoutManager; with any other manager nothing is rebound.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
            .let { min(it, adapter.itemCount) }
        // No visible rows gives -1 for both positions, so the loop does not run.
        if (firstVisible < 0 || lastVisible < 0 || firstVisible > lastVisible) return
        for (position in firstVisible..lastVisible) {
            val item = adapter.getItems()?.getOrNull(position)
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            // Only rows that have a holder on screen and an item in the list are rebound; the rest
            // are skipped without error.
            if (holder != null && item != null) {
                adapter.bindItem(holder, item)
            }
        }
    }
}
