/*
 * Shows a fixed-width dialog listing check-in rewards in a grid of four columns, with an optional
 * add-to-calendar button and an optional rewarded-ad row. Factory.create2 stores the dialog data
 * in a field, onCreateView and onStart set up the window, and onViewCreated fills the grid through
 * populateRewardRows and buildRewardItem. setupAd then builds an ad provider and reveals the ad
 * row, whose button runs showAd. The callback from createAdCallback drives the loading dialog, the
 * follow-up reward dialog and the final dismissal. loadingDialog and rewardAdProvider are shared
 * by these paths and cleared or cancelled through dismissLoadingDialog.
 */
package com.lorrenia.quasato.familylib.ui

import app.ads2.AdListener
import app.ads2.AdListenerAdapter
import app.ads2.AdLoader
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import bus.EventDispatcher
import calendar.CalendarHelper
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.AdvHelper
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.AlbumImageLoadUtil
import com.lorrenia.quasato.core.toolkit.DrawableFactory
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ext.setMarginBottom
import com.lorrenia.quasato.core.toolkit.ext.setMarginEnd
import com.lorrenia.quasato.core.toolkit.ext.setMarginTop
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.DailyTaskAbTestBean
import com.lorrenia.quasato.familylib.bean.FamilyCheckInAdBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskCheckInDialogDataBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean
import com.lorrenia.quasato.familylib.ui.prize_wheel.IxtaTroAdRewardDialogFragment
import com.lorrenia.quasato.familylib.utils.CalendarEventHelper
import com.lorrenia.quasato.rewarded.view.DialogRewardFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import databinding.MomentsHeaderCountViewHolder
import event.ShowEvent
import kotlinx.coroutines.delay
import session.UserManager
import tracker.EventLogger

class FamilyTaskDialogHomeRewardListFragment : BaseDialogFragment() {

    /**
     * One reward cell: inflates the list-item layout into itself, and its bindView properties look
     * up views inside that inflated layout.
     */
    class RewardCardView(context: Context) : FrameLayout(context) {

        val llCard: LinearLayout by bindView(R.id.ll_card)

        val tvNumber: TextView by bindView(R.id.tv_number)

        val ivNumber: ImageView by bindView(R.id.iv_number)

        val ivVipMark: ImageView by bindView(R.id.iv_vip_mark)

        val tvDate: TextView by bindView(R.id.tv_date)

        val lyReward: View by bindView(R.id.ly_reward)

        val ivReward1: ImageView by bindView(R.id.iv_reward1)

        val tvReward1: TextView by bindView(R.id.tv_reward1)

        val ivReward2: ImageView by bindView(R.id.iv_reward2)

        val tvReward2: TextView by bindView(R.id.tv_reward2)

        val vRoot: ViewGroup by bindView(R.id.v_root)

        val vCompleteFlag: ViewGroup by bindView(R.id.v_complete_flag)

        var itemView: ViewGroup

