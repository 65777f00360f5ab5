// Stand-in for the live streaming SDK's slot report (its mixer is native and is not rebuilt here):
// one slot of the mixed stream, with the uid of the user on it.
package com.jalbetec.model

class StreamSlotInfo(@JvmField var uid: String = "")
