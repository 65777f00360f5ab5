package adpage

/** The ad pages of the sing lists, by the key the ad pager is set up with. */
enum class AdPageType(val key: String) {
    SING_PAGE("sing_page"),
    MY_SONGS_PAGE("my_songs_page")
}
