/*
 * Drives one live-stream card in a feed. It shows a blurred cover made from the anchor's avatar,
 * hosts child fragments for anchor info, bottom info, the player container and a status overlay,
 * and starts and stops the card's preview through RoomManager. The feed calls its hooks in order:
 * onLiveModelReady adds the container and status children and preloads the room. onResumeLive
 * binds the scene and plays. onExitLive either releases the room at once or mutes and releases it
 * after a short delay, depending on the shared liveEntered flag. Taps on the card or its enter
 * button go through tryEnterLiveRoom before opening the room, and most steps record analytics
 * built from buildAnalyticsParams.
 */
package com.lorrenia.livelib.room.roomcard.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.lorrenia.live.R as LiveR
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.onSafeClick
import com.lorrenia.quasato.general.bean.FeedLiveCardModel
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.general.event.PlayerFocusChangedEvent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.event.TeenagerModeChangeEvent
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.LiveCardBinding
import feedcard.FeedCardPlayable
import feedcard.LiveCardCallback
import feedpage.PageVisibilityProvider
import imagetransform.BlurTransformation
import liveentry.LiveCardCallbackBase
import liveentry.LiveEnterParams
import liveevent.LiveCardFirstFrameEvent
import liveevent.LiveCardRetryEvent
import livecard.LiveCardHost
import livecard.LiveCardListener
import livelauncher.LiveOpenHelper
import liveplayer.FeedSource
import liveplayer.LiveSessionHolder
import liveplayer.RoomManager
import playerlistener.LiveFeedCallback
import playerlistener.LiveRoomFragmentCallback
import router.CommunityRouter
import router.DeepLinkRouter
import rxutil.RxBus
import rxutil.RxSchedulers
import java.util.concurrent.TimeUnit