        init {
            // The layout is inflated with attachToRoot false and then added by hand, so the
            // inflated root stays reachable as itemView.
            itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_home_page_daily_task_reward_list_item, this, false) as ViewGroup
            addView(itemView)
        }
    }

    /**
     * Only set by Factory.create2; every use reads it null-safely, so a missing value gives an
     * empty title, no grid, no calendar button and no ad.
     */
    private var dialogData: FamilyTaskCheckInDialogDataBean? = null

    private var binding: MomentsHeaderCountViewHolder? = null

    /**
     * Created in setupAd and then shared by showAd, the loading dialog's dismiss listener and the
     * ad callback.
     */
    private var rewardAdProvider: AdLoader? = null
    private var loadingDialog: LoadingDialog? = null

    /**
     * Fixed window width applied in onStart; itemWidth is derived from it, so changing it resizes
     * every cell.
     */
    private val dialogWidth = 280.dp

    private val columns = 4

    private val gapSpacing = 14.dp

    private val rowGap = 10.dp

    /**
     * Width of one cell after removing 18dp padding on each side and three gaps. For example, at
     * one pixel per dp: (280 - 36 - 42) / 4 = 202 / 4 = 50 by integer division.
     */
    private val itemWidth = (dialogWidth - 18.dp * 2 - gapSpacing * (columns - 1)) / columns

    /**
     * Runs when the dialog is cancelled, such as by back press, and logs a close event; the
     * button-driven close is logged separately in onCloseClickLogged.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        EventLogger.getInstance().logEvent("home_page", "check_in_close", null, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }


    /**
     * Any loading dialog still showing is dismissed along with the view, which also cancels the ad
     * provider through its dismiss listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dismissLoadingDialog()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MomentsHeaderCountViewHolder.inflate(inflater)
        val dialog = getSafeDialog()
        dialog?.let {
            // A window feature has to be requested before the dialog's content is set, so this
            // runs here, before the view is returned.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setWindowAnimations(R.style.DialogAnimation)
            }
        }
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Width is fixed to dialogWidth and height fills the screen; the visible card is the
        // content view inside the transparent window.
        getSafeDialog()?.window?.apply {
            setLayout(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            tvTitle.text = dialogData?.title  ?: ""
            // This default close action is replaced below when a calendar event exists and is not
            // yet added.
            tvCalendar.setOnClickListener {
                onCloseClick()
            }
            ivClose.setOnClickListener {
                onCloseClickLogged()
            }
            content.background = DrawableFactory.createRoundRectDrawable(
                ResourceUtils.getColor(CommonR.color.dialog_background),
                12.dp
            )

            // The grid is only built when both the reward bean and its list are present.
            dialogData?.taskRewardBean?.let {
                it.list?.let { list ->
                    populateRewardRows(rewardList, list)
                }
            }
            // The calendar button stays visible only for an event that exists and is not already
            // in the calendar; otherwise it is hidden.
            if (dialogData?.calendarEvent != null) {
                if (!CalendarHelper.isEventAdded(activity, dialogData?.calendarEvent)) {
                    tvCalendar.text = ResourceUtils.getString(R.string.add_to_calendar)
                    tvCalendar.setOnClickListener {
                        onCalendarClick()
                    }
                } else {
                    tvCalendar.visibility = View.GONE
                }
            } else {
                tvCalendar.visibility = View.GONE
            }
            // Taps outside the card close the dialog.
            viewContainer.onClick{
                dismissSafely()
            }
            // Consume clicks on the content so they don't reach the outer container
            content.onClick { }
        }
        // Runs after the views are bound, because bindAdView writes into binding.
        setupAd()
        EventLogger.getInstance().logEvent("home_page", "check_in", null, null)
    }

    /**
     * Splits the list into rows of `columns` items, each row being a horizontal layout aligned to
     * the bottom. For example, 7 items give rows of 4 and 3, and only the third item of the second
     * row is marked as the last item.
     */
    private fun populateRewardRows(container: LinearLayout, list: ArrayList<FamilyTaskListBean>) {
        val rows = list.chunked(columns)
        rows.forEachIndexed { rowIdx, rowItems ->
            val rowLayout = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.BOTTOM
            }

            rowItems.forEachIndexed { colIdx, rewardBean ->
                val isLastItem = (colIdx == rowItems.size - 1) && (rowIdx == rows.size - 1)
                // True for the final cell of every row; buildRewardItem uses it to drop the
                // trailing gap.
                val isRowLast = colIdx == rowItems.size - 1

                val itemView = buildRewardItem(rewardBean, isLastItem, isRowLast)
                rowLayout.addView(itemView)
            }
            container.addView(rowLayout)
        }
    }

    private fun onCloseClick() {
        dismissSafely()
    }

    /**
     * Same as onCloseClick, but also logs a close click for the X button.
     */
    private fun onCloseClickLogged() {
        EventLogger.getInstance().logClick("home_page", "check_in_close", null, null)
        dismissSafely()
    }

    /**
     * Adds the event, logs the click and closes the dialog.
     */
    private fun onCalendarClick() {
        CalendarEventHelper.addEvent(activity, dialogData?.calendarEvent)
        EventLogger.getInstance().logClick("home_page", "open_calendar", null, null)
        dismissSafely()
    }

    /**
     * Builds one cell. A cell is drawn as completed when it is today or has status 2; today wins
     * over status 0. Any other status keeps the layout defaults. The last item spans two columns
     * and shows either a today icon with up to two reward entries or a larger final-reward icon.
     */
    @SuppressLint("SetTextI18n")
    private fun buildRewardItem(data: FamilyTaskListBean, isLastItem: Boolean, isRowLast: Boolean): RewardCardView {
        val item = RewardCardView(requireContext())

        when {
            (data.isToday == 1 || data.status == 2)  -> {
                item.llCard.setBackgroundResource(R.drawable.bg_daily_task_card_completed)
                // Dims the number, icon, VIP mark and completion flag to half opacity.
                setAlpha(0.5f, item.tvNumber, item.ivNumber, item.ivVipMark, item.vCompleteFlag)
                item.vCompleteFlag.visibility = View.VISIBLE
                if (!isLastItem) {
                    item.ivVipMark.setMarginBottom( 21.dp)
                }
            }

            data.status == 0 -> {
                item.llCard.setBackgroundResource(R.drawable.bg_daily_task_card_normal)
                setAlpha(1f, item.tvNumber, item.ivNumber)
                if (!isLastItem) {
                    item.tvNumber.setMarginTop( 11.dp)
                    // Shrinks the icon to 26dp; the params are changed in place and set again so
                    // the new size is applied.
                    val ivNumberParams = item.ivNumber.layoutParams?.apply {
                        width = 26.dp
                        height = 26.dp
                    }
                    item.ivNumber.setMarginTop( 4.dp)
                    item.ivNumber.layoutParams = ivNumberParams
                    item.vCompleteFlag.visibility = View.INVISIBLE
                    item.vCompleteFlag.setMarginTop( 0)
                }
            }
        }

        // Every row's last cell gets rowGap as its card's top margin.
        if (isRowLast) {
            item.llCard.setMarginTop( rowGap)
        }

        // Index into FamilyTaskListBean.moneyIcon and moneyColor for this item's type; it is used
        // for the icon on ordinary cells and for the number colour.
        val index = FamilyTaskListBean.getPositionByType(data.type)
        if (isLastItem) {
            item.tvNumber.visibility = View.GONE
            item.ivVipMark.run {
                // The VIP mark stops aligning to a sibling's bottom edge; the safe cast leaves
                // params null if the parent is not a RelativeLayout.
                val layoutParams = layoutParams as? RelativeLayout.LayoutParams
                layoutParams?.removeRule(RelativeLayout.ALIGN_BOTTOM)
                setLayoutParams(layoutParams)
                setMarginEnd( -2.dp)
            }


            val reward = data.reward
            // The last item marked today shows a 40dp icon and the reward row; otherwise it shows
            // a 48dp final-reward icon with 10dp above and below.
            if (data.isToday == 1) {
                val ivNumberParams = item.ivNumber.layoutParams?.apply {
                    width = 40.dp
                    height = 40.dp
                }

                item.ivNumber.layoutParams = ivNumberParams
                item.ivNumber.setMarginTop( 2.dp)
                item.ivNumber.setImageResource(R.drawable.ic_daily_task_final_reward_today)
                if (reward != null) {
                    item.lyReward.visibility = View.VISIBLE
                    item.vCompleteFlag.alpha = 0.5f
                    item.vCompleteFlag.visibility = View.VISIBLE
                    item.vCompleteFlag.setMarginTop( 3.dp)
                    // Only the first two entries are shown; a missing first entry hides slot one
                    // and leaves slot two unset, and a missing second entry hides slot two.
                    val firstReward = reward.firstOrNull()
                    if (firstReward != null) {
                        val firstRewardIndex = FamilyTaskListBean.getPositionByType(firstReward.type)
                        item.ivReward1.setBackgroundResource(FamilyTaskListBean.moneyIcon[firstRewardIndex])
                        item.tvReward1.text = "+" + firstReward.num
                        item.tvReward1.setTextColor(ResourceUtils.getColor(FamilyTaskListBean.moneyColor[firstRewardIndex]))

                        val secondReward = reward.getOrNull(1)
                        if (secondReward != null) {
                            val secondRewardIndex = FamilyTaskListBean.getPositionByType(secondReward.type)
                            item.ivReward2.setBackgroundResource(FamilyTaskListBean.moneyIcon[secondRewardIndex])
                            item.tvReward2.text = "+" + secondReward.num
                            item.tvReward2.setTextColor(
                                ResourceUtils.getColor(FamilyTaskListBean.moneyColor[secondRewardIndex])
                            )
                        } else {
                            item.ivReward2.visibility = View.INVISIBLE
                            item.tvReward2.visibility = View.INVISIBLE
                        }
                    } else {
                        item.ivReward1.visibility = View.INVISIBLE
                        item.tvReward1.visibility = View.INVISIBLE
                    }
                } else {
                    item.lyReward.visibility = View.INVISIBLE
                }
            } else {
                val ivNumberParams = item.ivNumber.layoutParams?.apply {
                    width = 48.dp
                    height = 48.dp
                }

                item.ivNumber.layoutParams = ivNumberParams
                item.ivNumber.setMarginTop( 10.dp)
                item.ivNumber.setMarginBottom( 10.dp)
                item.ivNumber.setImageResource(R.drawable.ic_daily_task_final_reward)
            }
        } else {
            // Ordinary cells take their icon from the item's type.
            item.ivNumber.setImageResource(FamilyTaskListBean.moneyIcon[index])
        }

        // The date is fully opaque only for an item that is today and has status 0; every other
        // item is shown at half opacity.
        if (data.status == 0 && data.isToday == 1) {
            item.tvDate.alpha = 1f
        } else {
            item.tvDate.alpha = 0.5f
        }

        // Today's number uses the colour for its type; other numbers use the default task colour.
        if (data.isToday == 1 ) {
            item.tvNumber.setTextColorRes( FamilyTaskListBean.moneyColor[index])
        } else {
            item.tvNumber.setTextColorRes( CommonR.color.task_number_default)
        }

        item.tvNumber.text = data.num.toString()
        // Copies the number's colour list to the date, so it must run after the number colour is
        // set above.
        item.tvDate.setTextColor(item.tvNumber.textColors)
        item.tvDate.text = data.value
        // VIP status decides the mark's visibility last, overriding any earlier state.
        if (UserManager.isVip()) {
            item.ivVipMark.visibility = View.VISIBLE
        } else {
            item.ivVipMark.visibility = View.GONE
        }

        // The last item covers two columns plus the gap between them. For example, 50 * 2 + 14 =
        // 114 at one pixel per dp.
        val finalRewardWidth = if (isLastItem) {
            itemWidth * 2 + gapSpacing
        } else {
            itemWidth
        }
        item.layoutParams = ViewGroup.MarginLayoutParams(
            finalRewardWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // No trailing gap on a row's last cell, so a full row of four narrow cells uses
            // exactly four widths and three gaps.
            marginEnd = if (isRowLast) 0 else gapSpacing
        }
        return item
    }

    private fun setAlpha(alpha:Float, vararg views: View) {
        views.forEach {
            it.alpha = alpha
        }
    }

    /**
     * Builds the provider only for an ad that is not yet collected and has a non-blank place.
     * Loading starts at once, before the ad row is revealed.
     */
    private fun setupAd() {
        this.lifecycleScope.n {
            dialogData?.let { bean ->
                bean.ad?.let { ad->
                    if (ad.isCollected == 0 && !ad.place.isNullOrBlank()) {
                        val helper = AdvHelper
                        // The config is tagged with the custom data "signin" and the current user
                        // id before the provider is created.
                        helper.getAdConfig(ad.place)?.apply {
                            setCustomData("signin");
                            setUserId(UserManager.getCurrentUserId());
                        }?.let {
                            // Stops without creating a provider if the activity is no longer
                            // valid; a null provider also stops setup, so the ad row stays hidden.
                            if (!ActivityUtils.isActivityValid(activity)) return@n
                            rewardAdProvider = helper.createAdProvider(it, createAdCallback()) ?: return@n
                            rewardAdProvider?.load(activity)
                            bindAdView(ad)
                        }
                    }

                }
            }
        }
    }

    /**
     * Shows the ad row with the text and status from the bean; the button starts showAd.
     */
    private fun bindAdView(bean: FamilyCheckInAdBean) {
        binding?.run {
            lyRewardAd.visibility = View.VISIBLE
            tvRewardAdText.text = bean.text
            tvRewardAdStatus.text = bean.statusDes
            lyRewardAdBtn.onClick { showAd() }
        }
    }

    /**
     * If the ad is still loading, shows the loading dialog and waits 5 seconds, then calls show
     * whether or not loading has finished. Nothing happens if setupAd never created a provider.
     */
    private fun showAd() {
        this.lifecycleScope.n {
            rewardAdProvider?.let { adProvider ->
                // 发起加载动作
                if (!adProvider.isLoaded() && !adProvider.isLoading) {
                    adProvider.load(activity)
                }

                if (adProvider.isLoading) {
                    showLoadingDialog()
                    // Give the ad some time to finish loading before showing it
                    delay(5000L)
                }
                adProvider.show(requireActivity())
            }

        }
    }

    /**
     * The dialog can be cancelled, and any dismissal cancels the ad provider, so backing out of
     * the wait also cancels the ad request.
     */
    private fun showLoadingDialog() {
        loadingDialog = LoadingDialog(activity).apply {
            setOnDismissListener {
                rewardAdProvider?.cancel()
            }
            setCancelable(true)
            show()
        }
    }

    /**
     * Clears the field after dismissing, so isLoadingDialogShowing reports false afterwards.
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Lets onAdError ignore failures that happen when no user is waiting on the loading dialog.
     */
    private fun isLoadingDialogShowing(): Boolean {
        return loadingDialog?.isShowing == true
    }


    /**
     * Listener passed to the provider in setupAd. It opens the reward dialog, reports failures,
     * shows the ad on request and closes the loading dialog once the ad opens.
     */
    private fun createAdCallback(): AdListener {
        return object : AdListenerAdapter() {
            /**
             * Logs and tracks the finish, then, while the activity is still valid, opens a reward
             * dialog with the ad unit id in extra and closes this dialog.
             */
            override fun onAdLoaded(advProvider: AdLoader) {
                EventLogger.getInstance().logClick("daily_task", "ad_finish", getSource(),
                    mapOf(
                        "task" to "checkin"
                    ))
                AnalyticsTracker.trackEvent("ad_app_gethomecheckinreward_show")

                if (!ActivityUtils.isActivityValid(activity)) return
                val extra = HashMap<String, Any?>().apply {
                    put("key", advProvider.adConfig?.adUnitId)
                }

                // The ab-test config "Dailytask_rewards_ad" chooses between the two reward
                // dialogs; both get the "signin" tag.
                if (DailyTaskAbTestBean.getAbConfig("Dailytask_rewards_ad").isIxtaTroReward) {
                    IxtaTroAdRewardDialogFragment.show(
                        activity, "signin", extra = extra,
                        source = "check_in_ad"
                    )

                } else {
                    DialogRewardFragment.show(
                        activity, "signin",
                        extra = extra
                    )
                }
                    dismissSafely()
            }

            /**
             * Errors are logged, the loading dialog is closed and a toast is shown only while the
             * loading dialog is up.
             */
            override fun onAdError(errCode: Int) {
                if (!isLoadingDialogShowing()) return

                AdvHelper.logAdDetail(0, 0, errCode)

                dismissLoadingDialog()
                showShort(AdvHelper.getErrorMessage(errCode))
            }

            override fun onAdTick(time: Int) {
                showShort(AdvHelper.getErrorMessage(time))
            }

            /**
             * Shows the ad only if the activity is valid and not finishing; otherwise closes the
             * loading dialog so the user isn't left waiting.
             */
            override fun onAdShown(advProvider: AdLoader, shouldShow: Boolean) {
                if (shouldShow) {
                    activity?.let { activity ->
                        if (ActivityUtils.isActivityValid(activity) && !AlbumImageLoadUtil.isFinishing(activity)) {
                            advProvider.show(activity)
                        } else {
                            dismissLoadingDialog()
                        }
                    }

                }
            }

            /**
             * Logs the open, posts ShowEvent(0) on the event bus and closes the loading dialog
             * after a 100 ms delay.
             */
            override fun onAdOpened() {
                AdvHelper.logAdDetail(1, 1, 0)
                EventDispatcher.getInstance().post(ShowEvent(0))
                this@FamilyTaskDialogHomeRewardListFragment.lifecycleScope.n {
                    delay(100)
                    dismissLoadingDialog()
                }
            }
        }
    }

    /**
     * Builds the dialog from its data; the data is held in a field and is not stored in the
     * fragment arguments.
     */
    companion object Factory {
        fun create2(data: FamilyTaskCheckInDialogDataBean): FamilyTaskDialogHomeRewardListFragment {
            return FamilyTaskDialogHomeRewardListFragment().apply {
                dialogData = data
            }
        }
    }
}
