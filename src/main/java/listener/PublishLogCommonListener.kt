package listener

/** A composer page that gives the parameters its child pages add to their logged events. */
interface PublishLogCommonListener {
    fun getCommonLogParams(): Map<String, Any>?
}
