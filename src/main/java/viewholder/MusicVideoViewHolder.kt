package viewholder

import android.view.View
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.trend.viewholder.PopularContentViewHolder

/** The holder of a music video card on the sing subpages (item_sing_subpage_music_video). */
open class MusicVideoViewHolder(itemView: View) : PopularContentViewHolder(itemView) {

    /** The cover's frame, which the subpage adapters tag. */
    fun frameView(): AspectFrameLayout = mLytCoverInner
}
