package pq0

/** The images of a seat skin's folder: the seat's look when open and when locked. */
enum class SkinIcon(val fileName: String) {
    IC_NORMAL("ic_normal.png"),
    IC_LOCKED("ic_locked.png")
}
