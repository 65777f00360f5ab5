/*
 * Runs the decoration screen for one friendship. It reads the friendship and header beans passed
 * as JSON extras on the host activity's intent, loads the decoration tabs through the view model,
 * and hosts one list fragment per tab in a view pager. Decoration events arriving on RxBus update
 * the preview area (header, box or pendant view), the detail text and the action button, but only
 * when their tool type matches the current tab. The action button opens a confirm dialog whose
 * message depends on the tool's state, and confirming calls purchase or useDecoration on the view
 * model. Results come back through view model streams, which update the tool state and post RxBus
 * events.
 */
package com.lorrenia.quasato.friendship.decoration

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import bus.RxBus

import databinding.DialogBuyConfirmBinding
import databinding.FriendshipDecorationBinding
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import session.UserManager

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ext.setMarginTop
import com.lorrenia.quasato.core.view.BehaviorFragmentPagerAdapter
import com.lorrenia.quasato.friendship.FriendShipRelation
import com.lorrenia.quasato.friendship.FriendShipUrls
import com.lorrenia.quasato.friendship.canClick
import com.lorrenia.quasato.friendship.getButtonBgRes
import com.lorrenia.quasato.friendship.getButtonTextColorRes
import com.lorrenia.quasato.friendship.getButtonTextRes
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBean
import com.lorrenia.quasato.feature.friendship.bean.FriendShipHeaderBean
import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.web.WebPage

import event.PurchaseDecorationEvent
import event.UnlockDecorationEvent
import event.UseDecorationEvent

import image.ImageLoader
import widget.DialogUtils
import widget.DrawableSpan

/**
 * Fragment that previews decorations, shows their details and drives the buy, use and stop-using
 * actions for one friendship.
 */
class FriendshipDecorationFragment : BaseFragment<FriendshipDecorationBinding>() {

    private var friendShip: FriendShipBean? = null
    private var friendShipHeader: FriendShipHeaderBean? = null
    /**
     * The tool currently shown in the detail area. Only updateButtonState assigns it, so the
     * button handlers act on whichever tool last reached that method.
     */
    var intimacyTool: IntimacyTool? = null
        private set
    /**
     * When non-empty, tapping the action button shows this text as a toast instead of opening the
     * confirm dialog. updateButtonState sets or clears it for every tool.
     */
    var tipText: String? = null
        private set
    var tabItems: List<FriendshipDecorationRepository.TabItemModel>? = null
        private set

    /**
     * Type of the selected tab. RxBus decoration events whose tool type differs from it are
     * ignored, so it must follow the pager selection.
     */
    private var currentTabType: String? = null
    private var adapter: TabPagerAdapter? = null
    private val viewModel by lazy { ViewModelProvider(this).get(FriendshipDecorationViewModel::class.java) }
    /**
     * Starts empty and nothing in this class assigns it, so loadData always receives the empty
     * string from here.
     */
    private var sessionKey: String = ""
    var userId = ""
        private set
    private var source = ""
    /**
     * Position of the friendship entry, read from the intent. If the extra is missing, the default
     * 99 makes the analytics source "100_box".
     */
    private var position: Int = 99

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FriendshipDecorationBinding {
        return FriendshipDecorationBinding.inflate(layoutInflater)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Tabs are fetched only on the lazy-load callback, not in initView, so the request waits
        // until the base class decides the page is loaded.
        viewModel.loadData(userId, sessionKey)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The beans come from the host activity's intent, not from fragment arguments. A missing
        // extra is passed to the JSON parser as an empty string.
        val intent = activity?.intent
        friendShip =
            GsonUtils.fromJson(intent?.getStringExtra("key_friendship") ?: "", FriendShipBean::class.java)
        friendShipHeader =
            GsonUtils.fromJson(intent?.getStringExtra("key_friend_ship_header") ?: "", FriendShipHeaderBean::class.java)
        source = intent?.getStringExtra("key_friend_ship_source") ?: ""
        position = intent?.getIntExtra("key_friend_ship_position", 99) ?: 99
        // userId is taken from the friendship's user first. The header's special friend then
        // overrides it when present, so the header wins if both are set.
        friendShip?.user?.userID?.let { userId = it }
        friendShipHeader?.specialFriend?.userID?.let { userId = it }
        // Event subscriptions and click listeners are set here, before any tab data arrives. The
        // handlers null-check intimacyTool and tabItems because of this.
        subscribeEvents()
        setupListeners()

        val eventBuilder = AnalyticsTracker.Builder()
        // Source "soulmate" is logged as is. Any other source is logged as the one-based box
        // position, so position 0 gives "1_box".
        if (source == "soulmate") {
            eventBuilder.putString("source", source)
        } else {
            eventBuilder.putString("source", "${position + 1}_box")
        }
        AnalyticsTracker.logEvent("social_friendshippage_decoration_show", eventBuilder)

        // Retry from the warning state repeats the same load with the same userId and sessionKey.
        binding.stateLayout.setWarningClickListener {
            viewModel.loadData(userId, sessionKey)
        }
    }

