package app.trend.holder

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoPublishBarBinding
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import disposables.Disposable
import imageloader.ImageLoader
import trendholder.TrendHolder

/**
 * A post card of the stagger feed: the cover at the post's ratio with its type label, the author,
 * and the reply button. Subclasses pick the label and the ratio.
 */
open class BaseTweetViewHolder(val binding: VideoPublishBarBinding) : RecyclerView.ViewHolder(binding.root), TrendHolder {

    /** The delayed exposure log waiting for this card, if any. */
    var disposable: Disposable? = null

    /** The cover this card last loaded, which the cover preload flow tracks. */
    var videoUrl: String? = null

    fun bindModel(model: TrendBaseTweetViewModel) {
        videoUrl = model.coverUrl
        ImageLoader.loadImage(binding.ivCover, model.coverUrl)
        binding.avatarView.loadAvatar(model.user?.avatar)
        binding.userNameView.setName(model.user?.stageName)
        binding.ivLabel.visibility = if (showVideoTypeIcon(model)) View.VISIBLE else View.GONE
        bindVideoAspectRatio(model)
    }

    /** A search's results ([simpleMode]) show the posts without the reply button. */
    fun bindWithFlags(model: TrendBaseTweetViewModel, simpleMode: Boolean, compactMode: Boolean, gridMode: Boolean) {
        binding.replyView.isVisible = !simpleMode
    }

    /** Sets the type label; false when the post has none. */
    open fun showVideoTypeIcon(model: TweetBaseViewModel): Boolean = false

    /** Square unless a subclass knows the post's size. */
    open fun bindVideoAspectRatio(model: TrendBaseTweetViewModel) {
        binding.ratioLayout.setAspectRatio(1f)
    }
}
