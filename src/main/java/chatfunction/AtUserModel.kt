package chatfunction

import com.lorrenia.quasato.chatinterfacelib.bean.GroupButton

/** Takes a tap on one of a group chat's function buttons (ChatFunctionComponent). */
interface AtUserModel {
    fun onButtonClick(button: GroupButton)
}
