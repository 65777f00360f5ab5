package com.jalbetec.user

import com.lorrenia.ktvlib.utils.AudioDumpUploader
import java.io.File

/** The saved raw audio (the developer page's dump settings). */
object JsResultCallback {
    /** Deletes this user's saved audio dumps. */
    @JvmStatic
    fun clearDumpFiles() {
        File(AudioDumpUploader.getDumpDirPath()).deleteRecursively()
    }
}
