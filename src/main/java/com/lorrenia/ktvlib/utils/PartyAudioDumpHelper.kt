package com.lorrenia.ktvlib.utils

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.user.UserManager
import io.reactivex.Observable
import rx.RxSchedulers
import java.io.File

/**
 * The folder a party room's voice engine dumps its audio into (the same per-user folder that
 * AudioDumpUploader zips and uploads): [reset] empties it for the room about to be joined.
 */
object PartyAudioDumpHelper {

    @JvmStatic
    fun getDumpDirPath(): String {
        val root = App.getExternalFilesDir("")?.absolutePath ?: App.getFilesDir().absolutePath
        return File(File(root, "audio_dump"), UserManager.getUserId() ?: "unknown").absolutePath
    }

    /** Deletes the old dumps off the main thread and makes the folder again; true when made. */
    @JvmStatic
    fun reset(): Observable<Boolean> = Observable.fromCallable {
        FileUtils.delete(File(getDumpDirPath()))
        File(getDumpDirPath()).mkdirs()
    }.compose(RxSchedulers.applySchedulers())
}