class LiveCardFragment : BaseFragment<LiveCardBinding>(), FeedCardPlayable, LiveCardListener,
    LiveRoomFragmentCallback, LiveFeedCallback, LiveCardStatusFragment.StatusCallback {
    /**
     * Set by setCallback or attachHost and cleared in onDestroyView; onTimeout forwards to it only
     * while it is set.
     */
    private var callback: LiveCardCallback? = null
    /**
     * Read once from the arguments, with an empty string when absent. It keys the RoomManager
     * session, filters bus events meant for this card and is copied into every child fragment's
     * arguments.
     */
    private val anchorUid by lazy {
        arguments?.getString(ARG_ANCHOR_UID) ?: ""
    }
    private val liveModel by lazy {
        // Null when the model given to newInstance was not a LiveModel. Then openLiveRoom and
        // trackLiveFeedClick return early, and the cover loads with a null URL.
        arguments?.getParcelable<LiveModel>(ARG_DATA)
    }
    private val feedPageId by lazy {
        arguments?.getString(ARG_FEED_PAGE_ID) ?: ""
    }
    private val feedEventPageName by lazy {
        arguments?.getString(ARG_EVENT_PAGE_NAME) ?: ""
    }
    private val feedIndex by lazy {
        arguments?.getInt(ARG_FEED_INDEX) ?: 0
    }
    private var bottomInfoFragment: LiveCardBottomInfoFragment? = null
    /**
     * Handle for the delayed release scheduled in onExitLive. It is disposed in onResumeLive, so a
     * card that comes back within the delay keeps its player.
     */
    private var timerDisposable: r71.b_2? = null

    /**
     * True only between openLiveRoom and the next onResumeLive. onExitLive reads it to choose
     * between an immediate release and the muted, delayed path.
     */
    private var liveEntered = false

    companion object {
        private const val ARG_DATA = "data"
        private const val ARG_ANCHOR_UID = "anchor_uid"
        private const val ARG_CHAT_MSG_LIST = "chat_msg_list"
        private const val ARG_BUTTON_DESC = "enter_live_button_desc"

        private const val ARG_FEED_PAGE_ID = "feed_page_id"
        private const val ARG_EVENT_PAGE_NAME = "feed_event_page_name"
        private const val ARG_FEED_INDEX = "feed_index"

        /**
         * Tags the LiveCardContainerFragment placed in live_container. The anchor-info child is
         * added without a tag, so the find and remove helpers never see it.
         */
        private const val TAG_ANCHOR_INFO = "live_container_fragment"
        private const val TAG_STATUS = "live_status_fragment"
        /**
         * If chatMsgs is not an ArrayList, the cast stores null, and onLiveModelReady later hands
         * null chat messages to the session.
         */
        fun newInstance(
            feedLiveCardModel: FeedLiveCardModel,
            feedPageId: String,
            feedEventPageName: String,
            feedIndex: Int
        ) = LiveCardFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_DATA, feedLiveCardModel as? LiveModel)
                putString(ARG_ANCHOR_UID, feedLiveCardModel.creatorUid)
                putString(ARG_BUTTON_DESC, feedLiveCardModel.enterBtnText)
                putStringArrayList(ARG_CHAT_MSG_LIST, feedLiveCardModel.chatMsgs as? ArrayList<String>)

                putString(ARG_FEED_PAGE_ID, feedPageId)
                putString(ARG_EVENT_PAGE_NAME, feedEventPageName)
                putInt(ARG_FEED_INDEX, feedIndex)
            }
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LiveCardBinding {
        return LiveCardBinding.inflate(inflater, container, false)
    }

    override fun onAnchorClick(uid: String) {
    }

    /**
     * The mute flag is not used here; only the click is recorded, with its type.
     */
    override fun onMuteButtonClick(mute: Boolean, type: String) {
        trackSlide(type)
    }

    private fun trackSlide(type: String) {
        AnalyticsTracker2.record(
            "community_newfeed_livemutebutton_click",
            buildAnalyticsParams().putString("click_type", type)
        ).flush()
    }

    /**
     * Returns early when the host activity is gone, so no load starts. Otherwise it loads the
     * creator's avatar with a default placeholder and a blur, and hides vCoverPlaceholder once the
     * image is ready.
     */
    override fun onLoadCover() {
        super.onLoadCover()
        val imageView = requireBinding().ivCover
        if (!imageView.context.isActivityAlive()) {
            return
        }
        val request = Glide.with(imageView).load(liveModel?.creator?.profileImage)?.placeholder(
            LiveR.drawable.live_card_default_cover
        )?.transform(
            BlurTransformation(context, 5, 2)
        )?.into(object : a6.e_2(requireBinding().ivCover) {
            override fun onResourceReady(resource: Drawable, transition: b6.d_2<in Drawable>?) {
                super.onResourceReady(resource, transition)
                requireBinding().vCoverPlaceholder.visibility = View.INVISIBLE
            }
        })
    }

    override fun onViewCreatedExt(savedInstanceState: Bundle?) {
        super.onViewCreatedExt(savedInstanceState)
        addBottomInfoFragment()
        addAnchorInfoFragment()
        // Same flow as the bottom enter button, but the click is logged with module "hotenter".
        requireBinding().vClickIntercept.onSafeClick {
            val result = tryEnterLiveRoom()
            trackModuleClick("hotenter", if (result) "success" else "fail")
            if (result) {
                openLiveRoom()
            }
        }
    }

    /**
     * Differs from onStopLive only in calling pauseInfo rather than stopInfo on the bottom info;
     * both pause the status countdown.
     */
    override fun onPauseLive() {
        bottomInfoFragment?.pauseInfo()
        findStatusFragment()?.pauseCountDown()
    }

    override fun onStayFinished(uid: String) {
        // Guarded because requireBinding and childFragmentManager need an attached fragment.
        if (!isAdded) return
        AnalyticsTracker2.record(
            "community_newfeed_livecard_stay",
                buildAnalyticsParams()
                    .putString("liveroom_source", feedPageId)
                    .putLong("enter_duration_ms", RoomManager.getPlayStat(uid).getLiveTime())
            ).flush()
        // The container and status children are removed here and re-added by the next
        // onLiveModelReady, whose add helpers skip only children that are still attached.
        removeContainerFragment()
        removeStatusFragment()
        // Restores the cover that the first-frame event hid with GONE.
        requireBinding().ivCover.visibility = View.VISIBLE
    }

    override fun onResumeLive() {
        // Cancelled first, so a release still pending from onExitLive cannot undo the bind and
        // play that trackLiveFeedClick does next.
        timerDisposable?.dispose()
        timerDisposable = null
        trackLiveFeedClick()
        liveEntered = false
        LiveSessionHolder.setMuted(isPageVisible())
        trackExposure()
    }

    // The mix feed's card host drives the card by these names: the feed's play, pause and exit.
    override fun attachHost(host: LiveCardHost) = setCallback(object : LiveCardCallback {
        // A timeout from the status overlay reaches the host this way: status fragment, then
        // onTimeout, then this callback, then the host's auto-scroll.
        override fun onCardTimeout() = host.onAutoScroll()
    })

    override fun onLiveFirstShow() = onLoadCover()

    override fun onLiveStayStart() = onResumeLive()

    override fun onLiveHostResumed() = onResumeLive()

    /** The card plays from the stay's start; being selected adds nothing. */
    override fun onLiveCardSelected() {}

    /**
     * Losing selection runs the full exit path, including clearing keep-screen-on.
     */
    override fun onLiveUnselected() = onExitLive()

    override fun onLivePaused() = onPauseLive()

    override fun onLiveMuteEvent(isMute: Boolean, type: String) = onMuteButtonClick(isMute, type)

    override fun onTimeout() {
        callback?.onCardTimeout()
    }

    override fun onAttachLive() {
    }

    override fun setCallback(callback: LiveCardCallback) {
        this.callback = callback
    }

    override fun onStartLive() {
        // Each subscription is handed to addDisposable.
        subscribeEvents()
    }

    override fun onLiveModelReady(liveModel: LiveModel) {
        // Only warns when offline; the session setup and preload below still run.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(SharedR.string.network_unavailable)
        }
        LiveSessionHolder.setMuted(isPageVisible())
        val session = RoomManager.getSession(anchorUid)
        // May be null, as noted at newInstance.
        session.setChatMessages(arguments?.getStringArrayList(ARG_CHAT_MSG_LIST))
        addContainerFragment()
        addStatusFragment()

        // Uses the parameter, which shadows the lazily read liveModel property.
        RoomManager.preload(liveModel, FeedSource.LIVE_FEED)

        val window = activity?.window
        // Kept on until onExitLive clears it.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }


    override fun onDestroyView() {
        // References are dropped before super so the child fragment and host callback are not
        // reached after the view is gone.
        bottomInfoFragment = null
        callback = null
        super.onDestroyView()
    }

    /**
     * RxBus is app-wide, so every card receives each event; the retry and first-frame handlers act
     * only when the event's uid equals anchorUid.
     */
    private fun subscribeEvents() {
        RxBus.getDefault()
            .ofType(TeenagerModeChangeEvent::class.java)
            .observeOn(q71.a_2.a())
            .subscribe({
                // A teenager-mode change detaches this card from the player; see
                // bindLiveFeedListener.
                bindLiveFeedListener()
            }, {})
            .also { addDisposable(it) }

        RxBus.getDefault()
            .ofType(LiveCardRetryEvent::class.java)
            .observeOn(q71.a_2.a())
            .subscribe({

                if (it.uid == anchorUid) {
                    val session = RoomManager.getSession(anchorUid).currentRoomState()
                    // If the room is still live, a retry opens it through a deep link; otherwise
                    // the preview is restarted as in onResumeLive.
                    if (session.isLiving()) {
                        DeepLinkRouter.open(
                            context, CommunityRouter.buildLiveRoomUrl(
                                session.roomId().toString(),
                                feedEventPageName,
                                needLog = true
                            )
                        )
                    } else {
                        trackLiveFeedClick()
                    }
                }
            }, {})
            .let { addDisposable(it) }

        RxBus.getDefault().ofType(LiveCardFirstFrameEvent::class.java)
            .observeOn(q71.a_2.a())
            .subscribe({
                if (it.uid == anchorUid) {
                    // The first decoded frame replaces the cover; GONE also frees the cover's
                    // layout space.
                    requireBinding().ivCover.visibility = View.GONE
                }
            }, {})
            .let { addDisposable(it) }
    }

    override fun getPageType(): FeedSource {
        return FeedSource.LIVE_FEED
    }

    override fun onStopLive() {
        bottomInfoFragment?.stopInfo()
        findStatusFragment()?.pauseCountDown()
    }

    override fun onExitLive() {
        val window = activity?.window
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Once the user has opened the room, the release happens immediately, with no mute and no
        // listener removal.
        if (liveEntered) {
            reportLiveStay()
        } else {
            LiveSessionHolder.setMuted(true)
            // Disposes any earlier pending release, so at most one is scheduled.
            timerDisposable?.dispose()
            // Release the player and its listeners after a short delay.
            timerDisposable = n71.o_2.timer(150, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                    // After the 150 ms delay it releases the room and then removes this card's
                    // listener and scene binding.
                    reportLiveStay()
                    bindLiveFeedListener()
                }, {})
        }
    }

    /**
     * Records the card show event and a position show event, then flushes both with one call.
     */
    private fun trackExposure() {
        val builder = AnalyticsTracker2
        builder.record(
            getShowEventName(),
            buildAnalyticsParams()
        )

        builder.record(
            "live_liveroom_position_show",
            AnalyticsTracker2.EventBuilder()
                .putString("target_uid", liveModel?.creatorUid)
                .putString("live_id", liveModel?.live_id?.toString())
                .putString("liveroom_source", feedEventPageName)
        )
        builder.flush()
    }

    private fun reportLiveStay() {
        // Passes the anchor uid and a fixed argument to RoomManager.release.
        RoomManager.release(anchorUid, 7042)
    }

    private fun removeContainerFragment() {
        val fragment = childFragmentManager.findFragmentByTag(TAG_ANCHOR_INFO)
        if (fragment != null && fragment.isAdded) {
            // The removal is queued rather than run at once, unlike the add helpers, which commit
            // now.
            childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }

    }

    private fun removeStatusFragment() {
        val fragment = childFragmentManager.findFragmentByTag(TAG_STATUS)
        if (fragment != null && fragment.isAdded) {
            childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    /**
     * Committed now, so the child exists as soon as this returns. Its ARG_DATA is added to the
     * bundle that createChildFragment already filled with the anchor uid.
     */
    private fun addAnchorInfoFragment() {
        val transaction = childFragmentManager.beginTransaction()
        val fragment = createChildFragment<LiveCardAnchorInfoFragment>()
        fragment.arguments?.putParcelable(ARG_DATA, liveModel)
        transaction.replace(R.id.anchor_info_container, fragment)
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * The reference is kept so pause and stop can reach this child directly. The enter button text
     * is copied from this card's arguments.
     */
    private fun addBottomInfoFragment() {
        val transaction = childFragmentManager.beginTransaction()
        val fragment = createChildFragment<LiveCardBottomInfoFragment>()
        this.bottomInfoFragment = fragment
        fragment.arguments?.putString(ARG_BUTTON_DESC, arguments?.getString(ARG_BUTTON_DESC))
        fragment.setEnterRoomListener(object : LiveCardBottomInfoFragment.EnterRoomListener {
            override fun onEnterRoomClick() {
                val result = tryEnterLiveRoom()
                // Same flow as the card tap, logged with module "buttonenter".
                trackModuleClick("buttonenter", if (result) "success" else "fail")
                if (result) {
                    openLiveRoom()
                }
            }
        })
        transaction.replace(R.id.bottom_info_container, fragment)
        transaction.commitNowAllowingStateLoss()
    }


    private fun isPageVisible(): Boolean {
        // Defaults to true when the parent does not provide page visibility.
        return (parentFragment as? PageVisibilityProvider)?.isPageVisible() ?: true
    }

    /**
     * Does nothing if a tagged, attached container already exists, so repeated model-ready calls
     * do not stack players.
     */
    private fun addContainerFragment() {
        val fragment = childFragmentManager.findFragmentByTag(TAG_ANCHOR_INFO)
        if (fragment != null && fragment.isAdded) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        val container = createChildFragment<LiveCardContainerFragment>()
        transaction.replace(R.id.live_container, container, TAG_ANCHOR_INFO)
        transaction.commitNowAllowingStateLoss()
    }

    private fun addStatusFragment() {
        val fragment = childFragmentManager.findFragmentByTag(TAG_STATUS)
        if (fragment != null && fragment.isAdded) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        val statusFragment = createChildFragment<LiveCardStatusFragment>()
        // Registering this card as the StatusCallback is what lets the overlay's timeout reach
        // onTimeout.
        statusFragment.setCallback(this)
        transaction.replace(R.id.live_status_container, statusFragment, TAG_STATUS)
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * Reflection needs a public no-argument constructor on T. Every child starts with a bundle
     * holding only the anchor uid, which callers may extend through arguments.
     */
    private inline fun <reified T : Fragment> createChildFragment(): T {
        val fragment = T::class.java.newInstance()
        fragment.arguments = Bundle().apply {
            putString(ARG_ANCHOR_UID, anchorUid)
        }
        return fragment as T
    }

    /**
     * Returns null for a child that is detached or of another type, so pause calls on it are
     * skipped.
     */
    private fun findStatusFragment(): LiveCardStatusFragment? {
        val fragment = childFragmentManager.findFragmentByTag(TAG_STATUS)
        if (fragment != null && fragment.isAdded && fragment is LiveCardStatusFragment) {
            return fragment
        }
        return null
    }

    /**
     * Undoes what trackLiveFeedClick set up, removing the "live_card" play listener and the
     * LIVE_FEED scene binding for this card.
     */
    private fun bindLiveFeedListener() {
        RoomManager.removePlayListener(anchorUid, this, "live_card")
        RoomManager.unbindScene(FeedSource.LIVE_FEED, this)
    }

    private fun openLiveRoom() {
        val model = this.liveModel ?: return
        // Set before opening, so the exit that follows the navigation takes the immediate release
        // path.
        liveEntered = true
        LiveOpenHelper.open(context, LiveEnterParams().apply {
            setLiveModel(model)
            // The feed index is passed as a string, for example 3 becomes "3".
            setLogBypassBean(LogBypassBean(model.rInfo, feedEventPageName, "${feedIndex}"))
            setRInfo(model.rInfo)
            setSource(feedEventPageName)
            setPage(feedPageId)
            setFromFeedCard(true)
        })
    }

    /**
     * Returns true unless the status overlay is attached and showing its error. In the error case
     * it handles the tap itself: a live room opens by deep link, anything else shows a toast. It
     * returns false either way, so an error-state tap on a live room still opens it by deep link
     * but is logged as "fail" and skips openLiveRoom.
     */
    private fun tryEnterLiveRoom(): Boolean {
        var result = true
        val state = childFragmentManager.fragments.filterIsInstance<LiveCardStatusFragment>()
            .firstOrNull()
        if (state != null && state.isAdded && state.isErrorVisible()) {
            result = false
            val session = RoomManager.getSession(anchorUid).currentRoomState()
            if (session.isLiving()) {
                DeepLinkRouter.open(
                    context, CommunityRouter.buildLiveRoomUrl(
                        session.roomId().toString(),
                        feedEventPageName,
                        needLog = true
                    )
                )
            } else {
                ToastUtils.show(SharedR.string.live_card_enter_failed)
            }
        }
        return result
    }

    private fun trackModuleClick(
        module: String,
        roomState: String
    ) {
        AnalyticsTracker2.record(
            getClickEventName(),
            buildAnalyticsParams()
            .putString("module", module)
            .putString("room_state", roomState)
        ).flush()
    }

    private fun trackLiveFeedClick() {
        // Posted before the null checks, so it is sent even when there is no model or creator uid
        // to play.
        PlayerFocusChangedEvent.post(26)
        val model = liveModel ?: return
        val singleId = model.creatorUid ?: return
        RoomManager.let {
            val source = FeedSource.LIVE_FEED
            // The scene is bound and the listener added before play, so the listener is in place
            // for the first playback callbacks.
            it.bindScene(source, this)
            it.addPlayListener(singleId, source, this)
            it.play(
                model,
                source,
                LiveCardCallbackBase(model.source, feedPageId, 9)
            )
        }
    }

    private fun getClickEventName(): String {
        // Only the exact page id "mixedflow" selects the mixed-feed event name; any other id,
        // including empty, uses the live-feed name.
        return if (feedPageId == "mixedflow") {
            "community_mixedflow_livecard_click"
        } else {
            "community_liveflow_livecard_click"
        }
    }

    private fun getShowEventName(): String {
        return if (feedPageId == "mixedflow") {
            "community_mixedflow_livecard_show"
        } else {
            "community_liveflow_livecard_show"
        }
    }

    /**
     * Shared base for most events here; null model fields are passed to the builder as they are.
     */
    private fun buildAnalyticsParams(): AnalyticsTracker2.EventBuilder {
        return AnalyticsTracker2.EventBuilder()
            .putString("target_uid", liveModel?.creatorUid)
            .putString("source", feedEventPageName)
            .putLong("room_id", liveModel?.roomId)
            .putLong("live_id", liveModel?.live_id)
            .putString("page", feedPageId)
            .putString("r_info", liveModel?.rInfo)
    }


}
