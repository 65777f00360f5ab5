package com.lorrenia.quasato.player.exo

/**
 * The media player's network settings: QUIC (Cronet) and HTTP/2 for media, the share of the measured
 * bandwidth a track may take, the resolution picked when no bandwidth is known, and how stored
 * bitrates seed the bandwidth estimate.
 */
object SvgaCallback {

    class BitrateConfig(private val ratio: Float, private val keepDefault: Boolean) {
        /** The share of a stored bitrate that seeds the estimate. */
        fun getRatio(): Float = ratio

        /** Whether a network type with no stored bitrate keeps the library's own estimate. */
        fun keepDefaultEstimate(): Boolean = keepDefault
    }

    private const val quicEnabled = false
    private const val http2Enabled = true
    private const val bandwidthDivisor = 2
    private const val defaultResolution = "540p"
    private val bitrateConfig = BitrateConfig(0.8f, true)

    @JvmStatic
    fun isQuicEnabled(): Boolean = quicEnabled

    @JvmStatic
    fun isHttp2Enabled(): Boolean = http2Enabled

    @JvmStatic
    fun getBandwidthDivisor(): Int = bandwidthDivisor

    @JvmStatic
    fun getDefaultResolution(): String = defaultResolution

    @JvmStatic
    fun getBitrateConfig(): BitrateConfig = bitrateConfig
}
