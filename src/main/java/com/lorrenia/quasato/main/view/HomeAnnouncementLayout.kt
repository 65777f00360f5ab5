/*
 * Shows announcements in a danmaku view. The constructor inflates the binding, creates an
 * AnnouncementHandler for this view and subscribes to AnnouncementEvent on the EventBus. Each
 * event must pass shouldShowAnnouncement before its content goes to the handler. Page and source
 * names come from the hosting context when that context provides them. The subscription is
 * disposed when the view detaches.
 */
package com.lorrenia.quasato.main.view

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import announcement.AnnouncementHandler
import app.AppInfo
import broadcast.AnnouncementEvent
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.online.announcement.AnnouncementLogger
import com.lorrenia.quasato.user.UserStore
import databinding.HomeAnnouncementBinding
import debounce.ClickDebouncer
import logging.LogParams
import page.PageNameProvider
import r71.b_2
import rxbus.EventBus
import rxbus.RxSchedulers
import settings.AppSettings

class HomeAnnouncementLayout(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs),
    PageNameProvider {
    private val binding: HomeAnnouncementBinding
    private var danmakuController: AnnouncementHandler? = null
    private var subscription: b_2? = null
    /**
     * Event names for LogParams; the built result is logged only when an event arrives without
     * content.
     */
    private val analytics = LogParams(
        "common_newroihomepage_announcement_error",
        "common_newroihomepage_announcement_click",
        "common_newroihomepage_announcement_show"
    )

    init {
        binding = HomeAnnouncementBinding.inflate(LayoutInflater.from(context), this, true)

        danmakuController = AnnouncementHandler(this, context)
        // The subscription is made once in init and disposed on detach. A view that is detached
        // and attached again therefore gets no further events.
        subscription = EventBus.getInstance()
            .toObservable(AnnouncementEvent::class.java)
            .q(RxSchedulers.applySchedulers())
            .O0 {
                // An event is dropped while ClickDebouncer reports a debounce, or while UserStore
                // says announcements are hidden.
                if (!shouldShowAnnouncement()) {
                    return@O0
                }

                showAnnouncement(it)
            }
    }

    private fun shouldShowAnnouncement(): Boolean {
        if (ClickDebouncer.isDebounced()) {
            return false
        }

        if (UserStore.shouldHideAnnouncements()) {
            return false
        }

        return true
    }

    private fun showAnnouncement(announcementEvent: AnnouncementEvent) {
        val danmaku = binding.dmkDanmaku

        announcementEvent.content?.let { command ->
            command.logScene = "main_page"
            danmakuController?.display(danmaku, command)
            // The debug toast needs a debuggable build or the debug toast setting. It also needs
            // the caller to be on the main looper.
            if ((AppInfo.canDebug() || AppSettings.isDebugToastEnabled()) && Looper.getMainLooper() == Looper.myLooper()) {
                ToastUtils.show("收到全服公告消息:${announcementEvent.message}")
            }
        } ?: run {
            // When content is null, nothing is displayed and the missing content is logged
            // instead.
            AnnouncementLogger.log(analytics.build(), announcementEvent.content, "command.content is null")
        }
    }

    override fun getCurrentPageName(): String {
        val ctx = context
        // Falls back to an empty string when the context is not a PageNameProvider.
        return if (ctx is PageNameProvider) ctx.getCurrentPageName() else ""
    }

    override fun getSourceName(): String {
        val ctx = context
        return if (ctx is PageNameProvider) ctx.getSourceName() else ""
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        subscription?.dispose()
        // Nulled after disposal so the handle is released.
        subscription = null
    }
}
