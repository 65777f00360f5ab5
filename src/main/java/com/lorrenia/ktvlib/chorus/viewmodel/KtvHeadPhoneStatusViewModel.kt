/*
 * Tracks whether a wired headset is plugged in and exposes the answer as LiveData. Construction
 * registers a receiver for headset-plug broadcasts on the application context. It first sets the
 * value from the sticky broadcast or from AudioManager, then posts a second AudioManager reading.
 * Later broadcasts keep the value current, and onCleared unregisters the receiver.
 * postHeadphoneState writes the value directly on the main thread and posts it from any other
 * thread.
 */
package com.lorrenia.ktvlib.chorus.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import ma0.ThreadUtils

class KtvHeadPhoneStatusViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    /**
     * The value is false until the first reading arrives.
     */
    private val mutableHeadphoneStatus: MutableLiveData<Boolean> = MutableLiveData(false)
    val headphoneStatus: LiveData<Boolean> = mutableHeadphoneStatus

    /**
     * This flag prevents a second registration, and it makes unregistering a no-op when
     * registration never completed.
     */
    private var receiverRegistered = false

    private val headphoneReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (Intent.ACTION_HEADSET_PLUG == action) {
                    val hasHeadPhones =
                        intent.getIntExtra("state", 0) > 0
                    postHeadphoneState(hasHeadPhones)
                }
            }
        }

    init {
        registerReceiver()
        refreshHeadphoneStatus()
    }

    private fun registerReceiver() {
        if (receiverRegistered) {
            return
        }
        val context: Context = AppContextHolder.get()
        val intentFilter =
            IntentFilter()
                .apply {
                    addAction(Intent.ACTION_HEADSET_PLUG)
                    priority = Int.MAX_VALUE
                }
        // The returned sticky intent carries the current plug state, if any
        val intent =
            context.registerReceiver(
                headphoneReceiver,
                intentFilter,
                null,
                ThreadUtils.mainHandler(),
                Context.RECEIVER_EXPORTED,
            )

        // The headset counts as connected if the sticky intent has a positive state or
        // AudioManager reports a wired headset. For example, a null intent falls back to
        // isWiredHeadsetOn alone.
        postHeadphoneState(
            intent?.let { it.hasExtra("state") && it.getIntExtra("state", 0) > 0 } == true ||
                isHeadphoneConnected(),
        )
        // The flag is set only after registerReceiver returns; if that call throws, the flag stays
        // false.
        receiverRegistered = true
    }

    private fun unregisterReceiver2() {
        if (receiverRegistered) {
            try {
                val context: Context = AppContextHolder.get()
                context.unregisterReceiver(headphoneReceiver)
                receiverRegistered = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun postHeadphoneState(hasHeadPhones: Boolean) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mutableHeadphoneStatus.value = hasHeadPhones
        } else {
            mutableHeadphoneStatus.postValue(hasHeadPhones)
        }
    }

    fun isHeadphoneConnected(): Boolean {
        val audioManager: AudioManager =
            AppContextHolder.get().getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // This queries the audio service on every call; no result is cached.
        return audioManager.isWiredHeadsetOn
    }

    fun refreshHeadphoneStatus() {
        // The value is always posted, even on the main thread. During init, this reading therefore
        // lands after the value that registerReceiver set and replaces it.
        mutableHeadphoneStatus.postValue(isHeadphoneConnected())
    }

    override fun onCleared() {
        super.onCleared()
        unregisterReceiver2()
    }
}
