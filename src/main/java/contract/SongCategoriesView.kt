package contract

/** The song categories page of the sing library. */
interface SongCategoriesView : SingListView
