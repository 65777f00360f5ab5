/*
 * Binds the publish-bar item that shows the current user's own post upload in the staggered trend
 * list, either as a recording model or as a tweet model. Each public bind method runs the same
 * steps: it sets the cover's aspect ratio and image, fills in the current user's name and avatar,
 * sets the type icon, and then shows the uploading or failed layout from the model's state and
 * progress. The caller must choose bindRecording or bindTweet to match the model type.
 */
package com.lorrenia.quasato.trend.stagger.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.trend.bean.TrendRecordingPublishBarViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import holder.ViewBindingHolder
import databinding.PublishBarBinding
import imageloader.loadImage

class TrendStaggerUploadViewHolder(val binding: PublishBarBinding) :
    RecyclerView.ViewHolder(binding.root), ViewBindingHolder {


    // state 1: uploading, state 3: failed
    private fun updateUploadState(state: Int, progress: Int) {
        // Only states 1 and 3 are handled. Any other state leaves both layouts as the last bind
        // left them, which carries over when the RecyclerView reuses this holder.
        when (state) {
            1 -> {
                binding.layoutUploading.visibility = View.VISIBLE
                binding.layoutFailed.visibility = View.GONE
                binding.progressBar.progress = progress
                // The number and the percent sign are passed as separate format arguments, so a
                // progress of 42 supplies "42" and "%".
                binding.tvProgress.text = ResourceUtils.getString(
                    com.lorrenia.quasato.shared.resource.R.string.upload_progress_percent,
                    progress.toString(), "%"
                )
            }
            3 -> {
                binding.layoutUploading.visibility = View.GONE
                binding.layoutFailed.visibility = View.VISIBLE

            }
        }
    }


    /**
     * The ratio is height divided by width, so values above 1 give a cover taller than it is wide.
     */
    private fun bindCover(ratio: Float, cover: String?) {
        binding.post.layoutAspectRatio.setAspectRatio(ratio)
        binding.post.ivCover.loadImage(cover)

    }

    private fun bindCoverRatio(model: TrendTweetPublishBarViewModel) {
        val type = model.compose?.type
        // An image's ratio is clamped to 0.75..1/0.75: a 1080x1920 image gives 1.78, which is
        // capped at 1.33. A video's ratio may go as high as 1/0.5625, so a 1080x1920 video keeps
        // about 1.78. Both have a floor of 0.75, so a 1920x1080 source becomes 0.75.
        when (type) {
            "image" -> {
                val image = model.compose?.images?.firstOrNull()
                if (image != null && image.width > 0 && image.height > 0) {
                    bindCover(
                        ratio = (image.height.toFloat() / image.width)
                            .coerceAtMost(1 / 0.75f)
                            .coerceAtLeast(0.75f),
                        cover = model.cover
                    )
                    return
                }
            }
            "video" -> {
                val video = model.compose?.videos?.firstOrNull()
                if (video != null && video.width > 0 && video.height > 0) {
                    bindCover(
                        ratio = (video.height.toFloat() / video.width)
                            .coerceAtMost(1 / 0.5625f)
                            .coerceAtLeast(0.75f),
                        cover = model.cover
                    )
                    return
                }
            }
        }
        // This tall 2:1 fallback is used when the type is neither "image" nor "video", when there
        // is no first media item, or when either of its dimensions is not positive.
        bindCover(2f, model.cover)
    }

    private fun bindRecordingIcon(model: TrendRecordingPublishBarViewModel) {
        binding.post.ivType.setImageResource(R.drawable.ic_trend_type_recording)
    }

    private fun bindTweetIcon(model: TrendTweetPublishBarViewModel) {
        // Any value other than "image", including a null compose, shows the video icon.
        when (model.compose?.type) {
            "image" -> {
                binding.post.ivType.setImageResource(R.drawable.ic_trend_type_image)
            }
            else -> {
                binding.post.ivType.setImageResource(R.drawable.ic_trend_type_video)
            }
        }
    }

    fun bindRecording(model: TrendRecordingPublishBarViewModel) {
        val width = model.width
        val height = model.height
        // Without positive dimensions, the cover falls back to a square.
        if (width > 0 && height > 0) {
            bindCover(height / width, model.cover)
        } else {
            bindCover(1f, model.cover)
        }
        bindUser()
        bindRecordingIcon(model)
        updateUploadState(model.state, model.progress)
    }

    /**
     * With no current user, the name and avatar keep whatever was bound before. The action layout
     * is made INVISIBLE, so it still takes up its space.
     */
    private fun bindUser() {
        val currentUser = UserManager.getCurrentUser()
        if (currentUser != null) {
            binding.post.userNameView.setName(currentUser.stageName)
            binding.post.avatarView.load(currentUser.avatar, 0)
        }
        binding.post.layoutAction.visibility = View.INVISIBLE
    }

    fun bindTweet(model: TrendTweetPublishBarViewModel) {
        bindCoverRatio(model)
        bindUser()
        bindTweetIcon(model)
        // Tweet progress is multiplied by 100 and truncated before display, so 0.427 is shown as
        // 42.
        updateUploadState(model.state, (model.progress * 100).toInt())
    }
}
