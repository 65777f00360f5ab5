/*
 * Shows a recording feed item as a 3D render placed over a blurred background image, with lyrics
 * that follow playback. inflateContentView builds the views, onContentViewCreated loads the
 * background, and bindData binds the lyrics and picks up the parent fragment's
 * MixFeedMuteViewModel. onStayStart attaches the render and its join users and passes in the
 * render target saved in that shared view model. onStayEnd clears the render and onDestroy
 * releases the view.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import blur.BlurTransformation
import com.bumptech.glide.G0
import com.bumptech.glide.Glide
import com.lorrenia.recorder.recorderlib.preview.edit.RecordPreviewEditor
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidForGlide
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemMusicAudioViewModel
import com.lorrenia.quasato.trend.mixfeed.view.LyricView
import com.lorrenia.quasato.trend.mixfeed.viewmodel.FeedViewModel
import com.lorrenia.quasato.trend.mixfeed.viewmodel.MixFeedMuteViewModel
import com.lorrenia.stvideosdk.core.view.ST3DMagicRenderTextureView
import binding.FeedItemBinding
import imagetarget.ImageViewTarget

class FeedRecording3DFragment : MixFeedItemMusicBasePlayFragment<TrendTweetMusicAudioViewModel, FeedItemMusicAudioViewModel>() {

    /**
     * Created in inflateContentView; onStayStart, onStayEnd and onDestroy all use it, so none of
     * them may run before inflation or the lateinit access throws.
     */
    private lateinit var renderView: ST3DMagicRenderTextureView
    private lateinit var lyricView: LyricView
    private lateinit var backgroundView: ImageView
    /**
     * Obtained from the parent fragment in bindData, so item fragments under the same parent share
     * it; while it is null the saved render target is neither read nor written.
     */
    private var renderViewModel: MixFeedMuteViewModel? = null

    /**
     * requireParentFragment() throws unless this fragment is nested. The first access happens in
     * inflateContentView.
     */
    private val feedViewModel: FeedViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(FeedViewModel::class.java)
    }

    override fun bindData() {
        super.bindData()
        getCurrentBean()?.data?.let {
            lyricView.bind(it)
            // With no parent fragment, or when the current bean has no data, renderViewModel stays
            // null.
            parentFragment?.run {
                renderViewModel = ViewModelProvider(this).get(MixFeedMuteViewModel::class.java)
            }
        }
    }

    override fun onContentViewCreated(savedInstanceState: Bundle?) {
        super.onContentViewCreated(savedInstanceState)

        context?.run {
            // When the context is not valid for Glide, no background is loaded and backgroundView
            // stays empty.
            if (isValidForGlide()) {
                backgroundView.let {
                    Glide.with(this)
                        .load("file:///android_asset/sphere/blur.jpeg")
                        ?.G0(BlurTransformation(AppContextHolder.getApplicationContext(), 10, 10))?.into(ImageViewTarget(it))
                }
            }
        }
    }

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): FeedItemBinding {
        val viewBinding = super.inflateContentView(inflater, container)

        renderView = ST3DMagicRenderTextureView(context)

        backgroundView = ImageView(context)

        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Full screen width, height at a 4:3 ratio to the width
        lp.width = ScreenUtils.getScreenWidth()
        // The height is four thirds of the width, so 1080 gives 4320 / 3 = 1440. The float keeps
        // the division fractional and toInt then truncates, so 1081 gives 1441.
        lp.height = (lp.width * 4 * 1f / 3).toInt()
        lp.gravity = Gravity.CENTER

        // The background is added before renderView, so it comes first in child order and the
        // centered 4:3 renderView sits on top of it.
        viewBinding.playerContainer.addView(
            backgroundView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        viewBinding.playerContainer.addView(renderView, lp)

        // This is the first access to feedViewModel, so it throws here if the fragment is not
        // nested.
        lyricView = LyricView(requireContext(), feedViewModel)
        viewBinding.lyricContainer.addView(lyricView)

        return viewBinding
    }

    /**
     * Returns null rather than renderView; the 3D render is attached through RecordPreviewEditor
     * in onStayStart.
     */
    override fun getTextureView(): TextureView? {
        return null
    }

    override fun onStayStart() {
        super.onStayStart()
        getCurrentBean()?.data?.run {
            // The render target stored earlier in renderViewModel is passed in, and the callback
            // writes the new one back, so it carries over to the next stay or to another item that
            // shares the view model.
            RecordPreviewEditor.bindMagicRender(
                renderView, realTweet?.recoding?.recording?.chorusGroupAudioTemplateBean, renderViewModel?.renderTarget
            ) { renderTarget ->
                renderViewModel?.setRenderTarget(renderTarget)
            }
            RecordPreviewEditor.bindJoinUsers(renderView, context, realTweet?.recoding?.recording?.collabGroupExtra?.joinUsers)
        }
    }

    override fun onStayEnd() {
        super.onStayEnd()
        // Undoes the bind from onStayStart by clearing the 3D render; the view is kept for the
        // next stay and is released only in onDestroy.
        renderView.set3DMagicRender(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        RecordPreviewEditor.release(renderView)
    }

    override fun updatePlayProgress(playTime: Long, duration: Long) {
        super.updatePlayProgress(playTime, duration)
        // Forwards each progress tick to the lyrics, together with whether playback is ready.
        lyricView.updateProgress(playTime, duration, isPlayingReady())
    }
}
