package award

import com.lorrenia.quasato.user.model.CheckInPageModel

/** The check-in page's row of the week's awards, with its check-in button. */
class CheckInAwardList {

    /** The week's awards, whether today is checked in, and how many days are. */
    class AwardListModel {
        var awardList: List<CheckInPageModel.Award?>? = null
        var checkedIn: Boolean = false
        var checkedCount: Int = 0
    }
}
