/*
 * Writes a small MIDI file directly into the downloader's MIDI folder, under the name
 * buildCacheName gives for the song's info. It then calls download and expects the listener to
 * receive the file's notes together with the song id "42". The notes arrive asynchronously, so the
 * test polls with a five second limit. A second test passes info with a null link and expects
 * onDownloadError of type 3 before download returns.
 */
package com.lorrenia.baserecord.general

import android.os.Looper
import com.lorrenia.quasato.general.recorder.performance.SMSongNote
import com.quasato.app.model.MidiInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A song's pitch guide kept in the MIDI folder is read from there into its notes, timed by the file's tempo. */
@RunWith(RobolectricTestRunner::class)
class MidiDownloaderTest {

    /** One track at 480 ticks a beat, 120 bpm: note 60 for a beat, then note 62 for half a beat. */
    private fun midi(): ByteArray {
        val track = byteArrayOf(
            0, 0xff.toByte(), 0x51, 3, 0x07, 0xa1.toByte(), 0x20,
            0, 0x90.toByte(), 60, 100,
            0x83.toByte(), 0x60, 0x80.toByte(), 60, 0,
            0, 0x90.toByte(), 62, 100,
            0x81.toByte(), 0x70, 62, 0,
            0, 0xff.toByte(), 0x2f, 0
        )
        // One header chunk is followed by a single MTrk chunk. The chunk's four-byte length is
        // written as three zero bytes, then track.size in the last byte.
        return "MThd".toByteArray() + byteArrayOf(0, 0, 0, 6, 0, 0, 0, 1, 0x01, 0xe0.toByte()) +
            "MTrk".toByteArray() + byteArrayOf(0, 0, 0, track.size.toByte()) + track
    }

    @Test
    fun aCachedGuideIsReadIntoItsNotes() {
        val info = MidiInfo("http://localhost/midi/song.mid", 3)
        val downloader = MidiDownloader()
        // The file must sit under exactly this cache name for download to find it. The !! fails
        // the test if buildCacheName returns null for this info.
        File(downloader.getMidiDirectory(), MidiDownloader.buildCacheName(info)!!).writeBytes(midi())
        var loaded: List<SMSongNote>? = null
        var loadedFor: String? = null
        downloader.download(info, "42", object : MidiDownloader.DownloadListener {
            override fun onNotesLoaded(notes: List<SMSongNote>, songId: String?) { loaded = notes; loadedFor = songId }
            override fun onDownloadError(type: Int, message: String) {}
        })
        // The notes come later, possibly through a post to the main looper. So the loop sleeps and
        // idles that looper until they arrive or five seconds pass, and loaded!! then fails if
        // they never came.
        val until = System.currentTimeMillis() + 5000
        while (loaded == null && System.currentTimeMillis() < until) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        val notes = loaded!!
        assertEquals("42", loadedFor)
        assertEquals(listOf(60.0, 62.0), notes.map { it.pitch })
        // At 120 bpm a beat lasts 500 ms. So the one-beat note spans 0 to 500, and the half-beat
        // note starts at 500 and ends at 750.
        assertEquals(listOf(0.0, 500.0), notes.map { it.startTime })
        assertEquals(listOf(500.0, 750.0), notes.map { it.endTime })
    }

    @Test
    fun aGuideWithNoLinkIsAnError() {
        var typeSeen = 0
        MidiDownloader().download(MidiInfo(null, 3), "42", object : MidiDownloader.DownloadListener {
            override fun onNotesLoaded(notes: List<SMSongNote>, songId: String?) {}
            override fun onDownloadError(type: Int, message: String) { typeSeen = type }
        })
        // The type is read with no waiting, so the error must be reported synchronously, inside
        // download.
        assertEquals(3, typeSeen)
    }
}
