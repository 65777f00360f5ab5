package zx

/**
 * A queued song's stream settings, read from its queue extra's stream_info (QueueExtra.stream_info): a song that
 * carries stream info is pushed as a stream, so a chorus joins it in real time ([streamConfig]).
 */
class QueueStreamParams private constructor(val streamConfig: Boolean) {

    class QueueStreamParamsBuilder private constructor() {
        companion object {
            /** The settings of [streamInfo]; [tag] names the caller, for the log. */
            @JvmStatic
            fun create(streamInfo: String?, tag: String): QueueStreamParams {
                val params = QueueStreamParams(!streamInfo.isNullOrBlank())
                logging.CurrentUserIdProvider.log("QueueStreamParams $tag: realtime=${params.streamConfig}")
                return params
            }
        }
    }
}
