package callback

/** What a live mode page runs when its room asks it back (the page's `roomCallback`). */
fun interface AtUserModel {
    fun call()
}
