package applyseat

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.ktv.bean.ApplySeatListResponse

/** The seat application list's view (ApplySeatListDialogFragment), as its presenter drives it. */
interface BucketViewModel : MvpView {
    fun showLoading()

    fun showError(msg: String)

    fun showEmptyState()

    /** The room's seat settings: who may take a seat, how, and whether the user manages them. */
    fun showApplySeatData(data: ApplySeatListResponse)

    fun showApplyList(applyList: List<Any>)

    fun refreshManageState()

    fun updateApplyButtons(haveApply: Boolean)

    fun setApplySeatType(applySeatType: Int)

    fun close()
}
