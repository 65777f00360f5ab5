package event

import com.lorrenia.baserecord.model.RalviRaInfo

/** The debug tool's request to save a recording as a draft. */
class DebugSaveDraftEvent(private val draftInfo: RalviRaInfo) {
    fun getDraftInfo(): RalviRaInfo = draftInfo
}
