package playlistcategory

/** The category page's presenter under the name its presenter extends. */
typealias CategoryListPresenter = PlayListCategoryBasePresenter
