/*
 * A seat menu fragment for a voice room that inflates its own layout and shows an emoji entry that
 * follows the seat model's joinedState LiveData. A debounced click on the entry opens one reusable
 * emoji dialog. When joinedState turns false, the fragment stops playback and dismisses that
 * dialog. onCreate enters the "multi_ktv" song scene, and onDestroy exits it and releases the
 * panel and drawer controllers. handleMessage adds handling for two message codes after the base
 * class has handled them.
 */
package com.lorrenia.ktvlib.sud

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseSeatMenuFragment
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.controller.BgmController
import com.lorrenia.ktvlib.controller.DrawerController
import com.lorrenia.ktvlib.controller.PanelController
import com.lorrenia.ktvlib.dialog.seatemoji.RoomSeatEmojiDialog
import com.lorrenia.live.module.effect.EffectManager
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.online.manager.OnlineSongManager as SongHelper
import com.lorrenia.quasato.ktv.bean.SeatEmojiItemBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import locator.ServiceLocator
import prefs.KtvPreferences as AppPreferences
import seat.MicSeatController as TeamFightViewModel

class SudVoiceMenuFragment : BaseSeatMenuFragment(), RoomSeatEmojiDialog.Listener {

    /**
     * emoji 弹窗
     */
    private var emojiDialog: RoomSeatEmojiDialog? = null
    private var bgmLimited: Boolean = false


    /**
     * Acts only when closeMuteIcon exists and is selected: it reports the mute change as false and
     * then sends message 700402 with arg1 1. It runs when message 930006 arrives.
     */
    private fun resetMicEmojiState() {
        val voiceEmoji = closeMuteIcon
        if (voiceEmoji != null) {
            if (voiceEmoji.isSelected) {
                onMicMuteChanged(false)
                sendMessageArg1(700402, 1)
            }
        }

    }

    companion object {
    }

    /**
     * Resolved from ServiceLocator on first access, so every getter below returns this same
     * instance.
     */
    private val seatModel: TeamFightViewModel by lazy { ServiceLocator.get(TeamFightViewModel::class.java) }

    private fun getVoiceModel() = this.seatModel

    private fun clearEmojiDialog() {
        emojiDialog = null
    }

    private fun isEmojiEnabled(): Boolean {
        // A null value counts as false, so the entry stays hidden until the model reports a state.
        return getVoiceModel().joinedState.value ?: false
    }

    private fun updateEmojiIconVisibility(isShow: Boolean) {
        val seatEmojiBean = partyManager().getRoomExtra()
        // Visible only when isShow is true and the room extra has a non-empty seat emoji icon URL;
        // a missing room extra also hides the icon.
        val isShowEmojiBean=isShow&&!seatEmojiBean?.seatEmojiBean?.iconUrl.isNullOrEmpty()
        emojiView?.let {
            it.visibility = if (isShowEmojiBean) View.VISIBLE else View.GONE
            if (isShowEmojiBean){
                // Logged on every evaluation that ends visible, so it fires once per true emission
                // of joinedState.
                AnalyticsTracker2.logEvent("voice_voiceroom_onmicemoji_show")
            }
        }

    }

    private fun showEmojiDialog() {
        if (!isActivityAlive(activity)) return
        activity?.apply {
            // The dialog is created once and then reused; onDismissed and dismissEmojiDialog clear
            // it, so the next click builds a new one.
            if (this@SudVoiceMenuFragment.emojiDialog == null) {
                this@SudVoiceMenuFragment.emojiDialog = RoomSeatEmojiDialog.create(roomId, this@SudVoiceMenuFragment)
            }
            this@SudVoiceMenuFragment.emojiDialog?.showSafely(this@SudVoiceMenuFragment.childFragmentManager, "RoomSeatEmojiDialog")
        }
    }

    private fun dismissEmojiDialog() {
        // Allowing state loss lets this run from the observer even after the activity has saved
        // its state.
        emojiDialog?.dismissAllowingStateLoss()
        emojiDialog = null
    }

    /**
     * 暂停Bgm 播放
     */
    private fun pauseBgmPlayback() {
        // Does nothing unless playback is active. stopBgm runs only for the BGM source, but song
        // playback is stopped and released for any source.
        if (BgmController.playState() == BgmController.PlayState.PLAYING) {
            if (BgmController.source() == BgmController.Source.BGM) {
                BgmController.stopBgm()
            }
            SongHelper.stopPlayback()
            SongHelper.release()
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sud_voice_menu, container, false)
    }

    override fun onEmojiSelected(model: SeatEmojiItemBean) {
        getVoiceModel().playSeatEmoji(model)
        AnalyticsTracker2.logEventWithParams("voice_voiceroom_onmicemoji_emoji_play", AnalyticsTracker2.EventBuilder().put("emoji_id",model.emojiId))
    }

    override fun getSeatManagerViewModel(): SeatManagerViewModel = getVoiceModel()

    override fun getMenuType(): Int = 3

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the initial state from the current value before the observer starts delivering
        // updates.
        setMenuEntryVisible(isEmojiEnabled())
        observeEmojiState()
        emojiView?.let {
            it.setOnDebouncedClick {
                showEmojiDialog()
                AnalyticsTracker2.logEvent("voice_voiceroom_onmicemoji_click")
            }
        }

    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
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

    private fun observeEmojiState() {
        // The observer is bound to viewLifecycleOwner, so updates stop with the view and cannot
        // touch a destroyed view.
        getVoiceModel().joinedState.observe(viewLifecycleOwner, Observer { isShow ->
            if (!isShow) {
                pauseBgmPlayback()
                dismissEmojiDialog()
            }
            drawerController?.apply {
                bgMusicLimit = bgmLimited
            }
            updateEmojiIconVisibility(isShow)
        })
    }

    override fun createDrawerController(context: Context): DrawerController {
        return DrawerController(context, roomId, 2, roomBean().subRoomMode, this).apply {
            // The limit is on if either the room bean or the "ktv_bgm_limit" preference (default
            // false) enables it.
            bgMusicLimit = roomBean().bgmLimit || AppPreferences.getBoolean("ktv_bgm_limit", false)
        }
    }

    override fun createPanelController(context: Context): PanelController = PanelController(
        context,
        roomId,
        2,
        this
    )

    /**
     * Dialog listener callback. Dropping the reference makes showEmojiDialog create a fresh dialog
     * next time.
     */
    override fun onDismissed() {
        clearEmojiDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with exitScene in onDestroy.
        SongHelper.enterScene("multi_ktv")
    }

    override fun onDestroy() {
        super.onDestroy()
        SongHelper.exitScene()
        panelController?.release()
        drawerController?.close()
    }

    override fun getMicSeatViewModel(): SeatManagerViewModel {
        return getVoiceModel()
    }
}