    override fun onBindViewModel() {
        // Loading is shown before the base binding runs, so the state layout starts in loading
        // until a tab list or an error arrives.
        binding.stateLayout.showLoading()
        super.onBindViewModel()
        viewModel.tabList.i(viewLifecycleOwner) {
            // A null or empty tab list shows the empty state and leaves the previous adapter and
            // tabItems untouched.
            if (it.isNullOrEmpty()) {
                binding.stateLayout.showEmpty()
            } else {
                binding.stateLayout.showContent()
                tabItems = it
                // A new adapter is built for every non-empty list. Its list fragments receive the
                // userId as it stands at this moment.
                adapter = TabPagerAdapter(childFragmentManager, userId).apply {
                    setTabs(it)
                }
                binding.viewPager.adapter = adapter
                // The pager's first child is the inner scrolling view, and its over-scroll glow is
                // turned off. If the pager has no child yet, the null check skips the call.
                binding.viewPager.getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
                binding.tabLayout.setViewPager(binding.viewPager)
                binding.tabLayout.notifyDataSetChanged()
                // setupTabs must run after the tab layout is bound to the pager, because it
                // selects tabs and sets dots by index on that layout.
                setupTabs(it)
            }
        }

        viewModel.purchaseResult.i(viewLifecycleOwner) {
            if (it) {
                // A successful purchase marks the tool as owned but not in use (state 1) and
                // refreshes the button from it. A failed purchase changes nothing here.
                intimacyTool?.state = 1
                intimacyTool?.let { tool -> updateButtonState(tool) }
                RxBus.getDefault().post(FriendShipRelation())
                ToastUtils.showShort(ResourceUtils.getString(R.string.intimacy_purchase_succeeded))
            }
        }

        viewModel.useResult.i(viewLifecycleOwner) {
            if (it) {
                // true maps to state 2 (in use) and false to state 1 (owned). The unlock event and
                // the relation refresh are posted for both outcomes, together with the tool
                // object.
                intimacyTool?.state = 2
            } else {
                intimacyTool?.state = 1
            }
            intimacyTool?.let { tool -> updateButtonState(tool) }
            RxBus.getDefault().post(UnlockDecorationEvent(intimacyTool, it))
            RxBus.getDefault().post(FriendShipRelation())
        }

        viewModel.errorMessage.i(viewLifecycleOwner) {
            // The error text is the same either way. Only the style of the state layout depends on
            // whether the network is reachable at that moment.
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                binding.stateLayout.showError(it)
            } else {
                binding.stateLayout.showNetworkError(it)
            }
        }

