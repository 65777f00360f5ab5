package app.trend.holder

import app.binding.VideoPublishBarBinding
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.melodi.android.melodi.R

/**
 * Variant of the base tweet holder that always shows the video label and sizes the cover from the
 * video's own dimensions.
 */
class VideoPublishBarViewHolder(binding: VideoPublishBarBinding) : BaseTweetViewHolder(binding) {

    override fun showVideoTypeIcon(model: TweetBaseViewModel): Boolean {
        binding.ivLabel.setImageResource(R.drawable.ic_stagger_label_voide)
        return true
    }

    override fun bindVideoAspectRatio(model: TrendBaseTweetViewModel) {
        // The base class's ratio is applied first, and models that are not
        // TrendTweetVideoViewModel keep it.
        super.bindVideoAspectRatio(model)
        val viewModel = model as? TrendTweetVideoViewModel ?: return

        val width = viewModel.theVideo?.width
        val height = viewModel.theVideo?.height
        // Height over width is clamped to 0.75..1.4761904, so a video 720 wide and 1280 high
        // (1.78) gets 1.4761904. Missing or non-positive sizes, or an exception while applying the
        // ratio, fall back to 1.
        if (width != null && width > 0 && height != null && height > 0) {
            try {
                binding.ratioLayout.setAspectRatio(
                    (height.toFloat() / width).coerceAtMost(1.4761904f).coerceAtLeast(
                        0.75f))

            } catch (e: Exception) {
                binding.ratioLayout.setAspectRatio(1f)
                e.printStackTrace()
            }
        } else {
            binding.ratioLayout.setAspectRatio(1f)
        }
    }
}
