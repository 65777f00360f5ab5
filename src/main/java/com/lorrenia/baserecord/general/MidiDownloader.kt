/*
 * Loads a song's MIDI notes, first from a cached file and, if that file cannot be read, by
 * downloading and parsing it. download derives a cache name from the MidiInfo version and URL file
 * name, then reads that file through RxSchedulers.ioToMain. A MidiNotFoundException from that read
 * triggers downloadFromNet into the same cache file. Notes reach the DownloadListener together
 * with the songId recorded when download was called, and reset clears that id after delivery.
 * cancel disposes whichever stored subscriptions are still active.
 */
package com.lorrenia.baserecord.general

import android.net.Uri
import android.text.TextUtils
import com.quasato.app.model.MidiInfo
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.general.recorder.performance.SMSongNote
import com.lorrenia.quasato.player.template.download.FileDownloader
import com.lorrenia.quasato.utils.PathUtils
import java.io.File
import midi.MidiParser
import n71.o_2
import n71.p_2
import rxutils.ResponseObserver
import rxutils.RxSchedulers
import r71.b_2
import network.ApiSubscriber

/**
 * 异步下载Midi文件，并发送midi音符
 *
 */
class MidiDownloader {

    companion object {
        /**
         * The name is "<version>_<last path segment>": version 3 with a URL ending in /song.mid
         * gives "3_song.mid", so different versions of one file get separate cache entries. It
         * returns null for null info, a missing or literal "null" segment, or a version of zero or
         * below.
         */
        fun buildCacheName(midiInfo: MidiInfo?): String? {
            midiInfo ?: return null
            val url = midiInfo.url
            val fileName = Uri.parse(url).lastPathSegment
            val version = midiInfo.version
            return if (TextUtils.isEmpty(fileName) || TextUtils.equals(fileName, "null") || version <= 0) {
                null
            } else {
                "${version}_$fileName"
            }
        }
    }

    /**
     * Holds the song currently being loaded; it is passed back with the notes, compared by
     * isSameSong and cleared by reset.
     */
    private var songId: String? = null
    private var loadDisposable: b_2? = null
    private var downloadDisposable: b_2? = null

    /**
     * 供外部取消下载
     */
    fun cancel() {
        // Each subscription is disposed only if it is still active and is then nulled, so calling
        // cancel twice does nothing more.
        if (loadDisposable?.isDisposed == false) {
            loadDisposable?.dispose()
            loadDisposable = null
        }

        if (downloadDisposable?.isDisposed == false) {
            downloadDisposable!!.dispose()
            downloadDisposable = null
        }
    }


    /**
     * 下载Midi
     */
    fun download(midiInfo: MidiInfo?, songId: String?, listener: DownloadListener?) {
        // Error type 3 covers both a missing URL and an unusable cache name; API failures during
        // the network download are reported as type 1.
        if (midiInfo?.url.isNullOrEmpty()) {
            listener?.onDownloadError(3, "")
            return
        }
        this.songId = songId
        // midiInfo cannot be null here, because a null midiInfo makes the URL check above return.
        val midiName = buildCacheName(midiInfo!!)
        if (TextUtils.isEmpty(midiName)) {
            listener?.onDownloadError(3, "")
            return
        }
        val subscriber = object : ResponseObserver<List<SMSongNote>>() {
            override fun onNext(notes: List<SMSongNote>) {
                // Without a listener the notes are discarded and reset is not called.
                val l = listener ?: return
                l.onNotesLoaded(notes, this@MidiDownloader.songId)
                reset()
            }

            // Only MidiNotFoundException leads to a network download into the cache file; any
            // other error reaches no listener.
            override fun onError(e: Throwable) {
                if (e is MidiNotFoundException) {
                    val cacheFile = File(getMidiDirectory(), midiName)
                    downloadFromNet(midiInfo.url!!, listener, cacheFile)
                }
            }

            override fun onComplete() {}
        }
        o_2
            .create<List<SMSongNote>> { emitLocalMidi(midiName, it) }
            .compose(RxSchedulers.ioToMain())
            .subscribe(subscriber)
        downloadDisposable = subscriber.disposable
    }

    /**
     * Returns the absolute path built from PathUtils without checking or creating the directory.
     */
    fun getMidiDirectory(): String? {
        val dir = File(PathUtils.getMidiDirPath(AppContextHolder.getContext()))
        return dir.absolutePath
    }

    /**
     * Returns false whenever no song is recorded, so an empty id never matches.
     */
    fun isSameSong(songId: String): Boolean =
        !TextUtils.isEmpty(this.songId) && TextUtils.equals(this.songId, songId)

    /**
     * Events are emitted only while the emitter is still live, so a cancelled load receives
     * nothing. A missing or unparsable file becomes a MidiNotFoundException, which download's
     * observer turns into a network fetch.
     */
    private fun emitLocalMidi(fileName: String?, emitter: p_2<List<SMSongNote>>) {
        var notes = readMidiNotes(File(getMidiDirectory(), fileName))
        if (notes == null) {
            if (!emitter.isDisposed) {
                emitter.onError(MidiNotFoundException("read midi failed, download midi from net"))
            }
        } else if (!emitter.isDisposed) {
            emitter.onNext(notes)
            emitter.onComplete()
        }
    }

    fun reset() {
        songId = null
        loadDisposable = null
    }

    /**
     * Saves the file at url to destPath, parses it before results are observed, and passes the
     * notes to notifyListener. API errors reach the listener as type 1 with "code:message", and
     * onFinish clears songId through reset.
     */
    private fun downloadFromNet(
        url: String,
        u: DownloadListener?,
        destPath: File
    ) {

        val subscriber = object : ApiSubscriber<List<SMSongNote>>() {
            override fun onSuccess(midiNotes: List<SMSongNote>) {
                notifyListener(midiNotes, u)
            }

            override fun onApiError(errorCode: Int, message: String) {
                u?.run {
                    onDownloadError(1, "$errorCode:$message")
                }
            }

            override fun onNetError(e: Throwable) {
            }

            override fun onFinish() {
                reset()
            }

        }

        FileDownloader
            .download(url, destPath.absolutePath)
            .subscribeOn(z71.a_2.b())
            .map(::parseMidiFile)
            .observeOn(q71.a_2.a())
            .subscribe(subscriber)

        loadDisposable = subscriber.disposable
    }

    /**
     * The non-null assertion turns an unreadable downloaded file into an error inside the stream
     * instead of a null item.
     */
    private fun parseMidiFile(file:File) = readMidiNotes(file)!!

    /**
     * Reads the songId field at delivery time, so a reset made before this point would pass null.
     */
    private fun notifyListener(notes: List<SMSongNote>?, listener: DownloadListener?) {
        if (notes != null && listener != null) {
            listener.onNotesLoaded(notes, songId)
        }
    }

    /**
     * Returns null for a null or missing file, or when MidiParser cannot open it.
     */
    private fun readMidiNotes(midiFile: File?): List<SMSongNote>? {
        // A missing file returns null before MidiParser is called.
        midiFile?.takeIf { it.exists() }?.let {
            return MidiParser.fromPath(midiFile.absolutePath)?.getNotes()
        }
        return null
    }

    private class MidiNotFoundException(message: String) : Exception(message)

    interface DownloadListener {
        fun onNotesLoaded(notes: List<SMSongNote>, songId: String?)
        fun onDownloadError(type: Int, message: String)
    }
}
