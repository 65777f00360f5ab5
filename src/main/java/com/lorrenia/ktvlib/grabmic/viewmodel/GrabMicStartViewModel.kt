package com.lorrenia.ktvlib.grabmic.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The grab-mic init page's own state (one a page): the start button's flashing and guide bubble for the host, the
 * remind button's guide bubble and its wait before the next reminder for a seated user. Each bubble shows once a
 * page, when its button first shows. No file of the first commit holds it: written from its caller
 * (GrabMicGameInitFragment).
 */
class GrabMicStartViewModel : ViewModel() {

    /** Whether the start button flashes (to draw the host's eye until the game is started). */
    class FlashState(val isFlashing: Boolean?)

    private val startBubble = MutableLiveData<Boolean>()
    private val remindBubble = MutableLiveData<Boolean>()
    private val flash = MutableLiveData<FlashState>()
    private val countdown = MutableLiveData<Pair<Boolean, Long>>()
    private var startBubbleShown = false
    private var remindBubbleShown = false
    private var remindTimer: CountDownTimer? = null

    fun startBubbleLiveData(): LiveData<Boolean> = startBubble

    fun remindBubbleLiveData(): LiveData<Boolean> = remindBubble

    fun flashLiveData(): LiveData<FlashState> = flash

    /** The remind button: (true, 0) when it may be pressed, else (false, the wait's milliseconds left). */
    fun countdownLiveData(): LiveData<Pair<Boolean, Long>> = countdown

    fun markStartBubbleShown() {
        startBubbleShown = true
    }

    fun markRemindBubbleShown() {
        remindBubbleShown = true
    }

    /** The start button shows or hides: it flashes while shown, and shows its bubble the first time. */
    fun setStartShown(shown: Boolean) {
        flash.value = FlashState(shown)
        startBubble.value = shown && !startBubbleShown
    }

    fun setRemindShown(shown: Boolean) {
        remindBubble.value = shown && !remindBubbleShown
    }

    /** The host started the game: the button stops flashing and its bubble goes. */
    fun start() {
        flash.value = FlashState(false)
        startBubble.value = false
    }

    /** The user reminded the host: the bubble goes and the button waits [REMIND_WAIT_MILLIS] before the next reminder. */
    fun remind() {
        remindBubble.value = false
        remindTimer?.cancel()
        remindTimer = object : CountDownTimer(REMIND_WAIT_MILLIS, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                countdown.value = false to millisUntilFinished
            }

            override fun onFinish() {
                countdown.value = true to 0L
            }
        }.start()
    }

    /** The user's own reminder reached the room: its bubble is not shown again. */
    fun clearRemind() {
        remindBubbleShown = true
        remindBubble.value = false
    }

    override fun onCleared() {
        remindTimer?.cancel()
    }

    private companion object {
        /** The wait between two reminders: no file names it (guessed). */
        const val REMIND_WAIT_MILLIS = 10_000L
    }
}
