/*
 * Builds a VideoView in code, points it at the Item passed in through newInstance's arguments, and
 * starts it once it is prepared.
 */
package com.lorrenia.photoalbum.internal.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.lorrenia.photoalbum.internal.entity.Item

/**
 * Plays the picked video [Item] (its content uri) full size, from the start, as the post's
 * video preview (PostPreviewVideoActivity).
 */
class PreviewVideoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val videoView = VideoView(inflater.context)
        // With no item or no uri the view stays empty and the prepared listener never fires.
        val item = arguments?.getParcelable<Item>(ARGS_ITEM)
        item?.getContentUri()?.let { videoView.setVideoURI(it) }
        // Looping is set on the MediaPlayer at prepare time, so playback restarts when it reaches
        // the end.
        videoView.setOnPreparedListener { it.isLooping = true; videoView.start() }
        return videoView
    }

    companion object {
        private const val ARGS_ITEM = "args_item"

        @JvmStatic
        fun newInstance(item: Item): PreviewVideoFragment = PreviewVideoFragment().apply {
            arguments = Bundle().apply { putParcelable(ARGS_ITEM, item) }
        }
    }
}
