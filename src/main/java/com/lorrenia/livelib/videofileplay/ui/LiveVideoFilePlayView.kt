/*
 * A `FrameLayout` that plays a chosen video file through a bound `LiveStreamer` onto a
 * `SurfaceView` that it adds and removes itself. `bindStreamer` stores the streamer and subscribes
 * to `VideoFilePathSelectEvent`. A click while stopped opens the path list, and the selected path
 * comes back as an event that switches the view to playing. `setStatus` drives everything: it
 * first updates visibility, icon and surface, then starts or stops the file on the streamer.
 * Detaching from the window disposes the subscription and removes the surface.
 */
package com.lorrenia.livelib.videofileplay.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.jalbetec.user.LiveStreamer
import com.lorrenia.livelib.R
import event.VideoFilePathSelectEvent
import n71.o_2
import r71.b_2
import rxbus.RxBus
import databinding.LiveVideoFilePlayBinding

class LiveVideoFilePlayView : FrameLayout, View.OnClickListener {
    private val binding: LiveVideoFilePlayBinding
    private var surfaceView: SurfaceView? = null
    private var streamer: LiveStreamer? = null
    /**
     * Guards against adding a second surface; `detachSurface` resets it.
     */
    private var surfaceAttached = false

    /**
     * Passes a `defStyleAttr` of 0. No context-only constructor exists.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = LiveVideoFilePlayBinding.inflate(LayoutInflater.from(getContext()), this, true)
    }

    private fun attachSurface() {
        if (!surfaceAttached) {
            surfaceAttached = true
            surfaceView = SurfaceView(context)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Index 0 puts the video surface beneath the inflated layout children, so they draw
            // over it.
            addView(surfaceView, 0, params)
        }
    }

    private var subscription: b_2? = null

    private fun subscribeEvents() {
        val observable: o_2<VideoFilePathSelectEvent> = RxBus.getDefault().observeEvent(VideoFilePathSelectEvent::class.java)
        // Every event replaces `path` and re-enters the playing state, even when already playing,
        // so `playVideoFile` is called again with the new path.
        subscription = observable.subscribe { event: VideoFilePathSelectEvent ->
            path = event.path
            setStatus(PLAY_STATE_PLAYING)
        }

    }

    private var path: String? = null
    private var thumbnailView: ImageView? = null

    /**
     * Events can only start playback after this call. With a null streamer, the views still change
     * but the streamer calls are skipped.
     */
    fun bindStreamer(liveMainStreamer: LiveStreamer?) {
        streamer = liveMainStreamer
        subscribeEvents()
    }

    companion object {
        /**
         * 文件播放状态
         */
        private const val PLAY_STATE_PLAYING = 1
        private const val PLAY_STATE_PLAYED = 2
    }

    /**
     * Starts stopped, so the first click opens the path list rather than stopping playback.
     */
    private var status: Int = PLAY_STATE_PLAYED

    private val isPlaying: Boolean
        get() = status == PLAY_STATE_PLAYING

    private fun detachSurface() {
        // The flag is reset before removal, and any exception from `removeView` is swallowed, so a
        // later attach still creates a fresh surface.
        surfaceAttached = false
        try {
            removeView(surfaceView)
            surfaceView = null
        } catch (e: Exception) {
            // failures while removing the surface are ignored
        }
    }

    private fun setStatus(status: Int) {
        this.status = status
        // Views are updated before the stream so that `attachSurface` has created `surfaceView` by
        // the time `playVideoFile` receives it. In the reverse order, the first play would get a
        // null surface.
        updateViews()
        updatePlayStream()
    }

    private fun updatePlayStream() {
        if (isPlaying) {
            streamer?.playVideoFile(surfaceView, path, 0, true)
        } else {
            streamer?.stopVideoFile()
        }
    }

    private fun updateViews() {
        if (isPlaying) {
            setVisibility(View.VISIBLE)
            thumbnailView?.setImageResource(R.drawable.ic_live_video_file_playing)
            attachSurface()
        } else {
            // `INVISIBLE` keeps the view's layout space while it is hidden.
            setVisibility(View.INVISIBLE)
            thumbnailView?.setImageResource(R.drawable.ic_live_video_file_stopped)
            detachSurface()
        }
    }

    override fun onClick(v: View?) {
        // The clicked view is remembered as the thumbnail so that later status changes swap its
        // icon. A non-`ImageView` clears it to null.
        thumbnailView = v as? ImageView
        if (isPlaying) {
            setStatus(PLAY_STATE_PLAYED)
        } else {
            // If the context is not a `FragmentActivity`, `start` gets null and opens nothing.
            LiveVideoFilePathListActivity.start(context as? FragmentActivity)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription?.apply {
            // Disposes only if the subscription is not already disposed.
            if (!isDisposed) {
                subscription?.dispose()
            }
        }
        detachSurface()
    }
}
