/*
 * Shows server-wide announcements inside a frame layout. On construction it subscribes to
 * AnnouncementEvent on the EventBus, receives events on the main scheduler, checks each one
 * against a debounce and the user's hide setting, and renders its content into the dmkDanmaku
 * view. The subscription is created once in init and disposed in onDetachedFromWindow, so a view
 * that is detached and then attached again no longer receives events. Page and source names come
 * from the hosting context when it also implements PageNameProvider.
 */
package com.lorrenia.chatlib.view

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import c90.PageNameProvider
import ca0.DebugConfig
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.user.UserStore
import hi.ClickDebouncer
import ip0.AnnouncementRenderer
import lp0.AnnouncementEvent
import r71.Disposable
import ra0.EventBus
import ra0.RxSchedulers
import xp.ChatAnnouncementBinding
import xq.AppInfo

class ChatAnnouncementLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), PageNameProvider {

    private val binding: ChatAnnouncementBinding = ChatAnnouncementBinding.inflate(LayoutInflater.from(context), this, true)
    private var subscription: Disposable? = null
    private var announcementRenderer: AnnouncementRenderer? = AnnouncementRenderer(this, context)


    init {
        // 通过EventBus订阅公告事件
        subscription = EventBus.getDefault().toObservable(AnnouncementEvent::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe {
                handleAnnouncementEvent(it)
            }
    }

    /**
     * Returns an empty name unless the context object itself implements PageNameProvider.
     */
    override fun getCurrentPageName(): String {
        val context = context
        return if (context is PageNameProvider) context.currentPageName else ""
    }

    override fun getSourceName(): String {
        val context = context
        return if (context is PageNameProvider) context.sourceName else ""
    }

    /**
     * 处理公告显示逻辑
     */
    private fun handleAnnouncementEvent(announcementEvent: AnnouncementEvent) {
        if (!shouldShowAnnouncement()) {
            return
        }
        showAnnouncement(announcementEvent)
    }
    /**
     * 检查是否显示公告
     */
    private fun shouldShowAnnouncement(): Boolean {
        // 防抖检查
        if (ClickDebouncer.check()) {
            // A true result from ClickDebouncer.check() drops the event entirely; it is not queued
            // for later.
            return false
        }

        // 检查用户设置
        return !UserStore.isAnnouncementHidden()
    }
    /**
     * 显示公告
     */
    private fun showAnnouncement(announcementEvent: AnnouncementEvent) {
        val binding = this.binding
        val dmkDanmaku = binding.dmkDanmaku
        // Events without content are ignored; logScene is set on the event's content object itself
        // before rendering.
        val content = announcementEvent.content ?: return
        content.logScene = "family_chat"
        // 使用AnnouncementRenderer渲染内容
        announcementRenderer?.render(dmkDanmaku, content)

        // 调试模式显示Toast
        if (AppInfo.isDebug() || DebugConfig.isDebugToastEnabled()) {
            // The subscription already delivers on the main scheduler; this check keeps the debug
            // toast off any other thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                ToastUtils.showToast("收到全服公告消息(family_chat):${announcementEvent.message}")
            }
        }
    }
    /**
     * Disposing and clearing the field makes a second detach a no-op.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription?.dispose()
        subscription = null
    }
}
