package com.lorrenia.recorder.recorderlib

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.recorderinterfacelib.bean.DistortionResultInfo

/**
 * Takes the headset check's finished recordings (`SMDistortionUtil` starts it once a mode is confirmed): the
 * recordings of the check's adaptation type, the mode chosen as not distorted and whether media may be uploaded.
 * The raw recordings (.temp) are dropped once the check is over; the WAV files stay. No file names the upload's
 * address, so nothing is uploaded.
 */
class SMDistortionService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val results = intent?.getParcelableArrayListExtra<DistortionResultInfo>("key_debuged_results")
        results?.forEach { FileUtils.delete(it.tempFilePath) }
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
