/*
 * Abstract presenter for a control-center screen that loads its data into FamilyControlCenterView.
 */
package family

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class FamilyControlCenterPresenter : BasePresenter<FamilyControlCenterView>() {

    override fun getViewClass(): Class<FamilyControlCenterView> = FamilyControlCenterView::class.java

    abstract fun loadControlCenter()

    /**
     * Takes a nullable join type and a continuation the implementation may invoke.
     */
    abstract fun checkJoinType(
        joinType: Int?,
        onNext: () -> Unit
    )
}
