package contract

import com.lorrenia.quasato.core.mvp.MvpView

/** The view of a repost detail's video content (RepostVideoContentFragment). */
interface RepostVideoContentView : MvpView
