package com.lorrenia.baserecord.general.utils

import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.player.template.download.FileDownloader
import com.lorrenia.quasato.utils.LoginUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Fetches a server effect's file (its `effect_path`) into the app's effect folder, telling the
 * caller, on the main thread, that it is under way and then that it is ready or failed.
 */
class AudioEffectDownloader {

    interface DownloadCallback {
        fun onEffectDownloading(smAudioEffectBean: SMAudioEffectBean)
        fun onEffectProgress(smAudioEffectBean: SMAudioEffectBean, progress: Float)
        fun onEffectFileReady(smAudioEffectBean: SMAudioEffectBean, filePath: String)
        fun onEffectError(smAudioEffectBean: SMAudioEffectBean, ex: Throwable)
    }

    private val disposables = CompositeDisposable()

    fun download(effect: SMAudioEffectBean, callback: DownloadCallback) {
        val url = effect.url ?: return
        val file = fileOf(effect) ?: return
        callback.onEffectDownloading(effect)
        disposables.add(FileDownloader.download(url, file.path)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                effect.filePath = it.path
                callback.onEffectFileReady(effect, it.path)
            }, { callback.onEffectError(effect, it) }))
    }

    fun cancel() = disposables.clear()

    companion object {
        /** The file a server effect is kept in (its type and the link's file name), or null for one with no file. */
        @JvmStatic
        fun fileOf(effect: SMAudioEffectBean): File? {
            val name = LoginUtils.getFileNameFromUrl(effect.url) ?: return null
            return File(File(AppContextHolder.getContext().filesDir, "audio_effect"), "${effect.effectType}_$name")
        }
    }
}
