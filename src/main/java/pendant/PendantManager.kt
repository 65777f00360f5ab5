package pendant

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.AppHolder
import com.lorrenia.live.model.PendantInfoModel
import com.lorrenia.quasato.ktv.bean.RoomProgramBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.UserManager
import pendantdata.BucketViewModel
import router.DeepLinkRouter

/**
 * The party room's pendants, one shared instance (ServiceLocator): the activity pendants of the current room (the
 * pendant API's "ktv_room" category), whether the real-time pendants show, and the room's programme entrance, which
 * the room's float page shows and the programme's end (message 810060) clears.
 */
class PendantManager {
    private val repository = BucketViewModel()
    private val pendants = MutableLiveData<List<Any>?>()
    private val realTime = MutableLiveData<Boolean>()
    private val programme = MutableLiveData<RoomProgramBean?>()
    private val voiceState = VoiceState()

    val programmeLiveData: LiveData<RoomProgramBean?> = programme

    fun pendantList(): LiveData<List<Any>?> = pendants

    fun realTimeVisible(): LiveData<Boolean> = realTime

    /** Loads the current room's pendants; a failed load gives none. */
    fun fetch() {
        repository.loadPendants("ktv_room", AppHolder.currentRoomId, 0L, UserManager.getCurrentUserId()) {
            pendants.postValue(it)
        }
    }

    /** Opens the pendant's target link. */
    fun show(context: Context, model: PendantInfoModel) {
        DeepLinkRouter.open(context, model.jump_target)
    }

    fun notifyPendantShown(pendantInfo: Any) = report("activity_resource_show", pendantInfo)

    fun notifyPendantClicked(pendantInfo: Any) = report("activity_resource_click", pendantInfo)

    private fun report(event: String, pendantInfo: Any) {
        val pendant = pendantInfo as? PendantInfoModel ?: return
        AnalyticsTracker2.logEvent(
            event, AnalyticsTracker2.EventBuilder().put("material_id", pendant.id).put("resources_type", "ad_pendant")
        )
    }

    /** Whether the game room's voice is on (message 820014 to its pendant page). */
    fun gameVoiceState() = voiceState

    fun clearProgramme() {
        programme.value = null
    }

    class VoiceState {
        private val state = MutableLiveData<Boolean>()
        val on: LiveData<Boolean> = state

        fun update(value: Boolean) {
            state.value = value
        }
    }
}
