/*
 * Shows a paged list of collaboration-join mention messages and handles the like, comment, share
 * and gift actions that the list rows report back. The view model loads and pages the data, a
 * TraceLegoAdapter renders it, and MentionJoinedComponent rows call this fragment back through
 * ChorusJoinListener. Event-bus subscriptions keep each row's like, comment and share counts in
 * step with actions taken elsewhere, finding the row by tweet id through findAndUpdateItem.
 * initView wires the list and load-more helper first, initObserver then binds the view model's
 * LiveData and subscribes to events, and onFirstResume triggers the first refresh.
 */
package com.lorrenia.quasato.message.fragment.mention

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.player.PlayExtras.PlaylistType
import com.lorrenia.quasato.message.fragment.mention.component.MentionJoinedComponent
import com.lorrenia.quasato.message.model.me.ChorusJoinMessageModel
import com.lorrenia.quasato.message.model.me.UserJoinCollaborationModel
import com.lorrenia.quasato.playerold.playlist.PlaylistFactory
import com.lorrenia.quasato.share.ShareBeanConverter
import com.lorrenia.quasato.share.ShareDialogManager
import com.lorrenia.quasato.share.ShareRecordActivityHelper
import com.lorrenia.quasato.share.model.ShareRecordingResultEvent
import com.lorrenia.quasato.share.model.ShareTweetResultEvent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.ProgressDialogHelper
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import com.lorrenia.quasato.trend.mixfeed.AtUserModel
import com.lorrenia.quasato.trend.mixfeed.fragment.CommentDialogFragment
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import databinding.FragmentMentionJoinedBinding
import disposables.Disposable
import events.ActivityChecker
import events.CommentDeleteEvent
import events.LikeStatusEvent
import exposure.ExposureHelper
import giftplay.GiftPlayer
import giftsend.SendGiftCallback
import giftsend.SendGiftRequest
import itemanimator.CustomItemAnimator
import listeners.ChorusJoinListener
import refresh.LoadMoreHelper as LoadMoreHelper2
import refresh.LoadMoreHelper.LoadMoreListener
import login.LoginDialogHelper
import player.PlayerHandle
import rxbus.EventBus
import rxbus.RxSchedulers
import schedulers.Schedulers
import tracking.AnalyticsHelper
import trendevents.ButtonKeyOrBuilder

/**
 * Acts as the ChorusJoinListener for its own rows, so every click callback below runs on this
 * fragment with the row's data.
 */
