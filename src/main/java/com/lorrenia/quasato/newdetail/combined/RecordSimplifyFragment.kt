/*
 * Builds its view in code, a cover above a centred title, and fills both whenever the parent's
 * CombinedDetailViewModel publishes a content.
 */
package com.lorrenia.quasato.newdetail.combined

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide

/**
 * The recording of a half-screen detail, shown simply: its cover and its song's title, from the
 * content the detail (the parent fragment) has loaded.
 */
class RecordSimplifyFragment : Fragment() {

    /**
     * Scoped to the parent fragment so it shares the instance the detail loaded;
     * requireParentFragment throws if there is no parent.
     */
    private val viewModel by viewModels<CombinedDetailViewModel>({ requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val density = resources.displayMetrics.density
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // The cover is 200 dp square, converted with the screen density; at density 2.625 that
            // is 525 px.
            addView(ImageView(context).apply {
                id = View.generateViewId()
                scaleType = ImageView.ScaleType.CENTER_CROP
            }, LinearLayout.LayoutParams((200 * density).toInt(), (200 * density).toInt()))
            addView(TextView(context).apply { gravity = Gravity.CENTER },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The children are found by position, so the order added in onCreateView (cover first,
        // then title) must stay.
        val root = view as LinearLayout
        val cover = root.getChildAt(0) as ImageView
        val title = root.getChildAt(1) as TextView
        // Observing with the view's lifecycle stops updates once the view is destroyed. A content
        // without a recording leaves the last values shown.
        viewModel.tweetLiveData.observe(viewLifecycleOwner) { tweet ->
            val recording = tweet.tweetBean?.recoding ?: return@observe
            title.text = recording.songName ?: ""
            Glide.with(cover).load(recording.recording?.cover_image).into(cover)
        }
    }

    companion object {
        fun newInstance(): RecordSimplifyFragment = RecordSimplifyFragment()
    }
}
