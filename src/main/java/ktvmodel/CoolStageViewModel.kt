package ktvmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.quasato.online.smgateway.bean.KtvCoolStageItem

/**
 * A KTV room's cool stage (the stage the song's score and gifts light up), as the singer's page reads it: the
 * stage's item, open while its status is 1. No file names the gateway message that fills it, so it stays closed.
 */
class CoolStageViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    private val item = MutableLiveData<KtvCoolStageItem?>()

    fun coolStageItem(): LiveData<KtvCoolStageItem?> = item

    fun isCoolStageOpen(): Boolean = item.value?.isOpen() == true
}
