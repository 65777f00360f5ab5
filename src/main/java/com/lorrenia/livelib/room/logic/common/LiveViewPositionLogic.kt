/*
 * Tracks whether the host view and the lyric panel are shown and publishes where the panel's
 * bottom edge should sit. setHostVisible and setPanelVisible react only to real changes, and each
 * calls updateIfVisible. When both flags are true and setPanelSize has stored a size, a
 * PanelPosition goes out on positionEvents. Hiding the host while the panel is shown emits true on
 * visibilityEvents, unless markManuallyHidden was called. setPanelSize posts nothing by itself, so
 * the size must be set before the visibility flags turn on.
 */
package com.lorrenia.livelib.room.logic.common

import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.DensityUtils
import livedata.EventChannel
import screen.ScreenInfo

class LiveViewPositionLogic(anchorUid: String) : BaseLiveLogic(anchorUid) {

    // 是否由用户手动的行为给隐藏了
    private var manuallyHidden = false

    // 歌词面板位置的基准高度，按屏幕高度的比例计算
    private val baseHeight by lazy { screenHeight * 0.1375f }
    /**
     * This is declared after baseHeight, which works only because baseHeight is lazy too: its
     * lambda reads this delegate on first use, after construction has created it.
     */
    private val screenHeight by lazy { ScreenInfo.getScreenHeight() }
    /**
     * This stays null until setPanelSize is called, and while it is null postLyricPanelPosition
     * returns without posting.
     */
    private var panelSize: PanelSize? = null

    /**
     * Both flags start false, so nothing is posted until each has been switched on once.
     */
    private var isHostVisible = false
    private var isPanelVisible = false

    val positionEvents = EventChannel<PanelPosition>()
    val visibilityEvents = EventChannel<Boolean>()

    fun onSizeMeasured(size: PanelSize?) {
        AppLogger.r(TAG) {
            "onSizeMeasured,size:$size,anchor:$anchorUid"
        }
    }

    fun setPanelVisible(isVisible: Boolean) {
        if (isPanelVisible != isVisible) {
            isPanelVisible = isVisible
            AppLogger.r(TAG) {
                "setPanelVisible,isVisible:$isVisible,anchor:$anchorUid"
            }
            updateIfVisible()
        }
    }

    /**
     * The new size is only stored; it takes effect at the next visibility change that reaches
     * updateIfVisible.
     */
    fun setPanelSize(size: PanelSize?) {
        panelSize = size
        AppLogger.r(TAG) {
            "setPanelSize,size:$size,anchor:$anchorUid"
        }
    }

    // 不可见的时候不需要刷新位置信息
    fun setHostVisible(isVisible: Boolean) {
        if (isHostVisible != isVisible) {
            isHostVisible = isVisible
            AppLogger.r(TAG) {
                "setHostVisible,isVisible:$isVisible,anchor:$anchorUid"
            }
            updateIfVisible()
            // This runs after updateIfVisible, which posts nothing here because the host has just
            // been hidden.
            if (!isVisible && isPanelVisible && !manuallyHidden) {
                visibilityEvents.setValue(true)
            }
        }
    }

    private fun updateIfVisible() {
        if (isHostVisible && isPanelVisible) {
            AppLogger.r(TAG) {
                "updateIfVisible,postLyricPanelPosition,anchor:$anchorUid"
            }
            postLyricPanelPosition()
        }
    }



    private fun postLyricPanelPosition() {
        val size = panelSize
        if (size == null) {
            AppLogger.r(TAG) {
                "postLyricPanelPosition 返回,panelSize==null,anchor:$anchorUid"
            }
            return
        }
        // For example, a screen height of 2400 gives a baseHeight of 330; a panel height of 200
        // plus 16dp at density 3 (48px) gives a bottom of 578.
        val bottom = baseHeight + size.height + DensityUtils.dpToPx(16f)
        AppLogger.r(TAG) {
            "postLyricPanelPosition,bottom:${bottom},anchor:$anchorUid"
        }
        positionEvents.setValue(PanelPosition(PanelType.LYRIC_PANEL, bottom, PanelState.VOTE_VIEW_PRESENT))
    }

    // 主动配置被隐藏的状态
    fun markManuallyHidden() {
        // No code here clears this flag, so the setHostVisible event stays off for the rest of
        // this object's life.
        this.manuallyHidden = true
    }

    companion object
}
