package commentlist

/**
 * A comment list that can be asked for its comments newest first or hottest first. The post
 * page's comment list (the app's ContentCommentFragment) has no order to pick, so none is one.
 */
interface CommentListFragment {
    fun sortByNew()
    fun sortByHot()
}
