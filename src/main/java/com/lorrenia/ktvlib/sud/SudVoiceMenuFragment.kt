package com.lorrenia.ktvlib.sud

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import player.SongHelper
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseSeatMenuFragment
import com.lorrenia.ktvlib.base.viewmodel.BaseSeatViewModel
import com.lorrenia.ktvlib.controller.KtvDrawerController
import com.lorrenia.ktvlib.controller.MenuController
import com.lorrenia.ktvlib.controller.PlayController
import com.lorrenia.ktvlib.dialog.seatemoji.RoomSeatEmojiDialog
import com.lorrenia.live.module.effect.EffectManager
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.SeatEmojiItemBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import prefs.AppPreferences
import viewmodel.TeamFightViewModel

class SudVoiceMenuFragment : BaseSeatMenuFragment(), RoomSeatEmojiDialog.Listener {

    /**
     * emoji 弹窗
     */
    private var emojiDialog: RoomSeatEmojiDialog? = null
    private var bgmLimited: Boolean = false


    private fun resetMicEmojiState() {
        val voiceEmoji = getMicEmojiView()
        if (voiceEmoji != null) {
            // Only a selected mic emoji is reset and reported. An unselected one is left alone
            // with no event.
            if (voiceEmoji.isSelected) {
                setMicEmojiSelected(false)
                sendEvent(700402, 1)
            }
        }

    }

    companion object {
    }

    private val voiceModel: TeamFightViewModel by lazy { createViewModel(TeamFightViewModel::class.java) }

    private fun getVoiceModel() = this.voiceModel

    private fun clearEmojiDialog() {
        emojiDialog = null
    }

    private fun isEmojiEnabled(): Boolean {
        // A null LiveData value counts as disabled.
        return getVoiceModel().getEmojiEnabled().value ?: false
    }

    private fun updateEmojiIconVisibility(isShow: Boolean) {
        val seatEmojiBean = seatViewModel.getRoomExtra()
        // The icon shows only when emoji is enabled and the room's seat emoji has a non-empty icon
        // URL.
        val isShowEmojiBean=isShow&&!seatEmojiBean?.seatEmojiBean?.iconUrl.isNullOrEmpty()
        getEmojiIconView()?.let {
            it.visibility = if (isShowEmojiBean) View.VISIBLE else View.GONE
            // The show event is logged each time the icon is made visible, so repeated updates log
            // it again.
            if (isShowEmojiBean){
                onEmojiIconShown()
                AnalyticsTracker2.logEvent("voice_voiceroom_onmicemoji_show")
            }
        }

    }

    /**
     * One dialog instance is reused. onDismissed clears it, so the next open builds a fresh one.
     */
    private fun showEmojiDialog() {
        if (!canShowDialog()) return
        activity?.apply {
            if (this@SudVoiceMenuFragment.emojiDialog == null) {
                this@SudVoiceMenuFragment.emojiDialog = RoomSeatEmojiDialog.newInstance(getRoomData(), this@SudVoiceMenuFragment)
            }
            this@SudVoiceMenuFragment.emojiDialog?.showSafely(this@SudVoiceMenuFragment.childFragmentManager, "RoomSeatEmojiDialog")
        }
    }

    private fun dismissEmojiDialog() {
        // Allowing state loss lets this run even after the state has been saved. The reference is
        // dropped so a later open recreates the dialog.
        emojiDialog?.dismissAllowingStateLoss()
        emojiDialog = null
    }

    /**
     * 暂停Bgm 播放
     */
    private fun pauseBgmPlayback() {
        // Only acts while something is playing. The controller is paused only for BGM, but
        // SongHelper is paused and stopped whatever the play type.
        if (getPlayController().getPlayState() == PlayController.State.PLAYING) {
            if (getPlayController().getPlayType() == PlayController.Type.BGM) {
                getPlayController().pause()
            }
            SongHelper.pause()
            SongHelper.stop()
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sud_voice_menu, container, false)
    }

    override fun onEmojiSelected(model: SeatEmojiItemBean) {
        getSeatController().playSeatEmoji(model)
        AnalyticsTracker2.logEventWithParams("voice_voiceroom_onmicemoji_emoji_play", AnalyticsTracker2.EventBuilder().put("emoji_id",model.emojiId))
    }

    override fun getViewModel(): BaseSeatViewModel = getVoiceModel()

    override fun getMenuType(): Int = 3

    override fun onViewReady() {
        super.onViewReady()
        setEmojiDisabled(!isEmojiEnabled())
        getEmojiIconView()?.let {
            it.setOnDebouncedClick {
                showEmojiDialog()
                AnalyticsTracker2.logEvent("voice_voiceroom_onmicemoji_click")
            }
        }

    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Base handling runs first. Message codes not listed here are ignored.
        when (msg.what) {
            700105 -> {
                EffectManager.refresh()
            }
            930006 -> {
                resetMicEmojiState()
            }
            else -> {}
        }

    }

    /**
     * When emoji is turned off, BGM playback stops and any open emoji dialog is closed before the
     * icon is hidden.
     */
    override fun observeEmojiState() {
        super.observeEmojiState()
        getVoiceModel().getEmojiEnabled().observe(viewLifecycleOwner, Observer { isShow ->
            if (!isShow) {
                pauseBgmPlayback()
                dismissEmojiDialog()
            }
            getDrawerController()?.apply {
                setBgMusicLimit(bgmLimited)
            }
            updateEmojiIconVisibility(isShow)
        })
    }

    override fun createDrawerController(context: Context): KtvDrawerController {
        return KtvDrawerController(context, getRoomData(), 2, getRoomInfo().subRoomMode, this).apply {
            // The limit is on if either the room info or the local "ktv_bgm_limit" preference asks
            // for it.
            setBgMusicLimit(getRoomInfo().bgmLimit || AppPreferences.instance.getBoolean("ktv_bgm_limit", false))
        }
    }

    override fun createEmojiController(context: Context): MenuController = MenuController(
        context,
        getRoomData(),
        2,
        this
    )

    override fun onDismissed() {
        clearEmojiDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be paired with the unregister in onDestroy using the same key.
        SongHelper.register("multi_ktv")
    }

    override fun onDestroy() {
        super.onDestroy()
        SongHelper.unregister("multi_ktv")
        getMenuController()?.release()
        getDrawerController()?.close()
    }

    override fun getVoiceViewModel(): BaseSeatViewModel {
        return getVoiceModel()
    }
}
