package contract

/** Loads the song categories page for a [SongCategoriesView]. */
abstract class SongCategoriesPresenter : SingListPresenter<SongCategoriesView>() {
    override fun getViewClass(): Class<*> = SongCategoriesView::class.java
}
