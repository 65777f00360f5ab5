package award

import com.lorrenia.quasato.core.mvp.MvpView

/** The daily check-in page (`CheckInActivity`): it loads and checks in through the check-in managers. */
interface CheckInView : MvpView
