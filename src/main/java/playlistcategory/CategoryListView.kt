package playlistcategory

/** The category page under the name its presenter names it by. */
typealias CategoryListView = PlayListCategoryView
