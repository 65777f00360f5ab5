/*
 * Debug screen for downloaded lyrics. A button press reads a song id, or uses a sample one,
 * fetches the song through ApiClient, then hands its lyric_url to LyricDownloader with this
 * activity as callback. onLyricLoaded lists each lyric line with its start and end times. It then
 * adds a second block naming lines that start before the previous line ends, and shows both at a
 * size taken from an input field.
 */
package com.lorrenia.quasato.test.develop

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import api.ApiClient
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.viewById
import com.lorrenia.quasato.general.recorder.LyricDownloader
import com.lorrenia.quasato.general.recorder.performance.LyricInfo
import com.lorrenia.quasato.sing.bean.SongBean
import network.NetworkCall
import java.lang.StringBuffer

class TestLyricInfoActivity : SMBaseActivity(), LyricDownloader.Callback {
    val inputSongId by viewById<EditText>(R.id.input_song_id)
    val inputLyricSize by viewById<EditText>(R.id.input_lyric_size)
    val lyricShow by viewById<TextView>(R.id.lyric_show)
    private val lyricDownloader = LyricDownloader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test_lyric_info_layout)
        findViewById<Button>(R.id.btn_song).setOnClickListener(this::onSearchClick)
    }

    private fun downloadLyric(songId: String) {
        ApiClient.getInstance().getApi().fetchSong(songId, object : NetworkCall<SongBean>() {

            override fun onSuccess(data: SongBean) {
                // The activity is the callback, so the result arrives in onLyricLoaded or
                // onLyricFailed.
                lyricDownloader.download(data.lyric_url, songId, this@TestLyricInfoActivity)
            }

            override fun onFailure(e: Throwable) {
            }

            override fun onFinish() {
            }
        })
    }

    private fun onSearchClick(view: View) {
        // Fall back to a sample song id when nothing was entered
        val text = inputSongId.text
        val songId = if (text.isNullOrEmpty()) {
            "6755116273978232"
        } else {
            inputSongId.text.toString()
        }
        downloadLyric(songId)

    }

    override fun onLyricLoaded(lyric: LyricInfo?) {
        val lyricShowSb = StringBuffer()
        val trackSb = StringBuffer()
        // If the lyric or its line list is null, both buffers stay empty and the view is cleared.
        lyric?.lyric?.let {
            // The heading is written whenever a line list exists, even if no line overlaps.
            trackSb.append("----------error------------")
            trackSb.append("\n")
            var index = 0
            // Holds the end time of the previous line. For example, a line at 0 lasting 2000 sets
            // it to 2000, so a next line starting at 1500 is listed under the heading.
            var lastEndTime = 0
            for (line in it) {
                lyricShowSb.append("${index} :${line.getContent()}--->startTime:${line.startTime}--->endTime:${line.startTime + line.duration}")
                lyricShowSb.append("\n")
                // A line starting before the previous one ended overlaps it
                if (line.startTime < lastEndTime) {
                    trackSb.append("${index} :${line.getContent()}--->startTime:${line.startTime}--->endTime:${line.startTime + line.duration}")
                    trackSb.append("\n")
                }
                lastEndTime = line.startTime + line.duration
                index++
            }
        }
        // Empty input keeps 17; the textSize property is in sp units.
        val lyricSize = if (inputLyricSize.text.toString().isNullOrEmpty()) {
            17F
        } else {
            inputLyricSize.text.toString().toFloat()
        }
        lyricShow.textSize = lyricSize
        lyricShow.text = "${lyricShowSb}${trackSb}"
    }

    override fun onLyricFailed(code: Int, message: String?) {
    }


}
