package ktvroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.smgateway.bean.Singer
import ktvmodel.CoolStageViewModel

/**
 * The KTV mode page's gift stage: the stage is open while the room's cool stage is (the viewers then see the stage
 * page), and each new song's singer has the stage's item asked for again.
 */
class GiftViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    private val coolStage = KtvRoomManager.getViewModel(roomId, CoolStageViewModel::class.java)
    private val stageOpen = coolStage.coolStageItem().map { it?.isOpen() == true }
    private var singingId = 0L

    fun getStageOpenLiveData(): LiveData<Boolean> = stageOpen

    fun setSinger(singer: Singer?) {
        val id = singer?.singing_id ?: 0L
        if (id == singingId) return
        singingId = id
        if (id != 0L) coolStage.loadItem()
    }
}
