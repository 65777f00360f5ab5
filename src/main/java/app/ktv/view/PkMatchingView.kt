package app.ktv.view

import com.lorrenia.quasato.core.mvp.MvpView

/** The room PK matching dialog as its presenter sees it. */
interface PkMatchingView : MvpView {
    fun close()
}
