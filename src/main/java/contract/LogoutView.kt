package contract

import com.lorrenia.quasato.core.mvp.MvpView

/** The logout dialog, as its presenter sees it. */
interface LogoutView : MvpView
