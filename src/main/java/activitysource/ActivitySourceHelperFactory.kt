package activitysource

/** Makes a sing subpage's ad pager for the screen it was opened from. */
object ActivitySourceHelperFactory {

    @JvmStatic
    fun create(activitySource: Int): ActivitySourceHelper = ActivitySourceHelper(activitySource)
}
