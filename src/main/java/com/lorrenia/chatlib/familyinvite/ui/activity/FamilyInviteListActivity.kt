/*
 * Lists family invitations in a fragment and offers one menu action that marks all of them read.
 * onCreate sets the layout and wires the toolbar. It then looks up the fragment from the layout
 * and gives it a string formatted from the days extra. The popup's single item closes the popup,
 * sends the mark-read request, tells the fragment to mark its rows read, and posts
 * FamilyInviteReadEvent. The request's disposable is kept with addDispose, and the popup and
 * dialog are dismissed in onDestroy.
 */
package com.lorrenia.chatlib.familyinvite.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import chatapi.ApiClient
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.familyinvite.ui.fragment.FamilyInviteListFragment
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.subscribeDisposable
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.ActionPopup
import com.lorrenia.quasato.shared.view.LoadingDialog
import inviteevent.FamilyInviteReadEvent
import rxutil.EventCenter
import rxutil.RxSchedulers

class FamilyInviteListActivity : SMBaseActivity() {
    /**
     * A fixed page name returned to SMBaseActivity for this screen.
     */
    override fun getCurrentPageName(): String {
        return "chat_list_request"
    }

    companion object {
        /**
         * The extra key that launch and onCreate both use.
         */
        const val FAMILY_INVITE_LIST_DAYS = "familyInviteListDays"

        @JvmStatic
        fun launch(context: Context, familyInviteListDays: String?) {
            val intent = Intent(context, FamilyInviteListActivity::class.java)
            intent.putExtra(FAMILY_INVITE_LIST_DAYS, familyInviteListDays)
            context.startActivity(intent)
        }
    }

    private val mToolbar: Toolbar by lazy { findViewById(R.id.Yb) }
    private val moreButton: AppCompatImageButton by lazy { findViewById(R.id.n4) }
    private var fragment: FamilyInviteListFragment? = null
    private var popupWindow: PopupWindow? = null

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.i)

        initView()

        // The fragment must already be in the layout after setContentView. If the lookup returns
        // null, setDays is skipped.
        fragment =
            supportFragmentManager.findFragmentById(R.id.a7) as FamilyInviteListFragment?
        fragment?.setDays(ResourceUtils.getString(SharedR.string.K4, intent.getStringExtra(FAMILY_INVITE_LIST_DAYS)))


    }

    override fun onDestroy() {
        popupWindow?.dismiss()
        loadingDialog.dismiss()
        super.onDestroy()
    }

    private fun initView() {
        setSupportActionBar(mToolbar)
        mToolbar.setNavigationOnClickListener { onBackPressed() }
        moreButton.setOnClickListener {
            ActionPopup(this).apply {
                setItems(ActionPopup.PopupItemAdapter(getString(SharedR.string.L6)))
                // The fragment and event updates run right after the request starts, without
                // waiting for its result.
                setOnItemClick { _, _, _, _ ->
                    dismiss()
                    markAllFamilyInviteRead()
                    this@FamilyInviteListActivity.fragment?.markAllRead()
                    EventCenter.getDefault().post(FamilyInviteReadEvent())
                }
                showAt(moreButton)
            }
        }

    }

    /**
     * Sends invite_id -1 with the request and ignores the response; the call runs through ioToMain
     * and is tied to the activity's disposables.
     */
    private fun markAllFamilyInviteRead() {
        subscribeDisposable(
            ApiClient.api().markFamilyInviteRead(mapOf("invite_id" to -1))
                .compose(RxSchedulers.ioToMain())
        ).let { addDispose(it) }
    }


}
