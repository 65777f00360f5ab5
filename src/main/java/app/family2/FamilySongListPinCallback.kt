/*
 * Handles the reply to a song-list pin or unpin request: success posts a TopRequestEvent with the
 * moment id, pin flag, timestamp and FamilySongListFragment's tab key, then shows a pin or unpin
 * tip.
 */
package app.family2

import apicallback.ResponseCallback
import apimodel.ContestResponse
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import momentevents.TopRequestEvent
import rxkit.RxBus

class FamilySongListPinCallback(
private val momentId: String?,
private val pin: Boolean,
private val timestamp: Long,
private val fragment: FamilySongListFragment
) : ResponseCallback<ContestResponse>() {
    override fun onSuccess(response: ContestResponse) {

        RxBus.getDefault().post(TopRequestEvent(momentId, pin, timestamp, fragment.getTabKey()))

        showShort(ResourceUtils.getString(if (pin) R.string.play_detail_pin_tip else R.string.play_detail_unpin_tip))

    }

    override fun onError(code: Int, message: String?) {
        // Only a null or empty message uses the local failure text; any other message is shown as
        // the server sent it.
        if (message.isNullOrEmpty()) {
            showShort(ResourceUtils.getString(if (pin) R.string.play_detail_pin_fail_tip else R.string.play_detail_unpin_fail_tip))
        } else {
            showShort(message!!)
        }
    }

    override fun onFailure(tr: Throwable) {
        // Any transport failure shows the no-network text, regardless of pin state.
        showShort(ResourceUtils.getString(R.string.common_no_network))
    }

    override fun onFinish() {
    }

}
