package contract

/** The song list of one category of the sing library. */
interface CategorySongListView : SingListView
