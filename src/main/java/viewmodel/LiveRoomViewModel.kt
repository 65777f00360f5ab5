package viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import callback.CommonResCallback
import com.lorrenia.livelib.room.roomcard.logic.LiveCardPkViewerLogic
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.smgateway.bean.request.LiveSettingReq
import livecore.LiveLogicCenter

/** The live card's PK page's view model: it hands the page its room's PK logic for viewers. */
class LiveRoomViewModel(private val anchorUid: String) : ViewModel() {
    val pkViewerLogic: LiveCardPkViewerLogic
        get() = LiveLogicCenter.getLogic(anchorUid, LiveCardPkViewerLogic::class.java)

    /** The anchor's stream user, once the camera page binds it. */
    var user: com.jalbetec.user.UserManager? = null
        private set

    fun bindUser(user: com.jalbetec.user.UserManager) {
        this.user = user
    }

    /**
     * Changes one multi-player option of the room (apply_seat, open_camera, admin_operation) on the room's gateway;
     * [callback] hears on the main thread whether the room took it (false when no gateway is connected).
     */
    fun updateOption(operation: String, status: Int, callback: (Boolean) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        val gateway = SMGatewayManager.getGateway()
        if (gateway == null) {
            main.post { callback(false) }
            return
        }
        gateway.send(LiveSettingReq(operation, status), object : CommonResCallback<Any?>() {
            override fun onResult(result: Any?) {
                main.post { callback(true) }
            }

            override fun onFailure(retCode: Int, msg: String?) {
                main.post { callback(false) }
            }
        })
    }
}
