package app.ktv.view

/** The room PK page's presenter: the match retries, give up, and its life with the page. */
interface PkInvitePresenterContract : contract.BaseView {
    override fun start()

    fun stop()

    fun pause()

    fun refresh()

    fun cancelTimer()

    fun giveUp()

    fun startInviteTimer()
}
