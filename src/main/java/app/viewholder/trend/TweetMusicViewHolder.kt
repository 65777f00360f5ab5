package app.viewholder.trend

import android.view.View
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.trend.viewholder.PopularContentViewHolder
import com.melodi.android.melodi.R

/** A celebrity duet card: the popular content card with its cover box and a Duet button. */
open class TweetMusicViewHolder(itemView: View) : PopularContentViewHolder(itemView) {
    val aspectContainer: AspectFrameLayout get() = mLytCoverInner
    val tvDuet: TextView by viewBinding(R.id.tv_duet)

    /** The cover this card last asked for, the key of its cover preload task. */
    val preloadTag: String get() = coverUrl
}
