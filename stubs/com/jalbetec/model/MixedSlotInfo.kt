// Stand-in for the live streaming SDK's mixed-stream slot (its mixer is native and is not rebuilt
// here): a slot of the mix, the uid streaming on it and whether it sends video.
package com.jalbetec.model

class MixedSlotInfo(
    @JvmField var slotIndex: Int = 0,
    @JvmField var uid: String = "",
    @JvmField var video: Boolean = false
)
