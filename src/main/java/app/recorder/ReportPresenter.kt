/*
 * Abstract presenter bound to ReportView; subclasses restore state from a possibly null Bundle and
 * handle report errors.
 */
package app.recorder

import android.os.Bundle
import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class ReportPresenter : BasePresenter<ReportView>() {
    override fun getViewClass(): Class<ReportView> {
        return ReportView::class.java
    }

    abstract fun restoreState(inState: Bundle?)
    abstract fun onReportError(errCode: Int, errMsg: String?)
}
