package contract

import com.lorrenia.quasato.core.mvp.MvpView

/** The screen that lists the users someone follows. */
interface FolloweeViewer : MvpView
