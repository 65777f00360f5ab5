/*
 * Callback contract a share panel uses to report user actions, selections, loaded share items and
 * a b_2 result back to its host. It also reaches the host's fragment, which may be null.
 */
package share.panel

import androidx.fragment.app.Fragment
import com.lorrenia.quasato.bean.ActivityRecord
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.share.model.PlayDetailMoreModel
import com.lorrenia.quasato.share.ui.ShareItemModel
import zl0.b_2

/**
 * onItemsLoaded and fragment match SharePanelView's showMoreItems and getFragment; keep their
 * signatures in step.
 */
interface SharePanelCallback {
    fun onDismiss()
    fun onConfirm()
    fun onCancel()
    fun onResult(disposable: b_2)
    fun onRecordingSelected(recordings: Recordings)
    fun onRefresh()
    fun onItemsLoaded(items: List<ShareItemModel>, moreItems: ArrayList<PlayDetailMoreModel>)
    fun onActivitySelected(activityRecord: ActivityRecord)
    val fragment: Fragment?
    fun onClose()
}
