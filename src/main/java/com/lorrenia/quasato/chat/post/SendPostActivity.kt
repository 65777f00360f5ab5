/*
 * Hosts the post picker as a screen of its own. start launches it for a result, and onCreate
 * places a SendPostFragment built with isFromActivity set to true. A tap on a post's send button
 * then returns the choice through setResult and finishes the activity.
 */
package com.lorrenia.quasato.chat.post

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView

open class SendPostActivity : SMBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_post)
        initToolbar()
        val transaction = supportFragmentManager.beginTransaction()
        val chatSendPostFragment = SendPostFragment.newInstance(true)
        transaction.add(chatSendPostFragment, "SendPostFragment")
        transaction.replace(R.id.fragment_send_post,chatSendPostFragment)
        // Commits even after the state has been saved, so placing the fragment does not throw in
        // that case.
        transaction.commitAllowingStateLoss()
    }

    private fun initToolbar() {
        setSupportActionBar(mToolbar)
        mToolbar.setNavigationOnClickListener { v -> onBackPressed() }
        mToolbar.title = ResourceUtils.getString(R.string.send_share_moment_album_new)
    }

    private val mToolbar: Toolbar by bindView(R.id.toolbar)

    companion object {
        @JvmStatic
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, SendPostActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
