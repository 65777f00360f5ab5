package us

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.manage.KtvRoomController
import com.lorrenia.quasato.ktv.bean.RoomExtraBean

/**
 * Everything the app keeps for one joined room: its controller, its extras (observable) and the
 * room's view models, each built once with the room id and cleared when the room is left.
 */
class BucketViewModel(val roomId: Long) {
    val controller = KtvRoomController(roomId)
    private val roomExtra = MutableLiveData(controller.roomExtra)
    private val viewModels = ViewModelStore()

    fun roomExtraLiveData(): LiveData<RoomExtraBean> = roomExtra

    fun getRoomExtra(): RoomExtraBean = controller.roomExtra

    fun setRoomExtra(extra: RoomExtraBean) {
        controller.roomExtra = extra
        roomExtra.postValue(extra)
    }

    private val roomViewModels = ArrayList<KtvBaseViewModel>()

    private val provider = ViewModelProvider(viewModels, object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            // A room view model takes the room id; one written for the current room (the online list's) takes none.
            if (KtvBaseViewModel::class.java.isAssignableFrom(modelClass)) modelClass.getConstructor(Long::class.javaPrimitiveType).newInstance(roomId)
                .also { roomViewModels.add(it as KtvBaseViewModel) }
            else modelClass.getConstructor().newInstance()
    })

    /** The room's view models made so far, which hear the room's join (KtvBaseViewModel.onJoinRoomSuccess, ...). */
    @Synchronized
    fun roomViewModels(): List<KtvBaseViewModel> = ArrayList(roomViewModels)

    fun <T : ViewModel> getViewModel(clazz: Class<T>): T = provider.get(clazz)

    private val modules = HashMap<Class<*>, Any>()

    /** The room's module of [clazz], made once with the room id. */
    @Synchronized
    fun <T : Any> getModule(clazz: Class<T>): T =
        clazz.cast(modules.getOrPut(clazz) { clazz.getConstructor(Long::class.javaPrimitiveType).newInstance(roomId) })!!

    /** Whether the signed-in user runs this room (its master), as the number bomb's result page asks. */
    fun isSelf(): Boolean = app.AppHolder.getMemberRole() == 2

    @Synchronized
    fun clear() {
        modules.clear()
        roomViewModels.clear()
        viewModels.clear()
        controller.clear()
    }
}