class MentionJoinedItemFragment :
    MentionBaseFragment<FragmentMentionJoinedBinding>(),
    ChorusJoinListener {

    /**
     * Holds the handle returned by the latest GiftPlayer.play call in onGiftClick; each gift click
     * replaces it, and onDestroy releases whichever one is stored then.
     */
    private var playerHandle: PlayerHandle? = null

    companion object {
        /**
         * Stores the two ints under the "type" and "from" argument keys, which survive fragment
         * recreation along with the arguments bundle.
         */
        fun newInstance(type: Int, from: Int): MentionJoinedItemFragment = MentionJoinedItemFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
                putInt("from", from)
            }
        }
    }

    /**
     * Returns true after showing a toast when there is no network, so callers can write "if
     * (showNetworkErrorIfOffline()) return" and stop before any tracking or request.
     */
    private fun showNetworkErrorIfOffline(): Boolean {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(ResourceUtils.getString(R.string.OL))
            return true
        }
        return false
    }

    /**
     * The isLove flag from the row is ignored; the view model decides the new like state from the
     * bean itself.
     */
    override fun onLikeClick(view: View, isLove: Boolean, bean: TweetBean?) {
        onLikeClicked(bean)
    }

    override fun onCommentClick(
        view: View,
        bean: TweetBean?
    ) {
        if (showNetworkErrorIfOffline()) return
        AnalyticsTracker2.trackEvent("sing_messagenoticepage_comment_collab_click")

        (activity ?: return).let {
            if (bean != null && bean.isSongDisableCopyright) {
                ToastUtils.show(ResourceUtils.getString(R.string.JU))
                return
            }
            val eventPageName = this.eventSourceName()
            // The source argument is taken from the host activity only when it implements
            // AtUserModel; otherwise null is passed.
            CommentDialogFragment.newInstance(bean, eventPageName, (activity as? AtUserModel)?.source).show(it.supportFragmentManager, "CommentDialogFragment")
        }
    }

    /**
     * Puts a login check in front of shareTweet; onShareClick already runs its own login check
     * before calling this, so a logged-in user passes both at once.
     */
    private fun showShareDialog(tweetBean: TweetBean) {
        activity?.let { activity ->
            LoginDialogHelper.showLoginIfNeeded(activity, false, LoginSource.SHARE, consumer = { _, authenticated ->
                if (authenticated) {
                    shareTweet(tweetBean)
                }
            })
        }
    }

    /**
     * Lazy, so the helper is built with whatever activity is attached at first access, which is
     * the lifecycle.addObserver call in initView.
     */
    private val shareHelperLazy: Lazy<ShareRecordActivityHelper> = lazy { ShareRecordActivityHelper(this.activity) }
    private val shareHelper: ShareRecordActivityHelper get() = shareHelperLazy.value

    /**
     * The viewModels delegate scopes the view model to this fragment, so it outlives view
     * recreation and keeps loaded items and the paging cursor.
     */
    private val viewModelLazy = viewModels<SongCategoriesPresenterImpl>()
    private val viewModel: SongCategoriesPresenterImpl get() = viewModelLazy.value

    private val loadMoreHelper = LoadMoreHelper2()

    /**
     * Passes this fragment as the listener, which is what routes the row clicks to the override
     * methods here.
     */
    private fun setupAdapterComponent() {
        adapter.register(
            MentionJoinedComponent(
                activity,
                this@MentionJoinedItemFragment
            )
        )
    }

    /**
     * Called from initObserver; every subscription is handed to addDisposable so it is disposed
     * with the fragment's other disposables rather than leaking.
     */
    private fun subscribeEvents() {
        EventBus.getDefault()
            .toObservable(LikeStatusEvent::class.java)
            .compose(RxSchedulers.applySchedulers())
            .subscribe {
                findAndUpdateItem(it.tweetId) { item ->
                    item.chorusSm?.isLiked = it.isLiked
                    if (it.isLiked) {
                        val likeNum = item.chorusSm?.let { chorus -> chorus.likeNum + 1 } ?: 0
                        item.chorusSm?.likeNum = likeNum
                        item.likeNum = likeNum
                    } else {
                        val likeNum = item.chorusSm?.let { chorus -> chorus.likeNum - 1 } ?: 0
                        item.chorusSm?.likeNum = likeNum
                        item.likeNum = likeNum
                    }
                    adapter.notifyModelChanged(item)
                }
            }
            .let(this::addDisposable)

        // ActivityChecker and ButtonKeyOrBuilder are handled the same way: each adds one comment
        // to the row whose tweet id matches the event's comment, and a null comment gives a null
        // id for the lookup.
        EventBus.getDefault().toObservable(ActivityChecker::class.java).observeOn(Schedulers.mainThread())
            .subscribe {
                findAndUpdateItem(it.comment?.tweetId) { item ->
                    item.commentNum++
                    item.chorusSm?.setCommentNum(item.commentNum)
                    adapter.notifyModelChanged(item)
                }
            }.let(this::addDisposable)

        EventBus.getDefault().toObservable(ButtonKeyOrBuilder::class.java).observeOn(Schedulers.mainThread())
            .subscribe {
                findAndUpdateItem(it.comment?.tweetId) { item ->
                    item.commentNum++
                    item.chorusSm?.setCommentNum(item.commentNum)
                    adapter.notifyModelChanged(item)
                }
            }.let(this::addDisposable)

        EventBus.getDefault().toObservable(CommentDeleteEvent::class.java).observeOn(Schedulers.mainThread())
            .subscribe {
                findAndUpdateItem(it.tweetId) { item ->
                    item.commentNum = (item.commentNum - it.deletedCount).coerceAtLeast(0)
                    item.chorusSm?.setCommentNum(item.commentNum)
                    adapter.notifyModelChanged(item)
                }
            }.let(this::addDisposable)

        EventBus.getDefault().toObservable(ShareTweetResultEvent::class.java).observeOn(Schedulers.mainThread()).subscribe {
            // Only events flagged needUpdate change the count; the item and chorusSm share counts
            // are each raised by one from their own current values.
            if (it.needUpdate) {
                findAndUpdateItem(it.tweetId) { item ->
                    item.shareNum++
                    item.chorusSm?.run { setShareNum(shareNum + 1) }
                    adapter.notifyModelChanged(item)
                }
            }
        }.let(this::addDisposable)

        // 监听分享录音
        EventBus.getDefault().toObservable(ShareRecordingResultEvent::class.java).observeOn(Schedulers.mainThread()).subscribe { event ->
            if (event.result == true) {
                // The recording id from the event is matched against the rows' tweet ids, because
                // findAndUpdateItem only compares tweet ids.
                findAndUpdateItem(event.recordingId) { item ->
                    item.shareNum++
                    item.chorusSm?.run { setShareNum(shareNum + 1) }
                    adapter.notifyModelChanged(item)
                }
            }
        }.let(this::addDisposable)
    }

    /**
     * Shows a non-cancellable progress dialog, loads share data for the tweet, then opens the
     * share dialog when loading succeeds.
     */
    private fun shareTweet(tweetBean: TweetBean) {
        val fragmentActivity = activity ?: return
        AnalyticsTracker2.trackEvent("sing_messagenoticepage_share_collab_click")
        val progressDialog = ProgressDialogHelper(fragmentActivity)
        progressDialog.showDialog(false)
        // Without a tweet id there is nothing to load, so the function returns before the share
        // data request.
        val shareMessage = tweetBean.tweetId ?: return
        val stageName = tweetBean.user?.stageName
        val type = tweetBean.tweetType
        // Copies the tweet's user onto its recording so the bean passed to the share dialog
        // carries the author on both objects.
        tweetBean.recoding?.apply { user = tweetBean.user }
        ShareBeanConverter.loadTweetShareData(
            shareMessage,
            type,
            stageName,
            object : ShareBeanConverter.OnLoadListener {
                override fun onLoaded(success: Boolean) {
                    // The progress dialog is dismissed on every load result; the share dialog is
                    // shown only on success and while the captured activity is still alive.
                    progressDialog.dismissDialog()
                    if (success && fragmentActivity.isActivityAlive()) {
                        // Any exception thrown while showing the share dialog is caught and turned
                        // into a toast instead of crashing.
                        try {
                            fragmentManager?.let {
                                ShareDialogManager.showTweetShareDialog(
                                    it,
                                    shareMessage,
                                    tweetBean,
                                    false,
                                    true,
                                    extras = null,
                                    shareHelper = shareHelper
                                )
                            }
                        } catch (e: Exception) {
                            ToastUtils.show(ResourceUtils.getString(R.string.N20))
                        }
                    }
                }
            },
            object : ShareBeanConverter.OnErrorListener {
                override fun onError(message: String) {
                    ToastUtils.show(message)
                }
            }
        ).disposable.let(this::addDisposable)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMentionJoinedBinding =
        FragmentMentionJoinedBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The loading view stays visible until the loadFinished observer hides it.
        requireBinding().loadingView.apply {
            visibility = View.VISIBLE
        }
        // Observing the lifecycle lets the share helper follow the fragment's lifecycle; this line
        // is also what first creates the helper.
        lifecycle.addObserver(shareHelper)
        // The diff and caching options are set before the adapter is attached to the RecyclerView.
        adapter.setUseDiffUtil(true)
        adapter.setUseDirtyFlags(true)
        adapter.setUseHashCache(true)
        adapter.setDetectMoves(true)
        requireBinding().recyclerView.let {
            it.layoutManager = LinearLayoutManager(activity)
            it.setHasFixedSize(true)
            it.adapter = adapter
            it.itemAnimator = CustomItemAnimator()
        }

        setupAdapterComponent()
        requireBinding().refreshLayout.setColorSchemeColors(
            ResourceUtils.getColor(R.color.A1)
        )
        // The same helper drives both paging at the list end and pull-to-refresh: load more passes
        // only the "from" value, while refresh passes type and from.
        loadMoreHelper.attachRecyclerView(requireBinding().recyclerView)
        loadMoreHelper.attachRefreshLayout(requireBinding().refreshLayout)
        loadMoreHelper.setLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                viewModel.loadMore(getFromValue())
            }

            override fun onRefresh() {
                viewModel.refresh(getTypeValue(), getFromValue())
            }
        })
        requireBinding().recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Exposure is reported only once scrolling stops, not on every scrolled frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ExposureHelper.onScrollIdle(recyclerView)
                    }
                }
            }
        )
        // The warning view's click re-runs the same refresh as pull-to-refresh.
        requireBinding().contentContainer.setWarningClickListener(View.OnClickListener {
            viewModel.refresh(getTypeValue(), getFromValue())
        })
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.loadStatus().observe(viewLifecycleOwner, {
            it?.let {
                // Status 0 shows the empty view with a tappable message that refreshes again, 1
                // hides the load-more footer, 2 shows the network error view, -1 shows the generic
                // error, and any other value is ignored.
                when (it) {
                    0 -> {
                        requireBinding().contentContainer.showEmpty()
                        requireBinding().contentContainer.getEmptyView().getMsgTV().text = getString(R.string.ed)
                        requireBinding().contentContainer.getEmptyView().getMsgTV().setOnDebouncedClick {
                            viewModel.refresh(getTypeValue(), getFromValue())
                        }
                    }
                    1 -> {
                        loadMoreHelper.hideLoadingItem()
                    }

                    2 -> {
                        requireBinding().contentContainer.showNetworkError()
                    }

                    -1 -> {
                        requireBinding().contentContainer.showError(ResourceUtils.getString(R.string.ML))
                    }
                    else -> {

                    }
                }
            }
        })
        // The loading view is hidden on every emission, but content is shown and the refresh and
        // footer are stopped only when the value is true.
        viewModel.loadFinished().observe(this, {
            requireBinding().loadingView.visibility = View.GONE
            if (it) {
                requireBinding().contentContainer.showContent(false)
                loadMoreHelper.stopRefreshing()
                loadMoreHelper.hideLoadingItem()
            }
        })
        viewModel.items().observe(viewLifecycleOwner, { datas ->
            if (datas == null) {
                loadMoreHelper.setLoadMoreEnabled(false)
            } else {
                adapter.commitData(datas)
                if (viewModel.nextCursor() != null) {
                    loadMoreHelper.setLoadMoreEnabled(true)
                } else {
                    loadMoreHelper.setLoadMoreEnabled(false)
                }
            }
        })
        // Subscribing here, after the LiveData observers, means event updates apply to the adapter
        // data those observers fill.
        subscribeEvents()
    }

    override fun onFirstResume() {
        // The first load is deferred to the first resume rather than view creation; the show event
        // is tracked at the same moment.
        viewModel.refresh(getTypeValue(), getFromValue())
        AnalyticsTracker2.trackEvent("sing_messagenoticepage_join_collab_show")
    }

    override fun onShareClick(view: View, bean: TweetBean?) {
        if (showNetworkErrorIfOffline()) return
        if (bean != null && bean.isSongDisableCopyright) {
            ToastUtils.show(ResourceUtils.getString(R.string.JU))
            return
        }
        context?.let {
            LoginDialogHelper.showLoginIfNeeded(it, false, LoginSource.SHARE, consumer = { _, authenticated ->
                if (authenticated && bean != null) {
                    showShareDialog(bean)
                }
            })
        }
    }

    override fun onSendGiftClick(data: Any?) {
        (data as? ChorusJoinMessageModel)?.let {
            AnalyticsTracker2.trackEvent("sing_messagenoticepage_send_collab_click")
            val user = it.chorusSm?.user ?: return
            // A non-empty recording id wins, otherwise the tweet id is used, e.g. recording id ""
            // falls back to the tweet id; with neither, or with no user, nothing is sent.
            val recordingId = it.chorusSm?.recoding?.recording?.id?.takeIf { id -> id.isNotEmpty() } ?: it.chorusSm?.tweetId ?: return
            // A missing gift id becomes 0, and a user id that does not parse as a Long becomes
            // receiver 0.
            val giftId = it.giftInfo?.giftId ?: 0
            val receiverId = user.userID?.toLongOrNull() ?: 0L
            this.activity?.let { activity ->
                SendGiftRequest.Builder().setGiftId(giftId).setReceiverId(receiverId).setReceiver(user).setScene(16).setObjectId(recordingId).setRepeatCount(0).setSource("online_quick_send_gifts").setGiftCount(1).setObjectType("recording").setCallback(object : SendGiftCallback(activity) {
                    override fun onPlayEffect(playModel: EffectPlayModel) {
                        // No effect is played for a quick gift sent from this list.
                    }

                    override fun onDisposable(dispose: Disposable) {
                        addDisposable(dispose)
                    }

                    override fun onResult(code: Int, msg: String?, vararg args: Any?) {
                        // Code 0 shows the sent toast and marks the row as having sent silver
                        // coins; super.onResult runs for every code afterwards.
                        if (code == 0) {
                            ToastUtils.showRes(R.string.cI)
                            // The row is found by the chorus tweet id even when the gift was sent
                            // against the recording id.
                            findAndUpdateItem(it.chorusSm?.tweetId) { item ->
                                item.isSendSilverCoin = true
                                adapter.notifyModelChanged(item)
                            }
                        }
                        super.onResult(code, msg, *args)
                    }
                }).send()
            }
        }
    }

    override fun onGiftClick(data: Any?) {
        (data as? ChorusJoinMessageModel)?.let {
            // Builds a playlist from the chorus recording with its user attached and plays it
            // through the gift player; if no playlist can be built, nothing is played.
            activity?.let { context ->
                AnalyticsTracker2.trackEvent("sing_messagenoticepage_gift_collab_click")
                val user = it.chorusSm?.user
                val recoding = it.chorusSm?.recoding?.apply { this.user = user }
                val playlistHandler = PlaylistFactory.create(recoding, LogRecordBean.obtain(AnalyticsHelper.currentPageName(), sourceName), PlaylistType.PLAYLIST_CUSTOM_COLLECTIONS) ?: return
                // The starlight callback writes the selected count, converted with toInt, to the
                // gift info and the item's giftNum, then refreshes that row.
                playerHandle = GiftPlayer.play(playlistHandler, context, eventPageName = this.eventPageName(), eventSourceName = eventSourceName(), onEffectPlay = {
                    ToastUtils.showRes(R.string.cI)
                }, selectStarlightCallback = { starlightBean ->
                    val starCount = starlightBean.starlight.toInt()
                    findAndUpdateItem(it.chorusSm?.tweetId) { item ->
                        item.chorusSm?.run {
                            trendGift?.setStarlight(starCount)
                        }
                        item.giftNum = starCount
                        adapter.notifyModelChanged(item)
                    }
                })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to the share helper's callback manager so share flows that
        // return through startActivityForResult can finish.
        shareHelper.callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Initialised when the fragment is constructed, so it already exists when initView and the
     * event handlers use it.
     */
    private val adapter: TraceLegoAdapter = TraceLegoAdapter()

    /**
     * Updates only the first row whose chorus tweet id equals the given id; a null id matches a
     * row whose chorusSm or tweet id is null, and no match means the block is skipped.
     */
    private fun findAndUpdateItem(tweetId: String?, block: (UserJoinCollaborationModel) -> Unit) {
        adapter.data
            .filterIsInstance<UserJoinCollaborationModel>()
            .firstOrNull { it.chorusSm?.tweetId == tweetId }
            ?.let {
                block(it)
            }
    }

    private fun onLikeClicked(data: TweetBean?) {
        if (showNetworkErrorIfOffline()) return
        AnalyticsTracker2.trackEvent("sing_messagenoticepage_like_collab_click")
        if (data != null && data.isSongDisableCopyright) {
            ToastUtils.show(ResourceUtils.getString(R.string.JU))
            return
        }
        data?.let {
            // Guests must log in first and the like toggles only after a successful login;
            // signed-in users toggle straight away.
            if (UserManager.isGuest()) {
                LoginDialogHelper.showLoginIfNeeded(requireContext(), loginSource = LoginSource.LIKE, consumer = { _, authenticated ->
                    if (authenticated) {
                        viewModel.toggleLike(data)
                    }
                })
            } else {
                viewModel.toggleLike(data)
            }
        }
    }

    override fun onDestroy() {
        // Releases the gift player before the superclass tears down the fragment.
        playerHandle?.release()
        super.onDestroy()
    }
}
