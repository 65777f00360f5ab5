/*
 * Runs a screen that previews intimacy-tool decorations for a friendship and lets the user buy,
 * apply or remove the selected tool. onFragmentCreated reads the friendship beans from the
 * activity intent, resolves the target user id and builds the tab pager, and the view model's tab
 * list then fills that pager and picks selectedType. FriendRelationFormatter and IntimacyToolEvent
 * messages from the EventBus are handled only when their tool type equals selectedType. They drive
 * the preview views and the use button. A click opens a confirmation dialog, calls the view model,
 * and the LiveData results rewrite the tool's state and post refresh events.
 */
package com.lorrenia.quasato.feature.friendship.decoration

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.m
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setBottomMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBean
import com.lorrenia.quasato.feature.friendship.bean.FriendShipHeaderBean
import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.BaseFragmentPagerAdapter
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.feature.friendship.R as FriendshipR
import com.lorrenia.quasato.general.R as GeneralR
import databinding.DialogFriendshipToolBinding
import databinding.FriendshipDecorationBinding
import events.FriendRelationFormatter
import events.IntimacyToolEvent
import events.ToolStateEvent
import friendshipkit.RefreshEvent
import friendshipkit.ReportKeys
import com.lorrenia.quasato.friendship.canClick
import com.lorrenia.quasato.friendship.getButtonBgRes
import com.lorrenia.quasato.friendship.getButtonTextColorRes
import com.lorrenia.quasato.friendship.getButtonTextRes
import dialog.DialogHelper
import span.DrawableSpan
import eventbus.EventBus
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * Holds the working copies of the friendship beans and the last tool seen, which the preview, the
 * button and the click handler all read and mutate.
 */
class FriendshipDecorationFragment : BaseFragment<FriendshipDecorationBinding>() {

    /**
     * Created lazily on first access and scoped to this fragment through ViewModelProvider(this),
     * so the loaded tabs survive configuration changes of the fragment.
     */
    private val viewModel: FriendshipDecorationViewModel by lazy { createViewModel() }

    /**
     * Built in onFragmentCreated once targetUserId is resolved, and fed new tab lists by
     * onTabsChanged.
     */
    private var tabAdapter: TabPagerAdapter? = null

    /**
     * Parsed from intent JSON and later created empty on demand by updateFriendShipBean or
     * prepareHeaderBean when the extras were missing.
     */
    private var friendShipBean: FriendShipBean? = null
    private var friendShipHeaderBean: FriendShipHeaderBean? = null
    /**
     * Last tool passed to updateToolState; the use-button click, buildPriceText and the result
     * callbacks all act on this one instance.
     */
    private var intimacyTool: IntimacyTool? = null
    /**
     * Non-empty means the button is blocked for this source: a click only shows this text as a
     * toast and returns before any dialog.
     */
    private var tipMessage: String? = null

    /**
     * Readable from outside but only replaced by onTabsChanged; the page listener maps a page
     * index to its key through it.
     */
    var tabs: List<FriendshipDecorationRepository.TabItemModel>? = null
        private set

    /**
     * Key of the current tab; incoming tool events are ignored unless their type matches it
     * exactly, so a null value filters out every event.
     */
    private var selectedType: String? = null

    private var userId: String = ""
    /**
     * Passed to every view-model call and to the child list fragments; resolved once from the
     * intent beans.
     */
    private var targetUserId: String = ""
    private var sourceType: String = ""
    /**
     * 99 matches the intent default used below, so an absent extra is reported as "100_box" in
     * analytics.
     */
    private var sourcePosition: Int = 99

    /**
     * Called from the page-change listener and open to callers; changing it immediately changes
     * which tool events are accepted.
     */
    fun setSelectedType(type: String?) {
        selectedType = type
    }

    /**
     * First load triggers the tab request; the result arrives through the tab-list observer bound
     * in bindObservers.
     */
    override fun onFirstLoad() {
        super.onFirstLoad()
        viewModel.loadTabs(targetUserId, userId)
    }

