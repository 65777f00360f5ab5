package command

import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand

/** The room's commands from the gateway's room messages, as the room's info bar hands them on: the last one is kept. */
class RoomCommandViewModel : ViewModel() {
    var lastCommand: RoomMessageCommand? = null
        private set

    fun onRoomMessage(cmd: RoomMessageCommand) {
        lastCommand = cmd
    }
}
