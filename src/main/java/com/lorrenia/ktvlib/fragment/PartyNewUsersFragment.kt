/*
 * Shows a paged list of new users for one room, with its own title bar and back button. The room
 * id arrives through the fragment arguments and is read once, when the presenter is created. The
 * fragment is also the presenter's notice listener: when a non-empty notice arrives, the hidden
 * search icon becomes a notice button that opens an alert showing that text. Tapping a user opens
 * that user's profile.
 */
package com.lorrenia.ktvlib.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.R as CommonR
import com.lorrenia.ktvlib.AlbumImageLoadUtil
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.PartyUserAdapter
import com.lorrenia.ktvlib.presenter.PartyNewUsersPresenter
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.ktv.bean.PartyUserBean
import contract.PartyNewUsersView
import dialogs.DialogUtils
import listener.OnItemClickListener
import repository.PartyNoticeHost

class PartyNewUsersFragment : BasePageFragment<Any, PartyNewUsersView, PartyNewUsersPresenter>(), OnItemClickListener, PartyNoticeHost.Listener {

    companion object {
        /**
         * Use this factory so the presenter receives the room id; without arguments the presenter
         * gets 0L.
         */
        fun createInstance(roomId: Long): PartyNewUsersFragment {
            return PartyNewUsersFragment().apply {
                arguments = bundleOf("roomId" to roomId)
            }
        }
    }

    //后退按钮
    private val imgBackward: ImageView by bindView(R.id.b0)
    //搜索按钮
    private val imgSearch: ImageView by bindView(GeneralR.id.U1)
    //标题
    private val txtTitle: TextView by bindView(com.lorrenia.ktvlib.R.id.Go)


    override val layoutId: Int
        get() = R.layout.l2

    override fun createPresenter(): PartyNewUsersPresenter {
        return PartyNewUsersPresenter(arguments?.getLong("roomId") ?: 0L, this)
    }

    override fun createAdapter(): LegoAdapter {
        return LegoAdapter().apply {
            B(PartyUserAdapter(this@PartyNewUsersFragment))
        }
    }

    /**
     * Returns the base spacing unchanged.
     */
    override val itemSpacing: Int?
        get() = super.itemSpacing

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imgBackward.setOnClickListener {
            onBackClick(it)
        }
        // The search icon starts hidden and is later reused as the notice button.
        imgSearch.visibility = View.GONE
        txtTitle.text = ResourceUtils.getString(R.string.Y0)
    }

    /**
     * Each tap opens the tapped user's profile, with a log record of this page's name, "other" and
     * 0. The user id is passed even if it is null.
     */
    override fun onItemClick(view: View, model: Any?, vararg extra: Any?) {
        val logRecordBean = LogRecordBean(
            pageName,
            "other",
            0
        )
        model as PartyUserBean
        AlbumImageLoadUtil.openUserProfile(context, model.user?.userID, logRecordBean)

    }

    /**
     * Only the first non-empty notice shows the button. After that the icon is visible, later
     * notices are ignored, and the click keeps the first notice text. The change is posted to the
     * view so it runs on the UI thread.
     */
    override fun onNoticeUpdated(notice: String?) {
        if (imgSearch.visibility != View.VISIBLE && !TextUtils.isEmpty(notice)) {
            imgSearch.post {
                showSearchButton(notice)
            }
        }
    }

    private fun showSearchButton(notice: String?) {
        imgSearch.visibility = View.VISIBLE
        imgSearch.setImageResource(CommonR.drawable.d0)
        imgSearch.setOnClickListener {
            onSearchClick(notice, it)
        }
    }

    private fun onSearchClick(notice: String?, v: View) {
        showNoticeDialog(context, notice)
    }

    private fun onBackClick(v: View) {
        activity?.finish()
    }

    /**
     * No dialog is shown for a null notice or an invalid context.
     */
    private fun showNoticeDialog(context: Context?, notice: String?) {
        if (notice == null) return
        if (!ActivityUtils.isValidContext(context)) return
        DialogUtils.createAlertDialog(
            context,
            ResourceUtils.getString(GeneralR.string.H),
            notice,
            ResourceUtils.getString(GeneralR.string.C3)
        ) { dialog, which -> dismissDialog(dialog, which) }?.show()
    }

    /**
     * The dialog's button simply closes it.
     */
    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
