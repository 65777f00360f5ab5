package l10

/** A failed [RxTask]: the gateway's code and message. */
class TaskException(val code: Int, val msg: String?) : Exception(msg)
