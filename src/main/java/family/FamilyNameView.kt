package family

import com.lorrenia.quasato.core.mvp.MvpView

/**
 * The view of a family-name page, as FamilyNamePresenter binds it; the presenter calls nothing on it.
 */
interface FamilyNameView : MvpView
