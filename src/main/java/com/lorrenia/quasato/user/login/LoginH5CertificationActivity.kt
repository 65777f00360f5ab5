/*
 * Hosts a web certification page during login and hands its outcome back to the caller. The caller
 * launches it through LoginCertificationContract with the page URL. initView places a web fragment
 * for that URL in the container, and initData waits on RxBus for a LoginCertificationEvent. When
 * that event arrives, its login data goes back as an OK result and the activity closes; if the
 * page asks to close or the user leaves, the contract yields null.
 */
package com.lorrenia.quasato.user.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import bus.RxBus
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.shared.models.event.LoginCertificationEvent
import databinding.LoginH5CertificationBinding
import webfragment.ReportHelper
import webintent.IntentFactory
import webpage.WebPageHost

class LoginH5CertificationActivity : com.lorrenia.quasato.core.mvvm.base.BaseActivity<LoginH5CertificationBinding>(), WebPageHost {

    override fun getLayout(): LoginH5CertificationBinding {
        return LoginH5CertificationBinding.inflate(layoutInflater)
    }

    private var fragment: Fragment? = null

    override fun initData() {
        super.initData()
        // The first LoginCertificationEvent to arrive sets an OK result carrying its loginData and
        // finishes the activity, whichever page posted it.
        val disposable = RxBus.getInstance().toObservable(LoginCertificationEvent::class.java).w0(q71.a_2.a()).O0 {
            val intent = Intent().apply {
                putExtra(KEY_LOGIN_DATA, it.loginData)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        addDispose(disposable)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // A missing URL extra falls back to an empty string, so a fragment is still created.
        val url = intent?.getStringExtra(KEY_CERTIFICATION_URL) ?: ""
        val binding = getBinding()
        fragment = createWebFragment(url)
        // The container gets an id taken from its hashCode so that the fragment can be attached to
        // it by id.
        binding.container.id = binding.container.hashCode()
        supportFragmentManager.p()
            .s(binding.container.id, fragment!!)
            .j()
    }

    override fun pageId(): String {
        return ""
    }

    /**
     * Builds the web page fragment that shows the certification page.
     */
    private fun createWebFragment(url: String): Fragment {
        return ReportHelper.createFragment(
            IntentFactory.DEFAULT,
            url
        )
    }

    override fun onWebPageIntercept(action: Int, vararg args: Any): Boolean {
        // Action 1 asks the host to close the page
        if (action == 1) {
            finish()
            return true
        }
        return false
    }

    class LoginCertificationContract : t1.a_2<String, String?>() {
        override fun a(context: Context, input: String): Intent {
            return Intent(context, LoginH5CertificationActivity::class.java).apply {
                putExtra(KEY_CERTIFICATION_URL, input)
            }
        }

        /**
         * Only an OK result with an intent yields login data. For example, closing through action
         * 1 or pressing back finishes without setResult, so the result code is RESULT_CANCELED and
         * the caller gets null.
         */
        override fun c(resultCode: Int, intent: Intent?): String? {
            return if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getStringExtra(KEY_LOGIN_DATA)
            } else {
                null
            }
        }
    }

    companion object {
        private const val KEY_CERTIFICATION_URL = "certification_url"
        private const val KEY_LOGIN_DATA = "login_data"
    }
}
