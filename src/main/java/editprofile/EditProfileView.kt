/*
 * Declares one callback per outcome the presenter reports: loads, saves, the avatar, age
 * visibility, deletions and invitation codes.
 */
package editprofile

import android.graphics.Bitmap
import androidx.annotation.StringRes
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.user.model.AdvanceUserModel
import invitation.InvitationCodeState

/** The profile edit screen, as its presenter tells it of loads, saves and their failures. */
interface EditProfileView : MvpView {
    fun showUser(user: AdvanceUserModel?)
    fun onUpdateFinished(isSuccess: Boolean)
    fun onAgeVisibilityFailed(msg: String?)
    fun showAvatar(bitmap: Bitmap)
    fun onProfileInfoChanged()
    fun onProfileInfoDeleted()
    fun showInvitationCodeError(error: String?)
    fun onInvitationCodeAccepted(data: InvitationCodeState)
    /**
     * Takes a string resource ID, unlike showMessage and onError, which take text that may be
     * null.
     */
    fun showFailure(@StringRes msgResource: Int)
    fun showMessage(msg: String?)
    fun onSaveSuccess()
    fun onError(message: String?)
}
