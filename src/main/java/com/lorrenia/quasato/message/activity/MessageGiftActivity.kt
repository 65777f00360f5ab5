/*
 * Shows gift notifications in a MessageGiftFragment and prepares a comment input dialog whose
 * submitted text goes to GiftReplyPresenter.sendReply. The presenter is built around the dialog,
 * started in onCreate and stopped in onDestroy, which also hides the soft keyboard.
 */
package com.lorrenia.quasato.message.activity

import android.os.Bundle
import com.melodi.android.melodi.R
import com.lorrenia.quasato.detail.ui.social.CommentSubmitListener
import com.lorrenia.quasato.detail.ui.social.InputDialogCommentFragment
import com.lorrenia.quasato.message.fragment.MessageGiftFragment
import com.lorrenia.quasato.message.fragment.MessageTabBaseFragment
import com.lorrenia.quasato.message.presenter.GiftReplyPresenter
import session.UserManager
import keyboard.KeyboardUtils

class MessageGiftActivity : MessageBaseActivity() {
    private lateinit var inputDialogCommentFragment: InputDialogCommentFragment

    private var presenter: GiftReplyPresenter? = null

    override fun getPageName(): String = "notification_gift"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mToolbar.title = getString(R.string.message_tab_gifts)
        val transaction = supportFragmentManager.beginTransaction()
        val fragment: MessageTabBaseFragment =
            MessageGiftFragment.newInstance(getPageName(), getSourceName())
        fragment.setPageSource(sourcePlayList)
        transaction.add(R.id.fl_fragment_container, fragment)
        transaction.commit()

        setupInputDialog()
        // Replaces the base class's navigation listener so the keyboard is hidden before the
        // activity finishes.
        mToolbar.setNavigationOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            finish()
        }
    }

    private fun setupInputDialog() {
        // The current user's name is passed as is and is null when UserManager has no current
        // user.
        inputDialogCommentFragment =
            InputDialogCommentFragment.newInstance(
                UserManager.getCurrentUser()?.name,
                supportFragmentManager
            )
        // The presenter is kept in a field so that onDestroy can stop it.
        presenter = GiftReplyPresenter(inputDialogCommentFragment)
        presenter?.start()
        inputDialogCommentFragment.bindPresenter(presenter!!)
        inputDialogCommentFragment.setSubmitListener(object : CommentSubmitListener {
            override fun onSubmit(text: String?) {
                presenter?.sendReply(text)
            }
        })
    }

    override fun onDestroy() {
        presenter?.stop()
        KeyboardUtils.hideSoftInput(this)
        super.onDestroy()
    }
}
