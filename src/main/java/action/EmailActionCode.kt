package action

import emailflow.EmailFlowHelper

/** The code an e-mail step verifies (EmailLinkActivity's VERIFY_*): the step (action) of a flow type. */
object EmailActionCode {
    fun combine(action: Int, type: Int): Int = EmailFlowHelper.verifyMode(type, action)
}
