package com.lorrenia.quasato.trend.mixfeed.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.mixfeed.fragment.SupernovaSingleVoteContentFragment

/**
 * One recording of a supernova vote card: it holds the item's content page
 * ([SupernovaSingleVoteContentFragment]: the recording, its singer, its votes and the vote button), added
 * through the card's fragment manager into a container of its own id.
 */
class SupernovaVoteItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val container = FrameLayout(context).apply { id = generateViewId() }

    init {
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows [model], the item [side] (0 left, 1 right) of the card at [feedIndex], in the contest [supernovaId]. */
    fun bind(fragmentManager: FragmentManager, model: TrendBaseTweetViewModel, feedIndex: Int, side: Int, supernovaId: String?) {
        val content = SupernovaSingleVoteContentFragment.newInstance()
        content.bindData(model, feedIndex, side, supernovaId)
        fragmentManager.beginTransaction().replace(container.id, content).commitAllowingStateLoss()
    }
}
