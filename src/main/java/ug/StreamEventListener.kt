/*
 * Declares the callbacks a room implements to follow a multi-user stream. All fourteen methods are
 * abstract with no default body, so every implementer must supply each of them, even ones it
 * ignores.
 */
package ug

import com.jalbetec.model.StreamConnectInfo

/** What the live player's multi-user stream tells a room: stream info and errors, connections, slots, qualities, speakers. */
interface StreamEventListener {
    /**
     * The names carry the units: sentBitrateKbps and expectBitrateKbps are kbps, dataBitrateBps is
     * bps, and lostPercent is a percentage.
     */
    fun onLocalVideoQuality(sentBitrateKbps: Int, lostPercent: Float, sentFrameRate: Int, dataBitrateBps: Int, expectBitrateKbps: Int, expectFps: Int, quality: Int, recordFps: Float)

    fun onStreamInfoReceived(streamType: String?, streamInfo: String?, creatorPeerInfo: String?, isUpdate: Boolean)

    fun onStreamError(errCode: Int, detailError: Int, userId: String?)

    fun onStreamReady()

    /**
     * The connect and disconnect callbacks both take a nullable model, so implementers must handle
     * a call with no connection info.
     */
    fun onStreamConnected(connectModel: StreamConnectInfo?)

    fun onStreamDisconnected(connectModel: StreamConnectInfo?)

    fun onEncoderStats(bitrateKbps: Int, frameRate: Float, recordFps: Float)

    fun onFirstRemoteVideoFrameReceived(uidStr: String?)

    fun onLocalAudioQuality(bitrate: Int, loseRate: Float, delay: Int)

    /**
     * Delay, frozen time and end-to-end delay here are integer counts whose names mark e2eDelayMs
     * and totalFrozenTimeMs as milliseconds.
     */
    fun onRemoteAudioQuality(userId: String?, audioCodec: Int, bitrate: Int, loseRate: Float, delay: Int, bufferDuration: Int, e2eDelayMs: Int, totalFrozenTimeMs: Int, frozenRate: Int, frozenCounts: Int)

    fun onRemoteVideoQuality(userId: String?, receivedBitrateKbps: Int, lostPercent: Float, receivedFrameRate: Int, totalFrozenTimeMs: Int, frozenRate: Int, frozenCounts: Int, e2eDelayMs: Int)

    /**
     * A slot is identified by its index together with the user and whether it carries video.
     */
    fun onSlotInfoUpdated(userID: String?, slotIndex: Int, isVideo: Boolean)

    fun onTokenPrivilegeWillExpire()

    fun onUserSpeakingIndication(userId: String?, isSpeaking: Boolean, audioLevel: Int)
}
