package robot

import com.lorrenia.chatlib.bean.ReplyTextRobotResp

/** The robot's suggested replies at the end of a private chat. */
class RobotReplyComponent {
    /** The replies [resp] to a received message (a question's when [isQuestion]) from [targetName]. */
    class Model(val resp: ReplyTextRobotResp, val isQuestion: Boolean, val targetName: String?)
}
