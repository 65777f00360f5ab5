package ya0

/** A party room page that takes the actions of the web pages it opens (action 1: the recharge page); true when taken. */
interface PartyEventListener {
    fun onWebPageIntercept(action: Int, vararg args: Any?): Boolean
}
