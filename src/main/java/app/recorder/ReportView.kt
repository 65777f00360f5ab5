/*
 * View contract that shows report reasons with a per-group Boolean list.
 */
package app.recorder

import com.lorrenia.common.view.dialog.ReportReason
import com.lorrenia.quasato.core.mvp.MvpView

interface ReportView : MvpView {
    fun showReportReasons(reasons: ArrayList<ReportReason>, groupIndex: ArrayList<Boolean>)
}
