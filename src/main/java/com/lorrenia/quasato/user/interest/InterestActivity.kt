/*
 * Hosts the interest selection screen. Its InterestViewModel comes from the activity's
 * ViewModelProvider, which is the same store the fragment reads from, so both get the same
 * instance.
 */
package com.lorrenia.quasato.user.interest

import android.view.KeyEvent
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import databinding.ActivityInterestBinding

class InterestActivity : BaseActivity<ActivityInterestBinding>() {
    private val viewModel: InterestViewModel by lazy {
        ViewModelProvider(this).get(InterestViewModel::class.java)
    }

    /** Whether the page takes key events (its page turns them off while it works). */
    var keyEventEnabled = true

    override fun getPageName(): String = ""

    override fun createBinding() = ActivityInterestBinding.inflate(layoutInflater)

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While keyEventEnabled is false, every key press, back included, returns false and never
        // reaches the base handling.
        if (!keyEventEnabled) return false
        return super.onKeyDown(keyCode, event)
    }
}
