package presenters

import com.lorrenia.baserecord.model.AtUserRecordModel
import contract.AtUserPresenter

/** Hands the picked user to the page, which returns it as its result. */
class AtUserPresenterImpl : AtUserPresenter() {
    override fun chooseUser(user: AtUserRecordModel) {
        view?.returnUserResult(user)
    }
}
