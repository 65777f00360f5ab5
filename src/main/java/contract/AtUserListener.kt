package contract

import com.lorrenia.baserecord.model.AtUserRecordModel

/** The @-mention page's lists tell their host which user was tapped. */
interface AtUserListener {
    fun onUserSelected(user: AtUserRecordModel)
}
