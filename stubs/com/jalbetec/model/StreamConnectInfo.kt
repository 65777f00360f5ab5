// Stand-in for the live streaming SDK's connection report (its player is native and is not
// rebuilt here): the slot a stream connected on, its uid and whether it sends video.
package com.jalbetec.model

class StreamConnectInfo(
    @JvmField var slotIndex: Int = 0,
    @JvmField var uid: String? = null,
    @JvmField var video: Boolean = false
)
