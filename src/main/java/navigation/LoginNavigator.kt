package navigation

import android.app.Activity
import android.content.Intent
import com.lorrenia.quasato.feature.login.third.AuthShadowActivity

/** Opens the sign-in pages from outside the login module. */
class LoginNavigator private constructor() {

    /** A third party's sign-in (the AuthShadowActivity connect types, 100001 Facebook, ...), its account coming back to requestCode. */
    fun launchThirdPartyLogin(activity: Activity, type: Int, requestCode: Int) {
        val intent = Intent(activity, AuthShadowActivity::class.java)
            .putExtra("key_connect_type", type)
            .putExtra("key_accountkit_custom", false)
        activity.startActivityForResult(intent, requestCode)
    }

    companion object {
        @JvmStatic
        val instance: LoginNavigator by lazy { LoginNavigator() }
    }
}
