package contract

import com.lorrenia.baserecord.interfaces.RecordPublishCallBack
import com.lorrenia.baserecord.model.RalviRaInfo
import songedit.SongEditView

/** The publish page as its presenter sees it, told too how its save or publish went. */
interface SongEditPublishView : SongEditView, RecordPublishCallBack<RalviRaInfo> {
    fun onBackClick()
}
