/*
 * Base for paged live lists, holding the category, the shared liveList, the page counter,
 * hasNextPage and the pageState that subclass callbacks write. loadData is a no-op meant to be
 * overridden. On construction it subscribes to LiveModelChangeEvent on the event bus, registers
 * the subscription with addDispose, and applies removals or guardian updates to matching entries.
 * toLiveModel adapts closed-room records into LiveModel.
 */
package live.list

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.general.bean.LiveDataBean
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.live.model.LiveModel
import com.lorrenia.quasato.live.model.LiveUserModel
import com.lorrenia.quasato.user.model.AnchorLevelModel
import event.LiveModelChangeEvent
import rxutil.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers

open class LiveListViewModel : BaseViewModel() {
    var category = ""
    protected val liveList = mutableListOf<LiveModel>()
    var page = 0

    /**
     * The first value is a state code, and the second is the payload: the list itself, a message
     * string or null.
     */
    val pageState = MutableLiveData<Pair<Int, Any?>>()
    var hasNextPage = false

    init {
        subscribeEvents()
    }

    private fun subscribeEvents() {
        addDispose(
            EventBus.getDefault()
                .toObservable(LiveModelChangeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onLiveEvent)
        )
    }

    /**
     * Only entries with the same live_id that are flagged isRecommend match. Type 1 removes the
     * entry, type 2 copies guardian, and other types change nothing. pageState is reposted with
     * the list even when nothing matched.
     */
    open fun onLiveEvent(event: LiveModelChangeEvent) {
        val model = event.model ?: return
        val current = liveList.firstOrNull { it.live_id == model.live_id && it.isRecommend }
        if (current != null) {
            when (event.type) {
                1 -> liveList.remove(current)
                2 -> {
                    current.guardian = model.guardian
                }
            }
        }
        pageState.value = Pair(0, liveList)
    }

    open fun loadData(refresh: Boolean = true) {

    }

    /**
     * Builds a LiveModel marked isCloseModel from the room name, cover image, end time, owner uid
     * and name. It adds a level model carrying the level icon with isOpenAnchorLevel set true.
     */
    fun toLiveModel(model: LiveDataBean.ClosedHistoryLiveModel): LiveModel {
        val live = LiveModel()
        live.name = model.roomName
        live.isCloseModel = true
        val anchorLevelModel = AnchorLevelModel()
        anchorLevelModel.levelIconUrl = model.coverLevel
        anchorLevelModel.isOpenAnchorLevel = true
        val user = LiveUserModel()
        user.anchorLevelModel = anchorLevelModel
        user.uid = model.roomOwnerId
        user.name = model.name
        live.creator = user
        live.live_photo = model.coverImg
        live.lastLiveTime = model.endTime
        return live
    }
}
