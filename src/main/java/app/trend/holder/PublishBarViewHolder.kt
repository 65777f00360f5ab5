/*
 * Shows the user's own post while it is being published, from either a recording model or a tweet
 * model. Each bind method runs the same four steps in order: it sizes and loads the cover, fills
 * in the current user, picks the type label icon, and then switches between the upload-progress
 * group and the content group. bindTweet rescales its progress value before the shared state step.
 */
package app.trend.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.PublishBarBinding
import app.session.UserManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.trend.bean.TrendRecordingPublishBarViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel
import imageloader.ImageLoader as ImageLoadUtils

class PublishBarViewHolder(val binding: PublishBarBinding) : RecyclerView.ViewHolder(binding.root), MomentsHeaderCountViewHolder {

    private fun setCoverImage(aspectRatio: Float, cover: String?) {
        binding.includeItemPost.ratioLayout.setAspectRatio(aspectRatio)
        ImageLoadUtils.loadImage(binding.includeItemPost.ivCover, cover)
    }

    private fun bindUser() {
        // With no current user, the name and avatar keep whatever a previous bind put there; the
        // user-info view is hidden in every case.
        UserManager.currentUser()?.let { user ->
            binding.includeItemPost.tvUserName.setName(user.stageName)
            binding.includeItemPost.ivAvatar.loadAvatarWithDefault(user.avatar, 0)
        }
        binding.includeItemPost.viewUserInfo.visibility = View.INVISIBLE
    }

    fun bindRecording(model: TrendRecordingPublishBarViewModel) {
        // Unless both dimensions are positive, the cover falls back to a square ratio of 1.
        if (model.width > 0 && model.height > 0) {
            setCoverImage(
                aspectRatio = model.height / model.width,
                cover = model.cover
            )
        } else {
            setCoverImage(aspectRatio = 1f, cover = model.cover)
        }
        bindUser()
        showMusicIcon(model)
        updateUploadState(model.state, model.progress)
    }

    fun bindTweet(model: TrendTweetPublishBarViewModel) {
        applyComposeCoverRatio(model)
        bindUser()
        showComposeTypeIcon(model)
        // The tweet's progress is scaled by 100 and truncated, so 0.456 becomes 45 before it
        // reaches the progress bar and label.
        updateUploadState(model.state, (model.progress * 100).toInt())
    }

    private fun showMusicIcon(model: TrendRecordingPublishBarViewModel) {
        binding.includeItemPost.ivLabel.setImageResource(R.drawable.ic_stagger_label_music)
    }

    private fun applyComposeCoverRatio(model: TrendTweetPublishBarViewModel) {
        // Only an image-type compose supplies its first image. Its height-to-width ratio is
        // clamped to 0.75..1.3333334, so an image 1080 wide and 1920 high gets 1.3333334.
        val image = model.takeIf { it.compose?.type == "image" }?.compose?.images?.firstOrNull()
        if (image != null && image.width > 0 && image.height > 0) {
            val ratio = (image.height.toFloat() / image.width.toFloat())
                .coerceAtMost(1.3333334f)
                .coerceAtLeast(0.75f)
            setCoverImage(ratio, model.cover)
            return
        }

        // A video-type compose uses its first video, clamped to 0.75..1.7777778, so a 1920 by 1080
        // landscape video (0.5625) is raised to 0.75. With no usable media the cover gets ratio
        // 2.0.
        val video = model.takeIf { it.compose?.type == "video" }?.compose?.videos?.firstOrNull()
        if (video != null && video.width > 0 && video.height > 0) {
            val ratio = (video.height.toFloat() / video.width.toFloat())
                .coerceAtMost(1.7777778f)
                .coerceAtLeast(0.75f)
            setCoverImage(ratio, model.cover)
            return
        }

        setCoverImage(2.0f, model.cover)
    }

    private fun showComposeTypeIcon(model: TrendTweetPublishBarViewModel) {
        // Any type other than "image", including a missing compose, gets the video label.
        if (model.compose?.type == "image") {
            binding.includeItemPost.ivLabel.setImageResource(R.drawable.ic_stagger_label_image)
        } else {
            binding.includeItemPost.ivLabel.setImageResource(R.drawable.ic_stagger_label_voide)
        }
    }

    // state 1 shows the upload progress, state 3 shows the posted content
    private fun updateUploadState(state: Int, progress: Int) {
        // Any other state value changes nothing, so both groups keep the visibility set by the
        // last bind.
        when(state) {
            1 -> {
                binding.groupUploading.visibility = View.VISIBLE
                binding.groupContent.visibility = View.GONE
                binding.progressUpload.progress = progress
                binding.tvUploadProgress.text = ResourceUtils.getString(R.string.uploading_progress, progress.toString(), "%")
            }
            3 -> {
                binding.groupUploading.visibility = View.GONE
                binding.groupContent.visibility = View.VISIBLE
            }
        }
    }
}
