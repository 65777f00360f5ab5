/*
 * Assembles the list adapter for a user feed by configuring a BinderAdapter in its constructor and
 * registering one delegate per row kind: user rows, a header, and the loading, action and no-more
 * states. Only the user delegate receives the interaction callback and the extra log params, which
 * are passed to it unchanged.
 */
package app.feed

import app.binder.BinderAdapter
import app.trend.adapter.TweetBaseAdapter
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.newsing.component.TalentStarHeaderDelegate
import com.lorrenia.quasato.newsing.component.TalentStarUserAdapter

/**
 * 组件管理器
 */
class UserInteractionComponents(
    userInteractionImpl: TweetBaseAdapter.TweetInteraction,
    presentGroup: Any? = null,
    extraLogPrams: Map<String, Any>? = null
) : BinderAdapter(presentGroup) {

    init {
        setHasStableIds(true)
        setIdHashcode(true)
        isAreItemsSame = false

        // User
        registerDelegate(TalentStarUserAdapter(userInteractionImpl, extraLogPrams))

        // Header
        registerDelegate(TalentStarHeaderDelegate())

        // Loading / Empty Data
        registerDelegate(LoadMoreComponent())
        registerDelegate(LoadingAdapter())
        registerDelegate(ActionAdapter())
        registerDelegate(NoMoreAdapter())

    }
}
