// Stand-in for the live streaming SDK's mixed-stream volume report (its mixer is native and is
// not rebuilt here): one speaker of the mixed stream, whether it speaks and its audio level.
package com.jalbetec.model

class MixedAudioVolume(
    @JvmField var uid: String = "",
    @JvmField var speaking: Boolean = false,
    @JvmField var audioLevel: Int = 0
)
