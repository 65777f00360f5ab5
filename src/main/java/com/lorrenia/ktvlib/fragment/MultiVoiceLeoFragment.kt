/*
 * Shows the Leo game overlay for a multi-voice room as a stack of element views inside the
 * binding's root FrameLayout, driven by events from RoomLeoGameViewModel and room messages. The
 * view model is taken from ServiceLocator, and each LiveData it exposes is routed to one or more
 * elements. Elements are built lazily once the binding exists and the fragment is added, so
 * onCreateView must run before any of them can appear. A floating countdown entry is handed to
 * AppHolder rather than added to the root. The event observer is registered in onViewCreated and
 * removed in onDestroyView.
 */
package com.lorrenia.ktvlib.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.element.BaseElementView
import com.lorrenia.ktvlib.element.CallStoneView
import com.lorrenia.ktvlib.element.LeoGameView
import com.lorrenia.ktvlib.element.LeoStoneView
import com.lorrenia.ktvlib.element.NotRewardElementView
import com.lorrenia.ktvlib.element.RewardElementView
import com.lorrenia.ktvlib.element.SoundPromptView
import com.lorrenia.ktvlib.repository.RoomLeoRewardRepository
import com.lorrenia.ktvlib.view.CountdownView
import com.lorrenia.ktvlib.viewmodel.MultiWatchPlayerViewModel
import com.lorrenia.ktvlib.viewmodel.RoomLeoGameViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isActivityDestroyed
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.ktv.bean.KtvRoomLeoBean
import com.lorrenia.quasato.ktv.bean.KtvRoomLeoNotify
import com.lorrenia.quasato.online.smgateway.bean.leo.response.LeoSubmitGuessRes
import app.AppHolder
import o30.DialogUtils
import com.lorrenia.quasato.online.utils.NotifyUtils
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import wm.ServiceLocator
import zm.MultiVoiceLeoBinding

class MultiVoiceLeoFragment : PartyBaseFragment() {

    /**
     * Selects which BaseElementView subclass createElement builds; each value maps to exactly one
     * concrete view class.
     */
    private enum class ElementType {
        GAME_ELEMENT,
        REWARD_ELEMENT,
        CALL_ELEMENT,
        REWARD_NOTICE_ELEMENT,
        CALL_STONE_ELEMENT,
        NOT_REWARD,
    }

    /**
     * Set in onCreateView; while null, every element getter yields null because createElement
     * bails out.
     */
    private var leoViewBinding: MultiVoiceLeoBinding? = null

    // Elements are created on first access; creation is retried while it fails.
    private var leoGameView: LeoGameView? = null
        get() {
            if (field == null) {
                field = createElement(ElementType.GAME_ELEMENT, marginHorizon = 0, height = -1) as? LeoGameView
            }
            return field
        }
    private var rewardElementView: RewardElementView? = null
        get() {
            if (field == null) {
                field = createElement(ElementType.REWARD_ELEMENT, marginHorizon = 0) as? RewardElementView
            }
            return field
        }
    private var leoStoneView: LeoStoneView? = null
        get() {
            if (field == null) {
                field = createElement(ElementType.CALL_ELEMENT) as? LeoStoneView
            }
            return field
        }
    /**
     * Built on demand by ensureCountdownView and never added to the root FrameLayout; it is passed
     * to AppHolder instead.
     */
    private var countdownView: CountdownView? = null
    private var callStoneView: CallStoneView? = null
        get() {
            if (field == null) {
                field = createElement(ElementType.CALL_STONE_ELEMENT, marginHorizon = 0) as? CallStoneView
            }
            return field
        }
    private var notRewardView: NotRewardElementView? = null
        get() {
            if (field == null) {
                field = createElement(ElementType.NOT_REWARD) as? NotRewardElementView
            }
            return field
        }
    private var rewardNoticeView: SoundPromptView? = null
        get() {
            if (field == null) {
                field = createElement(ElementType.REWARD_NOTICE_ELEMENT) as? SoundPromptView
            }
            return field
        }

    /**
     * Created once by showErrorDialog and reused, so repeated error codes reshow one dialog rather
     * than stacking new ones.
     */
    private var errorDialog: Dialog? = null
    /**
     * Same create-once, reshow-later pattern as errorDialog, used for the other dialog-triggering
     * error code.
     */
    private var leoGameDialog: Dialog? = null

    private val leoViewModel by lazy {
        ServiceLocator.get(RoomLeoGameViewModel::class.java)
    }

    private val watchPlayerViewModel: MultiWatchPlayerViewModel by lazy {
        ServiceLocator.get(MultiWatchPlayerViewModel::class.java)
    }

