/*
 * Hosts the friendship page for one user. The launching intent carries userId and optional
 * inviteUserId and acceptUserId, and initView passes them into a FriendShipFragment placed in
 * R.id.container. start builds that intent with the same extra keys read here, so callers should
 * use it. A new intent for a different userId clears the activity's ViewModels and replaces the
 * fragment, while one for the same userId leaves the page as it is. Back presses reach the current
 * fragment first.
 */
package com.lorrenia.quasato.feature.friendship

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.feature.friendship.fragment.FriendShipFragment
import databinding.FriendShipActivityBinding

/**
 * 好友关系页
 */
class FriendShipActivity: BaseActivity<FriendShipActivityBinding>() {

    private var currentFragment: Fragment? = null

    private lateinit var userId: String


    /**
     * Records each fragment as it is created, so currentFragment always refers to the one
     * showFragment most recently put into the container.
     */
    private fun createFragment(userId: String, inviteUserId: String?, acceptUserId: String?) = FriendShipFragment.newInstance(userId, inviteUserId, acceptUserId).also { currentFragment = it }

    private fun readUserId() {
        userId = intent?.getStringExtra("userId") ?: ""
    }

    private fun showFragment(userId: String, inviteUserId: String?, acceptUserId: String?) {
        // replace removes whatever fragment was already in the container, so repeated calls never
        // stack pages.
        supportFragmentManager.beginTransaction().replace(R.id.container, createFragment(userId, inviteUserId, acceptUserId)).commit()
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        readUserId()
        showFragment(userId, intent?.getStringExtra("inviteUserId"), intent?.getStringExtra("acceptUserId"))
    }

    override fun onBackPressed() {
        // The fragment gets the first say; if it returns true it has handled back itself and the
        // activity stays open.
        if (currentFragment is FriendShipFragment && (currentFragment as FriendShipFragment).onBackPressed()) {
            return
        }

        super.onBackPressed()
    }

    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        val toUserId = newIntent?.getStringExtra("userId") ?: ""
        // A repeat intent for the user already shown is ignored, including any new inviteUserId or
        // acceptUserId it carries.
        if (this.userId != toUserId) {
            // Clears the ViewModels kept by this activity, so ones built for the previous user are
            // not handed to the new fragment.
            viewModelStore.clear()
            this.userId = toUserId
            showFragment(toUserId, newIntent?.getStringExtra("inviteUserId"), newIntent?.getStringExtra("acceptUserId"))
        }
    }

    companion object {
        fun start(context: Context, userId: String?, inviteUserId: String? = null, acceptUserId: String? = null) {
            val intent = Intent(context, FriendShipActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("inviteUserId", inviteUserId)
            intent.putExtra("acceptUserId", acceptUserId)
            context.startActivity(intent)
        }
    }

    override fun pageId(): String {
        return ""
    }

    override fun getLayout(): FriendShipActivityBinding {
        return FriendShipActivityBinding.inflate(layoutInflater)
    }
}
