package bucket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.ktv.bean.response.KtvConfigRsp

/** A party room's settings from the server (the online list's rule text, ...); no file of the first commit loads them. */
class KtvConfigViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    private val config = MutableLiveData<KtvConfigRsp>()

    fun configLiveData(): LiveData<KtvConfigRsp> = config

    /** The room's settings as the server gave them. */
    fun setConfig(rsp: KtvConfigRsp) = config.postValue(rsp)
}
