/*
 * Shows a full-screen dialog that lists seat emojis in tabs of a ViewPager and takes its data from
 * a SeatEmojiViewModel scoped to the host activity. initData either binds a list already cached in
 * the view model and refreshes it, or starts a first load. The list observer feeds bindTabs, which
 * builds the pager adapter once and rebinds the tabs and tab icons on each load. Child pages
 * report back through fragment-result keys: a used emoji goes to the Listener, a buy request opens
 * a RoomSeatEmojiBuyDialog for that tab, and a refresh reloads the list. Content-request status
 * drives the placeholder container, and action-request status drives a blocking LoadingDialog.
 */
package com.lorrenia.ktvlib.dialog.seatemoji

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.lorrenia.ktvlib.dialog.seatemoji.buy.RoomSeatEmojiBuyDialog
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.ktv.bean.SeatEmojiItemBean
import com.lorrenia.quasato.ktv.bean.SeatEmojiListResp
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.general.view.guideview.GuideBuilder
import databinding.SeatEmojiDialogBinding
import guide.SeatEmojiGuideComponent
import kotlin.math.roundToInt
import settings.AppSettings
import widget.LoadingDialog

/**
 * Implements BuyListener so the buy dialog can report completion; onFinished drops the cached buy
 * dialog, so the next buy request builds a new one.
 */
class RoomSeatEmojiDialog : MVVMBaseDialogFragment<SeatEmojiDialogBinding>(), RoomSeatEmojiBuyDialog.BuyListener {
    override fun onFinished() {
        clearBuyDialog()
    }

    /**
     * Activity-scoped, so the loaded list and the selected tab index outlive this dialog and are
     * still there when it is opened again.
     */
    private val viewModel: SeatEmojiViewModel by activityViewModels()
    private var pagerAdapter: EmojiPagerAdapter? = null
    private var loadingDialog: LoadingDialog? = null
    private var listener: Listener? = null
    /**
     * Created only while null in showBuyDialog and cleared by onFinished and onDismiss; while it
     * is set, later buy requests show this same instance again.
     */
    private var buyDialog: RoomSeatEmojiBuyDialog? = null
    /**
     * Stays null until a list is bound; onListLoaded uses that null to detect the first arrival.
     */
    private var emojiListResp: SeatEmojiListResp? = null
    private var roomId: Long = 0L

    interface Listener {
        fun onEmojiSelected(model: SeatEmojiItemBean)
        fun onDismissed()
    }

    companion object {
        fun create(room_id: Long, listener: Listener?): RoomSeatEmojiDialog {
            return RoomSeatEmojiDialog().apply {
                val bundle = Bundle()
                bundle.putLong("key_room_id", room_id)
                arguments = bundle
                this.listener = listener
            }
        }
    }

    private fun createTabIcon(renderTextView: TextView, url: String): EmojiSpanDrawable {
        return EmojiSpanDrawable(renderTextView, url).apply { setSize(dpToPx(25), dpToPx(25)) }
    }

