package drawer

import bus.EventBus
import com.lorrenia.live.module.drawer.bean.DrawerGroupEntity
import event.DrawerRefreshEvent
import ktvapi.KtvApiClient
import reddot.RedDotManager
import rx.RxSchedulers

/**
 * Loads the room drawer's entry groups from the server into [RedDotManager.drawerData] (one request
 * at a time) and tells the room's menu that they changed.
 */
class DrawerDataLoader private constructor() {
    private var loading = false

    fun loadDrawerData(roomId: Long) {
        if (loading) return
        loading = true
        KtvApiClient.get().getDrawerList(roomId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ rsp ->
                loading = false
                val groups: List<DrawerGroupEntity>? = rsp.data
                if (rsp.isSuccess && groups != null) {
                    RedDotManager.drawerData = groups
                    EventBus.getDefault().postSticky(DrawerRefreshEvent(false))
                }
            }, { loading = false })
    }

    companion object {
        private val instance = DrawerDataLoader()

        @JvmStatic
        fun getInstance(): DrawerDataLoader = instance
    }
}
