package router

/** The app's links to its pages, as shared or routed. */
object RouteLinks {
    /** The topic page of [topicId]. */
    @JvmStatic
    fun topicDetail(topicId: String?): String = "sm://topic?id=${topicId ?: ""}"
}
