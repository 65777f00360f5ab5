/*
 * Binds a seven-day check-in card: a row of day cards, a streak count, a VIP tips line, an
 * optional popup close control and a calendar reminder toggle. bindHolder fills the holder from a
 * ReportableTask and adds FamilyTaskCheckInCardView children to the task container as needed. Its
 * click handlers forward to the ExchangeInteraction, open a rule link, or add and remove a
 * calendar event. The expanded or collapsed state lives in one isExpand field on this delegate,
 * shared by every holder it binds, and toggleExpand flips it while resizing the container.
 * bindCalendar has to run before toggleExpand can restore the calendar button, because it stores
 * the event in the button's tag.
 */
package com.lorrenia.quasato.familylib.component

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import viewholder.FamilyTaskCheckInViewHolder
import session.UserManager
import app.session.UserPrefs
import adapter.ViewHolderDelegate
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.ConnectionChecker
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DayOfWeek
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setMargins
import com.lorrenia.quasato.core.toolkit.ext.setTextColorById
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean
import com.lorrenia.quasato.familylib.utils.CalendarEventHelper
import com.lorrenia.quasato.core.toolkit.ContextUtils
import calendar.CalendarHelper
import analytics.AnalyticsTracker
import dateutil.DateUtils2
import java.util.HashMap

/**
 * page is the analytics page passed with show events; the interaction receives dismiss, jump-link
 * and refresh requests from the card's clicks.
 */
