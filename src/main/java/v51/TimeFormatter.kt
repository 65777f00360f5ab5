package v51

/** Player times as minutes and seconds, e.g. 125.4 s as "2:05". */
object TimeFormatter {
    @JvmStatic
    fun format(seconds: Float): String {
        val total = seconds.toInt()
        return "%d:%02d".format(total / 60, total % 60)
    }
}
