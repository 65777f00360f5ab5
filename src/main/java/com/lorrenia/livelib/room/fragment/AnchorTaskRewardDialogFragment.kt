/*
 * Shows a dialog with a title, a description and a horizontal row of reward items taken from the
 * LiveAnchorTaskRewardBean passed to newInstance. The bean is kept in a field, not in the
 * arguments Bundle. initViews runs from onViewCreated and reads that field to fill the text views
 * and to build one adapter Model per reward. onCreateDialog gives the window a custom animation
 * and a transparent background, and the done button dismisses the dialog.
 */
package com.lorrenia.livelib.room.fragment

import decoration.DividerDecoration
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveAnchorTaskRewardBean
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import live.adapter.AnchorTaskRewardAdapter

class AnchorTaskRewardDialogFragment: BaseDialogFragment() {

    /**
     * Null until newInstance sets it, and every read uses safe calls; with no bean the title and
     * description get null text and the list is empty.
     */
    private var rewardBean: LiveAnchorTaskRewardBean? = null

    lateinit var rclyTaskRewards: RecyclerView

    lateinit var tvDone: TextView
    lateinit var tvTitle: TextView
    lateinit var tvDescription: TextView

    private var adapter: LegoAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance(rewardData: LiveAnchorTaskRewardBean): AnchorTaskRewardDialogFragment {
            val fragment = AnchorTaskRewardDialogFragment()
            fragment.arguments = Bundle()
            fragment.rewardBean = rewardData
            return fragment
        }
    }

    /**
     * Looks views up by id, so it must run after onCreateView has inflated the layout;
     * onViewCreated is its only caller.
     */
    private fun initViews(rootView: View) {
        rclyTaskRewards = rootView.findViewById(R.id.rb)
        tvDone = rootView.findViewById(R.id.te)
        tvTitle = rootView.findViewById(R.id.b9)
        tvDescription = rootView.findViewById(R.id.Y8)

        tvDone.setOnClickListener { onDoneClicked(it) }
        tvTitle.text = rewardBean?.title
        tvDescription.text = rewardBean?.description

        adapter = LegoAdapter().apply {
            B(AnchorTaskRewardAdapter())
        }
        val decoration = DividerDecoration(
            1,
            ResourceUtils.getDrawable(R.drawable.C)
        )
        decoration.setShowEdge(false)
        rclyTaskRewards.addItemDecoration(decoration)
        // Rewards form one horizontal row, laid out in list order and not reversed.
        rclyTaskRewards.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rclyTaskRewards.adapter = adapter
        // Each reward becomes a Model holding its icon and num. A null bean or reward list
        // still hands the adapter an empty list.
        val rewardList = mutableListOf<Any>()
        rewardBean?.rewardList?.forEach {
            rewardList.add(AnchorTaskRewardAdapter.Model(it.icon, it.num))
        }
        adapter?.u(rewardList)
    }

    private fun onDoneClicked(v: View) {
        // The state-loss-tolerant dismiss avoids an exception when the tap arrives after the host
        // has saved its instance state.
        dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window can be null, in which case the base dialog is returned without the animation
        // or transparent background.
        dialog.window?.run {
            setWindowAnimations(R.style.k)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is not attached to container here, because the dialog's window hosts the
        // returned view.
        return inflater.inflate(R.layout.j1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }
}