        viewModel.errorCode.i(viewLifecycleOwner) {
            // Only this error code opens the recharge deep link. Every other code is ignored by
            // this handler.
            if (it == "10006") {
                activity?.let { ctx ->
                    DeeplinkRouter.open(
                        ctx,
                        DeepLinks.getRechargeUrl()
                    )
                }
            }
        }
    }

    /**
     * Called from the pager listener on page selection. It decides which RxBus decoration events
     * reach the preview.
     */
    fun setCurrentTabType(type: String?) {
        currentTabType = type
    }

    /**
     * Picks the preview view for a tool type. Each branch makes exactly one of the header, box and
     * pendant views visible. Unknown types leave the views as they were, and "background_effects"
     * leaves any earlier tip in place. The header bean is filled before setData so the view gets
     * the current user and the tool's top background.
     */
    private fun applyToolType(type: String, tool: IntimacyTool) {
        when (type) {
            "top_part_background" -> {
                binding.fhvHeader.visibility = View.VISIBLE
                binding.boxView.visibility = View.GONE
                binding.pendantView.visibility = View.GONE
                fillHeaderBean()
                showTip("soulmate", ResourceUtils.getString(R.string.intimacy_cards_tip_4))
                binding.fhvHeader.setData(friendShipHeader)
            }

            "background_effects" -> {
                binding.fhvHeader.visibility = View.VISIBLE
                binding.boxView.visibility = View.GONE
                binding.pendantView.visibility = View.GONE
                fillHeaderBean()
                binding.fhvHeader.setData(friendShipHeader)
            }

            "box_background", "box_pendant" -> {
                binding.fhvHeader.visibility = View.GONE
                binding.boxView.visibility = View.VISIBLE
                binding.pendantView.visibility = View.GONE
                showTip("source_friendship", ResourceUtils.getString(R.string.intimacy_cards_tip_6))
                applyBoxItem(tool)
            }

            "profile_pendant" -> {
                binding.pendantView.visibility = View.VISIBLE
                binding.fhvHeader.visibility = View.GONE
                binding.boxView.visibility = View.GONE
                fillHeaderBean()
                showTip("soulmate", ResourceUtils.getString(R.string.intimacy_cards_tip_5))
                binding.pendantView.setData(friendShipHeader, tool)
            }
        }
    }

    /**
     * Builds the box preview from the friendship bean, creating and storing it if absent. The
     * tool's box background and pendant are written into that stored bean, so later box previews
     * start from them.
     */
    private fun applyBoxItem(tool: IntimacyTool) {
        val bean = friendShip ?: FriendShipBean().also { friendShip = it }
        bean.boxBackground = tool.boxBackground
        bean.boxPendant = tool.boxPendant
        // The header's special friend replaces the bean's user. The header's relation level is
        // copied only when non-zero, so a zero keeps the friendship's own level.
        friendShipHeader?.specialFriend?.let { bean.user = it }
        friendShipHeader?.let { header ->
            if (header.userRelationLevel != 0L) {
                bean.userRelationLevel = header.userRelationLevel
            }
        }
        binding.boxView.setData(bean, 1.1f)
    }


    private fun setUseButton(text: String, backgroundRes: Int, textColor: Int, isEnable: Boolean) {
        binding.tvUse.text = text
        binding.tvUse.setBackgroundResource(backgroundRes)
        binding.tvUse.setTextColor(ResourceUtils.getColor(textColor))
        binding.tvUse.isEnabled = isEnable
    }

    private fun setupTabs(list: List<FriendshipDecorationRepository.TabItemModel>) {
        // Dots are set for flagged tabs except the first. If more than one tab is flagged
        // selected, the last one wins both the pager selection and currentTabType.
        list.forEachIndexed { index, tabItemModel ->
            if (tabItemModel.showRedDot && index != 0) {
                binding.tabLayout.showDot(index)
            }
            if (tabItemModel.selected) {
                binding.tabLayout.setCurrentTab(index, true)
                currentTabType = tabItemModel.type
            }
        }
    }

    private fun fillHeaderBean() {
        // Creates and stores an empty header when none was passed. Each call then overwrites
        // userInfo with the current user and copies the friend and top background only when those
        // are non-null.
        val header = friendShipHeader ?: FriendShipHeaderBean().also { friendShipHeader = it }
        friendShip?.user?.let { header.specialFriend = it }
        header.userInfo = UserManager.getCurrentUser()
        intimacyTool?.topPartBg?.let { header.topPartBg = it }
    }

    private fun showTip(source: String, text: String) {
        // Nothing in this class hides tvTip again, so once shown the tip stays visible across
        // later tab changes.
        binding.tvTip.visibility = View.VISIBLE
        binding.tvTip.text = text
    }

    private fun showConfirmDialog(
        context: Context,
        string: SpannableString,
        s: String,
        onConfirmClick: () -> Unit
    ) {
        // The dialog view is inflated with no parent and handed to DialogUtils, which supplies the
        // confirm and cancel buttons.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_confirm, null)
        val viewBinding = DialogBuyConfirmBinding.bind(view)
        viewBinding.tvTitle.text = string
        viewBinding.tvSubtitle.text = s
        // An empty subtitle is hidden, and the title gets a 20dp top margin instead of 8dp to fill
        // the gap.
        if(s.isEmpty()){
            viewBinding.tvSubtitle.visibility = View.GONE
            viewBinding.tvTitle.setMarginTop(ResourceUtils.dp2px(20))
        }else{
            viewBinding.tvSubtitle.visibility = View.VISIBLE
            viewBinding.tvTitle.setMarginTop(ResourceUtils.dp2px(8))
        }
        DialogUtils.showCustomDialog(
            context,
            null,
            view,
            ResourceUtils.getString(R.string.friend_ship_invite_confirm),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed before the callback runs, so the callback never sees it
                // open. Cancel only dismisses.
                onConfirmClick()
            },
            ResourceUtils.getString(R.string.cancle),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            },
            true
        )?.show()
    }

    /**
     * Fills the detail area for a tool. The requirement label and unlock description are always
     * made visible.
     */
    private fun bindToolDetail(tool: IntimacyTool) {
        binding.apply {
            tvName.text = tool.name
            tvUnlockDesc.visibility = View.VISIBLE
            tvRequirement.visibility = View.VISIBLE
            tvRequirement.text = ResourceUtils.getString(R.string.intimacy_requirements)
            // This visibility is overwritten further down by the unlockIcon check, so the icon's
            // presence decides the final state of ivUnlock.
            if(tool.id != null && tool.id != 0L){
                ivUnlock.visibility = View.VISIBLE
            }else{
                ivUnlock.visibility = View.GONE
            }

            // A null unlock description keeps whatever text the previous tool left in
            // tvUnlockDesc.
            tool.unlockDesc?.let {
                tvUnlockDesc.text = it
            }
            val validityText = tool.validityDesc
            if (validityText.isNullOrEmpty()) {
                tvValidity.visibility = View.GONE
            } else {
                tvValidity.visibility = View.VISIBLE
                tvValidity.text = validityText
            }
            val iconUrl = tool.unlockIcon
            if (iconUrl != null) {
                ivUnlock.visibility = View.VISIBLE
                ImageLoader.with(ivUnlock.context).q(iconUrl).D1().Z0(ivUnlock)
            }else{
                ivUnlock.visibility = View.GONE
            }
        }
    }

    /**
     * Stores the tool, then computes the button look from a local copy of its state. Some types
     * are forced to state 0 for the current source and get a tip, which shows as a toast on tap.
     * From "soulmate", box types are forced. From other sources, top background and profile
     * pendant are forced. The stored tool's own state is left unchanged.
     */
    private fun updateButtonState(tool: IntimacyTool) {
        intimacyTool = tool
        var state = tool.state
        val isSoulmate = source == "soulmate"
        if (isSoulmate) {
            if (tool.type != "box_background" && tool.type != "box_pendant") {
                tipText = null
            } else {
                state = 0
                tipText = ResourceUtils.getString(R.string.intimacy_cards_tip_1)
            }
        } else {
            if (tool.type == "top_part_background") {
                state = 0
                tipText = ResourceUtils.getString(R.string.intimacy_cards_tip_2)
            }else if(tool.type == "profile_pendant"){
                state = 0
                tipText = ResourceUtils.getString(R.string.intimacy_cards_tip_3)
            }else{
                tipText = null
            }
        }
        // The button text comes from the tool alone. Background and text color use the possibly
        // forced state, and canClick also receives whether a tip is set.
        val useText = ResourceUtils.getString(getButtonTextRes(tool))
        val btnBg = getButtonBgRes(tool, state)
        val textColor = getButtonTextColorRes(tool, state)
        setUseButton(useText, btnBg, textColor, canClick(tool,tipText.isNullOrEmpty().not()))
    }

    // Tool state: 1 = owned but not in use, 2 = in use, 3 = can be bought
    private fun buildConfirmMessage(): SpannableString {
        // The message is built from intimacyTool at call time. States other than 1, 2 or 3, or a
        // null tool, give an empty message.
        return when (intimacyTool?.state) {
            1 -> {
                SpannableString(
                    ResourceUtils.formatString(
                        R.string.intimacy_replace_onfirmation,
                        intimacyTool?.name ?: ""
                    )
                )
            }

            2 -> {
                SpannableString(
                    ResourceUtils.formatString(
                        R.string.intimacy_disuse_confirmation,
                        intimacyTool?.name ?: ""
                    )
                )
            }

            3 -> {
                // A null price becomes an empty string. indexOf("") then returns 0, so the icon
                // and styles start at the beginning of the text.
                val goldString = intimacyTool?.unlockGold?.toString() ?: ""
                val target = ResourceUtils.formatString(
                    R.string.intimacy_spend_coins,
                    goldString,
                    intimacyTool?.name ?: ""
                )
                val localGoldIndex = goldString.length
                val index = target.indexOf(goldString)
                val str = StringBuilder(target)
                // A "-" is inserted just before the price and later covered by the coin icon.
                // Example: if the formatted text is "Spend 50 coins", index is 6, the text becomes
                // "Spend -50 coins", symbleIndex is 7 and end is 9.
                val symbleIndex = str.insert(index, "-").indexOf(goldString)
                val end = symbleIndex + localGoldIndex

                val spannableString = SpannableString(str)

                // add the image span
                val icon =
                    ResourceUtils.getDrawable(R.drawable.ic_friendship_gold)
                val size = ResourceUtils.getDimension(R.dimen.normal_official_topic_icon).toInt()
                icon.setBounds(0, 0, size, size)
                // The icon replaces only the inserted "-" at index..index+1. The size, bold and
                // color spans cover index..end, which is the dash plus the price digits.
                spannableString.setSpan(
                    DrawableSpan(icon, DynamicDrawableSpan.ALIGN_CENTER),
                    index,
                    index + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // set the text size
                val textSize = ResourceUtils.dp2px(16)
                val absoluteSizeSpan = AbsoluteSizeSpan(textSize)
                spannableString.setSpan(
                    absoluteSizeSpan,
                    index,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // set the text bold
                val typefaceSpan = TypefaceSpan("bold")
                spannableString.setSpan(typefaceSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // set the text color
                val color = ResourceUtils.getColor(R.color.c_efa82a)
                val colorSpan = ForegroundColorSpan(color)
                spannableString.setSpan(colorSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString
            }

            else -> {
                SpannableString("")
            }
        }
    }


    private fun subscribeEvents() {
        // Use events re-render the preview for the event's tool type, but only for the tab
        // currently selected.
        addDisposable(RxBus.getDefault().toObservable(UseDecorationEvent::class.java)
            .p0(yl0.a_2.a())
            .F0 {
                // A tool with a null type never equals a non-null tab type. It matches only while
                // currentTabType is also null, and then the type let skips the call anyway.
                if (it.tool.type == currentTabType) {
                    it.tool.type?.let { tab -> applyToolType(tab,it.tool) }
                }
            })

        addDisposable(RxBus.getDefault().toObservable(PurchaseDecorationEvent::class.java)
            .p0(yl0.a_2.a())
            .F0 {
                // Purchase events refresh the detail text and the action button, which also makes
                // this tool the one the button acts on.
                if (it.tool.type == currentTabType) {
                    bindToolDetail(it.tool)
                    updateButtonState(it.tool)
                }
            })
    }

    private fun setupListeners() {
        binding.friendShipHelp.onClick {
            activity?.let { ctx ->
                WebPage.launch(
                    ctx,
                    FriendShipUrls.getIntroUrlDecoration()
                )
            }
        }

        binding.tvUse.onClick {
            // A set tip blocks the action entirely. The toast is the only response, and no dialog
            // or request follows.
            if (tipText.isNullOrEmpty().not()) {
                ToastUtils.showShort(tipText)
                return@onClick
            }
            // This local value shadows the tipText property. It is the dialog subtitle, showing
            // the tool name only for purchasable tools (state 3) and empty otherwise.
            val tipText = if ((intimacyTool?.state == 3)) {
                intimacyTool?.name ?: ""
            }else{
                ""
            }
            showConfirmDialog(binding.tvUse.context, buildConfirmMessage(),tipText) {
                // The state is read again when the user confirms, not when the dialog opened. A
                // state change while the dialog is up changes which request is sent.
                when (intimacyTool?.state) {
                    // The purchase request needs a non-null id, but the click analytics are logged
                    // even when the id is null.
                    3 -> {
                        intimacyTool?.let { tool ->
                            tool.id?.let { viewModel.purchase(userId, it) }
                            val eventBuilder = AnalyticsTracker.Builder()
                            eventBuilder.putNumber("item_id",tool.id)
                            eventBuilder.putString("item_name",tool.name)
                            eventBuilder.putString("item_type",tool.type)
                            eventBuilder.putNumber("item_value",tool.unlockGold)
                            eventBuilder.putString("valid_date",tool.validityPeriod)
                            AnalyticsTracker.logEvent("social_friendshippage_purchase_click",eventBuilder)
                        }
                    }
                    // In-use tools are switched off by passing false. Owned tools below are
                    // switched on by passing true, and only that path logs analytics.
                    2 -> {
                        intimacyTool?.let { tool ->
                            tool.id?.let { viewModel.useDecoration(userId, it, false, intimacyTool?.type ?: "") }
                        }
                    }
                    1 -> {
                        intimacyTool?.let { tool ->
                            tool.id?.let { viewModel.useDecoration(userId, it, true, intimacyTool?.type ?: "") }
                            val eventBuilder = AnalyticsTracker.Builder()
                            eventBuilder.putNumber("item_id",tool.id)
                            eventBuilder.putString("item_name",tool.name)
                            eventBuilder.putString("item_type",tool.type)
                            eventBuilder.putNumber("item_value",tool.unlockGold)
                            eventBuilder.putString("valid_date",tool.validityPeriod)
                            AnalyticsTracker.logEvent("social_friendshippage_use_click",eventBuilder)
                        }
                    }
                }
            }
        }

        binding.toolbar.setNavigationOnClickListener {
            activity?.finish()
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Clears the tab's message marker when its page is selected, then updates
                // currentTabType. With tabItems still null the type becomes null.
                binding.tabLayout.hideMsg(position)
                setCurrentTabType(tabItems?.get(position)?.type)
            }
        })
    }

    /**
     * Pager adapter that creates one decoration list fragment per tab model, passing each the tab
     * and the userId given at construction.
     */
    class TabPagerAdapter(fm: FragmentManager, private val userId: String) :
        BehaviorFragmentPagerAdapter(fm, 1) {

        private var tabs: List<FriendshipDecorationRepository.TabItemModel>? = null
        /**
         * Replacing the tab list notifies the pager so its page count and titles are read again.
         */
        fun setTabs(tabs: List<FriendshipDecorationRepository.TabItemModel>) {
            this.tabs = tabs
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return tabs?.size ?: 0
        }

        override fun getItem(position: Int): Fragment {
            // A new list fragment is created for the position's tab model. If tabs is null, a null
            // model is passed.
            return FriendshipDecorationListFragment.newInstance(tabs?.get(position), userId)
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Tabs without a title, or positions with no tab list, get an empty title.
            return tabs?.get(position)?.title ?: ""
        }
    }

}
