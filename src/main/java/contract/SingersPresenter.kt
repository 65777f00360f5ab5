package contract

/** Loads the singers page for a [SingersView]. */
abstract class SingersPresenter : SingListPresenter<SingersView>() {
    override fun getViewClass(): Class<*> = SingersView::class.java
}
