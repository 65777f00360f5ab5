package gt

import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel

/** A game room's invite: whether its dialog opens on the gather tab (nothing of the first commit asks for it yet). */
class InviteGatherViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    fun shouldSwitchGatherTab(): Boolean? = false
}
