package mvp

import contract.BaseView

/** A list's presenter as its fragment starts it when the fragment starts (BaseUshowFragment.getTracker). */
interface ListPresenter : BaseView
