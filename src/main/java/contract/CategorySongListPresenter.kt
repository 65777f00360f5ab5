package contract

/** Loads a category's song list for a [CategorySongListView]. */
abstract class CategorySongListPresenter : SingListPresenter<CategorySongListView>() {
    override fun getViewClass(): Class<*> = CategorySongListView::class.java
}
