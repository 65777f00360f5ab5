package chorus

/**
 * A chat asks to sing a duet with its target ([targetId], a user or a group by [targetType]): posted
 * sticky before the sing page opens, so the recording started from there knows it joins the chat.
 */
class ChorusJoinEvent(val targetId: String, val targetType: Int)
