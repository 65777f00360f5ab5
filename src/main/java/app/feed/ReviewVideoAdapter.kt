/*
 * Sets up a BinderAdapter for celebrity review video lists. The init block switches on the diff
 * options with move detection off, then registers the review card delegate wired to the given
 * interaction callback, followed by the shared loading, no-more, action, load-more and banner
 * binders.
 */
package app.feed

import app.binder.BinderAdapter
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.newsing.component.CelebrityReviewDelegate

class ReviewVideoAdapter(reviewVideoInteractionImpl: CelebrityReviewDelegate.ReviewCardInterAction, presentGroup: Any? = null) : BinderAdapter(presentGroup) {

    init {
        setDiffUtilEnabled(true)
        setDiffModelChanged(true)
        setDiffUtilDetectMoves(false)
        register(CelebrityReviewDelegate(reviewVideoInteractionImpl))
        register(LoadingAdapter())
        register(NoMoreAdapter())
        register(ActionAdapter())
        register(LoadMoreComponent())
        register(BannerItemBinder())
    }
}
