package sortsingers

import contract.SingListPresenter

/** Loads a singer category's singers for a [SortSingersView]. */
abstract class SortSingersPresenter : SingListPresenter<SortSingersView>() {
    override fun getViewClass(): Class<*> = SortSingersView::class.java
}
