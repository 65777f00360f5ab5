package com.lorrenia.quasato.splash

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.lorrenia.quasato.activity.MainActivity
import com.therouter.TheRouter

/**
 * The first screen of a user who is not signed in: SplashViewModel signs in (anonymously when the
 * server allows it) and says where to go, the main screen or the login page.
 */
class SplashActivity : AppCompatActivity() {

    private val viewModel: SplashViewModel by viewModels()

    /** The deep link of the dynamic link that opened the app, opened over the main screen. */
    private var dynamicLink: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.navigationEvent.observe(this) { event -> onNavigation(event) }
        viewModel.dynamicLinkEvent.observe(this) { link -> dynamicLink = link }
        viewModel.handleFirebaseDynamicLink(intent)
        viewModel.loadConfig()
        viewModel.checkLoginState()
    }

    private fun onNavigation(event: String?) {
        when (event) {
            "anonymousLoginSuccess" -> {
                startActivity(Intent(this, MainActivity::class.java))
                dynamicLink?.let { TheRouter.build(it).navigation(this) }
            }
            "jumpToLoginPage" -> startActivity(Intent().setClassName(this, "com.lorrenia.quasato.user.login.LoginPageActivity"))
            // After a network error the splash stays, so the user can try again by reopening it.
            else -> return
        }
        finish()
    }
}
