package bubble

/** The publish page's grade bubble (`GradeBubbleView`): shown for a take that has a grade. */
object GradeBubbleHelper {

    fun shouldShowBubble(grade: Int?): Boolean = grade != null && grade > 0
}
