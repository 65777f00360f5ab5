package contract

import com.lorrenia.quasato.core.mvp.MvpView

/** A repost's video content (detail.ui.repost.RepostVideoContentFragment) as its presenter sees it. */
interface RepostVideoContentView : MvpView