    /**
     * Kept in a field because eventLive is observed without a lifecycle owner and the same
     * instance must be handed to removeObserver.
     */
    private var eventObserver: Observer<Pair<RoomLeoGameViewModel.LeoEvent, Any?>>? = null

    /**
     * Width -1 and height -2 default to match-parent and wrap-content; GAME_ELEMENT passes height
     * -1 and margin 0, so it fills the whole root.
     */
    private fun createElement(
        type: ElementType,
        marginHorizon: Int = dp(36),
        width: Int = -1,
        height: Int = -2
    ): BaseElementView? {
        // Returns null when the binding, the context or the attachment is missing, which leaves
        // the calling getter's field null so a later read tries again.
        val root = leoViewBinding?.root ?: return null
        val context = context ?: return null
        if (!isAdded) {
            return null
        }
        val element = when (type) {
            ElementType.GAME_ELEMENT -> LeoGameView(context)
            ElementType.REWARD_ELEMENT -> RewardElementView(context)
            ElementType.CALL_ELEMENT -> LeoStoneView(context)
            ElementType.REWARD_NOTICE_ELEMENT -> SoundPromptView(context)
            ElementType.CALL_STONE_ELEMENT -> CallStoneView(context)
            ElementType.NOT_REWARD -> NotRewardElementView(context)
        }
        root.addView(element, FrameLayout.LayoutParams(width, height).apply {
            // Top and bottom margins come from the freshly built params themselves, so only the
            // horizontal margins change; default elements get dp(36) on each side.
            setMargins(marginHorizon, topMargin, marginHorizon, bottomMargin)
            gravity = Gravity.CENTER
        })

        // Each new element is added after the existing children, so it draws above those created
        // earlier.
        return element
    }

