package impression

/** A view that logs its own impression when it is shown (the danmaku row's announcement). */
interface ImpressionComponent {
    fun onImpression()
}
