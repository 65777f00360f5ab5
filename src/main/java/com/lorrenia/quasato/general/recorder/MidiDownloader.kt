/*
 * Loads the guide data for a song's MIDI, first by parsing a cached file and, if that fails, by
 * downloading the file to the same cache path and parsing it. download checks the input, builds
 * the file name, and starts the cached parse. A MidiNotFoundException from that step hands over to
 * downloadFromNet. Both paths report through ResultCallback with the stored songId. Two disposable
 * fields track the local and network jobs so that cancel can stop them.
 */
package com.lorrenia.quasato.general.recorder

import android.net.Uri
import android.text.TextUtils
import cache.CacheFileUtils
import callback.ResponseCallback
import com.quasato.app.model.MidiInfo
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.recorder.performance.ActivityStack
import com.lorrenia.quasato.general.recorder.performance.GuideHelper
import midi.MidiService
import network.NetworkCall
import network.RxSchedulers
import java.io.File

/**
 * MIDI下载
 *
 */
class MidiDownloader {

    /**
     * Set by download and cleared by reset; the callbacks report it and isCurrentSong compares
     * against it.
     */
    private var songId: String? = null

    private var netDisposable: zl0.b_2? = null

    private var parseDisposable: zl0.b_2? = null

    interface ResultCallback {

        /**
         * 解析成功
         */
        fun onSuccess(guideHelpers: List<GuideHelper>?, songId: String?)

        /**
         * 解析失败
         */
        fun onError(code: Int, msg: String?)

    }

    /**
     * 重置下载并解析线程
     */
    fun cancel() {
        // Each handle is disposed only if it is still live, and its field is cleared only in that
        // case.
        if (netDisposable != null && !netDisposable?.isDisposed()!!) {
            netDisposable?.dispose()
            netDisposable = null
        }
        if (parseDisposable != null && !parseDisposable?.isDisposed()!!) {
            parseDisposable?.dispose()
            parseDisposable = null
        }
    }

    /**
     * 解析MIDI URL
     *
     * @param midiInfo midi信息
     * @param callback 解析结果回调
     */
    fun download(midiInfo: MidiInfo?, songId: String?, callback: ResultCallback?) {
        // A missing or empty URL and an unusable file name both report code 3 with an empty
        // message, while API errors use code 1.
        if (midiInfo == null || midiInfo.url == null || midiInfo.url.length == 0) {
            callback?.onError(3, "")
            return
        }
        // Stored before any work starts because the success paths read this field, not the
        // argument.
        this.songId = songId
        val fileName: String? = buildFileName(midiInfo)
        if (TextUtils.isEmpty(fileName)) {
            callback?.onError(3, "")
            return
        }
        val netDisposable =
            object : NetworkCall<List<GuideHelper>>() {
                // Only a failed cache read switches to the network; any other error reaches no
                // callback.
                override fun onError(e: Throwable) {
                    if (e is MidiNotFoundException) {
                        // 本地读取失败，从网络下载
                        val midiFile = File(cacheDir, fileName)
                        downloadFromNet(
                            midiInfo.url,
                            callback,
                            midiFile
                        )
                    }
                }

                override fun onSuccess(list: List<GuideHelper>?) {
                    if (callback == null) {
                        return
                    }
                    callback.onSuccess(list, this@MidiDownloader.songId)
                    reset()
                }

                override fun onComplete() {}

            }
        // A parsed list is passed on as the result, while a missing file or a null parse result
        // becomes a MidiNotFoundException, so onError above falls back to the network.
        vl0.o_2.v<List<GuideHelper>> { emitter ->
            val file = File(cacheDir, fileName)
            val guideHelpers: List<GuideHelper>? = parseMidi(file)
            if (guideHelpers != null) {
                if (!emitter.isDisposed()) {
                    emitter.c(guideHelpers)
                    emitter.f()
                }
            } else {
                if (!emitter.isDisposed()) {
                    emitter.a(
                        MidiNotFoundException(
                            "read midi failed, download midi from net"
                        )
                    )
                }
            }
        }
            .p(RxSchedulers.applySchedulers())
            .d(netDisposable)
        // The local variable shadows the field of the same name, so this handle lands in
        // parseDisposable and the netDisposable field is left unchanged.
        parseDisposable = netDisposable.getDisposable()
    }

    /**
     * 重置歌曲ID和下载任务
     */
    fun reset() {
        // Clears the network handle without disposing it; after this, isCurrentSong returns false
        // for every id.
        songId = null
        netDisposable = null
    }

    private fun downloadFromNet(url: String, callback: ResultCallback?, midiFile: File) {
        val netDisposable: ResponseCallback<List<GuideHelper>> =
            object : ResponseCallback<List<GuideHelper>>() {
                override fun onNext(guideHelpers: List<GuideHelper>?) {
                    dispatchResult(guideHelpers, callback)
                }

                override fun onFailure(tr: Throwable) {}
                override fun onApiError(code: Int, message: String) {
                    // For example, code 404 with message "missing" is reported as "404:missing".
                    callback?.onError(1, "" + code + ":" + message)
                }

                override fun onFinished() {
                    reset()
                }
            }
        // Downloads into the cache path chosen by download and then parses the saved file; the !!
        // makes a failed parse throw rather than pass null on.
        MidiService.getMidiParsedData(url, midiFile.getAbsolutePath())
            .p0(gm0.a_2.b())
            .l0 { file -> parseMidi(file)!! }
            .p0(yl0.a_2.a())
            .d(netDisposable)
        this.netDisposable = netDisposable.getDisposable()
    }

    private fun dispatchResult(guideHelpers: List<GuideHelper>?, callback: ResultCallback?) {
        // A null list produces no callback at all, neither success nor error.
        if (guideHelpers != null) {
            callback?.onSuccess(guideHelpers, songId)
        }
    }

    private fun parseMidi(file: File?): List<GuideHelper>? {
        if (file == null || !file.exists()) {
            return null
        }
        val stack: ActivityStack? = ActivityStack.parse(file.getAbsolutePath())
        return stack?.getGuideHelpers()
    }

    val cacheDir: String
        get() = File(CacheFileUtils.getCacheDirPath(App.INSTANCE)).getAbsolutePath()

    /**
     * 是否是同一首歌
     */
    fun isCurrentSong(songId: String): Boolean {
        // A null or empty stored id never matches, even when the argument is also empty.
        return !TextUtils.isEmpty(this.songId) && TextUtils.equals(this.songId, songId)
    }

    private class MidiNotFoundException(message: String) : Exception(message)

    companion object {

        @JvmStatic
        fun buildFileName(midiInfo: MidiInfo?): String? {
            if (midiInfo == null) {
                return null
            }
            // For a URL ending in /song.mid with version 12 the name is "12_song.mid", so a new
            // version gets a new cache file; a missing segment, the literal "null", or a version
            // of zero or less yields null.
            val name: String? = Uri.parse(midiInfo.url).lastPathSegment
            val version: Long = midiInfo.version
            return if (TextUtils.isEmpty(name)
                || TextUtils.equals(name, "null")
                || version <= 0
            ) {
                null
            } else "" + version + "_" + name
        }
    }
}
