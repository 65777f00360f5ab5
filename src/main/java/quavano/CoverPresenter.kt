/*
 * Concrete cover presenter whose view type is CoverPresenterView.
 */
package quavano

/**
 * 封面的presenter
 */
class CoverPresenter : BaseCoverPresenter() {

    override fun getViewClass() = CoverPresenterView::class.java


}
