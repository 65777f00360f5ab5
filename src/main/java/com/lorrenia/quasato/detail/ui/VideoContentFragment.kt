/*
 * Plays a video tweet's first video in one VideoView, starting it unless the page asked for a
 * paused start. The base fragment hands every load of the tweet to showTweet, which skips a URL it
 * already set. The view is looked up before the base's onViewCreated runs, because that call may
 * show an earlier load right away. Playback pauses in onPause, a tap toggles it, and stopPlay ends
 * it.
 */
package com.lorrenia.quasato.detail.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean

/** A video tweet's video: it starts on its own unless the page opened it paused; a tap pauses or plays it. */
class VideoContentFragment : BaseContentFragment() {

    companion object {
        private const val KEY_PAUSED = "start_paused"

        fun newInstance(tweetId: String, containerType: String?, logBean: TweetTrendLogBean?, startPaused: Boolean): VideoContentFragment =
            VideoContentFragment().apply {
                arguments = args(tweetId, containerType, logBean).apply { putBoolean(KEY_PAUSED, startPaused) }
            }
    }

    private var videoView: VideoView? = null
    private var videoUrl: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_detail_video_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        videoView = view.findViewById(R.id.video_view)
        videoView?.setOnClickListener { v ->
            val video = v as VideoView
            if (video.isPlaying) video.pause() else video.start()
        }
        // Super goes last: the base's onViewCreated shows any tweet loaded earlier, and showTweet
        // needs videoView set by then.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showTweet(tweet: TweetBean) {
        val url = tweet.videos?.firstOrNull()?.mediaUrl ?: return
        // A reload of the same tweet keeps the same URL, so playback is left where it is instead
        // of starting again from the beginning.
        if (url == videoUrl) return
        videoUrl = url
        videoView?.setVideoURI(Uri.parse(url))
        // The check is `!= true`, so missing arguments (null) or a false flag both start the
        // video.
        if (arguments?.getBoolean(KEY_PAUSED) != true) videoView?.start()
    }

    override fun onPause() {
        super.onPause()
        // Nothing here resumes playback on return; only a tap starts it again.
        videoView?.pause()
    }

    /** Stops the video for good: the page is closing. */
    fun stopPlay() {
        videoView?.stopPlayback()
    }
}
