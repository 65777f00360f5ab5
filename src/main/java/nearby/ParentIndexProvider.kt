package nearby

/** Gives the position of the row that holds a nested list (the nearby user's row), which the nested cards log as their own. */
fun interface ParentIndexProvider {
    fun getIndex(): Int
}
