package luckyball

/** Told when a lucky ball's pendant has shown its time and is to go. */
interface LuckyBallInterface {
    fun onEnd()
}
