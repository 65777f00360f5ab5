package contract

/** A page tracker that a fragment starts when it starts. */
interface BaseView {
    fun start()
}
