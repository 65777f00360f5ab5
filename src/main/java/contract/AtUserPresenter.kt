package contract

import com.lorrenia.baserecord.model.AtUserRecordModel
import com.lorrenia.quasato.core.mvp.BasePresenter

/** Takes the user picked on the @-mention page. */
abstract class AtUserPresenter : BasePresenter<AtUserView>() {
    override fun getViewClass(): Class<*> = AtUserView::class.java

    abstract fun chooseUser(user: AtUserRecordModel)
}