    /**
     * Order matters here: targetUserId must be final before TabPagerAdapter is built, because the
     * adapter copies the id at construction and later changes would not reach the child pages.
     */
    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)
        val intent = activity?.intent
        friendShipBean = JsonUtils.parseJson(
            intent?.getStringExtra("key_friendship").orEmpty(),
            FriendShipBean::class.java
        )
        friendShipHeaderBean = JsonUtils.parseJson(
            intent?.getStringExtra("key_friend_ship_header").orEmpty(),
            FriendShipHeaderBean::class.java
        )
        sourceType = intent?.getStringExtra("key_friend_ship_source").orEmpty()
        // getIntExtra already returns 99 when the extra is missing; the elvis covers the case
        // where there is no activity or intent at all.
        sourcePosition = intent?.getIntExtra("key_friend_ship_position", 99) ?: 99
        val bean = friendShipBean
        if (bean?.user?.userID != null) {
            targetUserId = bean.user?.userID.orEmpty()
        }
        // Checked after the friendship bean, so when both beans carry a user the header's
        // specialFriend id wins.
        val headerBean = friendShipHeaderBean
        if (headerBean?.specialFriend?.userID != null) {
            targetUserId = headerBean.specialFriend?.userID.orEmpty()
        }

        // Subscriptions and listeners are set up before the pager exists; tool events are dropped
        // until selectedType has been set by setupTabs.
        subscribeEvents()
        setupListeners()
        // The source property is "soulmate" for that source, otherwise the one-based position plus
        // "_box", e.g. position 2 gives "3_box".
        AnalyticsTracker.track("social_friendshippage_decoration_show", AnalyticsTracker.EventBuilder().apply {
            if (sourceType == "soulmate") {
                putString("source", sourceType)
            } else {
                putString("source", (sourcePosition + 1).toString() + "_box")
            }
        })

        // A tap on the warning state re-requests the tabs with the same ids.
        requireBinding().stateView.setWarningClickListener(this::onWarningRetry)
        tabAdapter = TabPagerAdapter(childFragmentManager, targetUserId)
        requireBinding().viewPager.adapter = tabAdapter
        requireBinding().tabLayout.setViewPager(requireBinding().viewPager)
    }

    /**
     * Loading is shown before observers are attached so the state view is not blank while the
     * first tab request runs.
     */
    override fun bindObservers() {
        requireBinding().stateView.showLoadingIfHidden()
        super.bindObservers()
        viewModel.getTabList().observe(viewLifecycleOwner) { onTabsChanged(it) }
        viewModel.getPurchaseResult().observe(viewLifecycleOwner) { onPurchaseResult(it) }
        viewModel.getUseResult().observe(viewLifecycleOwner) { onStateChanged(it) }
        viewModel.getErrorMessage().observe(viewLifecycleOwner) { onMessageEvent(it) }
        viewModel.getErrorCode().observe(viewLifecycleOwner) { handleErrorCode(it) }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FriendshipDecorationBinding {
        return FriendshipDecorationBinding.inflate(layoutInflater)
    }

    /**
     * Only the "10006" code is acted on, by opening the community route; every other code, and
     * null, does nothing.
     */
    private fun handleErrorCode(errorCode: String?) {
        when (errorCode) {
            "10006" -> {
                activity?.let {
                    DeepLinkRouter.open(it, CommunityRouter.getRoute())
                }
            }
        }
    }

    /**
     * Switches the preview area to match the tool type: box types show boxView and rebuild
     * friendShipBean, the other types show the header or pendant preview from a refreshed header
     * bean. An unknown type leaves the views unchanged.
     */
    private fun showTypeView(type: String, data: IntimacyTool) {
        // Each branch sets all three preview views explicitly, so whichever type was shown before
        // is always hidden.
        when (type) {
            "box_pendant" -> {
                requireBinding().headerView.visibility = View.GONE
                requireBinding().boxView.visibility = View.VISIBLE
                requireBinding().pendantView.visibility = View.GONE
                showHint("source_friendship", ResourceUtils.getString(R.string.friendship_decoration_hint_box))
                updateFriendShipBean(data)
            }
            "box_background" -> {
                requireBinding().headerView.visibility = View.GONE
                requireBinding().boxView.visibility = View.VISIBLE
                requireBinding().pendantView.visibility = View.GONE
                showHint("source_friendship", ResourceUtils.getString(R.string.friendship_decoration_hint_box))
                updateFriendShipBean(data)
            }
            "top_part_background" -> {
                requireBinding().headerView.visibility = View.VISIBLE
                requireBinding().boxView.visibility = View.GONE
                requireBinding().pendantView.visibility = View.GONE
                prepareHeaderBean()
                showHint("soulmate", ResourceUtils.getString(R.string.friendship_decoration_hint_top_background))
                requireBinding().headerView.bindData(friendShipHeaderBean)
            }
            "profile_pendant" -> {
                requireBinding().pendantView.visibility = View.VISIBLE
                requireBinding().headerView.visibility = View.GONE
                requireBinding().boxView.visibility = View.GONE
                prepareHeaderBean()
                showHint("soulmate", ResourceUtils.getString(R.string.friendship_decoration_hint_profile_pendant))
                requireBinding().pendantView.bindData(friendShipHeaderBean, data)
            }
            "background_effects" -> {
                // No hint is set in this branch, so tvHint keeps the text and visibility from the
                // previous type.
                requireBinding().headerView.visibility = View.VISIBLE
                requireBinding().boxView.visibility = View.GONE
                requireBinding().pendantView.visibility = View.GONE
                prepareHeaderBean()
                requireBinding().headerView.bindData(friendShipHeaderBean)
            }
        }
    }

    /**
     * Merges data into the header bean: the friendship user becomes specialFriend, the current
     * user becomes userInfo, and topPartBg comes from the intimacyTool field stored by
     * updateToolState, not from the tool given to showTypeView.
     */
    private fun prepareHeaderBean() {
        if (friendShipHeaderBean == null) {
            friendShipHeaderBean = FriendShipHeaderBean()
        }
        friendShipBean?.user?.let { friendShipHeaderBean?.specialFriend = it }
        friendShipHeaderBean?.userInfo = UserManager.getCurrentUser()
        // A null topPartBg leaves the existing background on the header bean instead of clearing
        // it.
        intimacyTool?.topPartBg?.let { friendShipHeaderBean?.topPartBg = it }
    }

    private fun showHint(type: String, string: String) {
        requireBinding().tvHint.visibility = View.VISIBLE
        requireBinding().tvHint.text = string
    }

    /**
     * Copies the tool's box background and pendant onto the friendship bean, overwriting both even
     * when null, then takes the user and relation level from the header bean before binding the
     * box preview at 1.1 scale.
     */
    private fun updateFriendShipBean(intimacyTool: IntimacyTool) {
        if (friendShipBean == null) {
            friendShipBean = FriendShipBean()
        }
        friendShipBean?.let { it.boxBackground = intimacyTool.boxBackground }
        friendShipBean?.let { it.boxPendant = intimacyTool.boxPendant }
        friendShipHeaderBean?.specialFriend?.let { friendShipBean?.let { friendShip ->
            friendShip.user = it
        } }
        // A zero level from the header is skipped so it does not overwrite a level already on the
        // friendship bean; the level string is copied unconditionally, null included.
        friendShipHeaderBean?.userRelationLevel?.let { isNotZero ->
            if (isNotZero != 0L) friendShipBean?.userRelationLevel = isNotZero
        }
        friendShipBean?.userRelationLevelStr = friendShipHeaderBean?.userRelationLevelStr
        requireBinding().boxView.bindScaled(friendShipBean, 1.1f)
    }

    /**
     * Fills the name, unlock texts, validity and unlock icon for the selected tool; fields that
     * are null keep or hide their previous view content as handled below.
     */
    private fun bindToolInfo(intimacyTool: IntimacyTool) {
        val itemBinding = requireBinding()

        itemBinding.tvName.text = intimacyTool.name

        itemBinding.tvUnlockDesc.visibility = View.VISIBLE
        itemBinding.tvUnlockLabel.visibility = View.VISIBLE
        itemBinding.tvUnlockLabel.text = ResourceUtils.getString(R.string.friendship_decoration_unlock_label)
        // Every path below sets ivUnlockIcon visibility again, so its final visibility depends on
        // unlockIcon and the Glide result, not on this id check.
        if (intimacyTool.id == null || intimacyTool.id == 0L) {
            itemBinding.ivUnlockIcon.visibility = View.GONE
        } else {
            itemBinding.ivUnlockIcon.visibility = View.VISIBLE
        }
        // A null unlockDesc leaves the previous tool's text in place, while the label is always
        // shown and reset.
        intimacyTool.unlockDesc?.let {
            itemBinding.tvUnlockDesc.text = it
        }
        if (intimacyTool.validityDesc.isNullOrEmpty()) {
            itemBinding.tvValidity.visibility = View.GONE
        } else {
            itemBinding.tvValidity.visibility = View.VISIBLE
            itemBinding.tvValidity.text = intimacyTool.validityDesc
        }
        val unlockIcon = intimacyTool.unlockIcon
        if (unlockIcon != null) {
            itemBinding.ivUnlockIcon.visibility = View.VISIBLE
            val context: Context? = itemBinding.ivUnlockIcon.context
            // Glide is only asked when the view's context is still valid; otherwise requestManager
            // stays null and the icon is hidden below.
            val requestManager = if (context != null && context.isContextValid()) Glide.with(context) else null
            val target = requestManager?.load(unlockIcon)?.m()?.into(itemBinding.ivUnlockIcon)
            if (target != null) {
                return
            }
        }
        // No icon, or the image could not be requested
        itemBinding.ivUnlockIcon.visibility = View.GONE
    }

    /**
     * Stores the tool and recomputes the button. Some source/type pairs force the display state to
     * 0 and set a blocking tip: soulmate blocks box types, any other source blocks top background
     * and profile pendant.
     */
    private fun updateToolState(intimacyTool: IntimacyTool) {
        this.intimacyTool = intimacyTool
        var state = intimacyTool.state
        // state is a local copy, so forcing 0 changes only the button look; the tool's own state,
        // which the click handler reads, is left as it was.
        if (sourceType == "soulmate") {
            if (intimacyTool.type == "box_background" || intimacyTool.type == "box_pendant") {
                state = 0
                tipMessage = ResourceUtils.getString(R.string.friendship_decoration_tip_soulmate_box)
            } else {
                tipMessage = null
            }
        } else {
            when (intimacyTool.type) {
                "top_part_background" -> {
                    state = 0
                    tipMessage = ResourceUtils.getString(R.string.friendship_decoration_tip_top_background)
                }

                "profile_pendant" -> {
                    state = 0
                    tipMessage = ResourceUtils.getString(R.string.friendship_decoration_tip_profile_pendant)
                }
                else -> {
                    tipMessage = null
                }
            }
        }
        // Text comes from the tool itself, while background and colour use the possibly forced
        // state; canClick also receives whether a tip is set.
        updateUseButton(
            ResourceUtils.getString(intimacyTool.getButtonTextRes()),
            intimacyTool.getButtonBgRes(state),
            intimacyTool.getButtonTextColorRes(state),
            intimacyTool.canClick(!tipMessage.isNullOrEmpty())
        )
    }

    private fun updateUseButton(content: String, bg: Int, textColor: Int, isEnabled: Boolean) {
        requireBinding().tvUse.text = content
        requireBinding().tvUse.setBackgroundResource(bg)
        requireBinding().tvUse.setTextColor(ResourceUtils.getColor(textColor))
        requireBinding().tvUse.isEnabled = isEnabled
    }

    /**
     * Called only by the lazy delegate, so the provider lookup runs at most once per fragment
     * instance.
     */
    private fun createViewModel(): FriendshipDecorationViewModel {
        return ViewModelProvider(this).get(FriendshipDecorationViewModel::class.java)
    }

    /**
     * Both subscriptions deliver on the scheduler from q71.a_2 and are registered with
     * addDisposable, so their lifetime follows the base fragment's disposal.
     */
    private fun subscribeEvents() {
        addDisposable(EventBus.getDefault().toObservable(FriendRelationFormatter::class.java)
            .observeOn(q71.a_2.a())
            .subscribe {
                // Events whose tool has a null type, or a type other than the current tab's, are
                // ignored.
                it.tool.type?.let { type ->
                    if (type == selectedType) {
                        showTypeView(type, it.tool)
                    }
                }
            })

        // Tool info is bound before the state update, and both use the same tool instance, which
        // becomes the intimacyTool field.
        addDisposable(EventBus.getDefault().toObservable(IntimacyToolEvent::class.java)
            .observeOn(q71.a_2.a())
            .subscribe {
                it.tool.type?.let { type ->
                    if (type == selectedType) {
                        bindToolInfo(it.tool)
                        updateToolState(it.tool)
                    }
                }
            })
    }

    /**
     * Applies per-tab flags after the adapter has its items. With several tabs marked selected,
     * the last one wins both the current tab and selectedType.
     */
    private fun setupTabs(data: List<FriendshipDecorationRepository.TabItemModel>) {
        data.forEachIndexed { index, tabItemModel ->
            if (tabItemModel.isShowRedDot && index != 0) {
                requireBinding().tabLayout.showDot(index)
            }
            if (tabItemModel.isSelect) {
                requireBinding().tabLayout.setCurrentTab(index, true)
                selectedType = tabItemModel.key
            }
        }
    }

    /**
     * Wires help, the use button, back navigation and page changes; all handlers reach the binding
     * through requireBinding when they fire.
     */
    private fun setupListeners() {
        requireBinding().friendShipHelp.setOnDebouncedClick {
            activity?.let {
                DeepLinkRouter.open(it, ReportKeys.getHelpUrl())
            }
        }

        // Flow: a tip short-circuits to a toast; otherwise a dialog is built from the tool's
        // current state, and the confirmed action is chosen again from that state when the user
        // confirms.
        requireBinding().tvUse.setOnDebouncedClick {
            // The else branch returns from the click lambda after the toast, so typeName is only
            // ever assigned "" here.
            var typeName = if (tipMessage.isNullOrEmpty()) "" else {
                ToastUtils.show(tipMessage)
                return@setOnDebouncedClick
            }
            // Only the purchase state (3) passes a name to the dialog; the use and cancel states
            // rely on the name inside the title text.
            if (intimacyTool?.state == 3) {
                typeName = intimacyTool?.name.orEmpty()
            }
            showConfirmDialog(requireBinding().tvUse.context, spanStr = buildPriceText(), name = typeName) {
                // State is re-read at confirm time: 3 purchases, 1 applies the tool (useTool with
                // true), 2 removes it (false). A null id skips the request, but the analytics
                // event for 3 and 1 is still sent.
                when (intimacyTool?.state) {
                    3 -> {
                        intimacyTool?.let { intimacyTool ->
                            intimacyTool.id?.let { toolId ->
                                viewModel.purchaseTool(targetUserId, toolId)
                            }

                            AnalyticsTracker.track("social_friendshippage_purchase_click", AnalyticsTracker.EventBuilder().apply {
                                putLong("item_id", intimacyTool.id)
                                putString("item_name", intimacyTool.name)
                                putString("item_type", intimacyTool.type)
                                putLong("item_value", intimacyTool.unlockGold)
                                putString("valid_date", intimacyTool.validityPeriod)
                            })
                        }
                    }
                    1 -> {
                        intimacyTool?.let { intimacyTool ->
                            intimacyTool.id?.let { toolId ->
                                viewModel.useTool(targetUserId, toolId, true, intimacyTool?.type ?: "")
                            }

                            AnalyticsTracker.track("social_friendshippage_use_click", AnalyticsTracker.EventBuilder().apply {
                                putLong("item_id", intimacyTool.id)
                                putString("item_name", intimacyTool.name)
                                putString("item_type", intimacyTool.type)
                                putLong("item_value", intimacyTool.unlockGold)
                                putString("valid_date", intimacyTool.validityPeriod)
                            })
                        }
                    }
                    // Removing a tool sends no analytics event, unlike purchase and use.
                    2 -> {
                        intimacyTool?.let { intimacyTool ->
                            intimacyTool.id?.let { toolId ->
                                viewModel.useTool(targetUserId, toolId, false, intimacyTool?.type ?: "")
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
        }

        requireBinding().toolbar.setNavigationOnClickListener {
            activity?.finish()
        }

        // Keeps the tab strip and selectedType in step with swipes; the new key filters subsequent
        // tool events.
        requireBinding().viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                requireBinding().tabLayout.setCurrentTab(position)
                setSelectedType(tabs?.get(position)?.key)
            }
        })
    }

    /**
     * An empty name hides the name line and gives the title a 20dp bottom margin instead of 8dp so
     * the dialog keeps its spacing. Only the positive button runs onConfirmClick.
     */
    private fun showConfirmDialog(context: Context, spanStr: SpannableString, name: String, onConfirmClick: () -> Unit) {
        val dialogView = LayoutInflater.from(context).inflate(FriendshipR.layout.dialog_friendship_tool, null)
        val dialogBinding = DialogFriendshipToolBinding.bind(dialogView)
        dialogBinding.tvTitle.text = spanStr
        dialogBinding.tvName.text = name
        if (name.isEmpty()) {
            dialogBinding.tvName.visibility = View.GONE
            dialogBinding.tvTitle.setBottomMarginPx(ResourceUtils.dpToPx(20))
        } else {
            dialogBinding.tvName.visibility = View.VISIBLE
            dialogBinding.tvTitle.setBottomMarginPx(ResourceUtils.dpToPx(8))
        }
        // The dialog is cancelable, and dismissing it by back or outside tap never runs the
        // confirm action.
        DialogHelper.createAlertDialog(
            context,
            null,
            view = dialogView,
            positiveContent = ResourceUtils.getString(R.string.confirm),
            positiveClick = { dialogInterface, i ->
                dialogInterface.dismiss()
                onConfirmClick.invoke()
            },
            negativeContent = ResourceUtils.getString(R.string.cancel),
            negativeClick = { dialogInterface, i ->
                dialogInterface.dismiss()
            },
            cancelable = true)?.show()
    }

    /**
     * Builds the dialog title from the tool state: 3 gets a price line with a gold icon and styled
     * price, 2 and 1 get plain cancel-use and use texts, any other state gives an empty string.
     */
    private fun buildPriceText(): SpannableString {
        val tempContent: String
        var name = ""
        when (intimacyTool?.state) {
            3 -> {
                // A null unlockGold yields an empty price, so the styling below then starts at the
                // first character.
                val price = intimacyTool?.unlockGold?.toString() ?: ""
                name = intimacyTool?.name.orEmpty()
                tempContent = ResourceUtils.formatString(R.string.friendship_decoration_purchase_confirm, price, name)
                // Index of the first occurrence of the price digits in the formatted text; the
                // spans assume that occurrence is the price itself.
                val startIndex = tempContent.indexOf(price)
                val priceLen = price.length

                // The inserted character is replaced by the gold icon span
                val strBuilder = StringBuilder(tempContent)
                // Worked example: with text "Pay 50 for Rose" and price "50", startIndex is 4;
                // after the insert the text is "Pay -50 for Rose".
                strBuilder.insert(startIndex, "-")
                // Searched again after the insert, so the offset includes the extra character: in
                // the example indexOf gives 5, and 5 + 2 = 7.
                val endIndex = strBuilder.indexOf(price) + priceLen

                val spanStr = SpannableString(strBuilder)

                val goldDrawable = ResourceUtils.getDrawable(FriendshipR.drawable.ic_friendship_gold)
                val goldSize = ResourceUtils.getDimension(GeneralR.dimen.friendship_gold_icon_size)
                goldDrawable.setBounds(0, 0, goldSize.toInt(), goldSize.toInt())
                // The icon covers only the single inserted character, range 4 to 5 in the example,
                // replacing the dash when drawn.
                spanStr.setSpan(
                    DrawableSpan(goldDrawable, 2),
                    startIndex,
                    startIndex + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Size, bold and colour cover the icon and the digits together, 4 to 7 in the
                // example.
                spanStr.setSpan(
                    AbsoluteSizeSpan(ResourceUtils.dpToPx(16)),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spanStr.setSpan(
                    TypefaceSpan("bold"),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spanStr.setSpan(
                    ForegroundColorSpan(ResourceUtils.getColor(R.color.friendship_decoration_price)),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return spanStr
            }
            2 -> {
                name = intimacyTool?.name.orEmpty()
                tempContent = ResourceUtils.formatString(R.string.friendship_decoration_cancel_use_confirm, name)
            }
            1 -> {
                name = intimacyTool?.name.orEmpty()
                tempContent = ResourceUtils.formatString(R.string.friendship_decoration_use_confirm, name)
            }
            else -> {
                // Also used when intimacyTool is null, so the dialog then has an empty title.
                tempContent = ""
            }

        }

        return SpannableString(tempContent)
    }

    /**
     * An empty or null list shows the empty state and keeps the previous tabs and adapter items;
     * otherwise the pager, strip and selection are refreshed in that order.
     */
    private fun onTabsChanged(data: List<FriendshipDecorationRepository.TabItemModel>?) {
        if (data.isNullOrEmpty()) {
            requireBinding().stateView.showEmptyState()
        } else {
            requireBinding().stateView.showContentState()
            tabs = data
            tabAdapter?.setTabItems(data)

            // Only the pager's first child, if any page view exists yet, gets overscroll disabled.
            val childView = requireBinding().viewPager.getChildAt(0)
            childView?.overScrollMode = View.OVER_SCROLL_NEVER

            // The strip is refreshed after the adapter so it reads the new titles and count before
            // setupTabs selects an index.
            requireBinding().tabLayout.notifyDataSetChanged()
            setupTabs(data)
        }
    }

    /**
     * Success moves the tool to state 1, refreshes the button through updateToolState and
     * broadcasts a RefreshEvent; a failed purchase changes nothing on screen.
     */
    private fun onPurchaseResult(success: Boolean) {
        if (success) {
            intimacyTool?.state = 1
            intimacyTool?.let { updateToolState(it) }

            EventBus.getDefault().post(RefreshEvent())
            ToastUtils.show(ResourceUtils.getString(R.string.friendship_decoration_purchase_success))
        }
    }

    /**
     * true (applied) sets state 2 and false (removed) sets state 1, matching the 1 and 2 branches
     * of the click handler, so the next click does the opposite action.
     */
    private fun onStateChanged(isUse: Boolean) {
        if (isUse) {
            intimacyTool?.state = 2
        } else {
            intimacyTool?.state = 1
        }

        intimacyTool?.let { updateToolState(it) }

        // Both events are posted even when intimacyTool is null; ToolStateEvent then carries a
        // null tool.
        EventBus.getDefault().post(ToolStateEvent(intimacyTool, isUse))
        EventBus.getDefault().post(RefreshEvent())
    }

    /**
     * With the network up only the message is shown; without it the warning variant with an icon
     * is used.
     */
    private fun onMessageEvent(message: String?) {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            requireBinding().stateView.showWarningMessage(message)
        } else {
            requireBinding().stateView.showWarningWithIcon(message)
        }
    }

    private fun onWarningRetry(view: View) {
        viewModel.loadTabs(targetUserId, userId)
    }

    /**
     * Pages are built from the current tab list, and each page gets its tab model plus the user id
     * captured when the adapter was created.
     */
    class TabPagerAdapter(fm: FragmentManager, private val userId: String) : BaseFragmentPagerAdapter(fm, 1) {

        private var tabItems: List<FriendshipDecorationRepository.TabItemModel>? = null

        /**
         * Zero pages until setTabItems supplies a list.
         */
        override fun getCount(): Int {
            return tabItems?.size ?: 0
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabItems?.get(position)?.name ?: ""
        }

        /**
         * With no items set, a null tab model is handed to the list fragment.
         */
        override fun getItem(position: Int): Fragment {
            return FriendshipDecorationListFragment.newInstance(tabItems?.get(position), userId)
        }

        /**
         * Replacing the list and calling notifyDataSetChanged makes the pager re-read the count
         * and titles.
         */
        fun setTabItems(items: List<FriendshipDecorationRepository.TabItemModel>?) {
            this.tabItems = items
            notifyDataSetChanged()
        }
    }
}
