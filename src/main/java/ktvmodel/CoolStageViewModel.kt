package ktvmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ktv.view.CoolStageView
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.presenter.CoolStagePresenter
import com.lorrenia.quasato.online.smgateway.bean.KtvCoolStageItem

/**
 * A KTV room's cool stage (the stage the song's score and gifts light up), as the singer's and viewers' pages read it:
 * the stage's item, open while its status is 1. The room's [CoolStagePresenter] asks the gateway for it when the
 * model is made.
 */
class CoolStageViewModel(roomId: Long) : KtvBaseViewModel(roomId), CoolStageView {

    private val item = MutableLiveData<KtvCoolStageItem?>()
    private val presenter = CoolStagePresenter(this)

    init {
        presenter.loadItem()
    }

    fun coolStageItem(): LiveData<KtvCoolStageItem?> = item

    fun isCoolStageOpen(): Boolean = item.value?.isOpen() == true

    /** Asks the gateway for the stage's item again (a new song's stage). */
    fun loadItem() = presenter.loadItem()

    override fun showStageItem(item: KtvCoolStageItem) {
        this.item.postValue(item)
    }

    override fun onCleared() = presenter.destroy(false)
}