    /**
     * Only visible children are touched. With animation, a BaseElementView is dismissed only if
     * shouldAnimate() is true and otherwise stays visible; without it, every visible element is
     * dismissed. Children that are not BaseElementView are made INVISIBLE in both modes.
     */
    private fun hideElements(withAnimation: Boolean = false) {
        leoViewBinding?.root?.let { frameLayout ->
            frameLayout.children.forEach {
                if (it.visibility == View.VISIBLE) {
                    when (it) {
                        is BaseElementView -> {
                            if (withAnimation) {
                                if (it.shouldAnimate()) {
                                    it.dismiss()
                                }
                            } else {
                                it.dismiss()
                            }
                        }
                        else -> {
                            it.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }
    }

    private fun hideAllElements() {
        hideElements()
    }

    private fun removeCountdown() {
        countdownView?.let {
            // Hands the countdown view to AppHolder under a code different from the one
            // showCountdown posts; does nothing if the view was never built.
            AppHolder.post(810052, it)
        }
    }

    private fun ensureCountdownView() {
        val context = context ?: return
        // Builds the view at most once; later calls keep the first instance and its click
        // listener.
        if (countdownView != null) return
        val countdown = CountdownView(context)
        countdown.setOnClickListener {
            // The click consults the countdown's own leoViewModel: if the game is open it reopens
            // the game view, otherwise it shows the stone view.
            if (countdown.leoViewModel.isLeoOpen()) {
                showGame(countdown.leoViewModel.leoData)
            } else {
                showLeoStone()
            }
        }
        countdownView = countdown
    }

    private fun setupRootClick() {
        // Tapping empty space in the overlay dismisses only the elements that agree to animate
        // out.
        leoViewBinding?.root?.setOnClickListener {
            hideElements(withAnimation = true)
        }
    }

    private fun observeViewModel() {
        eventObserver = Observer {
            val data = it.second
            when (it.first) {
                RoomLeoGameViewModel.LeoEvent.LEO_OPEN -> {
                    if (data is KtvRoomLeoBean.LeoData) {
                        showGame(data)
                    }
                }
                RoomLeoGameViewModel.LeoEvent.LEO_END -> {
                    if (data is KtvRoomLeoBean.LeoData) {
                        // Case 1 shows then hides the result and resets state. Case 2 clears the
                        // overlay and shows the reward notice, whose callback pulls rewards. Case
                        // 3 clears the overlay and plays the not-reward animation. Any other value
                        // hides elements and resets state.
                        when (data.rewardStatus) {
                            1 -> {
                                leoGameView?.showAndHideResult()
                                leoViewModel.resetLeoState()
                            }
                            2 -> {
                                hideAllElements()
                                showRewardNotice()
                            }
                            3 -> {
                                hideAllElements()
                                hideNotReward()
                            }
                            else -> {
                                hideElements()
                                leoViewModel.resetLeoState()
                            }
                        }
                        // Whatever the status, the countdown and both dialogs are closed once the
                        // game ends.
                        countdownView?.hide()
                        errorDialog?.dismiss()
                        leoGameDialog?.dismiss()
                    }
                }
                RoomLeoGameViewModel.LeoEvent.EXP_LEVEL_EVENT -> {
                    leoGameView?.let { view ->
                        if (data is KtvRoomLeoBean.LeoData) {
                            view.updateLevel(data.leoLevel)
                            view.updateExp(data.crtExp, data.nextLevelExp)
                        }
                    }
                }
                RoomLeoGameViewModel.LeoEvent.SHOW_LEO_REWARD -> {
                    if (data is RoomLeoRewardRepository.LeoRewardResponse) {
                        showRewardList(data.rewardList)
                    }
                }
                RoomLeoGameViewModel.LeoEvent.LEO_MORA_RESULT -> {
                    if (data is LeoSubmitGuessRes) {
                        leoGameView?.showResult(data.toPunchResult())
                    }
                }
                RoomLeoGameViewModel.LeoEvent.LEO_STONE_NOTICE_VIEW -> {
                    if (data is KtvRoomLeoBean.LeoData) {
                        showCallStone(data)
                    }
                }
                RoomLeoGameViewModel.LeoEvent.LEO_PUNCH_CHANGE -> {
                    if (data is KtvRoomLeoNotify.LeoPunchChange) {
                        leoGameView?.updatePunchStatus(data.leoPunchStatus)
                    }
                }
                RoomLeoGameViewModel.LeoEvent.LEO_PENDANT_EVENT -> {
                    // A true payload shows the floating countdown (subject to
                    // shouldShowFloatEnter); false hands it back through removeCountdown.
                    if (data is Boolean) {
                        if (data) {
                            showCountdown()
                        } else {
                            removeCountdown()
                        }
                    }
                }
                RoomLeoGameViewModel.LeoEvent.LEO_RANK_LIST_CHANGE -> {
                    if (data is KtvRoomLeoBean.LeoData) {
                        data.top3WinnerProfileImage?.let { leoGameView?.updateTop3Avatars(it) }
                    }
                }
                else -> {}
            }
        }

        // Registered without a lifecycle, so it keeps firing until onDestroyView removes it;
        // without that removal, every new view would add another observer.
        leoViewModel.eventLive.observeForever(eventObserver!!)
        leoViewModel.countDownLive.observe(viewLifecycleOwner) {
            leoGameView?.updateCountdown(it)
            countdownView?.updateCountdown(it)
        }
        leoViewModel.errorCodeLive.observe(viewLifecycleOwner) {
            // The two dialog codes open their dialog and also produce a toast text; every code
            // ends in one showShort call.
            val errorMsg = when (it) {
                102161 -> {
                    showLeoGameDialog()
                    ResourceUtils.getString(R.string.r8)
                }
                102160 -> {
                    showErrorDialog()
                    ResourceUtils.getString(R.string.wb)
                }
                else -> {
                    // Falls back to a text carrying the raw code when NotifyUtils has no message
                    // for it.
                    val msg = NotifyUtils.getErrorMessage(it, "")
                    if (TextUtils.isEmpty(msg)) {
                        "unknow errorCode : $it"
                    } else {
                        msg
                    }
                }
            }
            showShort(errorMsg)
        }
        leoViewModel.punchStatusLive.observe(viewLifecycleOwner) {
            if (it) {
                leoGameView?.showPunchMask()
            } else {
                leoGameView?.hideMask()
            }
        }
        leoViewModel.comboDanmuLive.observe(viewLifecycleOwner) {
            leoGameView?.onComboDanmu(it)
        }
        watchPlayerViewModel.pauseLive.observe(viewLifecycleOwner) {
            // The pause flag always reaches the view model, but only pausing clears the overlay;
            // resuming re-shows nothing.
            leoViewModel.setPaused(it)
            if (it) {
                hideElements()
            }
        }
    }

    private fun showLeoStone() {
        // The stone view gets the current leoData, and its callback asks the view model to open
        // the game.
        leoStoneView?.show(leoViewModel.leoData) {
            leoViewModel.openLeo()
        }
    }

    private fun showCountdown() {
        // Nothing is built or posted unless the view model allows the floating entry, so onDismiss
        // from the game view may leave no countdown.
        if (!leoViewModel.shouldShowFloatEnter()) return
        ensureCountdownView()
        val countdown = countdownView ?: return
        AppHolder.post(810051, countdown)
    }

    private fun showLeoGameDialog() {
        val activity = activity ?: return
        // Proceeds only when no dialog exists or the existing one is hidden, and only while the
        // activity is alive.
        if (leoGameDialog == null || leoGameDialog?.isShowing?.not() == true) {
            if (!isActivityDestroyed(activity)) {
                if (leoGameDialog == null) {
                    // The positive action opens the Leo game deep link; the negative button has no
                    // listener.
                    leoGameDialog = DialogUtils.showDialog(activity, "",
                        ResourceUtils.getString(com.lorrenia.common.R.string.Q),
                        ResourceUtils.getString(com.lorrenia.live.R.string.y),
                        { _, _ -> DeeplinkRouter.openUrl(activity, DeepLinks.getLeoGameUrl()) },
                        ResourceUtils.getString(R.string.d),
                        null)
                }
                leoGameDialog?.show()
            }
        }
    }

    private fun showCallStone(data: KtvRoomLeoBean.LeoData) {
        // Tapping the call-stone element leads to the same stone view as the countdown click and
        // room message paths.
        callStoneView?.bind(data, object : CallStoneView.CallStoneCallback {
            override fun onCallStone() {
                showLeoStone()
            }
        })
    }

    /**
     * Defaults to the view model's current data; a null value makes the call a no-op without
     * hiding anything.
     */
    private fun showGame(data: KtvRoomLeoBean.LeoData? = leoViewModel.leoData) {
        data?.let {
            // Other elements and the floating countdown are cleared first, so the game view is the
            // only overlay while it is shown.
            hideElements()
            removeCountdown()
            leoGameView?.showLeoGame(it, object : LeoGameView.LeoGameListener {
                override fun onConfirm() {
                    MultiVoiceLeoTaskDialogFragment.newInstance()
                        .showDialogFragment(childFragmentManager, "MultiVoiceLeoTaskDialogFragment")
                }

                override fun onTip() {
                    MultiVoiceLeoRankDialogFragment.newInstance().showDialogFragment(childFragmentManager, "MultiVoiceLeoRankDialogFragment")
                }

                override fun onPunchResult(punch: KtvRoomLeoBean.LeoPunch, multiple: Int, amount: Int) {
                    // A chosen punch with its multiple and amount goes straight to the view model;
                    // the outcome returns as a LEO_MORA_RESULT event.
                    leoViewModel.submitGuess(punch, multiple, amount)
                }

                override fun onDismiss() {
                    // Closing the game restores the floating entry, mirroring removeCountdown
                    // above.
                    showCountdown()
                }
            })
        }
    }

    private fun showRewardList(rewardList: List<RoomLeoRewardRepository.LeoRewardResponse.LeoRewardItem>?) {
        rewardList?.let {
            // A null list shows nothing; once the reward view's callback fires, the game state is
            // reset.
            rewardElementView?.showRewards(it) {
                leoViewModel.resetLeoState()
            }
        }

    }

    private fun hideNotReward() {
        notRewardView?.let {
            it.playAnim()
        }
    }

    private fun showRewardNotice() {
        rewardNoticeView?.show {
            // Reward data is pulled only when the notice view's callback fires; the list then
            // arrives through the SHOW_LEO_REWARD event.
            leoViewModel.pullLeoReward()
        }
    }

    private fun showErrorDialog() {
        val activity = activity ?: return
        if (errorDialog == null || errorDialog?.isShowing?.not() == true) {
            if (!isActivityDestroyed(activity)) {
                if (errorDialog == null) {
                    // The negative button gets an empty listener here, unlike the game dialog,
                    // where it gets null.
                    errorDialog = DialogUtils.showDialog(activity, "",
                        ResourceUtils.getString(R.string.z4),
                        ResourceUtils.getString(com.lorrenia.live.R.string.x),
                        { _, _ -> DeeplinkRouter.openUrl(activity, DeepLinks.getLeoGameUrl()) },
                        ResourceUtils.getString(R.string.d),
                        { _, _ -> })
                }
                errorDialog?.show()
            }
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Every room message reaches the view model first; only the two codes below also change
        // what this fragment shows.
        leoViewModel.handleRoomMessage(msg)
        when (msg.what) {
            870001 -> {
                showLeoStone()
            }
            870002 -> {
                showGame()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Returns true only while the reward notice is visible; reading the property goes through
        // its getter and can create that view.
        return rewardNoticeView?.isVisible == true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the returned root becomes the fragment's view and the
        // container for all elements.
        leoViewBinding = MultiVoiceLeoBinding.inflate(inflater)
        return leoViewBinding!!.root
    }

    override fun onDestroyView() {
        eventObserver?.let {
            leoViewModel.eventLive.removeObserver(it)
        }
        eventObserver = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRootClick()
        // Observers are attached after the root click listener and use viewLifecycleOwner, apart
        // from eventLive, which is removed by hand.
        observeViewModel()
    }

    companion object {
        @JvmStatic
        fun newInstance(): MultiVoiceLeoFragment {
            // Takes no arguments, so the fragment needs no Bundle and reads all its data from the
            // shared view models.
            return MultiVoiceLeoFragment()
        }
    }
}
