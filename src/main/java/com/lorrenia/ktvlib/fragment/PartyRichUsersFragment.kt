/*
 * Shows a list of users for a party room and lets the user open each one's profile. The room ID
 * given to newInstance reaches the presenter through createPresenter, and the presenter fills the
 * list and may call showRuleTip. The search icon starts hidden in onViewCreated and becomes a
 * rule-tip button the first time a non-empty tip arrives. Tapping that button opens an alert
 * holding the tip text, and the back icon finishes the hosting activity.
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
import com.lorrenia.ktvlib.KtvRouter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.PartyUserAdapter
import com.lorrenia.ktvlib.presenter.PartyRichUsersPresenter
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.ktv.bean.PartyUserBean
import alert.DialogUtils
import contract.RichUsersContract
import listener.OnItemClickListener
import ranking.RankingContract

class PartyRichUsersFragment : BasePageFragment<Any, RichUsersContract, PartyRichUsersPresenter>(), RankingContract.TipView, OnItemClickListener {
    private val imgBackward by bindView<ImageView>(this, R.id.b0)
    private val imgSearch by bindView<ImageView>(this, com.lorrenia.quasato.general.R.id.U1)
    private val txtTitle by bindView<TextView>(this, R.id.Go)

    /**
     * The "roomId" key matches the one written by newInstance; a fragment created without
     * arguments gives the presenter 0.
     */
    override fun createPresenter(): PartyRichUsersPresenter = PartyRichUsersPresenter(arguments?.getLong("roomId") ?: 0L, this)

    override fun showRuleTip(tag: String?) {
        // Because of the visibility check, later tips are ignored once the button is showing, and
        // the first tip stays bound to its click listener. Posting to the view defers the change
        // to the view's next UI pass.
        if (imgSearch.visibility != View.VISIBLE && !TextUtils.isEmpty(tag)) {
            imgSearch.post { showSearchButton(this, tag) }
        }
    }

    override fun onItemClick(itemView: View, item: Any?, vararg extraData: Any) {
        val logRecordBean = LogRecordBean(pageName, "other", 0)
        // The item is cast to PartyUserBean, so each row of this list must carry that type; the
        // profile opens with a log record tagged with this page's name.
        KtvRouter.openUserProfile(context, (item as PartyUserBean).user?.userID, logRecordBean)
    }

    override fun createAdapter(): LegoAdapter = LegoAdapter().apply {
        B(PartyUserAdapter(this@PartyRichUsersFragment))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imgBackward.setOnClickListener { onBackClick(this, it) }
        // The icon stays hidden until showRuleTip receives a non-empty tip.
        imgSearch.visibility = View.GONE
        txtTitle.text = ResourceUtils.getString(R.string.a1)
    }

    override val layoutId: Int get() = R.layout.o2

    private fun showSearchButton(fragment: PartyRichUsersFragment, tip: String?) {
        fragment.imgSearch.visibility = View.VISIBLE
        // The same icon view gets a different drawable and a tip-dialog listener, so it acts as
        // the tip button.
        fragment.imgSearch.setImageResource(com.lorrenia.common.R.drawable.d0)
        fragment.imgSearch.setOnClickListener { onSearchClick(fragment, tip, it) }
    }

    private fun onSearchClick(fragment: PartyRichUsersFragment, tip: String?, view: View) {
        fragment.showTipDialog(fragment.context, tip)
    }

    private fun onBackClick(fragment: PartyRichUsersFragment, view: View) {
        fragment.activity?.finish()
    }

    private fun showTipDialog(context: Context?, tip: String?) {
        // A null tip shows nothing, and the dialog is also skipped when ActivityUtils reports the
        // context as not valid.
        val content = tip ?: return
        if (!ActivityUtils.isContextValid(context)) return
        // The single button's handler only dismisses the dialog, and the safe call skips show when
        // createAlertDialog returns null.
        DialogUtils.createAlertDialog(context, ResourceUtils.getString(com.lorrenia.quasato.general.R.string.H), content, ResourceUtils.getString(com.lorrenia.quasato.general.R.string.C3)) { dialog, which -> dismissDialog(dialog, which) }?.show()
    }

    private fun dismissDialog(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }

    companion object {
        fun newInstance(roomId: Long): PartyRichUsersFragment {
            return PartyRichUsersFragment().apply { arguments = bundleOf("roomId" to roomId) }
        }
    }
}
