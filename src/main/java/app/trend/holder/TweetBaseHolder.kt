package app.trend.holder

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TrendMusicBinding
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.trend.preload.ImageSizeTarget
import disposables.Disposable
import trendholder.TrendHolder

/**
 * A music post card of the stagger feed: the author and the type label here, the cover (loaded by
 * subclasses into [imageSizeTarget]) and the sing and share buttons.
 */
open class TweetBaseHolder(val binding: TrendMusicBinding) : RecyclerView.ViewHolder(binding.root), TrendHolder {

    /** The delayed first-show log waiting for this card, if any. */
    var disposable: Disposable? = null

    /** The cover this card last loaded; "" before the first. */
    var coverUrl: String = ""

    /** Loads the cover at the recording's size, so the preload flow knows when it is in. */
    val imageSizeTarget = ImageSizeTarget(binding.cover)

    open fun bind(model: TweetBaseViewModel) {
        binding.user.loadAvatar(model.user?.avatar)
        binding.userName.setName(model.user?.stageName)
        binding.labelIcon.visibility = if (bindLabel(model)) View.VISIBLE else View.GONE
    }

    /** Sets the type label; false when the post has none. */
    open fun bindLabel(model: TweetBaseViewModel): Boolean = false

    /** A search's results ([searchScene]) show the sing button in place of the share button. */
    fun bindFlags(model: TweetBaseViewModel, searchScene: Boolean, songSearch: Boolean, userSearch: Boolean) {
        binding.action.isVisible = searchScene
        binding.share.isVisible = !searchScene
    }
}
