package recordcore

/**
 * The recording latency known for an audio set-up (adaptation type, sample rate, channels, input
 * stream): the server's and the latency tool's. No file of this program fills either table, so
 * both answer -9999, the publish page's mark for a latency never read.
 */
class LatencyManager private constructor() {
    fun getServerLatency(adaptationType: Int, sampleRate: Int, channels: Int, inputStreamType: Int, isPlugHeadphone: Boolean): Int = -9999

    fun getAutoToolLatency(adaptationType: Int, sampleRate: Int, channels: Int, inputStreamType: Int): Int = -9999

    companion object {
        private val instance = LatencyManager()

        @JvmStatic
        fun getInstance(): LatencyManager = instance
    }
}
