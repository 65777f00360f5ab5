package reply

/** What a message dialog's Reply does (the translate dialog's reply to the message's sender). */
interface ReplyFunction {
    fun onReply()
}
