package editprofile

import android.content.Intent
import com.lorrenia.quasato.bean.AddProfileInfoBean
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.shared.models.UserAlbum
import com.lorrenia.quasato.user.model.AdvanceUserModel

/** Loads the user whose profile is edited, with the album, and sends each change of the edit screen. */
abstract class EditProfilePresenter : BasePresenter<EditProfileView>() {
    /** The user shown; null until one is known. */
    abstract fun getUser(): AdvanceUserModel?

    /** The user's album; null until it has loaded. */
    abstract fun getUserAlbum(): UserAlbum?

    /** Takes the user the screen was opened for. */
    abstract fun loadFromIntent(intent: Intent?)

    /** Loads the user and the album again from the server. */
    abstract fun loadProfile()

    abstract fun saveProfile(username: String, desc: String, gender: Int, birthday: String?, marital: Int, hometown: String)

    /** Whether the form's values differ from the loaded user's. */
    abstract fun hasProfileChanged(username: String, userId: String?, desc: String, gender: Int, birthday: String?, marital: Int, hometown: String): Boolean

    abstract fun updateAgeVisibility(invisible: Boolean)

    abstract fun deleteCareer(bean: AddProfileInfoBean)

    abstract fun deleteEducation(bean: AddProfileInfoBean)

    /** Uploads the cropped picture that the crop screen's result carries as the avatar. */
    abstract fun updateAvatar(data: Intent)

    abstract fun submitInvitationCode(code: String?)
}
