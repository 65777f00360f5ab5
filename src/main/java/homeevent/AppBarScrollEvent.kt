package homeevent

/** Posted by the library page as its app bar scrolls: whether the bar is collapsed far enough to show the compact top bar. */
class AppBarScrollEvent(val collapsed: Boolean)
