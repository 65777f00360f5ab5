package contract

import com.lorrenia.quasato.core.mvp.MvpView

/** A screen that lists someone's followers (or friends). */
interface FollowerViewer : MvpView