    override fun initData() {
        // getLong returns 0 when the key is absent, so roomId is 0 if create was not used.
        roomId = arguments?.getLong("key_room_id") ?: 0L
        // With a cached list the tabs are bound at once and then reloaded with the flag the
        // refresh result also passes. Because emojiListResp is then already set, onListLoaded does
        // not schedule the guide for that list.
        if (viewModel.getEmojiListData().value != null) {
            emojiListResp = viewModel.getEmojiListData().value
            bindTabs()
            viewModel.loadEmojiList(roomId, true)
        } else {
            viewModel.loadEmojiList(roomId)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        setupPageListener()
        registerResultListeners()
        binding.contentContainer.apply {
            setEmptyBackground(ResourceUtils.getColor(ResourceR.color.K1))
            setEmptyDrawable(ViewR.drawable.o2)
        }
        AppSettings.setSeatEmojiEntryState(2)
        // Sizes the content to 78% of the screen height; for example, a 2400 px screen gives 1872
        // px.
        binding.containerView.layoutParams = (binding.containerView.layoutParams as RelativeLayout.LayoutParams).apply {
            height = (ScreenUtils.getScreenHeight() * 0.78).roundToInt()
        }
        // The window is transparent and fills the screen (see onStart), so taps on this mask above
        // the content close the dialog.
        binding.vTopMask.setOnDebouncedClick {
            dismissAllowingStateLoss()
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Two separate status streams: content status toggles the placeholder, and action status
        // toggles the blocking loading dialog.
        viewModel.getContentReqStatus().observe(viewLifecycleOwner) { handleContentReqStatus(it) }
        viewModel.getEmojiListData().observe(viewLifecycleOwner) { onListLoaded(it) }
        viewModel.getActionReqStatus().observe(viewLifecycleOwner) { onListReqStatus(it) }
    }

    // Shows the one-time guide on the third emoji of the first tab.
    private fun scheduleEmojiGuide() {
        // AppSettings records that the guide was shown inside showGuideOverlay, so this check
        // suppresses it on later openings.
        if (AppSettings.isSeatEmojiGuideShown()) return
        AppLogger
        // The delay runs only while the pager is attached. It gives the page fragments time to
        // create the emoji views that showGuideForFirstEmoji looks up by tag.
        binding.viewPager.postDelayedIfAttached({ showGuideForFirstEmoji() }, 1000L)
    }

    private fun showGuideForFirstEmoji() {
        // Takes the third emoji of the first tab. The result is null when there are no tabs or
        // fewer than three emojis, and an id of 0 is treated the same as missing.
        val emojiId = emojiListResp?.tabList?.firstOrNull()?.emojiList?.getOrNull(2)?.emojiId
        AppLogger
        if (emojiId == null || emojiId == 0) return
        val currentFragment = pagerAdapter?.getFragment(binding.viewPager.currentItem)
        // Searches only the page that is currently shown for a view tagged with the emoji id. If
        // none is found, nothing is shown and the shown flag stays unset.
        val targetView = currentFragment?.view?.findViewWithTag<View>(emojiId) ?: return
        targetView.postIfAttached { showGuideForView(targetView) }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): SeatEmojiDialogBinding {
        return SeatEmojiDialogBinding.inflate(inflater, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Tells the listener after the base dismissal, then drops the buy dialog reference.
        listener?.onDismissed()
        clearBuyDialog()
    }

    private fun onListLoaded(resp: SeatEmojiListResp) {
        // The guide is scheduled only for the first list received while no list was bound.
        if (this.emojiListResp == null) {
            scheduleEmojiGuide()
        }
        this.emojiListResp = resp
        bindTabs()
    }

    private fun bindTabs() {
        val resp = emojiListResp ?: return
        val tabs = resp.tabList
        val tabSize = tabs?.size ?: 0
        // Restores the saved tab when it is still in range, otherwise uses tab 0; a saved index of
        // 3 with 2 tabs falls back to 0.
        val defaultTabIndex = if (tabSize > viewModel.getSelectedTabIndex()) viewModel.getSelectedTabIndex() else 0

        // The adapter is created and attached to the tab strip only once; later loads go through
        // setData.
        if (pagerAdapter == null) {
            pagerAdapter = EmojiPagerAdapter(childFragmentManager, defaultTabIndex, roomId)
            binding.viewPager.adapter = pagerAdapter
            binding.tabLayout.setViewPager(binding.viewPager)
        }

        // Keeps every page alive; 4 tabs give a limit of 3, and 0 or 1 tab give 1.
        binding.viewPager.setOffscreenPageLimit(if (tabSize > 1) tabSize - 1 else 1)
        pagerAdapter?.setData(tabs)
        binding.tabLayout.notifyDataSetChanged()
        binding.viewPager.setCurrentItem(defaultTabIndex, false)
        // Runs after notifyDataSetChanged, which rebuilds the title views that the icons are set
        // on.
        updateTabIcons()

        // ViewPager reports no selection when the index stays at 0, so the exposure event for the
        // first tab is sent here. It is sent again on every rebind that lands on tab 0.
        if (defaultTabIndex == 0) {
            tabs?.firstOrNull()?.let { selectedTab ->
                AnalyticsTracker.track(
                    "voice_voiceroom_onmicemoji_tab_show",
                    AnalyticsTracker.Params().put("tab_id", selectedTab.tabId)
                )
            }
        }
    }

    /**
     * FAIL shows a toast only for a non-empty message, and it hides the loading dialog in every
     * case.
     */
    private fun onListReqStatus(bean: ReqStatusBean) {
        when (bean.state) {
            ReqState.LOADING -> setLoadingVisible(true)
            ReqState.SUCCESS -> setLoadingVisible(false)
            ReqState.FAIL -> {
                val message = bean.message
                if (!message.isNullOrEmpty()) {
                    ToastUtils.show(bean.message)
                }
                setLoadingVisible(false)
            }

            else -> {}
        }
    }

    private fun handleContentReqStatus(bean: ReqStatusBean) {
        when (bean.state) {
            ReqState.LOADING -> {
                binding.contentContainer.apply {
                    visibility = View.VISIBLE
                    showLoadingIfHidden()
                }
            }

            ReqState.SUCCESS -> {
                binding.contentContainer.visibility = View.GONE
            }

            ReqState.FAIL -> {
                binding.contentContainer.apply {
                    visibility = View.VISIBLE
                    showWarningOnly()
                }
            }

            else -> {}
        }
    }

    override fun onStart() {
        super.onStart()
        // Applied on each start: the window gets a transparent background and no dim, and it fills
        // the screen so the top mask can catch outside taps.
        dialog?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes = attributes?.apply {
                dimAmount = 0f
            }
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    private fun setupPageListener() {
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Saves the index in the view model before the null checks, so it is kept even
                // when no list is bound yet.
                viewModel.setSelectedTabIndex(position)
                val resp = emojiListResp ?: return
                val tabList = resp.tabList ?: return
                val tab = tabList.getOrNull(position) ?: return
                AnalyticsTracker.track(
                    "voice_voiceroom_onmicemoji_tab_show",
                    AnalyticsTracker.Params().put("tab_id", tab.tabId)
                )
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun registerResultListeners() {
        // The listeners are tied to this dialog's lifecycle. The keys must match what the child
        // pages send, and a missing parcelable is ignored by onEmojiUsed.
        childFragmentManager.setFragmentResultListener("room_seat_emoji_use", this) { _, bundle ->
            val item = bundle.getParcelable<SeatEmojiItemBean>("emoji_model")
            onEmojiUsed(item)
        }
        childFragmentManager.setFragmentResultListener("room_seat_emoji_buy", this) { _, bundle ->
            val tabId = bundle.getInt("tab_id", 0)
            selectTab(tabId)
        }
        childFragmentManager.setFragmentResultListener("room_seat_emoji_refresh", this) { _, _ ->
            viewModel.loadEmojiList(roomId, true)
        }
    }

    private fun updateTabIcons() {
        val resp = emojiListResp ?: return
        val tabs = resp.tabList ?: return
        // Replaces each tab's title text with an image span over all 8 characters of "tab_icon". A
        // null icon URL is passed as an empty string, and tabs without a title view are skipped.
        tabs.forEachIndexed { index, seatEmojiListBean ->
            val tabView = binding.tabLayout.getTitleView(index) ?: return@forEachIndexed
            val drawable = SpannableString("tab_icon")
            drawable.setSpan(
                createTabIcon(tabView, seatEmojiListBean.tabIcon ?: ""),
                0,
                8,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tabView.text = drawable
        }
    }

    private fun showGuideOverlay(targetView: View) {
        AppLogger
        // The guide counts as shown as soon as the activity check passes, even if createGuide
        // later returns null.
        if (!activity.isAlive()) {
            return
        }
        AppSettings.setSeatEmojiGuideShown(true)
        val guideBuilder = GuideBuilder()
        // Dims with alpha 150, rounds the highlight by 12 dp and dismisses itself automatically.
        // The overlay is placed over the activity's content view.
        guideBuilder.setTargetView(targetView)
            .setAlpha(150)
            .setOverlayTarget(false)
            .setParentViewId(android.R.id.content)
            .setOutsideTouchable(false)
            .setHighTargetCorner(DensityUtils.dip2px(12f))
            .setHighTargetPadding(0)
            .setHighlightStyle(2)
            .setAutoDismiss(true)
        guideBuilder.addComponent(SeatEmojiGuideComponent())
        val guide = guideBuilder.createGuide() ?: return
        guide.setShouldCheckLocation(false)
        guide.show(this@RoomSeatEmojiDialog)
    }

    private fun showGuideForView(view: View) {
        showGuideOverlay(view)
    }

    private fun selectTab(tabId: Int) {
        AppLogger
        showBuyDialog(tabId)
    }

    private fun onEmojiUsed(emojiModel: SeatEmojiItemBean?) {
        if (emojiModel == null) {
            return
        }
        AppLogger
        listener?.onEmojiSelected(emojiModel)
    }

    private fun showBuyDialog(tabId: Int) {
        AppLogger
        val resp = emojiListResp ?: return
        // The tab is matched by tabId, not by pager position; an unknown id returns without
        // showing anything.
        val tab = resp.tabList?.firstOrNull { it.tabId == tabId } ?: return
        if (activity == null) {
            return
        }
        if (buyDialog == null) {
            buyDialog = RoomSeatEmojiBuyDialog.newInstance(roomId, tab, this)
        }
        buyDialog?.showSafely(childFragmentManager, "RoomSeatEmojiBuyDialog")
    }

    private fun clearBuyDialog() {
        buyDialog = null
    }

    private fun setLoadingVisible(isShow: Boolean) {
        if (isShow) {
            // Each LOADING state builds a new non-cancelable dialog. Hiding dismisses the dialog
            // and clears the reference, so a repeated hide does nothing.
            loadingDialog = LoadingDialog(requireContext()).apply {
                setCancelable(false)
            }
            loadingDialog?.show()
        } else {
            loadingDialog?.apply {
                dismiss()
                loadingDialog = null
            }
        }
    }
}
