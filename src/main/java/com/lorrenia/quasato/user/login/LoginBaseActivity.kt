package com.lorrenia.quasato.user.login

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import analytics.AnalyticsTracker
import app.session.UserManager
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.core.mvp.base.BaseActivity
import com.lorrenia.quasato.feature.login.entrance.LoginFragment
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The login screens (the full page and the dialog that LoginGuard opens): the screen lays out its own
 * views ([initViews]), the app's login choices ([LoginFragment]) are shown over them, and the screen
 * closes once a user logs in. It keeps what asked for the login, a loading dialog and the screen's
 * subscriptions.
 */
abstract class LoginBaseActivity : BaseActivity() {

    private val disposables = CompositeDisposable()
    private var loading: LoadingDialog? = null

    /** What asked for the login (a [LoginSource] value). */
    val sourceName: String?
        get() = intent?.getStringExtra(LoginSource.KEY_SOURCE)

    abstract fun initViews()

    abstract fun getPageName(): String

    abstract fun isFullScreen(): Boolean

    /** Back on this screen. */
    abstract fun onBackAction()

    /** The parameters logged with the screen's show: those the caller handed on. */
    @Suppress("UNCHECKED_CAST")
    open fun getOpenExtraParams(): MutableMap<String, Any>? =
        (intent?.getSerializableExtra(LoginSource.KEY_ANALYTICS) as? Map<String, Any>)?.toMutableMap()

    /** The screen's entry to go on as a guest. */
    fun getGuestView(): View = findViewById(R.id.btn_guest)

    fun getLoadingDialog(): LoadingDialog = loading ?: LoadingDialog(this).also { loading = it }

    /** The link to open instead of going back once logged in, when the opener gave one. */
    fun getRedirectUrl(): String? = intent?.getStringExtra(KEY_REDIRECT_URL)

    /** Dark status bar icons on a light page ([light]), light ones otherwise. */
    fun setStatusBarStyle(light: Boolean) {
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility =
            if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    fun addDisposable(disposable: Disposable?) {
        disposable?.let { disposables.add(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFullScreen()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        initViews()
        // Added before the login choices' own, so back closes those first and then reaches the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackAction()
        })
        if (savedInstanceState == null) {
            LoginFragment.show(supportFragmentManager, false, false,
                intent?.getStringExtra(LoginSource.KEY_CURRENT_PAGE), sourceName)
        }
        addDisposable(UserManager.loginEvents().observeOn(AndroidSchedulers.mainThread()).subscribe { finish() })
        AnalyticsTracker.getInstance().logShow(getPageName(), null, sourceName, getOpenExtraParams())
    }

    override fun onDestroy() {
        loading?.takeIf { it.isShowing }?.dismiss()
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        /** The extra of the link the opener wants opened after the login. */
        const val KEY_REDIRECT_URL = "redirect_url"
    }
}
