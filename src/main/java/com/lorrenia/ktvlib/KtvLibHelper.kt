package com.lorrenia.ktvlib

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/** The KTV rooms' device helpers (no file held it; written from its caller, the heartbeat chorus's chorus area). */
object KtvLibHelper {
    /** A partner's chorus invite has come up: a short vibration tells the user. */
    @JvmStatic
    fun onChorusInviteShown(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200L, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(200L)
        }
    }
}
