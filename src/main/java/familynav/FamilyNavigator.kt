package familynav

import adapter.ViewHolderDelegate
import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import api.ApiClientHolder
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import com.lorrenia.quasato.user.model.PatchJoinFamilyRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.familylib.FamilyTaskActivity
import com.lorrenia.quasato.familylib.bean.FamilyTaskCheckInDialogDataBean
import com.lorrenia.quasato.familylib.component.FamilyAnnouncementBinder
import com.lorrenia.quasato.familylib.ui.FamilySquareFragment
import com.lorrenia.quasato.familylib.ui.FamilyTaskDialogExchangeFragment

/**
 * How the family feeds reach the family module: its announcement row, the family's task page and the
 * dialog of a finished task's rewards.
 */
object FamilyNavigator {

    /** The family tab's page for a user in no family: the family square, families to join. */
    @JvmStatic
    fun createFragment(page: String, source: String): Fragment? = FamilySquareFragment.newInstance(page, source)

    /** The row that shows (and, for admins, edits) the family's announcement. */
    @JvmStatic
    fun createAnnouncementBinder(): ViewHolderDelegate<*, *> = FamilyAnnouncementBinder()

    /** The family task page. */
    @JvmStatic
    fun openFamilyTasks(context: Context) {
        FamilyTaskActivity.start(context)
    }

    /** The current user's family home (the task pages' exchange prompt). */
    @JvmStatic
    fun openFamilyPage(context: Context) {
        DeeplinkRouter.open(context, DeepLinks.getFamilyHomePageUrl())
    }

    /** [openFamilyPage] under the name the task page calls. */
    @JvmStatic
    fun navigate(context: Context) = openFamilyPage(context)

    /** A chat's family invite: enters the family's room [roomId] that [inviterId] invited to. */
    @JvmStatic
    fun openFamilyInvite(roomId: String?, inviterId: String?) {
        if (roomId.isNullOrEmpty()) return
        DeeplinkRouter.route(DeepLinks.getPartyRoomUrlByRoomId(roomId, "chat_family_invite"))
    }

    /** Opens the home of family [familyId] (from chat [chatId]), then [onOpened]. */
    @JvmStatic
    fun openFamily(familyId: String?, forResult: Boolean, onOpened: () -> Unit, chatId: String?, source: String?) {
        if (familyId.isNullOrEmpty()) return
        DeeplinkRouter.route(DeepLinks.getFamilyHomeUrl(familyId))
        onOpened()
    }

    /**
     * Joins family [familyId] by an invite's [code] (the family invite page's Join): [onJoined] once the API took it,
     * [onFailed] if not; a refusal shows the server's message when [showToast].
     */
    @JvmStatic
    fun joinFamilyByInvite(familyId: String?, code: String?, showToast: Boolean, onJoined: Runnable, onFailed: Runnable, source: String?, extra: String?) {
        ApiClientHolder.familyJoinInfo(familyId, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onJoined.run() }, {
                if (showToast) ToastUtils.showText(ErrorMapper.serverMessage(it) ?: it.message)
                onFailed.run()
            })
    }

    /**
     * Asks to join the families of [request] at once (`family/join`): [onJoined] once the API took it, [onFailed] if
     * not; a refusal shows the server's message when [showToast]. The request's subscription is returned.
     */
    @JvmStatic
    fun joinFamilies(request: PatchJoinFamilyRequest, showToast: Boolean, onJoined: () -> Unit, onFailed: (() -> Unit)?, source: String?, extra: String?): Disposable =
        api.ApiClient.getInstance().patchJoinFamily(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onJoined() }, {
                if (showToast) ToastUtils.showText(ErrorMapper.serverMessage(it) ?: it.message)
                onFailed?.invoke()
            })

    /** Asks to join family [familyId] alone (a recording's family guide): [joinFamilies] with that one family. */
    @JvmStatic
    fun applyToJoin(familyId: String?, showToast: Boolean, onApplied: () -> Unit, source: String?, extra: String?): Disposable? {
        val id = familyId?.toIntOrNull() ?: return null
        return joinFamilies(PatchJoinFamilyRequest().apply { familyIds = listOf(id) }, showToast, onApplied, null, source, extra)
    }

    /** Opens the families' square (the list of families to join). */
    @JvmStatic
    fun openFamilyList(context: Context) {
        DeeplinkRouter.open(context, DeepLinks.getFamilySquareUrl())
    }

    /** Shows the rewards of a finished task, given as the server's JSON; unreadable JSON shows nothing. */
    @JvmStatic
    fun showTaskDialog(activity: Activity?, json: String) {
        val data = try {
            Gsons.get().fromJson(json, FamilyTaskCheckInDialogDataBean::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        FamilyTaskDialogExchangeFragment.show(activity as? FragmentActivity, data, null)
    }
}