class FamilyTaskCheckInComponent(private val page: String, private var mExchangeInteraction: ExchangeInteraction) :
    ViewHolderDelegate<FamilyTaskCheckInViewHolder, FamilyTaskCheckInComponent.ReportableTask>() {

    /**
     * Held once on the delegate rather than per holder, and it starts expanded, so the calendar
     * button starts visible unless bindCalendar finds no event.
     */
    private var isExpand = true

    override fun createViewHolder(parent: ViewGroup): FamilyTaskCheckInViewHolder {
        return FamilyTaskCheckInViewHolder(parent)
    }

    private fun onRuleClick(view: View) {
        DeeplinkRouter.openUrl(view.context, DeepLinks.getRuleUrl())
    }

    private fun onCloseClick(view: View) {
        mExchangeInteraction.onDismiss()
    }

    /**
     * Sends the Sunday day number as the link argument; it is attached to the seventh card when
     * popupStyle is 1.
     */
    private fun onSundayClick(view: View) {
        mExchangeInteraction.onJumpLink(DayOfWeek.SUNDAY.number.toString())
    }

    private fun onDayClick(position: Int, view: View) {
        // Passes 7 and the one-based card position, so index 0 is sent as 1 and the last card as
        // 7; the result goes to onJumpLink as a string.
        val date = DateUtils2.getDayNumber(7, position + 1)
        mExchangeInteraction.onJumpLink("$date")
    }

    /**
     * The refresh request is sent only while a connection is available, but the card folds or
     * unfolds either way.
     */
    private fun onSignClick(holder: FamilyTaskCheckInViewHolder, view: View) {
        if (ConnectionChecker.isConnected(holder.itemView.context)) {
            mExchangeInteraction.onRefresh()
        }
        toggleExpand(holder)
    }

    private fun trackCalendarToggle(open: Boolean) {
        AnalyticsTracker.getInstance().trackEvent("family_task", if (open) "open_calendar" else "close_calendar", null, null)
    }

    private fun bindCalendar(holder: FamilyTaskCheckInViewHolder, bean: ReportableTask) {
        holder.calendarTitle().setText(R.string.f1)
        holder.calendarButton().visibility = if (isExpand) View.VISIBLE else View.GONE
        // The tag keeps the event so that toggleExpand can decide, without the bean, whether to
        // show the button again on expand.
        holder.calendarButton().tag = bean.calendarEvent
        // 取不到Activity时不处理日历状态
        val activity = ContextUtils.getActivity(holder.itemView.context) ?: return
        // Without an event the button stays hidden even when expanded; otherwise the icon and
        // listener follow whether the calendar already holds the event.
        if (bean.calendarEvent == null) {
            holder.calendarButton().visibility = View.GONE
            return
        } else {
            if (CalendarHelper.hasEvent(activity, bean.calendarEvent!!)) {
                bindCalendarState(holder, true, activity, bean)
            } else {
                bindCalendarState(holder, false, activity, bean)
            }
        }
    }

    /**
     * Sets the icon and a single click listener for the current state, so each successful click
     * swaps in the opposite action; the listener captures the activity, bean and holder of this
     * bind.
     */
    private fun bindCalendarState(
        holder: FamilyTaskCheckInViewHolder,
        isAdded: Boolean,
        activity: Activity,
        bean: ReportableTask,
    ) {
        holder.calendarIcon().setImageResource(if (isAdded) R.drawable.k0 else R.drawable.l0)
        holder.calendarButton().setOnClickListener(
            if (isAdded) View.OnClickListener { view -> onRemoveCalendarClick(activity, bean, holder, view) }
            else View.OnClickListener { view -> onAddCalendarClick(activity, bean, holder, view) }
        )
    }

    private fun onAddCalendarClick(activity: Activity, bean: ReportableTask, holder: FamilyTaskCheckInViewHolder, view: View) {
        trackCalendarToggle(true)
        // The button switches only after the helper reports a result through the callback, which
        // comes after any permission request.
        CalendarEventHelper.addEventWithPermission(activity, bean.calendarEvent) { result -> onCalendarPermissionResult(holder, activity, bean, result) }
    }

    private fun onCalendarPermissionResult(holder: FamilyTaskCheckInViewHolder, activity: Activity, bean: ReportableTask, result: Boolean?) {
        // A false or null result leaves the button in its add state.
        if (result == true) {
            // 切换状态
            bindCalendarState(holder, true, activity, bean)
        }
    }

    private fun onRemoveCalendarClick(activity: Activity, bean: ReportableTask, holder: FamilyTaskCheckInViewHolder, view: View) {
        trackCalendarToggle(false)
        // The toast and the state change happen only when deletion reports success; on failure the
        // button keeps its remove action.
        if (CalendarHelper.deleteEvent(activity, bean.calendarEvent)) {
            Toast.makeText(activity, ResourceUtils.getString(R.string.P), Toast.LENGTH_SHORT).show()
            bindCalendarState(holder, false, activity, bean)
        }
    }

    /**
     * Collapsing sets the container height to zero with an 8dp top margin and hides the calendar
     * button and VIP tips; expanding restores wrap-content height with a 10dp margin. Reassigning
     * layoutParams at the end applies the new height.
     */
    private fun toggleExpand(holder: FamilyTaskCheckInViewHolder) {
        val layoutParams = holder.taskContainer().layoutParams
        if (isExpand) {
            isExpand = false

            layoutParams.height = ResourceUtils.dp(0)
            holder.taskContainer().setMargins(0, ResourceUtils.dp(8), 0, 0)
            holder.calendarButton().visibility = View.GONE
            holder.vipTips().visibility = View.GONE

        } else {
            isExpand = true
            holder.taskContainer().setMargins(0, ResourceUtils.dp(10), 0, 0)
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Reads the tag set in bindCalendar, so a task without a calendar event keeps the
            // button hidden after expanding.
            holder.calendarButton().visibility = if (holder.calendarButton().tag != null) View.VISIBLE else View.GONE
            holder.vipTips().visibility = View.VISIBLE
        }

        holder.expandButton().setImageResource(
            if (isExpand) R.drawable.m0 else R.drawable.n0
        )
        holder.taskContainer().layoutParams = layoutParams
    }

    private fun trackTaskShow(s: String?) {
        val map = HashMap<String, Any>()
        // Sent as 1 or 0 with the show event.
        map["is_vip"] = if (UserManager.isVip()) 1 else 0
        AnalyticsTracker.getInstance().trackShow(page, s, null, map)
    }


    override fun bindHolder(holder: FamilyTaskCheckInViewHolder, bean: ReportableTask) {

        //第一次曝光上报
        if (!bean.reported) {
            bean.reported = true
            trackTaskShow(bean.type)
        }

        // 当前签到天数
        holder.signDays().text = bean.signDays
        holder.vipTips().text = bean.vipTips
        // 日历相关
        bindCalendar(holder, bean)
        // 用户VIP与规则显示
        if (UserManager.isVip()) {
            // VIP users get plain tips with no background, icon or click; other users get a 16dp
            // start icon and a link to the rules page.
            holder.vipTips().setBackgroundColor(0)
            holder.vipTips().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            holder.vipTips().setTextColor(ResourceUtils.getColor(CommonR.color.g))
            holder.vipTips().setOnClickListener(null)
        } else {
            holder.vipTips().setBackgroundResource(R.drawable.T)
            // setCompoundDrawablesRelative uses the drawable's own bounds, so they are set to 16
            // by 16 dp first.
            val drawableLeft = holder.itemView.context.resources.getDrawable(R.drawable.S)
            drawableLeft.setBounds(0, 0, ResourceUtils.dp(16), ResourceUtils.dp(16))
            holder.vipTips().setCompoundDrawablesRelative(drawableLeft, null, null, null)
            holder.vipTips().setTextColor(ResourceUtils.getColor(CommonR.color.e))
            holder.vipTips().setOnClickListener { onRuleClick(it) }
        }
        // 弹窗样式
        if (bean.popupStyle == 1) {
            // popupStyle 1 shows a close control that dismisses through the interaction, and the
            // same style makes the seventh card jump to Sunday.
            holder.expandPopup().visibility = View.VISIBLE
            holder.expandPopup().setOnClickListener(this::onCloseClick)
        } else {
            holder.expandPopup().visibility = View.GONE
        }
        // 遍历list，设置list
        bean.list?.forEachIndexed { index, item: FamilyTaskListBean ->
            // 复用已添加的卡片，不足时补充
            if (holder.taskContainer().childCount <= index) {
                // A card is created only when the container has too few children for this index,
                // so later binds reuse the views already added; the width of 0 lets the weights
                // set below divide the row.
                holder.taskContainer().addView(FamilyTaskCheckInCardView(holder.itemView.context), LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT))
            }
            val child = holder.taskContainer().getChildAt(index) as FamilyTaskCheckInCardView

            // Cards with status 0, and today's card, keep full opacity; every other card drops to
            // half.
            if (item.status == 0 || item.isToday == 1) {
                child.llCard.setBackgroundResource(R.drawable.D)
                child.tvNumber.alpha = 1f
                child.ivNumber.alpha = 1f
            } else {
                child.llCard.setBackgroundResource(R.drawable.C)
                child.tvNumber.alpha = 0.5f
                child.ivNumber.alpha = 0.5f
            }
            // 根据当前day的icon
            val type = FamilyTaskListBean.getPositionByType(item.type)
            // 根据状态而定
            if (item.status == 0 && item.isToday != 1) {
                // Only a status 0 card that is not today uses the first icon set; today's card
                // always uses the other set.
                child.ivNumber.setImageResource(FamilyTaskListBean.moneyIcon[type])
            } else {
                child.ivNumber.setImageResource(FamilyTaskListBean.moneyIconGot[type])
            }
            // 今日未领取时日期高亮
            if (item.status == 0 && item.isToday == 1) {
                child.tvDate.alpha = 1f
            } else {
                child.tvDate.alpha = 0.5f
            }
            // 今日的数字使用对应类型的颜色
            if (item.isToday == 1) {
                child.tvNumber.setTextColorById(FamilyTaskListBean.moneyColor[type])
            } else {
                child.tvNumber.setTextColorById(CommonR.color.g)
            }
            child.tvNumber.text = item.num.toString()
            // The date copies the number's colour, so it follows the today-or-default choice
            // above.
            child.tvDate.setTextColor(child.tvNumber.textColors)
            child.tvDate.text = item.value
            if (item.isToday == 1) {
                // Weights across seven cards are 1.6 for the last, 1.1 for today and 1 for the
                // rest; with today at index 2 the row splits as 1, 1, 1.1, 1, 1, 1, 1.6 out of
                // 7.7. Today's card also drops its top padding and gets a larger bold number and a
                // 30dp icon.
                if (index == 6) {
                    (child.layoutParams as LinearLayout.LayoutParams).weight = 1.6f
                } else {
                    (child.layoutParams as LinearLayout.LayoutParams).weight = 1.1f
                }
                child.itemView.setPadding(0, 0, 0, 0)
                child.tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                child.ivNumber.layoutParams.width = ResourceUtils.dp(30)
                child.ivNumber.layoutParams.height = ResourceUtils.dp(30)
                child.tvNumber.paint.isFakeBoldText = true
            } else {
                // 第7天应该更长
                if (index == 6) {
                    (child.layoutParams as LinearLayout.LayoutParams).weight = 1.6f
                } else {
                    (child.layoutParams as LinearLayout.LayoutParams).weight = 1f
                }
                // Other cards take a 6dp top padding, 12dp text and a 24dp icon, which undoes
                // today's sizes on a reused card.
                child.itemView.setPadding(0, ResourceUtils.dp(6), 0, 0)
                child.tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                child.ivNumber.layoutParams.width = ResourceUtils.dp(24)
                child.ivNumber.layoutParams.height = ResourceUtils.dp(24)
                child.tvNumber.paint.isFakeBoldText = false
            }
            // The seventh card shows a gift image in place of the number and icon; popupStyle
            // picks the image first, then whether the card is today.
            if (index == 6) {
                if (bean.popupStyle == 1) {
                    child.ivGift.setImageResource(R.drawable.J)
                    child.setOnClickListener(this::onSundayClick)
                } else if (item.isToday == 1) {
                    child.ivGift.setImageResource(R.drawable.H)
                } else {
                    child.ivGift.setImageResource(R.drawable.G)
                }
                child.ivGift.visibility = View.VISIBLE
                child.ivNumber.visibility = View.GONE
                child.tvNumber.visibility = View.GONE
            } else {
                child.ivGift.visibility = View.GONE
                child.ivNumber.visibility = View.VISIBLE
                child.tvNumber.visibility = View.VISIBLE
            }

            // 用户的VIP
            child.ivVipMark.setImageResource(R.drawable.d0)
            // The gift is visible only on the seventh card, so VIP users see the mark on the first
            // six cards.
            if (UserManager.isVip() && child.ivGift.visibility == View.GONE) {
                child.ivVipMark.visibility = View.VISIBLE
            } else {
                child.ivVipMark.visibility = View.GONE
            }
            // 今日卡片可点击
            if (item.isToday == 1) {
                // This is set after the Sunday listener, so a seventh card that is today jumps by
                // its own day number instead.
                child.setOnClickListener { onDayClick(index, it) }
            }
        }
        // 是否展开还是收起
        if (!UserPrefs.isNeedFoldCheckInCard2() || UserPrefs.isShowCheckInDialog2() || UserPrefs.isOtherAutoRefresh()) {
            // When folding is not wanted, or either of the other two flags is set, the fold state
            // is kept and only a zero-height tips view has its margins cleared.
            if (holder.vipTips().layoutParams.height == 0) {
                holder.vipTips().setMargins(0, 0, 0, 0)
            }
        } else {
            // toggleExpand flips the shared state, so this collapses the card only when it is
            // currently expanded and expands it otherwise.
            toggleExpand(holder)
        }

        // 是否其它被刷新
        if (UserPrefs.isOtherAutoRefresh()) {
            // This bind consumes the flag, so on the next bind the fold preferences alone decide.
            UserPrefs.setOtherAutoRefresh(false)
        }
        // Set on every bind, replacing the previous listener with one bound to this holder.
        holder.expandButton().setOnClickListener { onSignClick(holder, it) }
    }

    /**
     * Copies the task through the FamilyTaskBean constructor and adds the once-only show flag that
     * bindHolder checks.
     */
    class ReportableTask(task: FamilyTaskBean) : FamilyTaskBean(task) {
        var reported = false
    }

    /**
     * Inflates family_task_check_in_day without attaching it, then adds it as the only child; the
     * views are looked up by id through bindView.
     */
    class FamilyTaskCheckInCardView(context: Context) : FrameLayout(context) {

        val llCard: LinearLayout by bindView(R.id.z3)
        val tvNumber: TextView by bindView(R.id.m7)
        val ivNumber: ImageView by bindView(R.id.e3)
        val ivVipMark: ImageView by bindView(R.id.r3)
        val ivGift: ImageView by bindView(R.id.L2)
        val tvDate: TextView by bindView(R.id.L6)

        /**
         * Declared before the init block, so it is already inflated when addView runs.
         */
        var itemView: ViewGroup = LayoutInflater.from(context).inflate(R.layout.family_task_check_in_day, this, false) as ViewGroup

        init {
            addView(itemView)
        }
    }
}
