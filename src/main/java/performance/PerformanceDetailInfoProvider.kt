package performance

/** The details kept per performance while it is recorded (nothing in the first commit keeps any yet); the recorder resets a performance's before it is sung again. */
object PerformanceDetailInfoProvider {
    private val details = HashMap<Long, Any>()

    @JvmStatic
    fun reset(performanceId: Long) {
        details.remove(performanceId)
    }
}
