/*
 * Shows a task-center entry with a count badge and a once-per-day red dot. The dot compares
 * today's day of month with the day stored in AppSettings, and markShownToday stores today and
 * hides the dot. While the view is attached, two EventBus streams set the badge count and hide the
 * dot; their subscriptions live in disposables and are cleared on detach. A click shows a dialog,
 * and a true answer opens the task center URL and marks today shown. Every click then calls the
 * optional onClickTaskCenter hook.
 */
package com.lorrenia.quasato.user.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lorrenia.quasato.shared.models.event.DailyTaskEnterEvent
import com.lorrenia.quasato.shared.models.event.HideDailyTaskRedDotEvent
import com.lorrenia.quasato.user.R
import bus.EventBus
import router.CommunityRouter
import router.DeepLinkRouter
import appinfo.AppInfo
import settings.AppSettings
import dialog.DialogBuilder
import java.util.Calendar

@SuppressLint("SetTextI18n")
class DailyTaskEnterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val badgeText: TextView
    private val redDot: View

    private var onClickTaskCenter: (() -> Unit)? = null

    fun setOnClickTaskCenterListener(onClickTaskCenter: (() -> Unit)?) {
        this.onClickTaskCenter = onClickTaskCenter
    }

    private fun markShownToday() {
        // Only the day of month is stored, so the dot comes back as soon as the day number
        // differs.
        AppSettings.setDailyTaskRedDotDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
        redDot.visibility = View.INVISIBLE
    }

    private fun updateRedDotVisibility() {
        // Stored 12 and today 13 makes the dot VISIBLE; stored 13 hides it. INVISIBLE keeps the
        // dot's space in the layout.
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) != AppSettings.getDailyTaskRedDotDay()) {
            redDot.visibility = View.VISIBLE
        } else {
            redDot.visibility = View.INVISIBLE
        }
    }

    private val disposables = r71.a_2()

    @Suppress("unused")
    fun finalize() {
        disposables.dispose()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subscriptions are made on each attach and cleared on detach, so repeated attach and
        // detach cycles don't stack duplicate handlers.
        EventBus.getDefault().toObservable(DailyTaskEnterEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe(::onDailyTaskEvent)
                .let(disposables::add)

        EventBus.getDefault().toObservable(HideDailyTaskRedDotEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe(::onHideRedDotEvent)
                .let(disposables::add)
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    init {
        val view = View.inflate(context, R.layout.view_daily_task_enter, null)
        badgeText = view.findViewById(R.id.tv_daily_task_num)
        redDot = view.findViewById(R.id.view_daily_task_red_dot)

        this.addView(view)

        // This runs once at construction; afterwards only markShownToday changes the dot.
        updateRedDotVisibility()
        this.setOnClickListener {
            if (AppInfo.isPrimaryVariant() || AppInfo.isSecondaryVariant()) {
                DialogBuilder(context).show(false).subscribe {
                    if (it) {
                        DeepLinkRouter.open(context, CommunityRouter.taskCenterUrl())
                        markShownToday()
                    }
                }
            } else {
                DialogBuilder(context).show(false).subscribe {
                    if (it) {
                        DeepLinkRouter.open(context, CommunityRouter.taskCenterUrl())
                        markShownToday()
                    }
                }
            }
            // This runs on every click, whatever the dialog answer is.
            onClickTaskCenter?.invoke()
        }
    }

    private fun onDailyTaskEvent(event: DailyTaskEnterEvent) {
        // A null count is treated as 0 and hides the badge. For example, 5 shows "5" and 150 shows
        // "99+". Any positive count also clears today's red dot.
        val num = event.num ?: 0
        if (num > 0) {
            if (num > 99) {
                badgeText.text = "99+"
            } else {
                badgeText.text = num.toString()
            }

            badgeText.visibility = View.VISIBLE
            markShownToday()
        } else {
            badgeText.visibility = View.INVISIBLE
        }
    }

    private fun onHideRedDotEvent(event: HideDailyTaskRedDotEvent) {
        markShownToday()
    }
}
