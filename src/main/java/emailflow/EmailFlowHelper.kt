package emailflow

import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity.Companion.INTENT_TYPE_CHANGE
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity.Companion.INTENT_TYPE_LINK
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity.Companion.INTENT_TYPE_UNLINK
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity.Companion.INTENT_TYPE_VERIFY
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity.Companion.INTENT_TYPE_VERIFY_LINK
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity.Companion.SEND_NEW_MAIL
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity.Companion.SEND_NULL
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity.Companion.SEND_TO_CURRENT
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity.Companion.SEND_TO_CURRENT_FOR_VERIFY
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity.Companion.VERIFY_CHANGE
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity.Companion.VERIFY_CHANGE_VERIFY_OLD
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity.Companion.VERIFY_FOR_SAFE
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity.Companion.VERIFY_NEW_BIND
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity.Companion.VERIFY_NULL
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity.Companion.VERIFY_UNBIND
import com.lorrenia.quasato.feature.login.secure.email.ui.fragment.BaseEmailOperateFragment
import com.lorrenia.quasato.feature.login.secure.email.ui.fragment.EnterEmailFragment
import com.lorrenia.quasato.feature.login.secure.email.ui.fragment.UnlinkEmailInfoFragment
import com.lorrenia.quasato.feature.login.secure.email.ui.fragment.VerifyEmailFragment

/**
 * The e-mail flows' steps (EmailLinkActivity's INTENT_TYPE_*), as user.kit.EmailFlowRouter gives
 * them for the other version's pages: each step's page, where its code goes (SEND_*), what it
 * verifies (VERIFY_*) and the page's state at its start (BaseEmailOperateFragment: 1 the previous
 * step mailed the new address, 2 it mailed the current one, 3 the current one is verified, 4 the
 * page mails the current address itself).
 */
object EmailFlowHelper {

    private class Step(val page: Int, val send: Int, val verify: Int, val state: Int)

    private const val ENTER = 1
    private const val VERIFY = 2
    private const val UNLINK = 3

    private fun steps(type: Int): List<Step> = when (type) {
        INTENT_TYPE_LINK, INTENT_TYPE_VERIFY_LINK -> listOf(
            Step(ENTER, SEND_NEW_MAIL, VERIFY_NULL, 1), Step(VERIFY, SEND_NEW_MAIL, VERIFY_NEW_BIND, 1))
        INTENT_TYPE_UNLINK -> listOf(
            Step(UNLINK, SEND_TO_CURRENT, VERIFY_NULL, 2), Step(VERIFY, SEND_TO_CURRENT, VERIFY_UNBIND, 2))
        INTENT_TYPE_CHANGE -> listOf(
            Step(VERIFY, SEND_TO_CURRENT, VERIFY_CHANGE_VERIFY_OLD, 4), Step(ENTER, SEND_NEW_MAIL, VERIFY_NULL, 3),
            Step(VERIFY, SEND_NEW_MAIL, VERIFY_CHANGE, 1))
        INTENT_TYPE_VERIFY -> listOf(Step(VERIFY, SEND_TO_CURRENT_FOR_VERIFY, VERIFY_FOR_SAFE, 4))
        else -> emptyList()
    }

    /** A step at or past the flow's last one (an unknown flow has none) is its last. */
    fun isLastStep(type: Int, step: Int): Boolean = steps(type).size <= step + 1

    fun sendMode(type: Int, step: Int): Int = steps(type).getOrNull(step)?.send ?: SEND_NULL

    fun verifyMode(type: Int, step: Int): Int = steps(type).getOrNull(step)?.verify ?: VERIFY_NULL

    fun state(type: Int, step: Int): Int = steps(type).getOrNull(step)?.state ?: 1

    /** The step's page; null past the flow's end. */
    fun createFragment(type: Int, step: Int): BaseEmailOperateFragment<*>? = when (steps(type).getOrNull(step)?.page) {
        ENTER -> EnterEmailFragment.create()
        VERIFY -> VerifyEmailFragment.create()
        UNLINK -> UnlinkEmailInfoFragment.newInstance()
        else -> null
    }
}
