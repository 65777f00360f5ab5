package contract

/** What the song detail page asks of its presenter: load while shown, stop when hidden, and sing the song. */
interface SingSongDetailPresenter {
    fun start()
    fun stop()
    fun sing()
}
